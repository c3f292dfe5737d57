/*
 * Returns the device's last known location, trying the GPS provider first. It falls back to the
 * network provider when GPS is disabled or has no fix. It yields null when neither provider has
 * one, when the service is missing, or on any exception, such as a missing location permission.
 */
package net.zalrino.android;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Location retrieval class
 */
class LocationHelper
{
	/**
	 * Get last known location 
	 * @param context Activity or application context
	 * @return Last known location
	 */
	public static Location getLastKnownLocation(Context context)
	{
		Location retVal = null;
		try
		{
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			
			if (locationManager != null)
			{
				if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
				{
					retVal = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
				
				if (retVal == null)
				{
					if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
					{
						retVal = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					}
				}
			}
		} catch (Exception e) {}
		return retVal;
	}
}
