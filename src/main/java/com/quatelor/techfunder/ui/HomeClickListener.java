package com.quatelor.techfunder.ui;

import android.view.View;

/*
Class that links the View.OnClickListener to the proper method of ProjectFragment
 */
class HomeClickListener implements View.OnClickListener {
    final ProjectFragment fragment;

    HomeClickListener(ProjectFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        // Restores the home fragment and switches the buttons to the home view state.
        fragment.openHome(v);
    }
}
