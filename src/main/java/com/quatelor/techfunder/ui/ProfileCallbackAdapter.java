/*
 * Wait callback for the profile activity that hides its loading indicator both when a wait
 * finishes and when it is cancelled.
 */
package com.quatelor.techfunder.ui;

class ProfileCallbackAdapter implements WaitCallback {

    final TFProfileActivity activity;

    ProfileCallbackAdapter(TFProfileActivity pageObj) {
        activity = pageObj;
    }

    @Override
    public void onWaitCancelled() {
        activity.hideLoading();
    }

    @Override
    public void onWaitFinished() {
        activity.hideLoading();
    }
};
