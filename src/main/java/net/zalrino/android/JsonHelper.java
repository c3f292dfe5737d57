/*
 * Static JSON readers that return a fallback instead of throwing when the object is null, the key
 * is absent or JSON null, or reading fails, logging any exception with a code per method.
 */
package net.zalrino.android;

import org.json.JSONObject;

class JsonHelper {
	static int getIntOrDefault(final JSONObject jsonObject, String key, int defaultValue) {
		int result = defaultValue ;
		try {
			if (jsonObject != null) {
				// isNull is true for both absent keys and JSON null, so both keep the default,
				// while a non-numeric value makes getInt throw and returns the default after
				// logging.
				if (!jsonObject.isNull(key)) {
					result = jsonObject.getInt(key) ;
				}
			}
		}
		catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 238) ;
		}
		return result ;
	}
	static String getStringOrEmpty(final JSONObject jsonObject, String key) {
		String result = "" ;
		try {
			if (jsonObject == null) {
				return result ;
			}
			
			if (jsonObject.isNull(key)) {
				return result ;
			}
			result = jsonObject.getString(key) ;
		}
		catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 236) ;
		}
		return result ;
	}
	/**
	 * Matches getStringOrEmpty except that the fallback is null rather than "".
	 */
	static String getStringOrNull(final JSONObject jsonObject, String key) {
		String result = null ;
		try {
			if (jsonObject == null) {
				return result ;
			}
			
			if (jsonObject.isNull(key)) {
				return result ;
			}
			result = jsonObject.getString(key) ;
		}
		catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 237) ;
		}
		return result ;
	}
}
