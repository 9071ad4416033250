/*
 * Shows a URL in an embedded WebView. newInstance stores the URL in the arguments bundle, and
 * onCreateView reads it back. Before loading, onCreateView enables JavaScript and attaches a
 * ProgressWebChromeClient that drives the progress bar. For Indiegogo projects, judged by the
 * application's current data model rather than by the URL, it also sets the user agent to Mobile.
 */
package com.quatelor.techfunder.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.Platform;
import com.quatelor.techfunder.core.Project;

/**
 * This fragment contain a WebView that is used to display online content inside the app
 *
 */
public class WebFragment extends Fragment {

    /**
     * Bundle key used by both newInstance and onCreateView.
     */
    private static final String URL_ARG = "url_webview";
    private Context context;


    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        // Keeping the URL in the arguments lets it survive when the system recreates the fragment
        // through the empty constructor.
        args.putString(URL_ARG, url);
        fragment.setArguments(args);
        return fragment;
    }

    public WebFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.projectdescriptionfragment, container, false);

        ProgressBar progress = (ProgressBar)view.findViewById(R.id.PBar_description);

        //configure the webView async download and other web features
        context = getActivity().getApplicationContext();
        // The application context must be a QuatelorClass; only the project's platform is read
        // here.
        Project project = ((QuatelorClass)context).getDataModel();
        WebView webView = (WebView)view.findViewById(R.id.projectDescription);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient(this, progress));
        webView.getSettings().setJavaScriptEnabled(true);

        //change user agent for Indiegogo only
        if (project.getPlatform()== Platform.INDIEGOGO){
            // Replaces the entire user agent string with Mobile rather than appending to it.
            webView.getSettings().setUserAgentString("Mobile");
            Log.i("TF-WebFragment","modifying user agent to Mobile");
        }

        String url = getArguments().getString(URL_ARG);
        // All settings above are applied before loadUrl, so the first request already uses them.
        webView.loadUrl(url);
        Log.i("TF-WebFragment","loading " + url);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

}
