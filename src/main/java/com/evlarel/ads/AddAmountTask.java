/*
 * Asks the ad server to add connect.addAmount for the current user. The query starts from
 * AppConnect.urlParams, adds the amount and a timestamp, and stores that timestamp in
 * connect.extraParams. It is signed with a SHA-256 hex digest over amount, appId, secretKey,
 * timestamp, deviceId and userId. The primary endpoint is tried first, then the backup if
 * AppConnect.handleAddResponse does not accept the reply. On failure, addNotifier is told, with
 * the last reply.
 */
package com.evlarel.ads;

import android.os.AsyncTask;

final class AddAmountTask extends AsyncTask<Void, Void, Boolean> {

	AddAmountTask(AppConnect connect) {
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
		url_params = url_params + "&amount="+this.connect.addAmount+"&";
		
		timestamp = String.valueOf(System.currentTimeMillis());
		// extraParams keeps the timestamp actually sent, for use elsewhere in AppConnect.
		this.connect.extraParams = timestamp;
		url_params = url_params + "timestamp=" + timestamp + "&";
		
		// The amount leads the digest input, so a different amount yields a different verifier for
		// the same timestamp.
		verifier = AppUtils.sha256Hex(this.connect.addAmount+this.connect.appId
		+this.connect.secretKey + timestamp + this.connect.deviceId + this.connect.userId);


		url_params = url_params + "verifier=" + verifier + "&";

		AdLog.debug("DTN.AdPublisher", "add amount url_params:" + url_params);

		response = HttpUtil.fetch("http://ws1.adnetwork.example/AddAmount?", url_params);
		
		if (response != null) 
			{
		connected = AppConnect.handleAddResponse(response);			
			}
		
		if(!connected)
		{
			response = HttpUtil.fetch("http://ws2.adnetwork.example/AddAmount?", url_params);
			
			if (response != null) 
			{
				connected = AppConnect.handleAddResponse(response);
			}			
		}
		
		AdLog.debug("DTN.AdPublisher", "addAmount result:" + response);

		// The failure callback runs on this background thread, not on the UI thread.
		if (!connected) {
			AppConnect.addNotifier.GetAddResponseFailed("Failed to add.ConnectAddTask result:"
					+ response);	
		}

		return connected;
	}
}
