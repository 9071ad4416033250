/*
 * Main screen of the app. It shows crowdfunding projects from FunderProvider in a ListView through
 * a CursorLoader with id 1, and pairs it with a navigation drawer of three sections, a category
 * spinner and a sort spinner. The mode flags (favourites, pledged, search), selectedIndex and
 * category decide the provider URI in onCreateLoader and the ORDER BY in getSortOrder, and every
 * change of view restarts loader 1. refreshFeed deletes cached rows, starts ImporterIntent
 * services and optional WebScraper tasks, then marks the list as updated. isUpdateDue allows
 * automatic refreshes at most once per whole hour. The refresh item's progress bar and the list's
 * load footer swap places: showFooterProgress removes the footer, and hideFooterProgress puts it
 * back for the category sections. onResume registers a LOAD_DONE receiver and a provider observer
 * that onPause unregisters, and onStop saves the category and sort choices that onCreate restores.
 */
package com.quatelor.techfunder.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.Category;
import com.quatelor.techfunder.core.FunderProvider;
import com.quatelor.techfunder.core.FunderReciever;
import com.quatelor.techfunder.core.ImporterIntent;
import com.quatelor.techfunder.core.IndiegogoImporter;
import com.quatelor.techfunder.core.ListType;
import com.quatelor.techfunder.core.ProfileLoader;
import com.quatelor.techfunder.core.Project;
import com.quatelor.techfunder.core.ProjectColumn;
import com.quatelor.techfunder.core.RecommendedProjects;
import com.quatelor.techfunder.core.SortType;
import com.quatelor.techfunder.core.TechfunderPreferences;
import com.quatelor.techfunder.core.WebScraper;
import com.quatelor.techfunder.test.TestActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;

/**
 * Acts as its own callbacks for loader 1, as the SearchView query listener, and as the perk
 * listener that forwards URLs to the project fragment.
 */
public class TechFunderMainActivity extends Activity implements LoaderManager.LoaderCallbacks, SearchView.OnQueryTextListener, OnPerkSelectListener {

  /**
   * isImporterRunning compares running service class names against this and the next constant.
   * Each must equal the fully qualified service class name, or running imports go undetected.
   */
  protected static final String importerIntentClassName = "com.quatelor.techfunder.core.ImporterIntent";
  protected static final String profileIntentClassName = "com.quatelor.techfunder.core.ProfileIntent";
  protected static final String ENCODED_VALUE = "o95qKj1jD/GC2K8HTiSYs9oQUKHVh9BWG8LVXgImbNd8nr2d5buhrLWcDD1fTl2QwtMVIZSYJw+Bgp2W6Vv7NbAMiu7jMo3kDEcqwgK1WTxupcZrSS9XvkTb2AgkqOjj+hzyLM3/C7ONFOvYz1vU2Ehq7ARxs8rjChalUOEUrrIyZTSHC3YQV41oZCE";

  public static final String EMPTY_STRING = "";
  /**
   * Ordering by PAGE first keeps rows from earlier fetched pages above later ones, and the section
   * column then orders rows within a page. For POPULAR under DEFAULT the result is this prefix
   * followed by the DOLLARS column and " DESC".
   */
  private final static String sortPrefix = ProjectColumn.PAGE.toString() + " ASC, ";
  /**
   * Index into sections, so it must stay in 0..2 while sections holds three entries.
   */
  protected int selectedIndex = 0;
  private final static String ASC_SUFFIX = " ASC";
  private final static String DESC_SUFFIX = " DESC";

  protected ListView listView;
  protected NavigationItem[] sections;
  protected Category[] categories;
  /**
   * True while refreshItem shows the progressbar action view. It guards showFooterProgress and
   * hideFooterProgress against running twice.
   */
  private boolean progressShown = false;
  protected MenuItem refreshItem;
  /**
   * Every method that sets favouritesMode, searchMode or pledgedMode to true clears the other two,
   * so at most one is true at a time. When all three are false, the drawer section and category
   * are shown.
   */
  private boolean favouritesMode = false;
  private boolean searchMode = false;
  private boolean pledgedMode = false;
  /**
   * Tracks whether loadFooter is currently attached to listView, so the footer is never added
   * twice or removed when absent.
   */
  private boolean footerAdded = false;
  boolean twoColumn = false;

  private MenuItem searchItem;

  protected LoaderManager.LoaderCallbacks loaderCallbacks;
  private FunderReciever receiver;
  SimpleCursorAdapter cursorAdapter;
  private CursorLoader cursorLoader;
  private LoaderManager loaderManager;
  private LoaderRestartObserver observer;
  ProjectFragment fragment;
  private DrawerLayout drawerLayout;
  private ListView drawerList;
  private ActionBarDrawerToggle drawerToggle;
  MenuItem websearchItem;
  Context context;
  TechfunderPreferences funderManager;

  CharSequence title, appName;
  Spinner typeSpinner;
  ArrayAdapter typeAdapter;
  protected Category category;
  CheckedTextView sortOrderView;
  private Spinner sortSpinner;
  private ArrayAdapter sortAdapter;
  SortType sortType;
  String sortDirection;
  CharSequence[] categoryNames;
  protected SortType[] sortTypes;
  /**
   * When true, an extra "Test" menu item is added, and any menu item not handled elsewhere opens
   * TestActivity.
   */
  private static boolean testMode = false;
  View loadFooter;

