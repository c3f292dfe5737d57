package net.zalrino.android;

class ShowGifTask implements Runnable {
	final AdContainerView loader;

	ShowGifTask(AdContainerView loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		try {
			loader.container.showAd(loader);
		} catch (Exception e) {
			AdLog.logError(e.getMessage());
		}
	}
}
