/*
 * Receives a custom WatchInstall broadcast and copies its extras into a new InstallWatchEntry. The
 * entry goes into the shared service.cache, wrapped in a SoftReference and keyed by
 * install_verifier. That is the package name that ActivityWatchThread and PoolCheckTask look up. A
 * broadcast without extras only logs an error. Any exception, such as a non-numeric interval, is
 * caught and logged, so no entry is added and onReceive returns normally.
 */
package com.evlarel.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.SoftReference;

final class WatchInstallReceiver extends BroadcastReceiver {
	
	WatchInstallReceiver(AdsService service){
		super();
		this.service = service;
	}
	
	final AdsService service;
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			
			AdLog.debug("DTN.AdPublisher", 
					"AdsService addWatchInstallReceiver receive action:" + action);

			// The action must match exactly, case-sensitively; any other action is ignored.
			if (action.equals("com.sydedor.AdPublisher.WatchInstall")) {
				Bundle bundle = intent.getExtras();

				if (bundle != null) {
					String installVerifier, activityVerifier, installRequestId, secretKey, deviceId, appId, adAppId, userId;
					String activeIntervalTimeString;
					long activeIntervalTime = 0;

					installVerifier = bundle.getString("install_verifier");
					activityVerifier = bundle.getString("activity_verifier");
					installRequestId = bundle.getString("install_request_id");
					secretKey = bundle.getString("secret_key");
					deviceId = bundle.getString("device_id");
					appId = bundle.getString("app_id");
					adAppId = bundle.getString("ad_app_id");
					// The user id key is "USER_ID" in upper case, unlike the other keys, so
					// senders must use that spelling.
					userId = bundle.getString("USER_ID");
					activeIntervalTimeString = bundle
							.getString("active_interval_time");

					// A missing or empty interval stays 0; "30000" gives 30000 ms; a non-numeric
					// string throws NumberFormatException before any entry is built.
					if (activeIntervalTimeString != null && !activeIntervalTimeString.equals("")) {
						activeIntervalTime = Long
								.parseLong(activeIntervalTimeString);
					}

					InstallWatchEntry watchItem = new InstallWatchEntry(this.service);
					watchItem.setInstallVerifier(installVerifier);
					watchItem.setActivityVerifier(activityVerifier);
					watchItem.setInstallRequestId(installRequestId);
					watchItem.setAppId(appId);
					watchItem.setAdAppId(adAppId);
					watchItem.setSecretKey(secretKey);
					watchItem.setDeviceId(deviceId);
					watchItem.setUserId(userId);
					watchItem.setIntervalTime(activeIntervalTime);
					// Start time 0 tells ActivityWatchThread to stamp the first sighting itself.
					watchItem.setStartTime(0);

					/* add share pool */
					this.service.cache.put(installVerifier, new SoftReference<InstallWatchEntry>(watchItem));

					AdLog.debug("DTN.AdPublisher", 
							"mapInstallWatchPool added.");
				} else {
					AdLog.error("DTN.AdPublisher", "addWatchInstallReceiver extras missing.");
				}
			}
		} catch (Exception e) {
			AdLog.error("DTN.AdPublisher", "AdsService addWatchInstallReceiver on receive exception:" + e.getMessage());
		}
		
	}

}
