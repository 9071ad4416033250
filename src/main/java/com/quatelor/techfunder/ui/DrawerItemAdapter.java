/*
 * Array adapter that renders each navigation drawer entry from the given layout, filling the row's
 * text and image views from the matching NavigationItem label and icon resource.
 */
package com.quatelor.techfunder.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelor.techfunder.R;

public class DrawerItemAdapter extends ArrayAdapter {
    
	/**
	 * The same array is handed to the superclass, so the positions getView receives index it
	 * directly.
	 */
	private NavigationItem items[] = null;
	private Context context;
    private int layoutResId;
    
    public DrawerItemAdapter(Context context, int layoutResourceId, NavigationItem[] items) {
        super(context, layoutResourceId, items);
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResourceId;
    }
    
        
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// A new row is inflated on every call and convertView is not reused; attachToRoot is false
    	// so the list itself attaches the row.
    	View view = inflater.inflate(layoutResId, parent, false); 
    	
    	//set text
    	TextView txtView = (TextView)view.findViewById(R.id.draweritem_text);
    	txtView.setText(items[position].getLabel());
    	
    	//set image
    	ImageView icView = (ImageView) view.findViewById(R.id.draweritem_image);
    	icView.setImageResource(items[position].getIconRes());
    	return view;

    }
	
}
