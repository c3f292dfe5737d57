package net.zalrino.android;

import android.content.Context;
import android.location.Location;

class StartupLogger implements Runnable {

	Context context;
	public void startLogging(Context context){
		try{
			this.context = context;
			AdLog.logMessage("sendStartUpLog2");
			Thread thread = new Thread(this);
			thread.start();
		}catch(Exception ex){		
		}
	}
	@Override
	public void run() {
		try{
			
			if(context==null)
				return;
			AdLog.logMessage("sendStartUpLog3");
			PrefsStore.getInstance().loadState(context);
			String firstTime = "";
			try{
				firstTime =  PrefsStore.getInstance().getFirstTime();
			}catch(Exception ex){				
			}
			String lastTime = "";
			try{
				lastTime =  PrefsStore.getInstance().getLastTime();
			}catch(Exception ex){				
			}
			if(firstTime==null)
				firstTime ="";
			if(lastTime==null)
				lastTime="";
			String latitude = "", longitude = "";
			Location location = LocationHelper.getLastKnownLocation(context);
			if (location != null) {
				latitude =  location.getLatitude()+"";
				longitude = location.getLongitude()+"";
			}
			AdLog.logMessage("sendStartUpLog4");
			AdResponseParser.reportStartup(context, firstTime, lastTime, latitude, longitude, "");
		}
		catch(Exception ex){			
		}
	}

}
