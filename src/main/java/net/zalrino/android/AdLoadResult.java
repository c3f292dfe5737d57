package net.zalrino.android;

class AdLoadResult {
	private AdData2 ad;
	private boolean done = false;

	void setAd(AdData2 ad) {
		this.ad = ad;
	}

	AdData2 getAd() {
		return ad;
	}

	void setDone(boolean done) {
		this.done = done;
	}
}
