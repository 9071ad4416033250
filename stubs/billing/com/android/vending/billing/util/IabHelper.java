// Stand-in for the in-app billing helper (Google Play billing is not rebuilt here), named as
// PurchaseActivity calls it. Setup answers "available" on the main looper, as a service binding
// would. A purchase answers unpaid; only a test's own call to setOwnedForTest makes a SKU owned,
// and buying an owned SKU answers ITEM_ALREADY_OWNED. The store's purchases are kept in the app's
// own preferences file "billing-standin", as a store keeps them per device.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    private static final String STORE = "billing-standin";
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context;
    }

    /** Test hook: the store now holds a purchase of this SKU. */
    public static void setOwnedForTest(Context context, String sku) {
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putBoolean(sku, true).commit();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                }
            }
        });
    }

    /** Launches the purchase flow of a SKU. */
    public void a(Activity activity, final String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getBoolean(sku, false)) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned."), null);
                } else {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Not paid."), null);
                }
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Disposes the helper. */
    public void a() {
        disposed = true;
    }
}
