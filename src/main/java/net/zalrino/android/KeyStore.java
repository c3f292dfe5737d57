package net.zalrino.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

// Holds the click flow's progress dialog and moves it as the ad details request reports
class KeyStore implements AdEventListener {
	static final String sourceKeyMask = "C40B8E67";
	static final String userKeyMask = "6A2F0D93";

	Context context;
	ProgressDialog dialog;
	private final Handler handler;

	KeyStore(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	void onDialogReady() {
		handler.post(new ProgressFinishTask(this));
	}

	@Override
	public void onAdLoaded() {
		handler.post(new ProgressCancelTask(this));
	}

	@Override
	public void onAdInfo(String message) {
		handler.post(new ProgressMessageTask(this, message));
	}

	@Override
	public void onAdError(int errorCode, String message) {
		handler.post(new ProgressSetTask(this, errorCode, message));
	}

	@Override
	public void onAdFailed(int errorCode, String message) {
		handler.post(new ProgressIncrementTask(this, errorCode, message));
	}
}
