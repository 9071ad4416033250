package com.quatelor.techfunder.ui;

import android.view.View;

/**
 * Class that links the View.OnClickListener to the proper method of ProjectFragment
 */
class PerksClickListener implements View.OnClickListener {
    final ProjectFragment fragment;

    PerksClickListener(ProjectFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        // This listener is attached only by initPerksButton, so it fires only after loading has
        // ended.
        fragment.openPerks(v);
    }
}
