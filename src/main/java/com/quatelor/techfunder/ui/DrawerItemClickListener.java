/*
 * Forwards a tap on a navigation drawer entry to the activity's selectItem with the tapped
 * position.
 */
package com.quatelor.techfunder.ui;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    
	final TechFunderMainActivity activity;
	
	DrawerItemClickListener(TechFunderMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.selectItem(position);
    }//onItemClick
}
