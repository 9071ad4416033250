/*
 * Dialog button handler that cancels the dialog it is attached to, which also dismisses it; it
 * keeps the profile activity it was built with.
 */
package com.quatelor.techfunder.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final TFProfileActivity activity;

    CancelClickListener(TFProfileActivity pageObj) {
        activity = pageObj;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
