/*
 * Opens the ad URL with any app that handles ACTION_VIEW, then reports a click of type 4 for the
 * ad id. The two steps are in separate try blocks, so the click is reported even when no activity
 * could be started.
 */
package net.zalrino.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TagClickListener implements View.OnClickListener {
	private final String url;
	private final Context context;
	private final String adId;

	TagClickListener(String url, Context context, String adId) {
		this.url = url;
		this.context = context;
		this.adId = adId;
	}

	@Override
	public void onClick(View v) {
		try {
			AdLog.logMessage("url:" + url);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start the viewer.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 297);
		}

		try {
			AdManager.reportClick(context, adId, 4);
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 298);
		}
	}
}
