/*
 * Runnable that builds an ad dialog through DialogFactory from the stored context, ad, handler and
 * bitmap, tells the optional KeyStore callback it is ready, then shows it.
 */
package net.zalrino.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

class AdDialogTask implements Runnable {
	BannerAd adData ;
	Handler handler ;
	Context context ;
	Bitmap bitmap = null ;
	AdDialogTask(Context context, BannerAd adData, Handler handler, Bitmap bitmap, 
			KeyStore callback) {
		this.context = context ;
		this.adData = adData ;
		this.handler = handler ;
		this.bitmap = bitmap ;
		this.callback = callback ;
	}
	KeyStore callback ;
	@Override
	public void run() {
		// A missing ad, context or handler makes the run a silent no-op, while a null bitmap is
		// passed through.
		if (adData == null) {
			return ;
		}
		if (context == null) {
			return ;
		}
		if (handler == null) {
			return ;
		}
		Dialog dialog = DialogFactory.createDialog(this.context, this.adData, this.handler, this.bitmap) ;
		// The callback fires before show().
		if (callback != null) {
			this.callback.onDialogReady() ;
		}
		dialog.show() ;
	}
}
