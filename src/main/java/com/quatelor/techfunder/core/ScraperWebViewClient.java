/*
 * After each page finishes loading, loads a javascript: URL that wraps the document's html element
 * markup in html tags and passes it as one string to a method on the page's HTMLOUT object.
 */
package com.quatelor.techfunder.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands each loaded page's HTML to the JsBridge method that fits the scraper's mode.
 */
class ScraperWebViewClient extends WebViewClient {
    final WebScraper scraper;

    ScraperWebViewClient(WebScraper scraper) {
        this.scraper = scraper;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String method = "processHTML";
        // Profile mode wins over started; with neither flag set, processHTML is called.
        if (scraper.profileMode) {
            method = "processProfileHTML";
        } else if (scraper.started) {
            method = "processProjectHTML";
        }
        view.loadUrl("javascript:window.HTMLOUT." + method
                + "('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    }
}