  void showToast(CharSequence text) {
    Context context = getApplicationContext();
    int duration = Toast.LENGTH_LONG;
    Toast toast = Toast.makeText(context, text, duration);
    toast.show();
  }
  private void openTestActivity(){
    Intent newIntent = new Intent(context, TestActivity.class);
    startActivity(newIntent);
  }

  /**
   * Returns true whenever getActiveNetworkInfo gives a non-null record. It does not look at that
   * record's connection state.
   */
  final boolean isNetworkAvailable() {
    ConnectivityManager manager
        = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
    boolean isAvailable = false;
    if (networkInfo != null) {
      isAvailable = true;
    }
    return isAvailable;
  }


  /**
   * When the stored database version is outdated, it clears all last-update times, stores the
   * current version and reports due even if an import is running. Otherwise it reports not due
   * while the importer or profile service runs. It then reads the last update for the favourites,
   * pledged or current category key. Hours are whole-number divisions of the millisecond gap: 59
   * minutes gives 0 and is not due, while 61 minutes gives 1 and is due.
   */
  final boolean isUpdateDue() {
    boolean updateDue = true;
    long last = 0;
    if (!funderManager.isDatabaseVersionCurrent(this)) {
      funderManager.clearAllLastUpdates(this);
      funderManager.setDatabaseVersion(this);
    } else {
      if (isImporterRunning()) {
        return false;
      } else {
        Calendar now = Calendar.getInstance();
        long nowTime = now.getTimeInMillis();
        // Logs the current time in whole hours since the epoch.
        Log.i("TF-updateDue","current time is "+nowTime/(3600000L));

        if (favouritesMode) {
          last = funderManager.getLastUpdate(this, ListType.FAVOURITES.toString());
        }
        if (pledgedMode) {
          last = funderManager.getLastUpdate(this, ListType.PLEDGED.toString());
        }
        if (!favouritesMode && !pledgedMode) {
          last = funderManager.getLastUpdate(this, category.toString());
        }
        if (last != 0) { //due by default when there is no previous update
          long delta = (nowTime - last)/(3600000L);
          Log.i("TF-updateDue","now is:"+delta);
          updateDue = delta >= 1L;
        }
      }
    }
    return updateDue;
  }

  /**
   * Shows a dialog that can only be closed with its OK button, handled by CancelDialogListener,
   * and then stores a notification count of 3 in preferences.
   */
  private void showNotification(){
    // 1. Instantiate an AlertDialog.Builder with its constructor
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(
        this.getResources().getText(R.string.notification_text))
        .setTitle(this.getText(R.string.notificaiton_title))
        .setCancelable(false)
        .setNeutralButton(android.R.string.ok,
            new CancelDialogListener(this));
    // 3. Get the AlertDialog from create()
    AlertDialog dialog = builder.create();

    dialog.show();
    funderManager.setNotificationCount(context, 3);
  }

  /**
   * Switches to the drawer section at position. The load footer is re-added when leaving
   * favourites, pledged or search while no import progress is shown, because those modes removed
   * it. The flags are cleared before restartLoader so onCreateLoader builds the section URI. The
   * list then scrolls back to the top.
   */
  void selectItem(int position) {
    if ((favouritesMode || pledgedMode || searchMode)&&!progressShown) {
      this.addLoadFooter();
    }
    favouritesMode = false;
    searchMode = false;
    pledgedMode = false;

    // update selected item and title, then close the drawer
    this.selectedIndex = position;
    LoaderManager manager = getLoaderManager();
    manager.restartLoader(1, null, this);
    setTitle(sections[position].getLabel());
    QuatelorClass application = ((QuatelorClass) this.getApplication());
    Tracker tracker = application.getTracker(
        TrackerType.APP_TRACKER);
    HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
    tracker.send(eventBuilder.setCategory("Drawer").setAction("Click").setLabel(sections[position].getLabel()).build());
    // The drawer is closed through drawerList's parent view, which is the drawer pane itself.
    drawerLayout.closeDrawer((View) (drawerList.getParent()));
    listView.setSelectionFromTop(0,0);
  }
  /**
   * Sends the user to PurchaseActivity when no profile names are stored and getBlueTheme is false.
   * In every other case it opens TFProfileActivity.
   */
  public void openProfiles() {
    if (funderManager.getProfileNames(context).length == 0&&!funderManager.getBlueTheme(context)) {
      openPurchase();
    } else {
      Intent newIntent = new Intent(getApplicationContext(), TFProfileActivity.class);
      startActivity(newIntent);
    }
  }

  public void openPurchase() {
    Intent newIntent = new Intent(context, PurchaseActivity.class);
    startActivity(newIntent);
  }

  /**
   * CategorySelectionActivity opens only when getBlueTheme returns true; otherwise the purchase
   * screen opens.
   */
  public void openCategories() {
    Tracker tracker = ((QuatelorClass) this.getApplication()).getTracker(
        TrackerType.APP_TRACKER);
    if(funderManager.getBlueTheme(context)) {
      Intent newIntent = new Intent(getApplicationContext(), CategorySelectionActivity.class);
      startActivity(newIntent);
    }
    else{
      openPurchase();
    }
  }

  public void openPlatforms() {
    Intent newIntent = new Intent(getApplicationContext(), PlatformSelectionActivity.class);
    startActivity(newIntent);
  }

