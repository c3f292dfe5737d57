package com.evlarel.ads;

/**
 * Callback pair that reports either an added currency amount or an error message.
 */
public interface AddNotifier {
	void GetAddResponse(String currencyName, float addAmount);
	void GetAddResponseFailed(String errorMessage);
}
