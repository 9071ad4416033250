package com.quatelor.techfunder.core;

import android.content.Context;

import com.quatelor.techfunder.ui.QuatelorClass;
import com.quatelor.techfunder.ui.WaitCallback;

/**
 * Wait callback for profile scrapes. The context must be a QuatelorClass. Only cancellation does
 * anything: it starts the pledge import.
 */
final class ContextProgressCallback implements WaitCallback   {
    final Context context;
    ContextProgressCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onWaitFinished() {

    }

    @Override
    public void onWaitCancelled() {
        ((QuatelorClass) context).importPledges();
    }
}
