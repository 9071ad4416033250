/*
 * Receives page HTML from JavaScript running in WebScraper's WebView and turns it into stored
 * data. processHTML reads a list page's plain text into projects and stores them.
 * processProfileHTML saves an Indiegogo profile and its pledges, then broadcasts success.
 * processProjectHTML parses a single project. All three read the shared scraper's request,
 * pageUrl, listMode and task, which the scraper's start methods set before loading. Each one
 * cancels the wait task once its data is handled successfully.
 */
package com.quatelor.techfunder.core;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.quatelor.techfunder.ui.QuatelorClass;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

class JsBridge    {
    final WebScraper scraper;

    JsBridge(WebScraper scraper) {
        this.scraper = scraper;
    }
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void processHTML(String html) {
        // The project list is parsed from the flattened text of the page, not from its element
        // tree.
        Document document = Jsoup.parse(html);
        String doctext = document.text();

        Log.v("WebScrapper", "data is " + doctext);
        IndiegogoImporter indiegogo = new IndiegogoImporter();
        ArrayList resultList = indiegogo.parseProjects(doctext);

        // Needs a request from startSearch or startListScrape, which supply the list type and
        // class.
        scraper.storeProjects(resultList, this.scraper.request.getListType(), this.scraper.request.getProjectClass());

        if (this.scraper.task != null) {
            this.scraper.task.cancel(true);
        }
    }


    @SuppressWarnings("unused")
    @JavascriptInterface
    public void processProfileHTML(String html) {

        IndiegogoImporter indiegogo = new IndiegogoImporter();

        try {
        // create url and keys
            TechfunderPreferences preferences = new TechfunderPreferences();
            ProfileLoader prof = indiegogo.parseProfile(Jsoup.parse(html), scraper.pageUrl);
            String profileId = preferences.makeKey(scraper.pageUrl, Platform.INDIEGOGO.toString());
            preferences.addProfile(scraper.context, profileId, prof.getProfileName(), prof.getUrl());
            preferences.addPledges(scraper.context, prof.getProfileKeys());

            // Sends resultok, islast and _newprofile as true, so ProfileReciever hides loading and
            // shows this profile.
            WebScraper.broadcastProfileResult(this.scraper.context, "resultok", profileId);

            if (this.scraper.task != null) {
                this.scraper.task.cancel(true);
            }
        } catch (Exception e) {
            // On failure nothing is broadcast and the wait task keeps running.
            Log.e("WebScrapper", "did not process project\n" + html);
        }

    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void processProjectHTML(String html) {
        IndiegogoImporter indiegogo = new IndiegogoImporter();
        try {
             scraper.project = indiegogo.parseProject(html, scraper.request.getUrl());
        } catch (Exception e) {
            // Nothing is shown or stored; the scraper's wait task reports the failed load.
            Log.e("WebScrapper", "did not process project\n", e);
            return;
        }

        Log.v("WebScrapper", "project is " + scraper.project.getTitle());
        // listMode is set only by startListScrape; otherwise the context must be a QuatelorClass
        // to take the project.
        if (!scraper.listMode) {
            ((QuatelorClass) this.scraper.context).setDataModel(scraper.project);
        } else {
            ArrayList resultList = new ArrayList();
            resultList.add(scraper.project);

            this.scraper.storeProjects(resultList, this.scraper.request.getListType(), this.scraper.request.getProjectClass());

        }

        if (this.scraper.task != null) {
            this.scraper.task.cancel(true);
        }
    }

}