  /**
   * Without a network it only shows a toast. Otherwise it restarts loader 1 and reloads data for
   * the current mode: favourites, pledged, or the category sections. A search is left first,
   * because searchMode is cleared and the category branch below then runs. Scrapers created here
   * are collected in tasks and handed to the application.
   */
  public void refreshFeed() {
    String text = getResources().getText(R.string.toast_loading)+" ";
    ArrayList<WebScraper> tasks = new ArrayList<WebScraper>();
    if (!isNetworkAvailable()) {
      this.showToast(getResources().getText(R.string.noconnection));
    } else {
      LoaderManager manager = getLoaderManager();
      manager.restartLoader(1, null, this);
      // This local instance shadows the field for the rest of the method. The markUpdatedNow calls
      // reach the field explicitly through this.
      TechfunderPreferences funderManager = new TechfunderPreferences();

      // The first restartLoader above still ran with searchMode true. This second restart, after
      // the flag is cleared, makes the list show the section instead of the search table.
      if (searchMode) { //leave the search results and reload the current section
        searchMode = false;
        setTitle(sections[selectedIndex].getLabel());
        manager.restartLoader(1, null, this);
      }
      if (favouritesMode) {
        // Removes favourites rows whose CLASS is 'NA' before one ImporterIntent reloads the
        // favourites list.
        Uri uri = Uri.parse(FunderProvider.CONTENT_URI + "/TYPE/" + "NA"
            + "/" +
            ListType.FAVOURITES.toString());
        ContentResolver contentResolver = getContentResolver();
        contentResolver.delete(
            uri,
            ProjectColumn.CLASS.toString()+" = 'NA'",
            null
        );
        Intent importerIntent = new Intent(this, ImporterIntent.class);
        importerIntent.putExtra("type", ListType.FAVOURITES.toString());
        importerIntent.putExtra("category", "NA");
        importerIntent.putExtra("islastposition", true);
        startService(importerIntent);
        this.funderManager.markUpdatedNow(this, ListType.FAVOURITES.toString());
        IndiegogoImporter indImporter = new IndiegogoImporter();
        Set<String> favs = funderManager.getFavourites(getApplicationContext());
        // The set is copied to an array so that the index can identify the final favourite.
        String[] favArray = new String[favs.size()];
        favs.toArray(favArray);
        for (int i = 0; i < favArray.length; i++) {
          if (indImporter.matchesUrl(favArray[i])) {
            WebScraper task = new WebScraper(getApplicationContext());
            QuatelorClass application = (QuatelorClass) this.getApplicationContext();
            // Only the scraper for the last array index gets notifyLoading and a WaitTask with
            // RetryWaitCallback. That happens only when that last favourite also matches the
            // Indiegogo URL pattern.
            if (i == favArray.length - 1) {
              task.notifyLoading();
              RetryWaitCallback callback = new RetryWaitCallback(this, application);
              WaitTask wait = new WaitTask();
              wait.setCallback(callback);
              wait.execute(new String[]{""});
              task.setTask(wait);
            }
            task.startListScrape(favArray[i], ListType.FAVOURITES.toString(), "NA");
            tasks.add(task);
          }
        }
        text += getResources().getText(R.string.item_favourite);
      }
      if (pledgedMode) {
        ProfileLoader.deleteProfile(this, ProjectColumn.CLASS.toString()+" = 'NA'");
        ProfileLoader.loadProfiles(getApplicationContext(),false);
        this.funderManager.markUpdatedNow(this, ListType.PLEDGED.toString());
        text += getResources().getText(R.string.item_funded);
      }
      if (!favouritesMode && !pledgedMode) {
        // Deletes every cached row of the current category, across all three sections, before they
        // are re-imported.
        Uri uri = Uri.parse(FunderProvider.CONTENT_URI + "/" + ProjectColumn.CLASS.toString() + "/" +
            category);
        ContentResolver contentResolver = getContentResolver();
        contentResolver.delete(uri, null, null);

        // Starts one ImporterIntent per section (popular, new, last), each with its position and
        // the current category.
        for(int i=0; i<sections.length; i++){
          Intent importerIntent = new Intent(this, ImporterIntent.class);
          importerIntent.putExtra("type", sections[i].getListType().toString());
          importerIntent.putExtra("position", i);
          // The page is reset to 1 so that a later loadNextPage asks for page 2.
          sections[i].setPage(1);
          importerIntent.putExtra("page", sections[i].getPage());
          importerIntent.putExtra("category",category.toString());
          // Only the final section, index 2 with three sections, is flagged as the last position.
          importerIntent.putExtra("islastposition",i==(sections.length-1));
          startService(importerIntent);
          // The preference named by the first SOURCE_NAMES entry decides whether a WebScraper
          // search runs for each section as well.
          if(funderManager.getBooleanPref(getApplicationContext(),
              TechfunderPreferences.SOURCE_NAMES[0])){
            WebScraper scraper = new WebScraper(getApplicationContext());
            // As with favourites, only the final section's scraper shows loading and carries the
            // WaitTask, here with ReloadWaitCallback.
            if (i == sections.length - 1) {
              scraper.notifyLoading();
              QuatelorClass application = (QuatelorClass) this.getApplicationContext();
              ReloadWaitCallback callback = new ReloadWaitCallback(this, application);
              WaitTask wait = new WaitTask();
              wait.setCallback(callback);
              scraper.setTask(wait);
              wait.execute(new String[]{""});
            }
            scraper.startSearch(sections[i].getListType(), 1, "", category.toString());
            tasks.add(scraper);
          }
        }
        this.funderManager.markUpdatedNow(this, category.toString());
        // The toast reads the loading text, a space, then the favourites, funded or category name,
        // for example the loading text followed by the current category's label.
        text += getResources().getText(Project.getCategoryStringId(category));
      }
      // If the menu is not yet created (refreshItem null, as during onCreate), this does nothing,
      // and onCreateOptionsMenu shows progress later if an import is running.
      showFooterProgress();
      showToast(text);
      // The application's task list is replaced only when at least one scraper was started.
      if (tasks.size() > 0) {
        ((QuatelorClass) this.getApplicationContext()).setImportTasks(tasks);
      }
    }
  }

