package net.zalrino.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

// The banner's click: opens the shown ad by its open mode
class BannerClickListener implements View.OnClickListener, Runnable {
	final AdSwitchLayout layout;
	private BannerAd ad;
	private KeyStore keyStore;

	BannerClickListener(AdSwitchLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		BannerAd ad = layout.adView.currentAd;
		if (ad == null) {
			return;
		}
		Context context = layout.getContext();
		try {
			if (ad.getOpenMode() == OpenMode.OpenWithImage) {
				ResourceCache.startDownloadThread(context, ad.getLink(), layout.handler, ad.getTitle(), 4);
			} else if (ad.getOpenMode() == OpenMode.OpenWithPopupBox) {
				BannerClickListener fetch = new BannerClickListener(layout);
				fetch.ad = ad;
				fetch.keyStore = new KeyStore(context, layout.handler);
				layout.handler.post(new ProgressDialogTask(fetch.keyStore, ad.getTitle(), "取消"));
				new Thread(fetch).start();
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 360);
		}
	}

	@Override
	public void run() {
		try {
			Context context = layout.getContext();
			ProgressReporter reporter = new ProgressReporter(keyStore);
			reporter.showConnecting(keyStore);
			AdResult result = AdResponseParser.fetchAd(context, ad.getAdId(), "", ad.getOpenMode(), keyStore);
			if (result == null || result.getCode() < 0 || result.getData() == null) {
				keyStore.onClose();
				return;
			}
			reporter.showReceiving(keyStore);
			ad.details = result.getData();
			Bitmap bitmap = BitmapCache.loadBitmapWithProgress(context, ad.details.getImageUrl(), keyStore);
			reporter.showFinished(keyStore);
			layout.handler.post(new AdDialogTask(context, ad, layout.handler, bitmap, keyStore));
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 361);
			keyStore.onClose();
		}
	}
}
