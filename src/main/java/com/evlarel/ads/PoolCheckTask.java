/*
 * Checks off the main thread whether service.cache holds an entry keyed by the given package name,
 * returning true if so.
 */
package com.evlarel.ads;

import android.os.AsyncTask;

final class PoolCheckTask extends AsyncTask<Void, Void, Boolean> {

	public PoolCheckTask(AdsService service, String packageName) {
		super();
		this.service = service;
		this.packageName = packageName;
	}

	final AdsService service;
	private String packageName;

	@Override
	protected final Boolean doInBackground(Void... arg0) {
		if (this.service.cache.containsKey(packageName)) 
			return true;
		else
			return false;

	}
}
