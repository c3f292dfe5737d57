/*
 * Redownload button of the existing-file dialog. It runs offersView.downloadTask even though a
 * full-size file exists. An AsyncTask executes only once, so an already started task throws and
 * the toast is shown.
 */
package com.evlarel.ads;

import android.content.DialogInterface;
import android.widget.Toast;

final class RedownloadClickListener implements DialogInterface.OnClickListener {
	RedownloadClickListener(AdsOffersWebViewClient client) {
		this.client = client;
	}
	
	final AdsOffersWebViewClient client;

	@Override
	public final void onClick(DialogInterface dialog, final int which) {
		try{
			this.client.offersView.downloadTask.execute();
		} catch (Exception e) {
			Toast.makeText(this.client.offersView.context, "下载失败，请重试。",
					Toast.LENGTH_SHORT).show();
		}
	}
}
