/*
 * Stand-in for the store's in-app billing service (see IabHelper): the receipt of a purchase. The
 * stand-in store makes one only when a test asks for a paid purchase, since no real store is
 * reachable where the game is built and tested; it is not signed.
 */
package com.android.vending.billing.util;

public class Purchase {
	private String mOrderId;
	private String mSku;
	private long mPurchaseTime;
	private int mPurchaseState;
	private String mDeveloperPayload;
	private String mToken;
	private String mSignature;

	Purchase(String orderId, String sku, long purchaseTime, int purchaseState, String developerPayload,
			String token, String signature) {
		mOrderId = orderId;
		mSku = sku;
		mPurchaseTime = purchaseTime;
		mPurchaseState = purchaseState;
		mDeveloperPayload = developerPayload;
		mToken = token;
		mSignature = signature;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getSku() {
		return mSku;
	}

	public long getPurchaseTime() {
		return mPurchaseTime;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getToken() {
		return mToken;
	}

	public String getSignature() {
		return mSignature;
	}
}
