package net.zalrino.android;

class ShowIconAdTask implements Runnable {
	final AdContainerView loader;
	private final AdData2 request;

	ShowIconAdTask(AdContainerView loader, AdData2 request) {
		this.loader = loader;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			if (loader.iconAdView.bindAd(request)) {
				loader.nextIndex = 3;
				loader.adData.showAd(loader);
			}
		} catch (Exception e) {
			AdLog.logError(e.getMessage());
		}
	}
}
