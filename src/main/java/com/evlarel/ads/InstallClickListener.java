/*
 * Install button of the existing-file dialog: it passes the downloaded file's path to
 * offersView.downloadTask.installApk, so nothing is downloaded again.
 */
package com.evlarel.ads;

import android.content.DialogInterface;

final class InstallClickListener implements DialogInterface.OnClickListener {

	InstallClickListener(AdsOffersWebViewClient client, String filePath) {
		this.client = client;
		this.filePath = filePath;
	}
	
	final AdsOffersWebViewClient client;
	private final String filePath;

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.client.offersView.downloadTask.installApk(filePath);
	}

}
