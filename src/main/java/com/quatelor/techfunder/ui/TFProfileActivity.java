/*
 * Lets the user type a profile id, pick a platform from a spinner, and import that profile's
 * pledged projects. Indiegogo profiles are scraped by a WebScraper paired with a WaitTask and a
 * ProfileCallbackAdapter. Other platforms are handed to the ProfileIntent service. The profile
 * names live in one ArrayList that is shared with the ProfileAdapter: displayProfile appends to
 * it, and onResume reloads it from TechfunderPreferences when the service is not running. A
 * receiver for the PROFILE_DONE broadcast is registered in onResume and unregistered in onPause,
 * and the loading dialog spans each import.
 */
package com.quatelor.techfunder.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.Platform;
import com.quatelor.techfunder.core.ProfileIntent;
import com.quatelor.techfunder.core.ProfileReciever;
import com.quatelor.techfunder.core.TechfunderPreferences;
import com.quatelor.techfunder.core.WebScraper;

import java.util.ArrayList;

/**
 * Profile Activity
 * The user can add a user profile in order to import all the pledged projects of that user
 *
 */
public class TFProfileActivity extends Activity  {

	/**
	 * Adapter bound to the profiles list; it must be notified after each change to that list so
	 * the ListView redraws.
	 */
	private ProfileAdapter profileAdapter;
	private ListView profilesListView;
	/**
	 * The same instance is handed to profileAdapter in onCreate, so later code clears and refills
	 * it in place instead of assigning a new list.
	 */
	private ArrayList profiles;
	private Spinner platformSpinner;
	/**
	 * Platform names, lowercased, in the order the spinner shows them; addProfile uppercases the
	 * chosen entry before matching it.
	 */
	private String[] platforms;	
	/**
	 * Created once in onCreate, then registered in onResume and unregistered in onPause; those two
	 * calls have to stay paired.
	 */
	private ProfileReciever profileReceiver;
	private ProgressDialog loadingDialog;
	/**
	 * The two divider views around the profile list, filled in onCreate; refreshDividers reads
	 * them, so it cannot run before that.
	 */
	private View[] dividers = new View[2];
	
