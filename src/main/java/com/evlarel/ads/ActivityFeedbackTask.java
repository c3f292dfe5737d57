/*
 * Reports to the ad server that a watched app's verifying activity has stayed in use long enough.
 * doInBackground builds a query from the InstallWatchEntry's ids and the current time. It signs
 * the query with a SHA-256 hex digest over those ids, the secret key and the timestamp. It then
 * sends the query to a primary endpoint, and to a backup endpoint only when the first gives no
 * response or AdsService.handleActivityFeedback does not accept it. The result is true only when
 * one of the two replies is accepted; a failure is only logged.
 */
package com.evlarel.ads;

import android.os.AsyncTask;

final class ActivityFeedbackTask extends AsyncTask<Void, Void, Boolean> {
	public ActivityFeedbackTask(AdsService service, InstallWatchEntry watchEntry) {
		super();
		this.service = service;
		this.entry = watchEntry;
	}

	final AdsService service;
	private InstallWatchEntry entry;

	@Override
	protected final Boolean doInBackground(Void... arg0) {
		boolean connected = false;
		String response = "";

		String timestamp = null;
		String url_params = "";
		String verifier = "";

		// One timestamp string is used in both the query and the digest, so the two always agree.
		timestamp = String.valueOf(System.currentTimeMillis());

		// Every parameter ends with "&", so the finished query ends with a trailing ampersand,
		// e.g. "app_id=A&...&verifier=H&".
		url_params = url_params + "app_id=" + entry.appId +	"&";
		url_params = url_params + "adAppID=" + entry.adAppId + "&";
		url_params = url_params + "userID=" + entry.userId + "&";
		url_params = url_params + "udid=" + entry.deviceId + "&";
		url_params = url_params + "installRequestID=" + entry.installRequestId + "&";
		url_params = url_params + "timestamp=" + timestamp + "&";
		url_params = url_params + 	"sdk_version=7&";

		// The digest order (appId, adAppId, installRequestId, secretKey, timestamp, deviceId,
		// userId) differs from the query order; changing it changes the digest.
		verifier = AppUtils.sha256Hex(entry.appId + entry.adAppId + entry.installRequestId
								+ entry.secretKey + timestamp + entry.deviceId + entry.userId);

		url_params = url_params + "verifier=" + verifier + "&";

		AdLog.debug("DTN.AdPublisher", 
				"activity feedback asynctask url_params:" + url_params);

		response = HttpUtil.fetch("http://ws1.adnetwork.example/ActivityFeedback?", url_params);

		if (response != null) {
			connected = AdsService.handleActivityFeedback(this.service, response);
		}

		// The backup endpoint gets the same query string, including the same timestamp and
		// verifier.
		if (!connected) {
			response = HttpUtil.fetch("http://ws2.adnetwork.example/ActivityFeedback?", url_params);

			if (response != null) {
				connected = AdsService.handleActivityFeedback(this.service, response);
			}
		}

		// response holds the body of the last attempt, or null if that fetch returned nothing.
		if (!connected) {
			AdLog.error("DTN.AdPublisher", 
					"Async feedback activity failed:" + response);
		}

		return connected;

	}
}
