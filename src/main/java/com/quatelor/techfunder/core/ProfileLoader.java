/*
 * Holds one profile's user id, name, platform, page URL and set of pledge keys, and has static
 * helpers that start or remove profile imports. loadProfiles walks the saved profile names. Names
 * whose platform segment contains INDIEGOGO are scraped in-process by a WebScraper paired with a
 * WaitTask. Every other platform goes to the ProfileIntent service through intent extras.
 * deleteProfile clears saved pledges and deletes the stored pledged rows.
 */
package com.quatelor.techfunder.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quatelor.techfunder.ui.QuatelorClass;
import com.quatelor.techfunder.ui.WaitTask;

import java.util.ArrayList;
import java.util.Set;

public class ProfileLoader {

        public static final int TIMEOUT_MS = 10000;

        private String userId;
        private String profileName;
        private String platform;
        private String url;

        /**
         * Raw set of pledge keys; JsBridge passes it to TechfunderPreferences.addPledges.
         */
        private Set profileKeys;

        public static void deleteProfile(Context context, String profileId) {
                TechfunderPreferences techfunderPreferences = new TechfunderPreferences();
                // Takes only the context, so the profile id plays no part in this step.
                techfunderPreferences.resetPledges(context);
                Uri uri = Uri.parse(FunderProvider.CONTENT_URI + "/TYPE/NA/" + ListType.PLEDGED.toString());
                // Deletes through FunderProvider at CONTENT_URI/TYPE/NA/PLEDGED, with profileId
                // passed as the selection string.
                context.getContentResolver().delete(uri, profileId, null );
        }

        /**
         * Returns true as soon as any profile name is saved, whether or not its load later
         * succeeds; onlyProfile reaches only the service intents.
         */
        public static boolean loadProfiles(Context context, boolean onlyProfile) {
                boolean hasProfiles = false;
                Intent i;
                TechfunderPreferences techfunderPreferences = new TechfunderPreferences();

                String[] profiles = techfunderPreferences.getProfileNames(context);
                if (profiles.length != 0) {
                        ArrayList webScrapers = new ArrayList();
                        for (int idx = 0 ; idx < profiles.length; idx ++) {

                                // Upper-casing the first segment makes the platform test
                                // case-insensitive, and contains also accepts longer names that
                                // hold INDIEGOGO.
                                if (techfunderPreferences.getFirstSegment(profiles[idx]).toUpperCase().contains(Platform.INDIEGOGO.toString())) {
                                        // Indiegogo profiles are scraped through a WebView
                                        WebScraper ws = new WebScraper(context);

                                        ContextProgressCallback progressCallback = new ContextProgressCallback(context);
                                        WaitTask waitTask = new WaitTask();
                                        waitTask.setCallback(progressCallback);
                                        waitTask.execute("");
                                        // The task is attached before the scrape starts, so
                                        // JsBridge can cancel it when the profile is stored.
                                        ws.setTask(waitTask);
                                        // The second segment is used as the profile's page URL
                                        // here and as the profile id for the service.
                                        ws.startProfileScrape(techfunderPreferences.getSecondSegment(profiles[idx]));
                                        webScrapers.add(ws);
                                } else {
                                        i = new Intent(context, ProfileIntent.class);

                                        Log.i("TF-", "Loading profile " + profiles[idx]);
                                        i.putExtra("_profileid", techfunderPreferences.getSecondSegment(profiles[idx]));
                                        i.putExtra("_platform", techfunderPreferences.getFirstSegment(profiles[idx]));
                                        i.putExtra("_onlyprofile", onlyProfile);
                                        // Only the intent for the last index carries islast; if
                                        // that last profile is Indiegogo, no service intent
                                        // carries it. For example, with names for Kickstarter then
                                        // Indiegogo, the Kickstarter intent has idx 0 of 2 and
                                        // gets no flag.
                                        if (idx == profiles.length - 1) {
                                                i.putExtra("islast", true);
                                                Log.i("TF-", "Last profile");
                                        }
                                        context.startService(i);
                                }
                        }
                        // The scrapers are handed to the activity so they stay referenced while
                        // their pages load. This requires the context to be a QuatelorClass.
                        if (webScrapers.size() > 0) {
                                ((QuatelorClass) context).setImportTasks(webScrapers);
                        }
                        hasProfiles = true;

                }
                return hasProfiles;
        }

        public String getUserId() {
                return userId;
        }

        public void setProfileKeys(Set keys) {
                profileKeys = keys;
        }

        public void setUserId(String userId) {
                this.userId = userId;
        }

        public String getProfileName() {
                return profileName;
        }

        public void setProfileName(String profileName) {
                this.profileName = profileName;
        }

        public String getPlatform() {
                return platform;
        }

        public void setPlatform(String platform) {
                this.platform = platform;
        }

        public String getUrl() {
                return url;
        }

        public void setUrl(String url) {
                this.url = url;
        }

        public Set getProfileKeys() {
                return profileKeys;
        }
}
