/*
 * Turns profile-import broadcasts into updates on TFProfileActivity, reading result and error
 * flags from the intent extras. A successful new profile is shown at once, while a refreshed one
 * ends the loading state only when it is the last profile. A failure on a new profile ends loading
 * and shows a toast. Other failures are only logged, and internal errors are logged with the
 * profile id.
 */
package com.quatelor.techfunder.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.quatelor.techfunder.R;
import com.quatelor.techfunder.ui.TFProfileActivity;

public class ProfileReciever extends BroadcastReceiver {
    /**
     * Action set by WebScraper.broadcastProfileResult.
     */
    public static final String ACTION_PROFILE_DONE = "com.quatelor.techfunder.PROFILE_DONE";

    public ProfileReciever()   {}

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean internalError = intent.getBooleanExtra("_eInternal", false);
        boolean networkError =intent.getBooleanExtra("_eNetwork", false);
        boolean profileError =intent.getBooleanExtra("_eProfile", false);
        boolean resultok = intent.getBooleanExtra("resultok", false);
        boolean newProfile = intent.getBooleanExtra("_newprofile", false);
        // islast lets a batch of refreshes end loading once, on the final profile.
        boolean islast = intent.getBooleanExtra("islast", false);
        // default message if the profile import failed
        CharSequence message = "Profile Import failed";
        String profileid = intent.getStringExtra("_profileid");
        // The cast throws ClassCastException unless the receiving context is a TFProfileActivity.
        TFProfileActivity profileActivity = (TFProfileActivity) context;
        Log.i("TF-ProfileBroadcast","Broadcast called with result " + resultok + "and last is " + islast);
        if (resultok) {
            if (newProfile) {
                profileActivity.hideLoading();
                profileActivity.displayProfile(profileid);
            }else {
                if (islast) {
                    profileActivity.hideLoading();
                }
            }
        } else {
            if (internalError) {
                Log.e("TF-ProfileBroadcast", "Internal error when processing profile " + profileid);
            } else {
                if (networkError) {
                    message = context.getText(R.string.errorloading);
                }
                // Checked after the network flag, so a profile error wins when both are set.
                if (profileError) {
                    message = context.getText(R.string.errorprofile);
                }

                if (newProfile) {
                    profileActivity.hideLoading();
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                } else {
                    Log.e("TF-ProfileBroadcast", message +profileid );
                }

            }
        }
    }
}
