package com.quatelor.techfunder.ui;

import android.view.View;

/*
Class that links the View.OnClickListener to the proper method of ProjectFragment
 */
class ShareClickListener implements View.OnClickListener {
    final ProjectFragment fragment;

    ShareClickListener(ProjectFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the system share chooser with the project URL as plain text.
        fragment.shareProject(v);
    }
}
