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
	public void onClose() {
		handler.post(new ProgressCancelTask(this));
	}

	@Override
	public void onMessage(String message) {
		handler.post(new ProgressMessageTask(this, message));
	}

	@Override
	public void onProgress(int progress, String message) {
		handler.post(new ProgressSetTask(this, progress, message));
	}

	@Override
	public void onProgressStep(int step, String message) {
		handler.post(new ProgressIncrementTask(this, step, message));
	}
}
