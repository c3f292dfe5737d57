/*
 * Callbacks for a balance query. handleGetAmountResponse passes the currency name first.
 */
package com.evlarel.ads;

public abstract interface GetAmountNotifier{
	abstract void GetAmountResponseFailed(String result);
	abstract void GetAmountResponse(String appid, float amount);
}
