package net.zalrino.android;

class Encryptor {
	// XORs the text with the bytes of the key and hex-encodes it, as AdConfig.xorDecode reads hex
	static String encrypt(String text, int key) {
		StringBuilder sb = new StringBuilder();
		try {
			byte[] data = text.getBytes("UTF-8");
			for (int i = 0; i < data.length; i++) {
				sb.append(String.format("%02x", (data[i] ^ (key >> (8 * (i % 4)))) & 0xff));
			}
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 384);
		}
		return sb.toString();
	}
}
