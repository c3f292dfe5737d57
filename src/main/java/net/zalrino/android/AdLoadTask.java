/*
 * Loads a banner ad into an AdView on a new background thread, logging failures with numeric error
 * codes instead of throwing.
 */
package net.zalrino.android;

class AdLoadTask implements Runnable {
	BannerAd adData ;
	AdView adView ;
	void start(AdView adView, BannerAd adData) {
		if (adView == null) {
			return ;
		}
		if (adData == null) {
			return ;
		}
		// Fields are assigned before the thread starts so run() sees them.
		this.adView = adView ;
		this.adData = adData ;
		try {
			Thread adLoadThread = new Thread(this) ;
			adLoadThread.start() ;
		}
		catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 233) ;
		}
	}
	@Override
	public void run() {
		try {
			if (adData == null || adView == null) {
				return ;
			}
			adView.loadAd(adData) ;
		}
		catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 234) ;
		}
	}
}
