/*
 * A Runnable that captures the arguments of one ImageLoader.loadImage call so it can run later on
 * another thread or handler. Exceptions from the load are caught and dropped, so a failure ends
 * silently without stopping that thread.
 */
package net.zalrino.android;

import android.content.Context;
import android.os.Handler;

class DeferredImageLoad implements Runnable{
	private final String url;
	private final Handler handler;
	private final String name;
	private final int mode;
	private final Context context;
	
	DeferredImageLoad(Context context, String url, Handler handler, String name, int mode){
		this.context = context;
		this.url = url;
		this.handler = handler;
		this.name = name;
		this.mode = mode;
	}

	@Override
	public void run() {
		try{
			ImageLoader.loadImage(context, url, handler, name, mode);
		}catch(Exception e){
			
		}
	}

}
