/*
 * Scrapes crowdfunding pages in an off-screen WebView with JavaScript enabled, exposing JsBridge
 * to page scripts as HTMLOUT. Each start method records what the bridge will need (the request,
 * listMode or pageUrl) and then loads the page. The bridge then parses the HTML and either stores
 * projects through storeProjects, hands a single project to the activity, or saves a profile and
 * calls broadcastProfileResult. Starting a new scrape replaces the earlier request on the same
 * scraper.
 */
package com.quatelor.techfunder.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.WebView;

import com.quatelor.techfunder.ui.QuatelorClass;

import java.util.ArrayList;

public class WebScraper   {

    Context context;
    Boolean started = false;
    /**
     * Wait task that JsBridge cancels once a page's data is handled; null unless setTask was
     * called.
     */
    AsyncTask task = null;
    WebView webView;

    ScrapeRequest request ;
    Boolean profileMode = false;
    /**
     * Set only by startListScrape and never cleared, so later scrapes on the same scraper also
     * store single projects.
     */
    Boolean listMode = false;
    String pageUrl;
    Project project;
    public WebScraper(Context c) {
        context = c;
        webView = new WebView(c);
        // Pages see this fixed user agent instead of the WebView default.
        webView.getSettings().setUserAgentString("Ubuntu");
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts call the bridge's @JavascriptInterface methods through the global name
        // HTMLOUT.
        webView.addJavascriptInterface(new JsBridge(this), "HTMLOUT");
        webView.setWebViewClient(new ScraperWebViewClient(this));
    }

    /**
     * Always marks the result as the last one and as a new profile, so ProfileReciever treats it
     * as one finished import; resultkey names the extra set to true.
     */
    public static void broadcastProfileResult(Context context, String resultkey, String profileId)  {
        Intent callbackIntent = new Intent();

        callbackIntent.setAction(ProfileReciever.ACTION_PROFILE_DONE);
        callbackIntent.putExtra(resultkey, true);
        callbackIntent.putExtra("islast",true);
        callbackIntent.putExtra("_profileid", profileId);
        callbackIntent.putExtra("_newprofile", true);
        context.sendBroadcast(callbackIntent);
    }

    /**
     * A project whose URL is among the favourites is stored starred. listClass becomes the row's
     * class, except for an ended project when listClass contains "NA", which gets ENDED_VALUE.
     * listClass must not be null.
     */
    void storeProjects(ArrayList projectslist,String listType, String listClass) {
        Project scrapedProject;
        TechfunderPreferences techfunderPreferences = new TechfunderPreferences();
        ContentResolver contentResolver = context.getContentResolver();

        for (Object item : projectslist) {
            scrapedProject = (Project) item;
            if (techfunderPreferences.hasFavouriteContaining(context, scrapedProject.getUrl())) {
                scrapedProject.setStarred(true);
            }
            String projectClass = listClass;
            // With listClass "NA" and a deadline more than 23 hours past, the row's class becomes
            // "_ENDED".
            if (scrapedProject.hasEnded() && listClass.contains("NA")) {
                projectClass = Project.ENDED_VALUE;
            }
            ContentValues values = scrapedProject.toContentValues(listType, projectClass);
            contentResolver.insert(FunderProvider.CONTENT_URI, values);
        }
    }

    public AsyncTask getTask() {
        return task;
    }

    public void setTask(AsyncTask task) {
        this.task = task;
    }


    /**
     * The category is also stored as the request's project class, which storeProjects later writes
     * as the class.
     */
    public void startSearch (ListType type, int page, String query, String category) {
        // The URL is built by the Indiegogo importer, so searches go only to Indiegogo.
        String url = new IndiegogoImporter().buildFetchUrl(type, page, query, category);

        ScrapeRequest scrapeRequest = new ScrapeRequest(this);
        scrapeRequest.setProjectClass(category);
        scrapeRequest.setUrl(url);
        scrapeRequest.setListType(type.toString());

        request = scrapeRequest;
        loadUrl(url);

    }

    public void loadUrl(String url)   {
        Log.v("WebScrapper", "scrapping url " + url);
        webView.loadUrl(url);
    }

    public void startListScrape(String url, String listType,  String projectClass) {

        ScrapeRequest scrapeRequest = new ScrapeRequest(this);
        scrapeRequest.setUrl(url);
        scrapeRequest.setProjectClass(projectClass);
        scrapeRequest.setListType(listType);
        request = scrapeRequest;

        // listMode makes processProjectHTML store the project instead of handing it to the
        // activity.
        listMode = true;
        started = true;
        loadUrl(url);
    }

    public void notifyLoading() {
        ((QuatelorClass)context).setLoading(true);
    }

    public void startProfileScrape(String url) {
        profileMode = true;
        pageUrl = url;
        // The page loaded is the importer's profile URL, while pageUrl keeps the given URL for the
        // profile key.
        loadUrl(new IndiegogoImporter().profileUrl(url));
    }

    public void startUrlScrape(String url)   {
        started = true;
        request = new ScrapeRequest(this);
        // Only the URL is set, so list type and class stay null; processProjectHTML reads them
        // only in list mode.
        request.setUrl(url);
        loadUrl(url);
    }

}
