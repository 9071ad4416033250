/*
 * Handler for a profile row's remove button: it deletes the profile at its row position from
 * stored preferences, clears the stored pledged list, removes the item from the adapter and
 * refreshes the list, then updates the activity's dividers and calls ProfileLoader to delete the
 * profile.
 */
package com.quatelor.techfunder.ui;

import android.view.View;

import com.quatelor.techfunder.core.ListType;
import com.quatelor.techfunder.core.ProfileLoader;
import com.quatelor.techfunder.core.TechfunderPreferences;

class RemoveClickListener implements View.OnClickListener {

    final ProfileAdapter adapter;
    final int position;

    RemoveClickListener (ProfileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick ( View view){
        TechfunderPreferences prefs = new TechfunderPreferences();
        // The id must be read before the item is removed from the list, since both use the same
        // position.
        prefs.removeProfile(adapter.context, (String) adapter.items.get(position));
        prefs.clearList(adapter.context, ListType.PLEDGED.toString());
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
        ((TFProfileActivity)adapter.context).refreshDividers();
        ProfileLoader.deleteProfile(adapter.context, null);
    }
}
