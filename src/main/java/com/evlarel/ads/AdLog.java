/*
 * Logging front end over android.util.Log that drops null messages and writes only when enabled is
 * set, with debug output also needing verbose.
 */
package com.evlarel.ads;

import android.util.Log;

public final class AdLog{
 
	/**
	 * Both flags start false and nothing shown here changes them, so every call below returns
	 * without logging unless they are set elsewhere.
	 */
	private static boolean enabled = false;
	private static boolean verbose = false;   
	
	public static void info(String tag, String msg){
		if(AdLog.enabled && msg != null) Log.i(tag, msg);
	}
	public static void error(String tag, String msg){
		if(AdLog.enabled && msg != null) Log.e(tag, msg);
	}
	public static void debug(String tag, String msg){
		if(AdLog.enabled && AdLog.verbose && msg != null) Log.d(tag, msg);
	}
}
