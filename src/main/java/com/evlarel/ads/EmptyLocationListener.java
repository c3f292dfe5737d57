/*
 * Implements LocationListener with every callback left empty, so location events are received and
 * ignored. The AdsOffersWebView passed in is only stored in a field.
 */
package com.evlarel.ads;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class EmptyLocationListener implements LocationListener{
	final AdsOffersWebView view;

	EmptyLocationListener(AdsOffersWebView view){
		this.view = view;
	}
	
	@Override
	public final void onLocationChanged(Location location) {
	}

	@Override
	public final void onProviderDisabled(String provider) {
		
	}

	@Override
	public final void onProviderEnabled(String provider) {
		
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
}
