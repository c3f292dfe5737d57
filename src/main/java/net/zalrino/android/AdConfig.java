/*
 * Holds process-wide ad settings in static fields: an app id and key, an SDK version string, and
 * two refresh intervals. The intervals are stored in seconds, clamped to 30–200 by their setters,
 * and returned in milliseconds by their getters. getEffectiveDelayMillis combines the two
 * intervals, and xorDecode turns a hex string back into text using a key derived from a token's
 * MD5 digest.
 */
package net.zalrino.android;

class AdConfig {
	private static String appId = "";
	private static String appKey ="";
	
	private static int adInterval = 30;
	private static int adDefaultInterval = 30;
	private static String version = "1.0";
	
	static String getVersion() {
		return version;
	}
	
	/**
	 * The key is two MD5 hex digests joined into 64 characters: one digest of the token digest's
	 * last 20 characters, and one of its first 20. Each pair of hex digits in original becomes a
	 * value from 0 to 255, which is XORed with the next key character's code, wrapping after 64;
	 * e.g. pair "41" is 65, and 65 ^ '3' (51) gives 114, 'r'. Odd length, non-hex pairs or a null
	 * or empty token throw inside the try, and the method returns whatever was decoded so far,
	 * possibly "".
	 */
	static String xorDecode(String original, String token) {
		StringBuffer decoded = new StringBuffer();
		StringBuffer hex = new StringBuffer();
		
		try {
			String hash = HashUtil.md5(token);
			String hash1 = HashUtil.md5(hash.substring(12));
			String hash2 = HashUtil.md5(hash.substring(0,20));
			
			String hash3 = hash1 + hash2;
			int hash3Length = hash3.length();
			int originalLength = original.length();
			int indexBase = 0;
			
			for(int i = 0; i < originalLength; i += 2) {
				hex.delete(0, hex.length());
				hex.append(original.charAt(i));
				hex.append(original.charAt(i+1));
				
				//convert hex string to an integer
				int decodedCode = Integer.valueOf(hex.toString(),16);
				
				//do the xor operation 
				decodedCode = decodedCode ^ (hash3.charAt(indexBase));
				
				//convertor integer to char
				decoded.append((char) decodedCode);
				
				indexBase++;
				indexBase = indexBase % hash3Length;
			}
		} catch(Exception ex) {
			
		}
		return decoded.toString();
	}
	
	/**
	 * Clamped to 30–200 seconds: 10 is stored as 30 and 500 as 200; setFallbackSeconds applies the
	 * same bounds.
	 */
	static void setIntervalSeconds(int seconds){
		seconds = seconds < 30 ? 30 : seconds;
		seconds = seconds > 200 ? 200 : seconds;
		adInterval = seconds;
	}
	
	static int getIntervalMillis(){
		return adInterval * 1000;
	}
	
	static void setFallbackSeconds(int seconds){
		seconds = seconds < 30 ? 30 : seconds;
		seconds = seconds > 200 ? 200 : seconds;
		adDefaultInterval = seconds;
	}
	
	/**
	 * Null becomes empty and surrounding whitespace is trimmed; setAppKey does the same for the
	 * key.
	 */
	static void setAppId(String id){
		if(id == null) id = "";
		id = id.trim();
		AdConfig.appId = id;
	}
	
	/**
	 * Returns the larger of the two intervals: with 45 s and 60 s set, it returns 60000.
	 */
	static long getEffectiveDelayMillis(){
		long interval = getIntervalMillis();
		long fallback = getFallbackMillis();
		if(interval < fallback) interval = fallback;
		return interval;
	}
	
	static void setAppKey(String key){
		if(key == null) key = "";
		key = key.trim();
		AdConfig.appKey = key;
	}
	
	static int getFallbackMillis(){
		return adDefaultInterval * 1000;
	}
	
	static String getAppId() {
		return appId;
	}
	
	static String getAppKey() {
		return appKey;
	}
	
	static void setVersion(String appVersion) {
		if(appVersion == null){
			appVersion = "1.0";
		}
		appVersion = appVersion.trim();
		version = appVersion;
	}
}
