/*
 * Stand-in for the store's in-app billing service. The game talks to the store only through this
 * helper, and no store runs where the game is built and tested (Robolectric, no Play services), so
 * this plain version answers as an unpaid store would: setup succeeds, the inventory holds no
 * purchase, every purchase flow ends in failure and no prices are known. Only a test can make the
 * next purchase succeed (nextPurchasePaid).
 */
package com.android.vending.billing.util;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * A single helper for the whole app. Every answer is given directly on the caller's thread,
 * before the call returns, so handleActivityResult never has a pending purchase to finish.
 */
public class IabHelper {
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	/**
	 * When true, the next launchPurchaseFlow succeeds with a made-up Purchase, and the flag goes
	 * back to false. Only tests set it; nothing in the app does.
	 */
	static boolean nextPurchasePaid = false;

	private static IabHelper INSTANCE = null;

	private boolean mDebugLog = false;
	private int mOrderSeq = 0;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private IabHelper() {
	}

	public static synchronized IabHelper getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new IabHelper();
		}
		return INSTANCE;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		logDebug("startSetup");
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		logDebug("queryInventoryAsync");
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				new Inventory());
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		logDebug("consumeAsync " + purchase.getSku());
		listener.onConsumeFinished(purchase,
				new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		logDebug("launchPurchaseFlow " + sku + ", request " + requestCode);
		if (nextPurchasePaid) {
			nextPurchasePaid = false;
			mOrderSeq++;
			long now = System.currentTimeMillis();
			// The order id has a second dot-separated part, as NetManager.Req_PaymentEnd expects.
			Purchase purchase = new Purchase("STANDIN." + now + mOrderSeq, sku, now, 0, extraData,
					"standin-token-" + mOrderSeq, "");
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
			return;
		}
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
				"Billing unavailable: stand-in store, nothing can be bought"), null);
	}

	/** No prices are known; the caller then uses its built-in ones. */
	public String[] getSkuDetails(ArrayList<String> skus) {
		return null;
	}

	/** Purchases are answered at once, so no activity result ever belongs to this helper. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void logDebug(String msg) {
		if (mDebugLog)
			Log.d("IabHelper", msg);
	}
}
