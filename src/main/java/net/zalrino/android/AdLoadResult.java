package net.zalrino.android;

class AdLoadResult {
	private BannerAd ad;
	private boolean done = false;

	void setAd(BannerAd ad) {
		this.ad = ad;
	}

	BannerAd getAd() {
		return ad;
	}

	void setDone(boolean done) {
		this.done = done;
	}
}
