/*
 * Connects the publisher app to the ad server. The query starts from AppConnect.urlParams and adds
 * a timestamp, which is also saved in connect.extraParams. It is signed with a SHA-256 hex digest
 * over appId, secretKey, timestamp, deviceId and userId. The primary endpoint is tried first, then
 * the backup if AppConnect.handleConnectResponse does not accept the reply. Unlike the amount
 * tasks, failure here is only logged and no notifier is called.
 */
package com.evlarel.ads;

import android.os.AsyncTask;

final class AppConnectTask extends AsyncTask<Void, Void, Boolean> {

	AppConnectTask(AppConnect connect) {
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
		
		verifier = AppUtils.sha256Hex(this.connect.appId +
									  this.connect.secretKey + 
									  timestamp +
									  this.connect.deviceId + 
									  this.connect.userId);

		url_params = url_params + "verifier=" + verifier + "&";
		AdLog.debug("DTN.AdPublisher", "appConnect url_params:" + url_params);
		
		response = HttpUtil.fetch("http://ws1.adnetwork.example/AdPublisherConnect?", url_params);		
		
		if (response != null) {
			connected = AppConnect.handleConnectResponse(response);
		}		

		if (!connected) {
			response = HttpUtil.fetch("http://ws2.adnetwork.example/AdPublisherConnect?", url_params);
			
			if (response != null) {
				connected = AppConnect.handleConnectResponse(response);
			}			
		}		

		// response is the body of the last attempt, or null when that fetch returned nothing.
		if (!connected) {
			AdLog.error("DTN.AdPublisher", "AdPublishConnect failed.AdPublishConnectTask result is:" + response);
		}

		return connected;
	}
}
