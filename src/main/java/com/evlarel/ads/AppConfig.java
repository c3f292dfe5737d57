/*
 * Mutable holder for an app's context, ID, secret key, client user ID and ReceiveNotifier. Its
 * getters and setters do no checks, and any field that is never set stays null.
 */
package com.evlarel.ads;

import android.content.Context;

public class AppConfig {
	private Context Ctx;
	private String AppID;
	private String SecretKey;
	/**
	 * The field has the same name as its type, so in an expression inside this class the simple
	 * name ReceiveNotifier refers to the field.
	 */
	private ReceiveNotifier ReceiveNotifier;
	private String ClientUserID;
	
	public String getClientUserID() {
		return ClientUserID;
	}

	public void setClientUserID(String clientUserID) {
		ClientUserID = clientUserID;
	}

	public Context getCtx() {
		return Ctx;
	}

	public void setCtx(Context ctx) {
		Ctx = ctx;
	}

	public String getAppID() {
		return AppID;
	}

	public void setAppID(String appID) {
		AppID = appID;
	}

	public String getSecretKey() {
		return SecretKey;
	}

	public void setSecretKey(String secretKey) {
		SecretKey = secretKey;
	}

	public ReceiveNotifier getReceiveNotifier() {
		return ReceiveNotifier;
	}

	public void setReceiveNotifier(ReceiveNotifier receiveNotifier) {
		ReceiveNotifier = receiveNotifier;
	}

}