	/**
	 * Shown on the first visit when no profiles are stored, and from the help menu item; it is not
	 * cancelable, so only the OK button closes it.
	 */
	private void showHelpDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setMessage(getResources().getText(R.string.helpmsg))
		   .setTitle(getText(R.string.helptitle))
		   .setCancelable(false)
		   .setNeutralButton(android.R.string.ok, new CancelClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * An empty list hides both dividers but keeps their space (INVISIBLE, not GONE), so the layout
	 * does not shift when the first profile arrives.
	 */
	public void refreshDividers(){
		if (profiles.size() == 0){
			dividers[0].setVisibility(View.INVISIBLE);
			dividers[1].setVisibility(View.INVISIBLE);
		} else {
			dividers[0].setVisibility(View.VISIBLE);
			dividers[1].setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Appends the key to the shared list and refreshes the adapter and dividers; no duplicate
	 * check is made here, so a key passed twice is listed twice.
	 */
	public void displayProfile(String profileKey){
		Log.i("TF-Profile", "displayProfile called with profileKey "+profileKey);
		profiles.add(profileKey);
		profileAdapter.notifyDataSetChanged();
		
		refreshDividers();
	}

	/**
	 * Add profile button is clicked 
	 * The user wants to add a new profile and have its pledged projects be imported
	 * Prepare and start the profile import task
	 * If the platform is indiegogo the import is run asynchronously by a {@link WebScraper},
	 * otherwise it is passed to the {@link ProfileIntent} service
	 * 
	 * @param view The add profile button
	 */
	public void addProfile(View view) {
		// While ProfileIntent is running, no second import starts and the text field keeps its
		// contents; the keyboard is hidden in both branches.
		if (  isProfileServiceRunning() ){
			Toast.makeText(this, getResources().getText(R.string.errorservicerunning), Toast.LENGTH_LONG).show();
		}
		else{
		EditText prof = (EditText) findViewById(R.id.profileid);
		
		// The spinner holds lowercased names, so "indiegogo" is uppercased to "INDIEGOGO" before
		// the contains test against the platform name.
		if (platformSpinner.getSelectedItem().toString().toUpperCase().contains(Platform.INDIEGOGO.toString())){
				
			WebScraper profileTask = new WebScraper(getApplicationContext());

			ProfileCallbackAdapter callback = new ProfileCallbackAdapter(this);

			// The WaitTask starts before the scrape and is handed to the scraper, with this
			// activity wrapped in the callback adapter.
			WaitTask task = new WaitTask();
			task.setCallback(callback);
			task.execute("");
			profileTask.setTask(task);
			profileTask.startProfileScrape(prof.getText().toString());
			showLoading();
			
			// Replaces the application's import task list with a one-element list holding this
			// scraper, so getImportTasks on QuatelorClass returns it.
			ArrayList currentTasks = new ArrayList();
			currentTasks.add(profileTask);
			((QuatelorClass)this.getApplicationContext()).setImportTasks(currentTasks);
			
		}else{
			// Extras for the service: the typed id, the spinner text as the platform, and flags
			// marking a new profile, the last item and a profile-only import.
			Intent scintent = new Intent(this,ProfileIntent.class);
			
			scintent.putExtra("_profileid",prof.getText().toString());
			scintent.putExtra("_platform", platformSpinner.getSelectedItem().toString());
			scintent.putExtra("_newprofile", true);
			scintent.putExtra("islast", true);
			scintent.putExtra("_onlyprofile", true);
			startService(scintent);
			showLoading();
		}
		// Cleared only after one of the two imports has started.
		prof.setText("");
		}
		((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
		
	   }

	protected void showLoading(){
		loadingDialog.show();
	}
	
	public void hideLoading(){
		loadingDialog.dismiss();
	}
	/**
	 * Compares each running service's class name with the full ProfileIntent name; that literal
	 * has to match the service class exactly.
	 */
	protected boolean isProfileServiceRunning(){
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        Log.i("TF-ServiceRunning", "Service found: " +service.service.getClassName() );
	    	if ("com.quatelor.techfunder.core.ProfileIntent".equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}		   
	
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.profilepagelayout);
		
		profileReceiver = new ProfileReciever();
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getText(R.string.dialog_loading));
		loadingDialog.setCancelable(false);
		
		// Order here fixes the spinner order: kickstarter, indiegogo, patreon.
		platforms = new String[] {Platform.KICKSTARTER.toString().toLowerCase(),Platform.INDIEGOGO.toString().toLowerCase(),Platform.PATREON.toString().toLowerCase()};
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setTitle(getText(R.string.item_menu_profiles));

		TechfunderPreferences store = new TechfunderPreferences();
		
		profiles = new ArrayList<String>();
		String[] projs = store.getProfileNames(this);
		
		// An empty stored list opens the help dialog before the list is built.
		if(projs.length == 0){			
			showHelpDialog();
		}
		
		for(int i = 0; i < projs.length;i++){
			profiles.add(projs[i]);
		}
		
		profileAdapter = new ProfileAdapter(this, R.layout.profileitem, profiles);
		profilesListView = (ListView) findViewById(R.id.Profiles_listView);
		profilesListView.setAdapter(profileAdapter);
		dividers[0] = findViewById(R.id.profile_divider);
		dividers[1] = findViewById(R.id.profile_divider2);
		
		
		
		
		platformSpinner = (Spinner) findViewById(R.id.profilePlatformSpinner);
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,R.layout.cfplatformitem, platforms);

		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		platformSpinner.setAdapter(aa);
		// Called after both dividers are assigned, so it sees the profiles loaded above.
		refreshDividers();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		TextView title = null;
		// Looks up the system action bar title view by name; if no such id exists, findViewById
		// returns null and the font change is skipped.
		title = (TextView)findViewById(getResources().getIdentifier("action_bar_title","id", "android"));
		if (title != null) {
			title.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),
		            String.format("fonts/%s", "LobsterTwo-BoldItalic.otf")));
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_textsize));
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.profilemenu, menu);
	
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True for the two items handled here; other items take the result of the superclass.
		boolean handled = true;
		
		
		switch (item.getItemId()) {
		
		
		case R.id.action_profilehelp:{
			
			showHelpDialog();
			

			
		}
		break;
		case android.R.id.home:{
			finish();
		}
		
		break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		
		return handled;
	}
	
	@Override
	protected void onPause(){
		// Undoes the registration from onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(profileReceiver);
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		IntentFilter filter = new IntentFilter("com.quatelor.techfunder.PROFILE_DONE");

		
		registerReceiver(profileReceiver, filter);

		// Once the service has stopped, the dialog is dismissed and the list is reloaded in place,
		// so profiles stored while the activity was paused appear.
		if (! isProfileServiceRunning() ){
			loadingDialog.dismiss();

			TechfunderPreferences store = new TechfunderPreferences();
			
			profiles.clear();
			String[] projs = store.getProfileNames(this);

			for(int i = 0; i < projs.length;i++){
				profiles.add(projs[i]);
			}
			profileAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}
}
