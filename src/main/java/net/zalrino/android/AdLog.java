/*
 * Thin wrappers over android.util.Log under one fixed tag. Each checks isLoggable for its level
 * before writing and swallows any exception from the logging call, so logging never disrupts
 * callers.
 */
package net.zalrino.android;

import android.util.Log;

import java.text.SimpleDateFormat;

class AdLog {
	private static final String SYSTEM_TAG = "UmAd SDK 2.1.3";
	static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
	
	static void logException(Exception exception){
		
	}
	
	static void logMessage(String message) {
		
	}
	
	static void logErrorCode(String message, int errorCode) {
		try{
			if(Log.isLoggable(SYSTEM_TAG, Log.ERROR)){
				// The code goes in brackets before the message: code 201 with message "x" logs
				// "[201]x", and a null message prints as "null".
				Log.e(SYSTEM_TAG, "[" + errorCode + "]" + message);
			}
		}catch(Exception e){
			
		}
	}
	
	static void logWithValue(String message, long value){
		
	}
	
	static void logInfoWithTag(String message, String tag){
		try{
			// Uses the caller's tag, so whether anything prints depends on the log level set for
			// that tag.
			if(Log.isLoggable(tag, Log.INFO)){
				Log.i(tag, message);
			}
		}catch(Exception e){
			
		}
	}
	
	static void logQuietly(String message){
		
	}
	
	static void logError(String message){
		try{
			if(Log.isLoggable(SYSTEM_TAG, Log.ERROR)){
				Log.e(SYSTEM_TAG, message);
			}
		}catch(Exception e){
			
		}
	}
	
	static void logInfo(String message){
		logInfoWithTag(message, SYSTEM_TAG);
	}
	
	static void logWarning(String message){
		try{
			if(Log.isLoggable(SYSTEM_TAG, Log.WARN)){
				Log.w(SYSTEM_TAG, message);
			}
		}catch(Exception e){
			
		}
	}
}
