package com.quatelor.techfunder.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabHelper.OnIabPurchaseFinishedListener;
import com.android.vending.billing.util.IabHelper.OnIabSetupFinishedListener;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.Category;
import com.quatelor.techfunder.core.TechfunderPreferences;

/**
 * The activity used to purchase the Techfunder Upgrade
 *
 */

public class PurchaseActivity extends Activity implements OnIabPurchaseFinishedListener,
														  OnIabSetupFinishedListener{	
	
	private IabHelper billingHelper;
	
	private TechfunderPreferences store;
		
	private static final String publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	public static final String upgradeSku = "com.quatelor.techfunder.upgradesku";
	private ProgressDialog progressDialog;
	
	private void showToast(CharSequence str){
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
    }
	
    private void disposeBilling(){
		if (billingHelper != null){
			billingHelper.a();
		}
		billingHelper = null;
	}
    
    protected void showProgress(){
    	progressDialog.show();

    }

	@Override
	/** 
	 * Handles google play response to preparing the service for sending the purchase intent
	 * @see {@link OnIabSetupFinishedListener}
	 * @param result the response result
	 */
	public void onIabSetupFinished(IabResult result) {
		if(result.c()){
			Log.d("TF-Purchase","In-app Billing set up" + result);
			onSetupSucceeded();
		}else {
		    Log.d("TF-Purchase","Problem setting up In-app Billing: " + result);
		    onSetupFailed();
		}		
	}

	@Override
	/** 
	 * Handles the purchase result
	 * @see {@link OnIabPurchaseFinishedListener}
	 * @param result the response result
	 * @param info the purchase info
	 */
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		if(result.d()){
			// Handle error
			handlePurchaseError(result);
		}
		else if (upgradeSku.equals(info.c())) {
			//Renew the cache and notify user
			handlePurchaseSuccess(result, info);
			
		}
		finish();
	}
	
	/**
	 * Launches the Intent in order to buy an item from google play
	 * @param sku the purchase sku
	 */
	protected void launchPurchase(String sku){
		billingHelper.a(this, sku, 123, this);		
	}
	
	protected void hideProgress(){
		progressDialog.dismiss();
	}
	
	/**
	 * Purchase Handler
	 * The Handler is called when purchase connection to google has failed
	 * @param result the connection result
	 */
	protected void handlePurchaseError(IabResult result){
		Log.d("TF-Purchase","Error purchasing: " + result);
		if(result.a() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED){
			handlePurchaseSuccess(null, null);
		}
		else{
			showToast("Purchase failed, Try again later");
		}
	}
	
	/**
	 * Purchase Handler
	 * The Handler is called when purchase connection to google has succeeded
	 * @param result the connection result
	 * @param info the purchase info
	 */
	protected void handlePurchaseSuccess(IabResult result, Purchase info){
		Log.d("TF-Purchase","Item purchased: " + result);
		store.setPurchased(this,true);
		
		store.setCategories(this, Category.values());
		store.setPremium(this, true);
		showToast("Thanks for your purchase\nTechfunder Premium features are now unlocked");	
	}
	/** 
	 * The onClick callback registered for the purchase button.
	 * Calls the method to launch the In-app service 
	 * @param view the button view clicked
	 */
	public void buyupgrade(View view) {//purchase button callback
			//Purchase button clicked launch in-app purchase with the normal upgrade SKU
			launchPurchase(upgradeSku);
    }
	

	/** 
	 * Handler
	 * The Handler is called when the connection to the inapp service has succeeded
	 * notifying the views that the setup is done
	 */
	protected void onSetupSucceeded(){
		hideProgress();
	}
	
	protected void onSetupFailed(){
		hideProgress();
		showToast(getText(R.string.purchase_no_play));
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		super.onActivityResult(requestCode, resultCode, data);
		
		billingHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase);
		setResult(RESULT_CANCELED);
		
		store = new TechfunderPreferences();
		
		
		TextView title = null;
		title = (TextView)findViewById(getResources().getIdentifier("action_bar_title","id", "android"));
		if (title != null) {
			title.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),
		            String.format("fonts/%s", "LobsterTwo-BoldItalic.otf")));
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_textsize));
		}
		
		
		//Determine if the premium features are active
		if(store.isPremium(this)){
			findViewById(R.id.playbutton).setVisibility(View.GONE);
			((TextView)findViewById(R.id.purchase_disclaimer)).setVisibility(View.GONE);
			((TextView)findViewById(R.id.PurchaseDesciption)).setText(getResources().getText(R.string.purchase_done));
			setResult(RESULT_OK);
		}
		else{
			//Start a connection to the In-app service
			billingHelper = new IabHelper(this, publicKey);
			billingHelper.startSetup(this);
			//Initialize a progress dialog
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getText(R.string.purchase_checking));
			progressDialog.setCancelable(false);
		}
	}
	
	@Override
	protected void onDestroy(){
		disposeBilling();
		super.onDestroy();
		
	}
}
