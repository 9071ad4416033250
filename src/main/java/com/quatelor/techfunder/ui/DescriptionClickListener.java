package com.quatelor.techfunder.ui;

import android.view.View;

/*
Class that links the View.OnClickListener to the proper method of ProjectFragment
 */
class DescriptionClickListener implements View.OnClickListener {
    final ProjectFragment fragment;

    DescriptionClickListener(ProjectFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        // Loads the description page and switches the buttons to the web view state.
        fragment.openBrowser(v);
    }
}
