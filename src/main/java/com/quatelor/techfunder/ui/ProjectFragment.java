/*
 * Hosts one project's detail screen: a content area that switches between a home, a web and a
 * perks fragment, and a floating action menu for favourite, browser, home, share and perks.
 * onCreateView reads the project from the application data model and shows home. It then loads
 * more data: Indiegogo projects go through a WebScraper paired with a WaitTask, and all others
 * through ProjectImportTask. Both paths end by enabling the perks button and asking homeFragment
 * to load. showView keeps the menu buttons in step with the shown content. Toggling the favourite
 * writes the starred column, the FAVOURITES rows and local preferences.
 */
package com.quatelor.techfunder.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.FunderProvider;
import com.quatelor.techfunder.core.ListType;
import com.quatelor.techfunder.core.Platform;
import com.quatelor.techfunder.core.Project;
import com.quatelor.techfunder.core.ProjectColumn;
import com.quatelor.techfunder.core.RecommendedProjects;
import com.quatelor.techfunder.core.TechfunderPreferences;
import com.quatelor.techfunder.core.WebScraper;

/**
 * This fragment displays the available details of the selected project
 *
 */
public class ProjectFragment extends Fragment {

    /**
     * Parsed from project.getUrl(). It serves as the row key in provider updates and preferences,
     * and as the shared link.
     */
    private Uri projectUri;
    private FloatingActionsMenu fabMenu;
    /**
     * Created on the first openPerks call and reused after that.
     */
    private PerksFragment perksFragment;
    private WebFragment webFragment;
    /**
     * Holds the view most recently passed to showView.
     */
    private ProjectView viewType;
    private Project project;
    /**
     * The application context. It is package-visible so that ProjectImportTask can cast it to
     * QuatelorClass.
     */
    Context context;
    /**
     * Package-visible because ProjectImportTask and ProjectFragmentCallback call loadProject on
     * it.
     */
    ProjectHomeFragment homeFragment;
    /**
     * Assigned only on the ProjectImportTask path; onStop cancels it when it is set.
     */
    private AsyncTask loadTask;
    private WebScraper downloader;
    /**
     * Limits the Indiegogo scrape to once per fragment instance. A later onCreateView on the same
     * instance takes the ProjectImportTask branch instead.
     */
    private boolean downloadStarted=false;


