/*
 * Fetches one backer profile per request and reports the outcome as a PROFILE_DONE broadcast whose
 * true-valued extra names the result. onHandleIntent stores the request's flags in fields that
 * sendProfileDone reads, so it sets them before any broadcast. On success the profile and its
 * pledge keys are saved to TechfunderPreferences, and the last request of a batch may start a
 * PLEDGED import through startImport before stopping the service.
 */
package com.quatelor.techfunder.core;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Loads a backer profile and reports the outcome by broadcast.
 */
public class ProfileIntent extends IntentService {
    public static final String EXTRA_RESULT_OK = "resultok";
    public static final String EXTRA_PROFILE_ID = "_profileid";
    public static final String EXTRA_PLATFORM = "_platform";
    public static final String EXTRA_ERROR_NETWORK = "_eNetwork";
    public static final String EXTRA_ERROR_PROFILE = "_eProfile";
    public static final String EXTRA_ERROR_INTERNAL = "_eInternal";
    public static final String EXTRA_NEW_PROFILE = "_newprofile";
    public static final String EXTRA_ONLY_PROFILE = "_onlyprofile";


    /**
     * Per-request state; IntentService runs one intent at a time, so these values are not
     * overwritten while a request is being answered.
     */
    private boolean isLast;
    private boolean isNewProfile;
    private String profileId;

    public static final String EXTRA_IS_LAST = "islast";

    public ProfileIntent() {
        super("ProfileService");
    }

    public static void startImport(Context context){
        Intent imp = new Intent(context, ImporterIntent.class);
        imp.putExtra(ImporterIntent.EXTRA_TYPE, ListType.PLEDGED.toString());
        imp.putExtra(ImporterIntent.EXTRA_CATEGORY, "NA");
        // No position extra is set, so ImporterIntent broadcasts LOAD_DONE with RESULT -1 and
        // FunderReciever shows no toast for this import.
        imp.putExtra(ImporterIntent.EXTRA_IS_LAST_POSITION,true);
        context.startService(imp);
    }

    private void sendProfileDone(String action){
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.quatelor.techfunder.PROFILE_DONE");
        broadcastIntent.putExtra(action,true);
        broadcastIntent.putExtra(EXTRA_IS_LAST, isLast);
        broadcastIntent.putExtra(EXTRA_PROFILE_ID, profileId);
        if (isNewProfile) broadcastIntent.putExtra(EXTRA_NEW_PROFILE, true);
        sendBroadcast(broadcastIntent);
        // Only error outcomes stop the service here; on success onHandleIntent stops it after
        // optionally starting the import.
        if ((isLast) && (!action.contains(ProfileIntent.EXTRA_RESULT_OK))){
            stopSelf();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("TF-ProfileIntent", "Intent called");

        TechfunderPreferences preferences = new TechfunderPreferences();

        String profile = intent.getStringExtra(EXTRA_PROFILE_ID);
        isLast = intent.getBooleanExtra(EXTRA_IS_LAST, false);
        isNewProfile = intent.getBooleanExtra(EXTRA_NEW_PROFILE, false);
        boolean onlyProfile = intent.getBooleanExtra(EXTRA_ONLY_PROFILE, false);

        String platform = intent.getStringExtra(EXTRA_PLATFORM);
        if (platform != Platform.INDIEGOGO.toString()) {
            Context ctx = getApplicationContext();
            ProfileLoader loader = new ProfileLoader();
            loader.setUserId(profile);
            loader.setPlatform(platform);
            // Set before the fetch so that error broadcasts also carry the profile key.
            profileId = preferences.makeKey(profile, platform);
            int result = Project.fetchProfile(loader);
            // Only -3, -2 and -1 are errors; 0 and any other value, even -4, take the success
            // branch.
            switch (result) {
                case -3:
                    sendProfileDone(EXTRA_ERROR_INTERNAL);
                    break;
                case -2:
                    sendProfileDone(EXTRA_ERROR_PROFILE);
                    break;
                case -1:
                    sendProfileDone(EXTRA_ERROR_NETWORK);
                    break;
                default:
                    preferences.addProfile(ctx, preferences.makeKey(profile, platform), loader.getProfileName(), loader.getUrl());
                    preferences.addPledges(ctx, loader.getProfileKeys());
                    sendProfileDone(EXTRA_RESULT_OK);
                    // With onlyProfile the PLEDGED last-update record is cleared and no import is
                    // started.
                    if (onlyProfile) {new TechfunderPreferences().clearLastUpdate(this, ListType.PLEDGED.toString());}
                    if ((isLast) ) {
                        if (!onlyProfile) {ProfileIntent.startImport(this);}
                        stopSelf();
                    }
                    break;
            }
        }
    }
}
