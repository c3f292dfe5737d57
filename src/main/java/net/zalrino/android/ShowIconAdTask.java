package net.zalrino.android;

class ShowIconAdTask implements Runnable {
	final AdContainerView loader;
	private final BannerAd request;

	ShowIconAdTask(AdContainerView loader, BannerAd request) {
		this.loader = loader;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			if (loader.iconAdView.bindAd(request)) {
				loader.nextIndex = 3;
				loader.container.showAd(loader);
			}
		} catch (Exception e) {
			AdLog.logError(e.getMessage());
		}
	}
}
