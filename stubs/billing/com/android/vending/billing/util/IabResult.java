/*
 * Stand-in for the store's in-app billing service (see IabHelper): the outcome of one call to the
 * stand-in store, since no real store is reachable where the game is built and tested.
 */
package com.android.vending.billing.util;

public class IabResult {
	private int mResponse;
	private String mMessage;

	IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return mMessage;
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response " + mResponse + ")";
	}
}
