/*
 * Stand-in for the store's in-app billing service (see IabHelper): what the stand-in store says
 * the user owns, which is nothing, since no real store is reachable where the game is built and
 * tested.
 */
package com.android.vending.billing.util;

public class Inventory {

	Inventory() {
	}

	/** The unconsumed purchase of sku; the stand-in store never holds one. */
	public Purchase getPurchase(String sku) {
		return null;
	}
}
