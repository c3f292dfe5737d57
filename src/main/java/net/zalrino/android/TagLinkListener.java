/*
 * Opens the ad URL with ACTION_VIEW and reports a click of type 3 for the ad id. The report sits
 * inside the launch try block, so it is sent only when startActivity did not throw.
 */
package net.zalrino.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TagLinkListener implements View.OnClickListener {
	private final String url;
	private final Context context;
	private final String adId;

	TagLinkListener(String url, Context context, String adId) {
		this.url = url;
		this.context = context;
		this.adId = adId;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(browserIntent);
			try {
				AdManager.reportClick(context, adId, 3);
			} catch (Exception e) {
				AdLog.logErrorCode(e.getMessage(), 293);
			}
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 294);
		}
	}
}
