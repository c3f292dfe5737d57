package net.zalrino.android;

interface AdEventListener {

	public void onClose();

	public void onMessage(String message);

	public void onProgress(int progress, String message);

	public void onProgressStep(int step, String message);
}
