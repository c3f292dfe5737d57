package net.zalrino.android;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

class Constants {
	static final String appKeyPart = "5f474c1403184953115b1a01045c0a504448014d595b4655061a51564d105043";
	static final String channelKeyPart = "0e4015415e4b1705120d4c0355570b50424c571a055f495f034c07561e010011505c0e";
	static final String sourceKeyPart = "0e45161208491605450d4d54005f5e03401f5441025a4754004e53054d5112070c10";

	private static String networkType = "";

	static void setNetworkType(String type) {
		networkType = type == null ? "" : type;
	}

	static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 380);
		}
		return false;
	}

	static String getNetworkName(Context context) {
		return isNetworkConnected(context) ? networkType : "none";
	}

	static String getApn() {
		return networkType;
	}

	static String getTimestamp(Context context) {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	static String getBrand(Context context) {
		return Build.BRAND;
	}

	static String getClientId(Context context) {
		try {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 381);
		}
		return "";
	}

	static String getCountry(Context context) {
		return context.getResources().getConfiguration().locale.getCountry();
	}

	static String getDeviceDensity() {
		return String.valueOf(Resources.getSystem().getDisplayMetrics().density);
	}

	static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	static String getEquipmentId(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 382);
		}
		return "";
	}

	static String getPackageName(Context context) {
		return context.getPackageName();
	}

	static String getPhoneOs() {
		return "android";
	}

	static String getSimId(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 383);
		}
		return "";
	}
}
