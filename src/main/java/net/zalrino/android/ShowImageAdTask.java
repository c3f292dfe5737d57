package net.zalrino.android;

class ShowImageAdTask implements Runnable {
	final AdContainerView loader;
	private final BannerAd request;

	ShowImageAdTask(AdContainerView loader, BannerAd request) {
		this.loader = loader;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			if (loader.imageAdView.loadBitmap(request)) {
				loader.nextIndex = 2;
				loader.container.showAd(loader);
			}
		} catch (Exception e) {
			AdLog.logError(e.getMessage());
		}
	}
}
