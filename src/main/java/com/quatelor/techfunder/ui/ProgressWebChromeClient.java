/*
 * Mirrors the WebView's load progress, from 0 to 100, on a ProgressBar. The bar is shown while a
 * page loads and hidden once progress reaches 100.
 */
package com.quatelor.techfunder.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/*
Class that manages the download progress
 */
class ProgressWebChromeClient extends WebChromeClient {
    final WebFragment fragment;
    final ProgressBar progressBar;

    ProgressWebChromeClient(WebFragment fragment, ProgressBar progressBar){

        this.fragment=fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Shows the bar again when a new load starts after an earlier one hid it.
        if(newProgress<100 && progressBar.getVisibility()==ProgressBar.GONE){
            progressBar.setVisibility(ProgressBar.VISIBLE);
        }
        progressBar.setProgress(newProgress);
        if(newProgress==100){
            // For example, 40 shows the bar at 40, while 100 fills the bar and then sets it GONE.
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }
}
