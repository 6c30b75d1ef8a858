package com.android.vending.billing.util;

/** Lets a test have the billing stand-in answer the next purchase as paid. */
public class StandInStore {

	public static void payNextPurchase() {
		IabHelper.nextPurchasePaid = true;
	}
}