  /**
   * Fetches the next page of the selected section only. The page is bumped before the intent
   * is built, so the request carries the new page. This scraper gets no wait task and is not
   * handed to the application.
   */
  public void loadNextPage() {
    Tracker tracker = ((QuatelorClass) this.getApplication()).getTracker(
        TrackerType.APP_TRACKER);
    tracker.send(new HitBuilders.EventBuilder().setCategory("Button").setAction("Click").setLabel("Next Page").build());
    if (!isNetworkAvailable()) {
      this.showToast(getResources().getText(R.string.noconnection));
    } else {
      this.showFooterProgress();
      NavigationItem section = sections[selectedIndex];
      // The section's page moves up before the intent is built. After a refresh set it to 1, this
      // call requests page 2.
      section.setPage(section.getPage() + 1);
      Intent importerIntent = new Intent(this, ImporterIntent.class);
      importerIntent.putExtra("type", section.getListType().toString());
      importerIntent.putExtra("position", selectedIndex);
      importerIntent.putExtra("page", section.getPage());
      importerIntent.putExtra("category",category.toString());
      importerIntent.putExtra("islastposition",true);
      startService(importerIntent);

      // This scraper is not added to any task list, so the application keeps its previous tasks.
      TechfunderPreferences funderManager = new TechfunderPreferences();
      if(funderManager.getBooleanPref(getApplicationContext(),
          TechfunderPreferences.SOURCE_NAMES[0])) {
        WebScraper scraper = new WebScraper(getApplicationContext());
        scraper.startSearch(section.getListType(), section.getPage(), "", category.toString());
      }
    }
  }

  /**
   * Replaces the refresh icon with the progressbar layout and detaches the load footer, so the
   * next-page footer is hidden while an import runs.
   */
  public void showFooterProgress() {
    if (refreshItem != null && !progressShown) {
      Log.i("TF-footer", "adding progressbar footer");
      refreshItem.setActionView(R.layout.progressbar);
      refreshItem.expandActionView();
      removeLoadFooter();
      progressShown = true;
    }
  }

  /**
   * The footer is inflated once and the same view is reused, because removeFooterView needs the
   * exact instance that was added.
   */
  public void addLoadFooter() {
    if (!footerAdded) {
      footerAdded = true;
      if(loadFooter==null){
        LayoutInflater inflater = (LayoutInflater)
            this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadFooter = inflater.inflate(R.layout.loadfooter, null);
      }
        listView.addFooterView(loadFooter);
    }
  }
  public void removeLoadFooter() {
    if (footerAdded) {
      footerAdded = false;
      if(loadFooter==null){
        LayoutInflater inflater = (LayoutInflater)
            this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadFooter = inflater.inflate(R.layout.loadfooter, null);
      }
      listView.removeFooterView(loadFooter);
    }
  }

  /**
   * Puts the refresh icon back. The load footer returns only for the category sections, since
   * favourites, pledged and search do not page.
   */
  public void hideFooterProgress() {
    Log.i("TF-footer", "remove progressbar called");
    if (refreshItem != null && progressShown) {
      progressShown = false;
      Log.i("TF-footer", "removed progress bar and added text");
      refreshItem.collapseActionView();
      refreshItem.setActionView(null);
      if(!favouritesMode&&!searchMode&&!pledgedMode) {
        addLoadFooter();
      }
    }
  }

  /**
   * Checks every running service the ActivityManager reports (limit Integer.MAX_VALUE) and returns
   * true on the first importer or profile service found.
   */
  public boolean isImporterRunning() {

    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningServiceInfo service : manager
        .getRunningServices(Integer.MAX_VALUE)) {
      if (importerIntentClassName.equals(service.service.getClassName())||profileIntentClassName.equals(service.service.getClassName())) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Pass any configuration change to the drawer toggls
    drawerToggle.onConfigurationChanged(newConfig);
  }

