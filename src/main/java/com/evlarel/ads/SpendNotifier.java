/*
 * Callbacks for a spend request: ErrorMsg text, or currency name and amount.
 */
package com.evlarel.ads;

public abstract interface SpendNotifier {
	abstract void GetSpendResponseFailed(String result);
	abstract void GetSpendResponse(String appid, float aveAmount);
}
