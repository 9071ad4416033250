/*
 * List adapter for the profile screen: each item is a profile id string, and every row shows that
 * id's stored title, image and lowercased id, plus a remove button. Title and image come from
 * TechfunderPreferences lookups keyed by the id. Pressing remove hands the adapter and the row
 * position to a RemoveClickListener, which edits both the stored profiles and this adapter's items
 * list.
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
import com.quatelor.techfunder.core.TechfunderPreferences;

import java.util.ArrayList;

public class ProfileAdapter extends ArrayAdapter {
    Context context;
    ArrayList items;
    private int layoutRes;
    public ProfileAdapter(Context context, int layoutResourceId, ArrayList data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.items = data;
        this.layoutRes = layoutResourceId;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater li;
        li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so each row's views and listener are bound fresh
        // from the current items list.
        View listview = li.inflate(layoutRes, parent, false);
        TechfunderPreferences prefs = new TechfunderPreferences();
        TextView data = (TextView)listview.findViewById(R.id.Profile_pagetitle);
        data.setText(prefs.getProfileTitle(context, (String) items.get(position)));
        ImageView imageview = (ImageView)listview.findViewById(R.id.profile_image);
        com.koushikdutta.urlimageviewhelper.UrlImageViewHelper.setUrlDrawable(imageview, prefs.getProfileImage(context, (String) items.get(position)) );
        data = (TextView)listview.findViewById(R.id.Profile_id);
        // The id line shows the raw item lowercased, e.g. "MyProfile" appears as "myprofile".
        data.setText(((String) items.get(position)).toLowerCase());
        ImageView imgButton = (ImageView) listview.findViewById(R.id.ProfileRemove);

        // The listener keeps the position from binding time; after a removal, notifyDataSetChanged
        // rebinds rows so later positions are refreshed.
        imgButton.setOnClickListener(new RemoveClickListener(this, position));
        return listview;
        }
    }
