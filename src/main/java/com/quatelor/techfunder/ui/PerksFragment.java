/*
 * Shows the current project's perks as a list and reports a tapped perk's URL to the host
 * activity. onAttach requires the activity to implement OnPerkSelectListener. onCreateView reads
 * the project from the application's data model, builds a PerkListAdapter over its perks and
 * attaches a PerkClickListener. That listener reaches back into the package-visible adapter and
 * listener fields, so both must be set before the first tap.
 */
package com.quatelor.techfunder.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.Project;

/*
Fragment to display available perk information of the selected project
 */
public class PerksFragment extends Fragment {




    private Project project;
    private Context context;

    private ListView listView;
    /**
     * Package-visible so that PerkClickListener can fetch the clicked Perk; it stays null until
     * onCreateView runs.
     */
    PerkListAdapter adapter;
    /**
     * Set in onAttach; PerkClickListener passes the perk URL to it.
     */
    OnPerkSelectListener listener;

    /**
     * The arguments bundle stays empty, because the fragment takes its data from the application
     * context.
     */
    public static PerksFragment newInstance() {
        PerksFragment fragment = new PerksFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public PerksFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here at attach time, with the
            // activity named in the message, instead of on the first perk click.
            listener = (OnPerkSelectListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnPerkSelectListerner");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.perklist, container, false);


        context =  getActivity().getApplicationContext();
        // The application context must be a QuatelorClass. The perk list is read once here, so the
        // adapter shows the data model as it was at view creation.
        project = ((QuatelorClass)context).getDataModel();

        // The perks list is read from the project once, here, so the adapter's list is fixed when
        // the view is created.
        adapter = new PerkListAdapter(context, R.layout.perkitem, project.getPerks());

        listView = (ListView) view.findViewById(R.id.perk_list);
        listView.setAdapter(adapter);
        // The listener keeps a reference to this fragment and resolves adapter and listener at
        // click time.
        listView.setOnItemClickListener(new PerkClickListener(this));






        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop(){
        super.onStop();

    }



}
