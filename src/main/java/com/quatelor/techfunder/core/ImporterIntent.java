/*
 * Runs each import request on the IntentService worker thread; the type extra, parsed with
 * ListType.valueOf, picks the branch, so a missing or unknown type throws before anything is
 * imported. FAVOURITES and PLEDGED rebuild projects from URL sets kept in TechfunderPreferences,
 * SEARCH passes the search term to the enabled scrapers, and any other type asks them for one page
 * of a category. Each project found goes through FunderProvider.insert, which updates a matching
 * row or adds one. A request flagged as last then broadcasts LOAD_DONE with its position for
 * FunderReciever and stops the service.
 */
package com.quatelor.techfunder.core;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Set;

public class ImporterIntent extends IntentService{

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_IS_LAST_POSITION = "islastposition";
    public static final String EXTRA_PAGE = "page";
    public static final String EXTRA_RESULT = "RESULT";
    public static final String EXTRA_SEARCH = "SEARCH";

    public static final String EXTRA_PROFILE_ID = "_profileid";
    /**
     * Order matters: index 0 is never run by the SEARCH and default loops, and index i is switched
     * on by the preference SOURCE_NAMES[i]; indices past the end of SOURCE_NAMES have no switch.
     */
    private PlatformProvider[] scrapers = {new IndiegogoImporter(), new KickstarterImporter(), new PatreonSource(), new RecommendedProjects()};

