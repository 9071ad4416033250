/*
 * Turns a list of Perk objects into list rows. Each row shows the perk's title, description,
 * amount and delivery date, plus an overlay frame that is visible only when the perk is selected.
 * The same list is passed to the ArrayAdapter base and kept in perks, and getView reads each row's
 * Perk straight from perks by position.
 */
package com.quatelor.techfunder.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.Perk;

import java.util.ArrayList;

public class PerkListAdapter extends ArrayAdapter {

    /**
     * The same list instance that the constructor hands to super.
     */
    private ArrayList perks;
    private Context context;
    private int layoutRes;


    public PerkListAdapter(Context context, int layoutRes, ArrayList perkList) {

        super(context, layoutRes, perkList);
        this.context = context;
        this.perks = perkList;
        this.layoutRes=layoutRes;

    }


    @Override
    public View getView(int position, final View convertView, final ViewGroup parent){
        Log.i("TF-perks","get view called");

        // A new row view is inflated on every call
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot false, parent only supplies layout params and the ListView adds the
        // row itself. convertView is ignored, so no row is recycled.
        View v = vi.inflate(layoutRes, parent, false);

        ((TextView) v.findViewById(R.id.perk_title)).setText(((Perk)perks.get(position)).getTitle());
        ((TextView) v.findViewById(R.id.perk_description)).setText(((Perk)perks.get(position)).getDescription());
        ((TextView) v.findViewById(R.id.perk_value)).setText(((Perk)perks.get(position)).getAmount());
        ((TextView) v.findViewById(R.id.perk_notes)).setText(((Perk)perks.get(position)).getDeliveryDate());

        // The overlay frame is looked up in each freshly inflated row.
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.perk_gone_frame);
        // Both branches set visibility explicitly, so the layout's default does not matter.
        // INVISIBLE hides the frame but keeps its space; for example, an unselected perk gets a
        // hidden overlay and a selected one a visible overlay.
        if(!((Perk)perks.get(position)).isSelected()){
            layout.setVisibility(View.INVISIBLE);
        }
        else{
            layout.setVisibility(View.VISIBLE);
        }

        return v;

    }


}
