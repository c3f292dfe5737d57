/*
 * Builds an AlertDialog for a banner ad, titled from the ad details, with content from
 * AdViewBuilder.buildAdView; the latest context and the first non-null handler are kept in static
 * fields.
 */
package net.zalrino.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

class DialogFactory {

	static Context context;
	static Handler handler;

	public static Dialog createDialog(Context context, BannerAd adData,
			Handler messageRouter, Bitmap bitmap) {
		DialogFactory.context = context;
		// Only the first router passed in is stored; later calls leave it unchanged but still pass
		// their own router to buildAdView.
		if (handler == null) {
			handler = messageRouter;
		}
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		dlg.setIcon(android.R.drawable.stat_notify_sync).setTitle(
				adData.details.getTitle());
		dlg.setTitle(adData.details.getTitle());
		View view = AdViewBuilder.buildAdView(context, adData.details,
				messageRouter, bitmap);
		// If no view can be built, the dialog shows only its icon and title.
		if (view != null) {
			dlg.setView(view);
		}
		return dlg.create();
	}

}
