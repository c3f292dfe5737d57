package com.evlarel.ads;

import android.content.DialogInterface;

final class InstallClickListener implements DialogInterface.OnClickListener {

	InstallClickListener(AdsOffersWebViewClient client, String packageName) {
		this.client = client;
		this.packageName = packageName;
	}
	
	final AdsOffersWebViewClient client;
	private final String packageName;

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.client.offersView.downloadTask.installApk(packageName);
	}

}
