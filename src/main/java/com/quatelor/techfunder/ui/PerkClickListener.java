package com.quatelor.techfunder.ui;

import android.view.View;
import android.widget.AdapterView;

import com.quatelor.techfunder.core.Perk;

/**
 * Class that forwards the selected perk to the listener of PerksFragment
 */
class PerkClickListener implements AdapterView.OnItemClickListener {
    final PerksFragment fragment;

    PerkClickListener(PerksFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // Needs onAttach to have set listener and onCreateView to have set adapter. Forwards the
        // clicked perk's getUrl() value.
        fragment.listener.onPerkSelected(((Perk)fragment.adapter.getItem(position)).getUrl());

    }
}
