package net.zalrino.android;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class Hmac {
	static byte[] hmacSha1(String text, String key) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		return mac.doFinal(text.getBytes("UTF-8"));
	}
}
