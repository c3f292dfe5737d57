package net.zalrino.android;

import android.content.Context;
import android.util.DisplayMetrics;

class DisplayUtil {
	static int screenWidth = AnimationSlot.FULL_WIDTH;
	static int screenHeight = 480;

	static int getScreenWidth(Context context) {
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 370);
		}
		return screenWidth;
	}

	static int getScreenHeight(Context context) {
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			screenHeight = dm.heightPixels;
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 371);
		}
		return screenHeight;
	}

	static int getMargin(int adHeight) {
		return adHeight / 12;
	}
}
