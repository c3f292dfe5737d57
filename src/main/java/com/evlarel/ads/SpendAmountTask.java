/*
 * Sends a spend request for the amount held in AppConnect from a background thread. If the first
 * server gives no response or one that handleSpendResponse rejects, it retries on a second server,
 * and it reports failure to AppConnect.spendNotifier. It reads AppConnect's fields directly and
 * writes the request timestamp into its extraParams.
 */
package com.evlarel.ads;

import android.os.AsyncTask;

final class SpendAmountTask extends AsyncTask<Object, Object, Object> {
	final AppConnect connect;

	SpendAmountTask(final AppConnect connect)
	{
		super();
		this.connect = connect;
	}

	protected final Object doInBackground(Object[] arrayOfObjects) {
		boolean isSuccess = false;
		String response = null;
		String urlParams = this.connect.urlParams;
		urlParams += "amount=" + this.connect.spendAmount + "&";
		// Stores the timestamp on connect so the same value goes into both the URL and the
		// verifier, replacing any previous extraParams.
		this.connect.extraParams = String.valueOf(System.currentTimeMillis());
		urlParams += "timestamp=" + this.connect.extraParams
				+ "&";
		// The verifier is the SHA-256 hex of amount, app id, secret key, timestamp, device id and
		// user id, concatenated in that order. The secret key itself never appears in the URL.
		String verifier = AppUtils.sha256Hex(this.connect.spendAmount + this.connect.appId + this.connect.secretKey + this.connect.extraParams + this.connect.deviceId + this.connect.userId);
			
		urlParams += "verifier=" + verifier + "&";
		AdLog.debug("DTN.AdPublisher", "spend amount url_params:" + urlParams);
			
		response = HttpUtil.fetch("http://ws1.spendserver.example/SpendAmount?", urlParams);
		if (response != null)
		{
			isSuccess = AppConnect.handleSpendResponse(response);
		}
		// fall back to the second server
		if (!isSuccess)
		{
			// The retry reuses the same parameters, including the same timestamp and verifier.
			response = HttpUtil.fetch("http://ws2.spendserver.example/SpendAmount?", urlParams);
			if (response != null)
			{
				isSuccess = AppConnect.handleSpendResponse(response);
			}
	
		}			
		AdLog.debug("DTN.AdPublisher", "spendAmount result:" + response);

		// Only failure triggers the notifier here, with the last response, or null, appended to
		// the message.
		if (!isSuccess)
		{
			final String errorMsg = "Failed to spend.ConnectSpendTask result:" + response;
			AppConnect.spendNotifier.GetSpendResponseFailed(errorMsg);
		}

		return isSuccess;
	}
}
