/*
 * Keeps two epoch-second timestamps, a first time and a last time, in a private Properties file in
 * app storage, through a single lazily created instance. loadState must run first: it reads both
 * values into fields, then rewrites the file with the first time kept (or set to now if absent)
 * and the last time set to now. updateLastTime later changes only the stored last time.
 */
package net.zalrino.android;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

class PrefsStore {
	private static PrefsStore instance = null;
	
	private String firstTime;
	private String lastTime;
	
	static PrefsStore getInstance() {
		// Created on the first call and reused afterwards.
		if(instance == null) {
			instance = new PrefsStore();
		}
		return instance;
	}
	/**
	 * Values are seconds since the epoch, so a first-ever save normally writes the same value to
	 * both keys. Failures are logged with code 228 for opening or storing the file and 229
	 * otherwise.
	 */
	private void saveTimestamps(Context context) {
		FileOutputStream fos = null;
		try {
			Properties properties = new Properties();
			
			long current = System.currentTimeMillis()/1000;
			properties.put("48F406605207409C871A3C9459191884", firstTime != null ? firstTime : current + "");
			
			current = System.currentTimeMillis()/1000;
			properties.put("244E323803A84B9CAB38E2CB7FEE1DF0", current + "");
			
			//使用openFileOutput
			
			try {
				fos = context.openFileOutput("6B6DA94B758249A59AB92CFA1A855349", Context.MODE_PRIVATE);
				properties.store(fos, "");
			} catch(Exception e) {
				AdLog.logErrorCode(e.getMessage(), 228);
				return ;
			} 
		} catch(Exception e) {
			AdLog.logErrorCode(e.getMessage(), 229);
			return ;
		}
		
		try {
			fos.close();
		} catch(Exception e) {
			
		}
	}
	
	/**
	 * A missing or unreadable file leaves both fields unchanged. lastTime therefore holds the
	 * value from the previous save, not the one saveTimestamps writes next.
	 */
	void loadState(Context context) {
		Properties properties = new Properties();
		
		//使用openFileInput
		String filepath = "6B6DA94B758249A59AB92CFA1A855349";
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(filepath);
			properties.load(fis);
			fis.close();
		} catch(Exception e) {
			
		}
		
		if(properties.containsKey("48F406605207409C871A3C9459191884")) {
			firstTime = (String) (properties.get("48F406605207409C871A3C9459191884"));
		} 
		if(properties.containsKey("244E323803A84B9CAB38E2CB7FEE1DF0")) {
			lastTime = (String) properties.get("244E323803A84B9CAB38E2CB7FEE1DF0");
		} 
		
		saveTimestamps(context);
	}
	
	String getFirstTime() {
		return this.firstTime;
	}
	
	//保存文件
	boolean updateLastTime(Context context) {
		// Re-reads the file first so the stored first time survives the rewrite. Only the
		// last-time key changes, and the in-memory lastTime keeps the value loaded by loadState.
		// Returns false if opening or writing the file fails, and true otherwise.
		FileOutputStream fos = null;
		try {
			Properties properties = new Properties();
			FileInputStream fis = null;
			String filepath = "6B6DA94B758249A59AB92CFA1A855349";
			try {
				fis = context.openFileInput(filepath);
				properties.load(fis);
				fis.close();
			} catch(Exception e) {
				
			}
			
			// Stored in seconds, not milliseconds, to match saveTimestamps.
			long current = System.currentTimeMillis()/1000;
			properties.put("244E323803A84B9CAB38E2CB7FEE1DF0", current + "");
			
			//使用openFileOutput
			try {
				fos = context.openFileOutput("6B6DA94B758249A59AB92CFA1A855349", Context.MODE_PRIVATE);
				properties.store(fos, "");
			} catch(Exception e) {
				AdLog.logErrorCode(e.getMessage(), 230);
				return false;
			} 
		} catch(Exception e) {
			AdLog.logErrorCode(e.getMessage(), 231);
			return false;
		}
		
		try {
			fos.close();
		} catch(Exception e) {
			
		}
		
		return true;
	}
	
	String getLastTime() {
		return this.lastTime;
	}
}
