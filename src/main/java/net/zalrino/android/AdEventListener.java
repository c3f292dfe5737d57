package net.zalrino.android;

interface AdEventListener {

	public void onAdLoaded();

	public void onAdInfo(String message);

	public void onAdError(int errorCode, String message);

	public void onAdFailed(int errorCode, String message);
}
