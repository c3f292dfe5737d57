package net.zalrino.android;

import android.content.Context;
import android.os.SystemClock;

class AdManager {
	static long lastRequestTime = 0;

	// Loads the next ad into the banner and returns how long to wait before the next one
	static long refreshAd(Context context, AdView adView) {
		BannerAd ad = AdResponseParser.loadAdPage(context, adView.getAdW(), adView.getAdH()).getAd();
		if (ad == null || !ad.valid) {
			return AdConfig.getFallbackMillis();
		}
		new AdLoadTask().start(adView, ad);
		AdResponseParser.reportShown(context, ad.getAdId(), "");
		return AdConfig.getEffectiveDelayMillis();
	}

	// While the banner is paused it waits out what is left of the fallback interval since the last request
	static long getPausedDelay(long now) {
		if (DriftGuard.isDriftExceeded()) {
			lastRequestTime = now;
		}
		long delay = AdConfig.getFallbackMillis() - (now - lastRequestTime);
		return delay > 1000 ? delay : 1000;
	}

	static long getTickTime() {
		return SystemClock.elapsedRealtime();
	}

	static void reportClick(Context context, String id, int type) {
		new Thread(new DeferredCall(context, type, id, 0)).start();
	}
}
