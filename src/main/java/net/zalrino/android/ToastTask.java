/*
 * Runnable that shows a short toast with empty text for the given context, silently ignoring any
 * failure, such as being run on a thread without a looper.
 */
package net.zalrino.android;

import android.content.Context;
import android.widget.Toast;

/**
 * 
 *         Task that shows an empty toast
 */
class ToastTask implements Runnable {
	private final Context ctx;

	ToastTask(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public void run() {
		try {
			String toastText = "";
			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(ctx, toastText, duration);
			toast.show();
		} catch (Exception e) {
		}
	}
}