  /**
   * The order of steps matters. Preferences are created before isUpdateDue, sections before the
   * title, categories before the category lookup, setContentView before findViewById, and the
   * adapter and binder before initLoader delivers a cursor.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    funderManager = new TechfunderPreferences();
    // Unless the table_layout resource is true, the screen is locked to portrait.
    if(!this.getResources().getBoolean(R.bool.table_layout)){
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    twoColumn = this.getResources().getBoolean(R.bool.twocolumn_layout);
    if(this.funderManager.shouldShowNotification(this)){
      showNotification();
    }
    this.funderManager.initSourcesIfAbsent(this);
    QuatelorClass application = ((QuatelorClass) this.getApplication());
    Tracker tracker = application.getTracker(
        TrackerType.APP_TRACKER);
    this.loaderCallbacks = this;

    // The order sets the meaning of selectedIndex: 0 is popular (the start title), 1 is new and 2
    // is last.
    this.sections = new NavigationItem[]{
        new NavigationItem(ListType.POPULAR,
            (String) this.getResources().getText(R.string.popular_desc)),
        new NavigationItem(ListType.NEW,
            (String) this.getResources().getText(R.string.new_desc)),
        new NavigationItem(ListType.LAST,
            (String) this.getResources().getText(R.string.last_desc))};

    this.categories = funderManager.getCategories(this);
    categoryNames = new String[categories.length];
    for(int i=0; i< categories.length; i++){
      categoryNames[i] = getResources().getText(Project.getCategoryStringId(categories[i]));
    }
    title = sections[0].getLabel();

    appName = getText(R.string.app_name);

    this.setTitle(title);
    Set<String> favs = this.funderManager.getFavourites(this.getApplicationContext());
    Log.i("TF-TFPf", "Favs are " + favs.toString());
    this.setContentView(R.layout.mainviewlayout);
    this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    this.drawerList = (ListView) findViewById(R.id.left_drawer);
    this.listView = (ListView) findViewById(R.id.main_list);
    this.typeSpinner = (Spinner) findViewById(R.id.spinner_types);

    // The saved category is kept only if it is still in the categories array, using identity
    // comparison. Otherwise index 0 is used, so categories must hold at least one entry.
    category = funderManager.getLastCategory(this);
    if(category==null){
      category = categories[0];
    }
    boolean categoryNotDefault= true;
    int categoryIndex = 0;

    for(; categoryIndex< categories.length; categoryIndex++){
      if(category == categories[categoryIndex]){
        categoryNotDefault=false;
        break;
      }
    }
    if(categoryNotDefault){
      categoryIndex=0;
      category=categories[0];
    }
    typeAdapter = new ArrayAdapter<CharSequence>(this, R.layout.cfspinneritem,
        categoryNames);
    typeAdapter.setDropDownViewResource(
        R.layout.cfdropdown);
    typeSpinner.setAdapter(typeAdapter);
    typeSpinner.setSelection(categoryIndex);

    this.drawerList.setAdapter(
        new DrawerItemAdapter(this, R.layout.dawerlistitem, sections));

    receiver = new FunderReciever();
    observer = new LoaderRestartObserver(new Handler(),
        this.getLoaderManager(), this);
    LayoutInflater inflater = (LayoutInflater)
        this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The header is added before setAdapter, which older Android versions require for
    // addHeaderView.
    View view = inflater.inflate(R.layout.headerlayout, null);
    listView.addHeaderView(view);

    this.loaderManager = getLoaderManager();
    // Columns and view ids pair by position: five columns to five views, with RowViewBinder doing
    // the actual binding.
    String[] columns = new String[]{
        ProjectColumn.TITLE.toString(),
        ProjectColumn.RAISED.toString(),
        ProjectColumn.TARGET.toString(),
        ProjectColumn.COMPLETION.toString(),
        ProjectColumn.THUMBNAIL.toString()
    };
    // the XML defined views which the data will be bound to
    int[] to = new int[]{
        R.id.listitem_pagetitle,
        R.id.listitem_projectRaised,
        R.id.listitem_pernum,
        R.id.listitem_daysleft_num,
        R.id.listitem_image
    };
    // The adapter starts without a cursor; onLoadFinished supplies one.
    cursorAdapter =
        new SimpleCursorAdapter(
            this, R.layout.cflistitem,
            null,
            columns,
            to,
            0);

    listView.setAdapter(cursorAdapter);

    sortOrderView = (CheckedTextView) findViewById(R.id.sortorder);
    sortSpinner = (Spinner) findViewById(R.id.sortoptions);
    // With nothing saved, sorting falls back to DEFAULT and ascending. The toggle is unchecked
    // only when the saved direction contains " DESC".
    sortType = funderManager.getLastSort(this);
    if(sortType==null){
      sortType = SortType.DEFAULT;
    }
    sortDirection = funderManager.getLastSortOrder(this);
    if(sortDirection==null){
      sortDirection = ASC_SUFFIX;
    }
    if(sortDirection.contains(DESC_SUFFIX)){
      sortOrderView.setChecked(false);
    }
    sortOrderView.setOnClickListener(new SortToggleClickListener(this));

    // Spinner positions follow SortType.values() order. If the saved sort is not found, the
    // selection stays at 0.
    sortTypes = SortType.values();
    CharSequence[] sortNames = new CharSequence[sortTypes.length];
    int sortIndex = 0;
    for(int i=0; i< sortTypes.length; i++){
      sortNames[i] = getResources().getText(TechfunderPreferences.getSortLabelResId(sortTypes[i]));
      if(sortTypes[i]==sortType){
        sortIndex = i;
      }
    }
    sortAdapter = new ArrayAdapter<CharSequence>(this, R.layout.cfspinneritem,
    sortNames);
    sortAdapter.setDropDownViewResource(
        R.layout.cfdropdown);
    sortSpinner.setAdapter(sortAdapter);
    sortSpinner.setSelection(sortIndex);


    cursorAdapter.setViewBinder(new com.quatelor.techfunder.ui.RowViewBinder(this));
    // Uses initLoader rather than restartLoader, so an existing loader with id 1 is reused.
    loaderManager.initLoader(1, null, this);
    drawerList.setOnItemClickListener(
        new com.quatelor.techfunder.ui.DrawerItemClickListener(this));
    listView.setOnItemClickListener(
        new com.quatelor.techfunder.ui.ProjectListClickListener(this));
    typeSpinner.setOnItemSelectedListener(
        new com.quatelor.techfunder.ui.CategorySpinnerListener(this));
    sortSpinner.setOnItemSelectedListener(
        new com.quatelor.techfunder.ui.SortSpinnerListener(this));



    // enable ActionBar app icon to behave as action to toggle nav drawer
    getActionBar().setDisplayHomeAsUpEnabled(true);
    getActionBar().setHomeButtonEnabled(true);

    // ActionBarDrawerToggle ties together the the proper interactions
    // between the sliding drawer and the action bar app icon
    drawerToggle = new ActivityDrawerToggle(
        this,                  /* owning activity */
        this,                  /* host Activity */
        drawerLayout,         /* DrawerLayout object */
        R.drawable.ic_drawer1,  /* nav drawer image to replace 'Up' caret */
        0,  /* "open drawer" description for accessibility */
        0  /* "close drawer" description for accessibility */
    );
    drawerLayout.setDrawerListener(drawerToggle);

    // At launch the feed refreshes when an update is due. Otherwise only the load footer is shown.
    if (this.isUpdateDue()) {
      this.refreshFeed();
    } else {
      addLoadFooter();
    }
    // The action bar title is looked up by the platform's internal "action_bar_title" id. It can
    // be null, in which case the custom font is not applied.
    TextView actionBarTitle = (TextView)findViewById(
        getResources().getIdentifier("action_bar_title", "id", "android"));
    Typeface font = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "LobsterTwo-BoldItalic.otf"));
    if (actionBarTitle != null) {
      actionBarTitle.setTypeface(font);
      actionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_textsize));
    }
  }

  /**
   * DEFAULT depends on the section and mode. POPULAR sorts by page, then dollars descending. LAST
   * sorts by page, then completion ascending. If neither name matches, sort stays null and no
   * ORDER BY is passed. After that, favourites forces null, pledged forces CLASS ascending and
   * search forces COMPLETION descending. The other sort types ignore modes and the PAGE prefix:
   * DOLLARS with " DESC" gives the DOLLARS column followed by " DESC", and PERCENTAGE sorts on the
   * TARGET column.
   */
  public String getSortOrder() {
    String sort = null;
    String section = sections[selectedIndex].getListType().toString();
    switch(sortType){
      case DEFAULT:
        if(section.contains(ListType.POPULAR.toString())){
          sort = sortPrefix + ProjectColumn.DOLLARS.toString() + DESC_SUFFIX;
        }
        if(section.contains(ListType.LAST.toString())){
          sort = sortPrefix + ProjectColumn.COMPLETION.toString() + ASC_SUFFIX;
        }
        if(favouritesMode){
          sort = null;
        }
        if(pledgedMode){
          sort = ProjectColumn.CLASS.toString() + ASC_SUFFIX;
        }
        if(searchMode){
          sort = ProjectColumn.COMPLETION.toString() + DESC_SUFFIX;
        }
        break;
      case DOLLARS:
        sort = ProjectColumn.DOLLARS.toString() + sortDirection;
        break;
      case PERCENTAGE:
        sort = ProjectColumn.TARGET.toString() + sortDirection;
        break;
      case ENDDATE:
        sort = ProjectColumn.COMPLETION.toString() + sortDirection;
        break;

    }
    return sort;
  }

  /**
   * The id and bundle are ignored, and the URI has the form CONTENT_URI/TYPE/<category>/<table>.
   * Favourites and pledged read the "_ALL" category, search reads "NA", and the sections read the
   * current category with their own list type.
   */
  @Override
  public android.content.Loader onCreateLoader(int id, Bundle bundle) {
    String newCat = category.toString();
    ListType displaySection = sections[selectedIndex].getListType();
    String tableName = displaySection.toString();
    if (favouritesMode) {
      tableName = ListType.FAVOURITES.toString();
      newCat="_ALL";
    }

    if (pledgedMode) {
      tableName = ListType.PLEDGED.toString();
      newCat="_ALL";
    }
    if(searchMode) {
      tableName = ListType.SEARCH.toString();
      newCat="NA";
    }
    Uri uri =
        Uri.parse(FunderProvider.CONTENT_URI + "/TYPE/" + newCat + "/" +
            tableName);

    String[] projection = new String[]{"*"};
    String selection = null;
    String[] selectionArgs = null;
    String sortOrder = getSortOrder();

    Log.i("TF-Sort","Sort string is "+sortOrder);

    cursorLoader = new CursorLoader(this, uri, projection, selection, selectionArgs, sortOrder);
    return cursorLoader;
  }

  /**
   * refreshItem exists only from here on, so progress for an import already running is shown at
   * this point. In the two-column layout, web search stays hidden until a project data model has
   * been set.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.tech_funder_main, menu);
    if(testMode) {
      menu.add("Test");
    }
    refreshItem = menu.findItem(R.id.action_refresh);
    searchItem = menu.findItem(R.id.action_search);
    SearchView view = (SearchView) searchItem.getActionView();
    view.setOnQueryTextListener(this);
    Log.i("TF-OptionsM", "menu is " + refreshItem);
    if (isImporterRunning()) {
      showFooterProgress();
    }
    Project dataModel = ((QuatelorClass) getApplicationContext()).getDataModel();
    if (twoColumn&&dataModel==null) {
      websearchItem = menu.findItem(R.id.action_websearch);
      websearchItem.setVisible(false);
    }
    return true;
  }


  @Override
  public void onLoadFinished(android.content.Loader loader, Object o) {
    // A null result is ignored by swapCursor, so the adapter keeps its current cursor.
    swapCursor(loader, (Cursor) o);
  }

  public void swapCursor(android.content.Loader loader, Cursor data) {
    if(cursorAdapter!=null&&data!=null) {
      this.cursorAdapter.swapCursor(data);
    }
  }

  /**
   * Detaches the adapter from the cursor the loader is about to release.
   */
  @Override
  public void onLoaderReset(android.content.Loader loader) {
    if(cursorAdapter!=null) {
      this.cursorAdapter.swapCursor(null);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      // The drawer toggle handles the home icon first; other items fall through to the switch.
      if (drawerToggle.onOptionsItemSelected(item)) {
        return true;
      }
    Tracker tracker = ((QuatelorClass) this.getApplication()).getTracker(
        TrackerType.APP_TRACKER);
    HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory("Menu").setAction("Click");
    // Each case sends a "Menu"/"Click" event with its own label before acting. Search only logs
    // the event, since the SearchView handles queries.
    switch (item.getItemId()) {
      case R.id.action_refresh:
        eventBuilder.setLabel("Refresh");
        tracker.send(eventBuilder.build());
        refreshFeed();
        return true;
      case R.id.action_profiles:
        eventBuilder.setLabel("Profiles");
        tracker.send(eventBuilder.build());
        openProfiles();
        return true;
      case R.id.action_categories:
        eventBuilder.setLabel("Categories");
        tracker.send(eventBuilder.build());
        openCategories();
        return true;
      case R.id.action_platforms:
        eventBuilder.setLabel("Platforms");
        tracker.send(eventBuilder.build());
        openPlatforms();
        return true;
      case R.id.action_upgrade:
        eventBuilder.setLabel("Upgrade");
        tracker.send(eventBuilder.build());
        openPurchase();
        return true;
      case R.id.action_search:
        eventBuilder.setLabel("Search");
        tracker.send(eventBuilder.build());
        return true;
      case R.id.action_websearch:
        QuatelorClass application = ((QuatelorClass) this.getApplication());
        // Until a project has been opened there is no page to show.
        if(application.getDataModel() == null) {
          return true;
        }
        // A project whose amount equals MAX_AMOUNT is tracked as a sponsored referral.
        if(application.getDataModel().getDollars().getAmountMajorLong()==RecommendedProjects.MAX_AMOUNT) {
          tracker.send(new HitBuilders.EventBuilder().setCategory("Referral")
              .setAction("Sponsored")
              .setLabel("Clicked").build());
        }else {
          eventBuilder.setLabel("Webpage");
          tracker.send(eventBuilder.build());
        }
        // Opens the current project's URL in whichever app handles ACTION_VIEW for it.
        Uri uri = Uri.parse(application.getDataModel().getUrl());
        Intent browser = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(browser);
        return true;
      default:
        // In test mode the untagged "Test" item, and any other unmatched item, opens TestActivity.
        if(testMode){
          openTestActivity();
          return true;
        }
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onPause() {
    // Undoes the registrations made in onResume; the two methods must stay paired.
    Log.i("TF-FunderR", "unregistering on Pause");
    unregisterReceiver(receiver);
    getContentResolver().unregisterContentObserver(observer);
    super.onPause();
  }

  /**
   * When using the ActionBarDrawerToggle, you must call it during
   * onPostCreate() and onConfigurationChanged()...
   */

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Sync the toggle state after onRestoreInstanceState has occurred.
    drawerToggle.syncState();
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // The flag is reset so that the guard in showFooterProgress passes and the progress view is
    // reapplied to the menu item.
    if (progressShown) {
      progressShown = false;
      showFooterProgress();
    }
    return super.onPrepareOptionsMenu(menu);
  }


  @Override
  public boolean onQueryTextChange(String newText) {
    // Typing is ignored; only a submitted query starts a search.
    return true;
  }

  /**
   * Without a network it shows a toast and returns true. Otherwise it enters search mode before
   * restartLoader, so the loader reads the SEARCH/NA table, which is emptied first. One
   * ImporterIntent carries the query, and when the first source preference is on, a WebScraper
   * with RestartWaitCallback runs too. Returning false after a search lets the SearchView do its
   * default handling.
   */
  @Override
  public boolean onQueryTextSubmit(String query) {
    Log.i("TF-Search", "query is " + query);
    if(!isNetworkAvailable()){
      this.showToast(getResources().getText(R.string.noconnection));
    } else {
      setTitle("Search: " + query);
      searchItem.collapseActionView();
      showFooterProgress();
      searchMode = true;
      favouritesMode = false;
      pledgedMode = false;
      ArrayList<WebScraper> tasks = new ArrayList<WebScraper>();
      Uri uri = Uri.parse(FunderProvider.CONTENT_URI + "/TYPE/" + "NA"
          + "/" +
          ListType.SEARCH.toString());
      ContentResolver contentResolver = getContentResolver();
      contentResolver.delete(
          uri,
          null,
          null
      );
      LoaderManager manager = getLoaderManager();
      manager.restartLoader(1, null, this);
      Intent importerIntent = new Intent(this, ImporterIntent.class);
      importerIntent.putExtra("type", ListType.SEARCH.toString());
      importerIntent.putExtra("SEARCH",query);
      importerIntent.putExtra("islastposition", true);
      importerIntent.putExtra("position", 0);
      importerIntent.putExtra("category", "NA");
      startService(importerIntent);

      TechfunderPreferences funderManager = new TechfunderPreferences();
      if(funderManager.getBooleanPref(getApplicationContext(),
          TechfunderPreferences.SOURCE_NAMES[0])) {
        WebScraper scraper = new WebScraper(getApplicationContext());
        QuatelorClass application = (QuatelorClass) this.getApplicationContext();
        scraper.notifyLoading();
        RestartWaitCallback callback = new RestartWaitCallback(this, application);
        WaitTask wait = new WaitTask();
        wait.setCallback(callback);
        wait.execute(new String[]{""});
        scraper.setTask(wait);
        scraper.startSearch(ListType.SEARCH, 1, query, "NA");
        tasks.add(scraper);
        ((QuatelorClass) this.getApplicationContext()).setImportTasks(tasks);
      }
      return false;
    } return true;
  }

  @Override
  protected void onResume() {
    // FunderReciever receives "LOAD_DONE" broadcasts, and the observer watches the whole provider
    // URI including descendants, so provider changes reach the loader.
    IntentFilter filter = new IntentFilter(
        "com.quatelor.techfunder.LOAD_DONE");
    registerReceiver(receiver, filter);
    Log.i("TF-FunderR", "registering on Resume");
    getContentResolver().registerContentObserver(FunderProvider.CONTENT_URI, true, observer);

    // Progress follows whether an importer or profile service is running. The pledged list also
    // refreshes itself here once its hour has passed.
    if(!this.isImporterRunning()) {
      this.hideFooterProgress();
      if(pledgedMode&&this.isUpdateDue()){
        this.refreshFeed();
      }
    }else{
      this.showFooterProgress();
    }
    super.onResume();
  }

  @Override
  protected void onStop() {
    // Saves the database version, category, sort type and direction that onCreate and isUpdateDue
    // read back.
    this.funderManager.setDatabaseVersion(this);
    funderManager.setLastCategory(this, category);
    funderManager.setLastSort(this, sortType);
    funderManager.setLastSortOrder(this,sortDirection);
    super.onStop();
  }

  @Override
  public void onPerkSelected(String url) {
    // fragment must be set before a perk is selected.
    fragment.openProject(url);
  }

  @Override
  public void setTitle(CharSequence title) {
    this.title = title;
    // Joining with EMPTY_STRING turns the CharSequence into a String for the action bar.
    getActionBar().setTitle(EMPTY_STRING + this.title);
  }


  @Override
  public void onSaveInstanceState(Bundle bundle) {
    // The project fragment is removed before the superclass saves state, so it is not restored
    // with the activity. Committing after the state is saved would throw.
    if (this.fragment != null) {
      getFragmentManager().beginTransaction().remove(fragment).commit();
    }
    super.onSaveInstanceState(bundle);
  }
  /**
   * Takes a View, which suits a click handler declared in a layout. The flags are set before
   * isUpdateDue, which reads favouritesMode to choose the favourites update key.
   */
  public void show_favs(View view){
    Log.i("TF-Favourites", "View clicked");
    removeLoadFooter();
    QuatelorClass application = ((QuatelorClass) this.getApplication());
    Tracker tracker = application.getTracker(
        TrackerType.APP_TRACKER);
    tracker.send(new HitBuilders.EventBuilder().setCategory("Drawer").setAction("Click").setLabel("Favourites").build());
    favouritesMode=true;
    searchMode = false;
    pledgedMode = false;
    if(isUpdateDue()){
      refreshFeed();
    }
    setTitle(getResources().getText(R.string.item_favourite));
    drawerLayout.closeDrawer((View) (drawerList.getParent()));
    getLoaderManager().restartLoader(1, null, this);

  }
  /**
   * With no stored profiles it goes to openProfiles, which may lead on to the purchase screen.
   * Otherwise it switches to pledged mode, refreshes if due, and reloads the list.
   */
  public void show_pledges(View view){
    QuatelorClass application = ((QuatelorClass) this.getApplication());
    Tracker tracker = application.getTracker(
        TrackerType.APP_TRACKER);
    tracker.send(new HitBuilders.EventBuilder().setCategory("Drawer").setAction("Click").setLabel("Campaings").build());
    drawerLayout.closeDrawer((View) (drawerList.getParent()));
    TechfunderPreferences funderManager = new  TechfunderPreferences();
    Log.i("TF-Pledges", "Pledes clicked");
    if(funderManager.getProfileNames(getApplicationContext()).length==0){
      openProfiles();
    } else{
      removeLoadFooter();
      favouritesMode=false;
      searchMode = false;
      pledgedMode=true;
      if(isUpdateDue()){
        refreshFeed();
      }
      setTitle(getResources().getText(R.string.item_funded));
      getLoaderManager().restartLoader(1, null, this);
    }
  }



}
