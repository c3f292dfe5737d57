package net.zalrino.android;

import android.util.Base64;

class Base64Encoder {
	static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
