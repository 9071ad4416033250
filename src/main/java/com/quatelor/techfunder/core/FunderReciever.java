/*
 * Reacts to load-complete broadcasts by hiding the main screen's footer progress and showing the
 * loadcompleted toast.
 */
package com.quatelor.techfunder.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quatelor.techfunder.R;
import com.quatelor.techfunder.ui.TechFunderMainActivity;
import com.quatelor.techfunder.ui.QuatelorClass;

public class FunderReciever extends BroadcastReceiver {

    public static final String ACTION_LOAD_DONE = "com.quatelor.techfunder.LOAD_DONE";
    public static final String EXTRA_IGG_SCRAPPER = "igg.scrapper";
    @Override
    public void onReceive(Context context, Intent intent) {
        int extra = intent.getIntExtra("RESULT",-1 );

        int extraIgg = intent.getIntExtra(EXTRA_IGG_SCRAPPER, -1);
        TechFunderMainActivity currentActivity;
        // The cast needs the receiver to be registered by TechFunderMainActivity itself; any other
        // context throws ClassCastException.
        currentActivity = (TechFunderMainActivity)context;
        // Both extras default to -1, so a broadcast with RESULT -1 shows nothing; a non-negative
        // igg.scrapper value counts only when isImporterRunning is false, a non-negative RESULT
        // only when the application's isLoading is false.
        if (((extraIgg > -1) && !currentActivity.isImporterRunning()) || ((extra > -1) && !((QuatelorClass)currentActivity.getApplicationContext()).isLoading()))
        {
            currentActivity.hideFooterProgress();
            Toast.makeText(context, context.getText(R.string.loadcompleted), Toast.LENGTH_SHORT).show();
        }
    }
}
