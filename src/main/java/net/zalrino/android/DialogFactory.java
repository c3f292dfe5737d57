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
			Handler setFeedRunable, Bitmap log) {
		DialogFactory.context = context;
		if (handler == null) {
			handler = setFeedRunable;
		}
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		dlg.setIcon(android.R.drawable.stat_notify_sync).setTitle(
				adData.listener.getTitle());
		dlg.setTitle(adData.listener.getTitle());
		View view = AdViewBuilder.buildAdView(context, adData.listener,
				setFeedRunable, log);
		if (view != null) {
			dlg.setView(view);
		}
		return dlg.create();
	}

}
