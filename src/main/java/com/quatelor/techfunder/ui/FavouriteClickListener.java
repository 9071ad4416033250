package com.quatelor.techfunder.ui;

import android.view.View;

/*
Class that links the View.OnClickListener to the proper method of ProjectFragment
 */
class FavouriteClickListener implements View.OnClickListener {
    final ProjectFragment fragment;

    FavouriteClickListener(ProjectFragment fragment){
        this.fragment=fragment;
    }

    @Override
        public void onClick(View v) {
        // Passes the clicked button itself, which toggleFavourite casts to FloatingActionButton to
        // change its icon.
        fragment.toggleFavourite(v);
    }
}
