/*
 * Returns the MD5 digest of a string's bytes, encoded in the platform default charset, as 32
 * lowercase hex characters; null or empty input, or a digest failure, gives null.
 */
package net.zalrino.android;

import java.math.BigInteger;
import java.security.MessageDigest;

class HashUtil {	
	static String md5(String content) {
		String result = null;
		if (content == null || content.length() <= 0) {
			return result;
		}
		
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(content.getBytes());
			// Signum 1 keeps the number positive, and %032x restores the leading zeros that
			// BigInteger drops.
			result  = String.format("%032x", new BigInteger(1,digest.digest()));
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 232);
		}
		return result;
	}
}
