/*
 * Handles a tap on a location item. A non-empty URL is handed to ResourceCache for download.
 * Otherwise, when both coordinates are present, it opens a map view intent for them with the title
 * as the marker label. If no activity can start that intent, it downloads a static map image sized
 * to the screen instead. All other failures are logged with code 290.
 */
package net.zalrino.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

class MapClickListener implements View.OnClickListener {
	private final Context context;
	private final Handler feedbackHandler;
	private final String latitude;
	private final String longitude;
	private final String title;
	private final String url;

	MapClickListener(String url, Context context, Handler feedbackHandler,
			String title, String latitude, String longitude) {
		this.url = url;
		this.context = context;
		this.feedbackHandler = feedbackHandler;
		this.title = title;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public void onClick(View v) {
		try {
			// A non-empty url takes priority, and the coordinates are then ignored.
			if (url != null && url.length() > 0) {

				ResourceCache.startDownloadThread(context, url,
						feedbackHandler, title, 5);
				return;
			}
			// With no url and a missing coordinate, the tap does nothing.
			if (latitude == null || longitude == null) {
				return;
			}
			try {
				Uri uri = Uri.parse("http://ditu.google.com/maps?q="
						+ latitude + "," + longitude + "(" + title + ")"
						+ "&z=15&cbp=1");
				Intent it = new Intent(android.content.Intent.ACTION_VIEW, uri);
				// Needed so startActivity works when the stored context is not an Activity.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			} catch (Exception e) {
				// No map app could be started; show a static map image instead
				AdLog.logError(e.getMessage());
				// The image is 90% of screen width by 70% of height; on a 720x1280 screen that is
				// 648x896.
				String m = "http://ditu.google.cn/staticmap?center="
						+ latitude
						+ ","
						+ longitude
						+ "&zoom=15&size="
						+ (int) (DisplayUtil.screenWidth * 0.9)
						+ "x"
						+ (int) (DisplayUtil.screenHeight * 0.7)
						+ "&markers="
						+ latitude
						+ ","
						+ longitude
						+ ",blues&format=jpg&maptype=mobile&key=YOUR_MAPS_API_KEY&sensor=false";

				ResourceCache.startDownloadThread(context, m,
						feedbackHandler, title, 5);

			}

		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 290);
		}
	}
}
