/*
 * Callback for a reported receipt: currency, amount, balance and message.
 */
package com.evlarel.ads;

public abstract interface ReceiveNotifier {
	abstract void GetReceiveResponse(String appid, float amount, float balance, String message);
}
