/*
 * A Runnable that defers one AdResponseParser.reportAction call, holding its context, type, tag
 * and retry count until run. Any exception is logged with code 102 rather than escaping into the
 * running thread.
 */
package net.zalrino.android;

import android.content.Context;

class DeferredCall implements Runnable {
	private final int type;
	private final String tag;
	private final int retries;
	private final Context context;

	DeferredCall(Context context, int type, String tag, int retries){
		this.context = context;
		this.type = type;
		this.tag = tag;
		this.retries = retries;
	}
	
	@Override
	public void run() {
		try {
			AdResponseParser.reportAction(context, type, tag, retries);
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 102);
		}
	}

}