    public static ProjectFragment newInstance() {
        ProjectFragment fragment = new ProjectFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ProjectFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain fab_project, the five fab buttons used below and the
        // projectViewFragment container.
        View view = inflater.inflate(R.layout.projectfragment, container, false);

        // Content fragments are swapped through the activity's fragment manager into
        // projectViewFragment.
        FragmentManager fragmentManager = getFragmentManager();

        // Load the homeFragment in the main view of this fragment
        homeFragment = ProjectHomeFragment.newInstance();

        //configure the webView
        context = getActivity().getApplicationContext();
        // The application context must be a QuatelorClass. The project shown is whatever its data
        // model holds at this moment.
        project = ((QuatelorClass)context).getDataModel();

        // Built up front with the description URL; openBrowser later replaces it with a new
        // instance.
        webFragment = WebFragment.newInstance(project.getUrlDescription());

        // fabMenu must be assigned before showView runs, since showView looks up its buttons
        // inside it.
        fabMenu = (FloatingActionsMenu)view.findViewById(R.id.fab_project);
        // The link that sharing and the favourite queries use.
        projectUri = Uri.parse(project.getUrl());

        // homeFragment is a new instance on every view creation and replaces whatever the content
        // container held.
        fragmentManager.beginTransaction()
                .replace(R.id.projectViewFragment, homeFragment)
                .commit();

        // Favourite gets its listener right away. Perks gets one only later, in initPerksButton.
        FloatingActionButton fabFavourite = (FloatingActionButton) view.findViewById(R.id.fab_favourite);
        fabFavourite.setOnClickListener(new FavouriteClickListener(this));


        // Every view creation starts on HOME, matching the homeFragment just committed.
        ProjectView view_type= ProjectView.HOME;
        // The icon reflects the starred state stored in the data model when the view is created.
        if(!project.isStarred()){
            fabFavourite.setIcon(R.drawable.btn_star_big_off_disable);
        }
        else{
            fabFavourite.setIcon(R.drawable.btn_star_big_on_selected);
        }
        // Note that initPerkButton is not performed before the AsyncTask ends.

        showView(view_type);

        // Description, home and share buttons get their listeners here, each forwarding to a
        // public method of this fragment.
        FloatingActionButton fabBrowser = (FloatingActionButton) view.findViewById(R.id.fab_description);
        fabBrowser.setOnClickListener(new DescriptionClickListener(this));

        FloatingActionButton fabIcon = (FloatingActionButton) view.findViewById(R.id.fab_home);
        fabIcon.setOnClickListener(new HomeClickListener(this));

        FloatingActionButton fabShare = (FloatingActionButton) view.findViewById(R.id.fab_share);
        fabShare.setOnClickListener(new ShareClickListener(this));
        
        // Indiegogo path: the WaitTask starts with its callback and is then handed to the
        // downloader before the scrape begins. The callback enables perks and loads home whether
        // the wait finishes or is cancelled.
        if(project.getPlatform()==Platform.INDIEGOGO && !downloadStarted){
            downloadStarted=true;
            downloader = new WebScraper(context);
            ProjectFragmentCallback callback = new ProjectFragmentCallback(this);
            WaitTask task = new WaitTask();
            task.setCallback(callback);
            task.execute(new String[]{"test"});
            downloader.setTask(task);
            downloader.startUrlScrape(project.getUrl());
        } else{
            // Every other platform, or a repeated view creation, imports the project from its URL
            // in the background.
            loadTask=new ProjectImportTask(this).execute(new String[]{project.getUrl()});
        }


        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Hides the button for the view already on screen and shows the other two. For example, WEB
     * hides description and shows home and perks.
     */
    private void showView(ProjectView viewType){

        // fab_perks is always fetched here, even though the Patreon check below may hide it
        // regardless of the switch.
        FloatingActionButton fab_home = (FloatingActionButton) fabMenu.findViewById(R.id.fab_home);
        FloatingActionButton fab_description = (FloatingActionButton) fabMenu.findViewById(R.id.fab_description);
        FloatingActionButton fab_perk = (FloatingActionButton) fabMenu.findViewById(R.id.fab_perks);

        this.viewType=viewType;

        switch(viewType){
            case HOME:
                fab_home.setVisibility(View.GONE);
                fab_description.setVisibility(View.VISIBLE);
                fab_perk.setVisibility(View.VISIBLE);
                break;
            case WEB:
                fab_home.setVisibility(View.VISIBLE);
                fab_description.setVisibility(View.GONE);
                fab_perk.setVisibility(View.VISIBLE);
                break;
            case PERKS:
                fab_home.setVisibility(View.VISIBLE);
                fab_description.setVisibility(View.VISIBLE);
                fab_perk.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // This is performed to disable perks on Patreon platform (no perks allowed there)
        if(project.getPlatform()==Platform.PATREON){
            fab_perk.setVisibility(View.GONE);
        }


    }

    /**
     * Uses the application context, so the toast does not depend on this fragment still being
     * attached.
     */
    private void showToast(CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called once project loading ends. Until then the perks button keeps its layout color, and
     * this class sets no click listener on it.
     */
    final void initPerksButton(){
        // Highlight the perks button and make it open the perks list
        FloatingActionButton fab_perks = (FloatingActionButton) fabMenu.findViewById(R.id.fab_perks);

        fab_perks.setColorNormalResId(R.color.mediumblue);
        fab_perks.setOnClickListener(new PerksClickListener(this));
    }

    /**
     * Sends the share text followed by the project URL through a system chooser, then collapses
     * the menu.
     */
    public void shareProject(View v) {
        Intent share_action = new Intent();
        share_action.setAction(share_action.ACTION_SEND);
        share_action.putExtra(Intent.EXTRA_TEXT, getResources().getText(R.string.share_menu_text) + projectUri.toString());
        share_action.setType("text/plain");
        Intent shareIntent = Intent.createChooser(share_action, "Share with");
        startActivity(shareIntent);

        fabMenu.collapse();
    }

    /**
     * Shows the given URL in a new WebFragment and logs a PerkBrowse event. Unlike openBrowser, it
     * does not call showView, so the menu buttons keep their earlier state.
     */
    public void openProject(String url) {

        webFragment = WebFragment.newInstance(url);
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.projectViewFragment, webFragment)
                .commit();
        fabMenu.collapse();

        //Google analytics event logging
        // Get tracker.
        String eventAction;
        Tracker t = ((QuatelorClass) this.context).getTracker(TrackerType.APP_TRACKER);
        // A project whose major amount equals RecommendedProjects.MAX_AMOUNT is logged as
        // Sponsored; any other amount is logged as Click.
        if(project.getDollars().getAmountMajorLong()==RecommendedProjects.MAX_AMOUNT){
            eventAction = "Sponsored";
        } else{
            eventAction = "Click";
        }
        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder().setCategory("FAB").setAction(eventAction).setLabel("PerkBrowse").build());
    }

    /**
     * v must be the favourite FloatingActionButton. The icon is chosen from the old state before
     * the flip; for example, a starred project gets the off icon and then becomes unstarred.
     */
    public void toggleFavourite(View v) {
        FloatingActionButton fabFavourite = (FloatingActionButton) v;
        if(project.isStarred()){
            fabFavourite.setIcon(R.drawable.btn_star_big_off_disable);
        }else{
            fabFavourite.setIcon(R.drawable.btn_star_big_on_selected);
        }
        // The flipped value is pushed to homeFragment and then persisted. setFavourite sets the
        // same value on the project again.
        project.setStarred(!project.isStarred());
        homeFragment.setStarred(project.isStarred());
        setFavourite(project.isStarred());
    }

    /**
     * Always builds a new WebFragment for the description URL, replacing the one created in
     * onCreateView.
     */
    public void openBrowser(View v) {
        webFragment = WebFragment.newInstance(project.getUrlDescription());
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.projectViewFragment, webFragment)
                .commit();

        fabMenu.collapse();
        showView(ProjectView.WEB);

        //Google analytics event logging
        // Get tracker.
        Tracker t = ((QuatelorClass)this.context).getTracker(
                TrackerType.APP_TRACKER);

        String eventAction;
        if(project.getDollars().getAmountMajorLong()==RecommendedProjects.MAX_AMOUNT){
            eventAction = "Sponsored";
        } else{
            eventAction = "Click";
        }

        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder().setCategory("FAB").setAction(eventAction).setLabel("Browser").build());
    }

    /**
     * A reused perksFragment is committed again as content; its onCreateView re-reads the data
     * model's perks.
     */
    public void openPerks(View v){
        if(perksFragment==null){
            perksFragment = PerksFragment.newInstance();
        }

        getFragmentManager()
                .beginTransaction()
                .replace(R.id.projectViewFragment, perksFragment)
                .commit();

        fabMenu.collapse();

        showView(ProjectView.PERKS);

        //Google analytics event logging
        // Get tracker.
        Tracker t = ((QuatelorClass)this.context).getTracker(
                TrackerType.APP_TRACKER);

        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder().setCategory("FAB").setAction("Click").setLabel("Perks").build());
    }

    /**
     * Re-commits the homeFragment created in onCreateView rather than a new one.
     */
    public void openHome(View v){
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.projectViewFragment, homeFragment)
                .commit();

        fabMenu.collapse();

        showView(ProjectView.HOME);

        //Google analytics event logging
        // Get tracker.
        Tracker t = ((QuatelorClass)this.context).getTracker(
                TrackerType.APP_TRACKER);

        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder().setCategory("FAB").setAction("Click").setLabel("Home").build());
    }

    /**
     * Writes the starred flag to the provider rows that match the project URL. It then adds or
     * removes the FAVOURITES list row and the URL in preferences, shows a toast, and returns the
     * number of starred rows updated, which is 0 when no row matched.
     */
    private int setFavourite(boolean favourite){
        int updateCount=0;

        //update the starred status of the project in the provider
        Uri starredUri = Uri.parse(FunderProvider.CONTENT_URI + "/TYPE");
        ContentResolver cr = context.getContentResolver();

        ContentValues starredValues = new ContentValues();
        // The flag is stored as 1 for true and 0 for false.
        int starred=(favourite)? 1:0;
        starredValues.put(ProjectColumn.STARRED.toString(),starred);
        // Update the value of the starred project
        updateCount = cr.update(starredUri,
                starredValues,
                ProjectColumn.URL.toString() + " = " + DatabaseUtils.sqlEscapeString(projectUri.toString()),
                null
        );
        // Set favourite flag to the current object
        project.setStarred(favourite);

        // Update the list corresponding to the FAVOURITE category
        ContentValues favouriteValues;
        CharSequence message;

        // Initialize preferences container
        TechfunderPreferences localPreferences = new TechfunderPreferences();
        if (favourite){
            // The FAVOURITES row is built from the project with NA as the second value, matching
            // the NA segment of the delete URI below.
            favouriteValues = project.toContentValues(ListType.FAVOURITES.toString(), "NA");
            cr.insert(FunderProvider.CONTENT_URI, favouriteValues);
            message=getResources().getText(R.string.fav_added);
            localPreferences.addFavourite(context,projectUri.toString());
        }else{
            // Delete favourite from the local database
            Uri deleteLocalUri = Uri.parse(FunderProvider.CONTENT_URI + "/TYPE/NA/"
                    + ListType.FAVOURITES.toString());
            // The delete targets the FAVOURITES type URI and narrows to this project's URL,
            // escaped as an SQL string literal.
            cr.delete(deleteLocalUri,
                    ProjectColumn.URL.toString() + " = " + DatabaseUtils.sqlEscapeString(projectUri.toString()),
                    null
            );
            message=getResources().getText(R.string.fav_rremoved);
            localPreferences.removeFavourite(context, projectUri.toString());
        }

        showToast(message);

        // Only the starred update count is returned; the insert and delete results are not.
        return updateCount;
    }

    @Override
    public void onStop(){
        super.onStop();
        Log.i("TF-project","Stop called, removing fragments");
        if(loadTask!=null){
            // Passing true lets a running import be interrupted.
            loadTask.cancel(true);
        }
        // homeFragment is assigned in onCreateView, which must have run before this stop.
        homeFragment.stopVideo();
    }





}