    public ImporterIntent() {
        super("ImporterIntent");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String listName = intent.getStringExtra(EXTRA_TYPE);
        String category = intent.getStringExtra(EXTRA_CATEGORY);
        int position = intent.getIntExtra(EXTRA_POSITION, -1);
        int page = intent.getIntExtra(EXTRA_PAGE, 1);
        boolean isLastPosition = intent.getBooleanExtra(EXTRA_IS_LAST_POSITION, false);
        String searchTerm = intent.getStringExtra(EXTRA_SEARCH);

        TechfunderPreferences preferences = new TechfunderPreferences();

        Log.i("TF-ImporterIntent", "is last of " + listName + " equals " + isLastPosition + " and category is " + category);

        ContentResolver resolver = getContentResolver();
        Log.i("TF-ImporterIntent", "called with msg: " + listName);

        ArrayList<Project> nextProjects = new ArrayList<Project>();

        switch (ListType.valueOf(listName)){
            case FAVOURITES:
                Set<String> favourites = preferences.getFavourites(getApplicationContext());
                String[] favsToImport = new String[favourites.size()];
                favourites.toArray(favsToImport);
                for (int i = 0; i < favsToImport.length; i++){
                    // Each URL is handled in its own try, so one failing fetch only logs and the
                    // loop moves on to the next.
                    try {
                        IndiegogoImporter iggImporter = new IndiegogoImporter();
                        // URLs that IndiegogoImporter matches are skipped entirely in this branch.
                        if (!iggImporter.matchesUrl(favsToImport[i])){
                            Project prj = new Project(null);

                            // Because a selection is given, FunderProvider uses only the TYPE
                            // segment, FAVOURITES, and the selection supplies CLASS '_ENDED' and
                            // the URL; a hit means the project is already stored as ended, so it
                            // is not fetched again.
                            Cursor tryToUpdate = resolver.query(Uri.parse(FunderProvider.CONTENT_URI + "/TYPE/_ENDED/" + ListType.FAVOURITES.toString()), new String[]{"*"}, ProjectColumn.CLASS.toString() + " = '_ENDED' and " + ProjectColumn.URL.toString() + " = " + DatabaseUtils.sqlEscapeString(favsToImport[i]), null, null);
                            boolean stored = tryToUpdate.getCount() != 0;
                            tryToUpdate.close();
                            if (!stored){
                                // createFromUrl is called on a throwaway instance and returns the
                                // built project, or null, which is skipped below.
                                prj = prj.createFromUrl(favsToImport[i]);
                            } else {
                                prj = null;
                            }
                            if (prj != null){
                                prj.setStarred(true);
                                // The state becomes the CLASS column: '_ENDED' for finished
                                // projects, which the check above finds on later runs, otherwise
                                // 'NA'.
                                String prjState = "NA";
                                if (prj.hasEnded()){
                                    prjState = "_ENDED";
                                    Log.i("TF-ImporterIntent", "Project ended: " + prj.getTitle());
                                }
                                resolver.insert(FunderProvider.CONTENT_URI, prj.toContentValues(ListType.FAVOURITES.toString(), prjState));
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Log.i("ImporterIntent", "Importing favourite failed " +favsToImport[i]);
                        e.printStackTrace();
                    }
                }
                break;
            case PLEDGED:
                Set<String> pledged = preferences.getPledges(getApplicationContext());
                String[] pledToImport = new String[pledged.size()];
                pledged.toArray(pledToImport);
                for (int i = 0; i < pledToImport.length; i++){
                    try {
                        IndiegogoImporter iggImporter = new IndiegogoImporter();
                        if (!iggImporter.matchesUrl(pledToImport[i])){
                            Project prj = new Project(null);

                            Cursor tryToUpdate = resolver.query(Uri.parse(FunderProvider.CONTENT_URI + "/TYPE/_ENDED/" + ListType.PLEDGED.toString()), new String[]{"*"}, ProjectColumn.CLASS.toString() + " = '_ENDED' and " + ProjectColumn.URL.toString() + " = " + DatabaseUtils.sqlEscapeString(pledToImport[i]), null, null);
                            boolean stored = tryToUpdate.getCount() != 0;
                            tryToUpdate.close();
                            if (!stored){
                                prj = prj.createFromUrl(pledToImport[i]);
                                // Unlike favourites, pledged projects are not starred here.
                                if (prj != null){
                                    String prjState = "NA";
                                    if (prj.hasEnded()){
                                        prjState = "_ENDED";
                                        Log.i("TF-ImporterIntent", "Project ended: " + prj.getTitle());
                                    }
                                    resolver.insert(FunderProvider.CONTENT_URI, prj.toContentValues(ListType.PLEDGED.toString(), prjState));
                                }
                            }
                        }
                    }
                    catch (Exception e){
                        Log.i("ImporterIntent", "Importing pledge failed " +pledToImport[i]);
                        e.printStackTrace();
                    }
                }
                break;
            case SEARCH:
                for (int i = 0; i < scrapers.length; i++){
                    // Besides skipping index 0 and disabled sources, the inner test drops the
                    // scraper whose index equals SOURCE_NAMES.length; results are stored with
                    // CLASS 'NA' and starred when a favourite contains their URL.
                    if ((scrapers[i] != scrapers[0])&&(i < TechfunderPreferences.SOURCE_NAMES.length ? preferences.getBooleanPref(getApplicationContext(), TechfunderPreferences.SOURCE_NAMES[i]) : true))
                        if (i != TechfunderPreferences.SOURCE_NAMES.length)
                        {
                            Log.i("TF-ImporterIntent", "searching " + scrapers[i].toString());
                            try {
                                // nextProjects is replaced on each pass; a null list from a
                                // scraper inserts nothing.
                                nextProjects = scrapers[i].loadList(ListType.valueOf(listName), searchTerm);
                                if (nextProjects != null){
                                    for (Project project : nextProjects){
                                        if (preferences.hasFavouriteContaining(getApplicationContext(), project.getUrl())) { project.setStarred(true); };
                                        resolver.insert(FunderProvider.CONTENT_URI, project.toContentValues(listName, "NA"));
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(ImporterIntent.class.getName(), "importing for Search Failed", e);
                            }
                        }
                }
                break;
            default:
                for (int i = 0; i < scrapers.length; i++){
                    // A scraper past the end of SOURCE_NAMES runs here only while getBlueTheme is
                    // false; the others follow their source preference as in SEARCH.
                    if ((scrapers[i] != scrapers[0])&&((i < TechfunderPreferences.SOURCE_NAMES.length ? preferences.getBooleanPref(getApplicationContext(), TechfunderPreferences.SOURCE_NAMES[i]): true)) && ((i < TechfunderPreferences.SOURCE_NAMES.length || !(new TechfunderPreferences().getBlueTheme(getApplicationContext()))) ))
                    {
                        try {
                            nextProjects = scrapers[i].searchProjects(ListType.valueOf(listName), page, category);
                            if (nextProjects != null){
                                for (Project project : nextProjects){
                                    if (preferences.hasFavouriteContaining(getApplicationContext(), project.getUrl())) { project.setStarred(true); };
                                    // The category extra becomes the CLASS column, so the same
                                    // project fetched for two categories is stored as two rows.
                                    resolver.insert(FunderProvider.CONTENT_URI, project.toContentValues(listName, category));
                                }
                            }
                        } catch (Exception e) {
                            Log.e(ImporterIntent.class.getName(), "importing for " + listName + " Failed", e);
                        }
                    }
                }
                break;
        }
                    // Without EXTRA_POSITION the broadcast carries -1, which FunderReciever
                    // ignores, so callers that want the completion toast must pass a position of 0
                    // or more.
                    if (isLastPosition){
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(FunderReciever.ACTION_LOAD_DONE);
                        broadcastIntent.putExtra(EXTRA_RESULT, position);
                        sendBroadcast(broadcastIntent);
                        Log.i("TF-ImporterIntent", "stopping service at " + listName );
                        stopSelf();
                    }
    }
}
