/*
 * Listens for package broadcasts. For ACTION_PACKAGE_ADDED it takes the new package name and
 * starts PoolCheckTask to look it up in service.cache.
 */
package com.evlarel.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageAddedReceiver extends BroadcastReceiver {
	
	PackageAddedReceiver(AdsService service){
		super();
		this.service = service;
	}
	
	final AdsService service;
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		AdLog.debug("DTN.AdPublisher", 
				"AdsService installReceiver action:" + intent.getAction());

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			AdLog.debug("DTN.AdPublisher", "AdsService  PACKAGE ADDED");

			// Drops the 8-character "package:" prefix of the data URI, e.g. "package:com.foo"
			// gives "com.foo".
			String packageName = intent.getDataString().substring(8);

			PoolCheckTask task = new PoolCheckTask(this.service, packageName);
			task.execute();
		}
		
	}

}
