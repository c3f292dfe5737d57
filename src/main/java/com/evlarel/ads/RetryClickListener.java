/*
 * Retry button of the connection-failure dialog. It reloads the offers without rebuilding the URL.
 * After the increment tryTimes is above 2, so the next error goes straight back to the dialog.
 */
package com.evlarel.ads;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	RetryClickListener(AdsOffersWebViewClient client) {
		this.client = client;
	}

	final AdsOffersWebViewClient client;

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		++this.client.offersView.tryTimes;
		this.client.offersView.loadOffers();
	}

}
