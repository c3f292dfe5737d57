/*
 * Cancel button of the offer wall's connection-failure dialog; it calls finish on offersView.
 */
package com.evlarel.ads;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	ExitClickListener(AdsOffersWebViewClient client) {
		this.client = client;
	}
	
	final AdsOffersWebViewClient client;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.client.offersView.finish();
	}
}
