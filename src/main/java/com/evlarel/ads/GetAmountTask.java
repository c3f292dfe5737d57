/*
 * Fetches the user's amount from the ad server. The query starts from AppConnect.urlParams and
 * adds a timestamp, also saved in connect.extraParams. It is signed with a SHA-256 hex digest over
 * appId, secretKey, timestamp, deviceId and userId. The primary endpoint is tried first, then the
 * backup if AppConnect.handleGetAmountResponse does not accept the reply. On failure
 * getAmountNotifier is called with the last reply.
 */
package com.evlarel.ads;

import android.os.AsyncTask;

final class GetAmountTask extends AsyncTask<Void, Void, Boolean> {

	GetAmountTask(AppConnect connect) {
		this.connect = connect;
	}
	
	final AppConnect connect;

	@Override
	protected final Boolean doInBackground(Void... arg0) {
		boolean connected = false;
		String response = "";

		String timestamp = null;
		String url_params = "";
		String verifier = "";

		url_params = this.connect.urlParams;
		timestamp = String.valueOf(System.currentTimeMillis());
		this.connect.extraParams = timestamp;
		url_params = url_params + "timestamp=" + timestamp + "&";
		
		verifier = AppUtils.sha256Hex(this.connect.appId + this.connect.secretKey
		+ timestamp + this.connect.deviceId + this.connect.userId);


		url_params = url_params + "verifier=" + verifier + "&";
		AdLog.debug("DTN.AdPublisher", "get amount url_params:" + url_params);

		response = HttpUtil.fetch("http://ws1.adnetwork.example/GetAmount?", url_params);		
		
		if (response != null) {
			connected = AppConnect.handleGetAmountResponse(response);
		}		

		if (!connected) {			
			response = HttpUtil.fetch("http://ws2.adnetwork.example/GetAmount?", url_params);

			if (response != null) {
				connected = AppConnect.handleGetAmountResponse(response);
			}			
		}
		AdLog.debug("DTN.AdPublisher", "getAmount result:" + response);

		// The failure callback runs on the background thread that executes this task.
		if (!connected) {
			AppConnect.getAmountNotifier.GetAmountResponseFailed("Failed to retrieve Amount from server。ConnectGetAmountTask result:"
							+ response);	
		}

		return connected;
	}
}
