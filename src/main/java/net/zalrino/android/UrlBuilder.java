package net.zalrino.android;

class UrlBuilder {

	static String getHostKey() {
		if (cachedHostKey != null) {
			return cachedHostKey;
		}
		try {
			if (cachedHostKey == null) {
				cachedHostKey = AdConfig.xorDecode(AdViewBuilder.cachedStringThree, AdViewBuilder.cachedStringTwo);
			
			cachedHostKey = cachedHostKey.trim();
			if (cachedHostKey.length() == 0)
				cachedHostKey = AdConfig.xorDecode(AdViewBuilder.cachedStringThree,
						AdViewBuilder.cachedStringTwo);
			}
			if (cachedHostKey == null) {
				return "";
			}
		} catch (Exception ex) {
		}
		return cachedHostKey;
	}

	static String cachedHostKey = null;

	static String withHostKey(String url) {
		return appendQuery(getHostKey(), url);
	}
	static String cachedAppKey;
	static String getAppKey() {
		if (cachedAppKey != null) {
			return cachedAppKey;
		}
		try {
			if (cachedAppKey == null) {
				cachedAppKey = AdConfig.xorDecode(Constants.appKeyPart,
						KeyNames.appKeyMask);
			
			cachedAppKey = cachedAppKey.trim();
			if (cachedAppKey.length() == 0)
				cachedAppKey = AdConfig.xorDecode(Constants.appKeyPart,KeyNames.appKeyMask);
			
			
			}
			if (cachedAppKey == null) {
				return "";
			}
		} catch (Exception ex) {
		}
		return cachedAppKey;
	}

	static String withAppKey(String url) {
		return appendQuery(getAppKey(), url);
	}

	static String cachedChannelKey;
	static String getChannelKey() {
		if (cachedChannelKey != null) {
			return cachedChannelKey;
		}
		try {
			if (cachedChannelKey == null) {
				cachedChannelKey = AdViewBuilder.decryptString(
						Constants.channelKeyPart, KeyNames.channelKeyMask);
			
			cachedChannelKey = cachedChannelKey.trim();
			if (cachedChannelKey.length() == 0)
				cachedChannelKey = AdConfig.xorDecode(Constants.channelKeyPart,KeyNames.channelKeyMask);			
			}
			if (cachedChannelKey == null) {
				return "";
			}
		} catch (Exception ex) {
		}
		return cachedChannelKey;
	}

	static String withChannelKey(String url) {
		return appendQuery(getChannelKey(), url);
	}

	static String cachedSourceKey;
	static String getSourceKey() {
		if (cachedSourceKey != null) {
			return cachedSourceKey;
		}
		try {
			if (cachedSourceKey == null) {
				cachedSourceKey = ImageLoader.xorDecode(Constants.sourceKeyPart,
						KeyStore.sourceKeyMask);
			
			cachedSourceKey = cachedSourceKey.trim();
			if (cachedSourceKey.length() == 0)
				cachedSourceKey = AdConfig.xorDecode(Constants.sourceKeyPart,KeyStore.sourceKeyMask);		
				
			}
			if (cachedSourceKey == null) {
				return "";
			}
		} catch (Exception ex) {
		}
		return cachedSourceKey;
	}

	static String withSourceKey(String url) {
		return appendQuery(getSourceKey(), url);
	}
	static String cachedUserKey;
	static String getUserKey() {
		if (cachedUserKey != null) {
			return cachedUserKey;
		}
		try {
			if (cachedUserKey == null) {
				cachedUserKey = AdConfig.xorDecode(
						AdViewBuilder.cachedStringFour, KeyStore.userKeyMask);
			
			cachedUserKey = cachedUserKey.trim();
			if (cachedUserKey.length() == 0)
				cachedUserKey = AdConfig.xorDecode(AdViewBuilder.cachedStringFour,KeyStore.userKeyMask);		
				
			}
			if (cachedUserKey == null) {
				return "";
			}
		} catch (Exception ex) {
		}
		return cachedUserKey;
	}
	
	static String withUserKey(String url) {
		return appendQuery(getUserKey(), url);
	}

	private static String appendQuery(String channelKey, String url) {
		return channelKey + "?da=" + url + "&src=3";
	}
}
