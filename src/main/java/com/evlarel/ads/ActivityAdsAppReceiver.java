/*
 * Receives reward broadcasts for a single app ID and hands each matching one to a
 * ReceiveResponseTask. onReceive drops broadcasts with any other action and reads the currency,
 * amount, order and app extras. It parses both amounts as floats and starts the task only when the
 * broadcast's app_id equals, ignoring case, the ID given to the constructor.
 */
package com.evlarel.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityAdsAppReceiver extends BroadcastReceiver {
	ReceiveNotifier notifier;
	private String appId;
	private ReceiveResponseTask feedbackTask;

	public ActivityAdsAppReceiver(String appId, ReceiveNotifier notifier) {
		super();
		this.notifier = notifier;
		this.appId = appId;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		AdLog.debug("DTN.AdPublisher", "ActivityAdsAppReceiver onReceive,action:" + action);
		// Only this action goes further; AdsService.handleActivityFeedback is what sends a
		// broadcast with it.
		if(!action.equals("com.sydedor.AdPublish.ActivityAdsApp")){return;}
		
		try{
			Bundle extras = intent.getExtras();
			if(extras != null){
				String currencyName = extras.getString("currency_name");
				// Each amount stays 0 when its extra is absent or not a number, so a bad value
				// such as "abc" is logged and the other amount is still parsed.
				float receiveAmount = 0f;
				float totalAmount = 0f;
				try{
					receiveAmount = Float.valueOf(extras.getString("receive_amount"));
				}catch(Exception e){
					AdLog.error("DTN.AdPublisher", "error on convert receiveAmount:" + e.getMessage());
				}
				try{
					totalAmount = Float.valueOf(extras.getString("total_amount"));
				}catch(Exception e){
					AdLog.error("DTN.AdPublisher", "error on convert totalAmount:" + e.getMessage());
				}
				String server_orderId = extras.getString("server_orderid");
				String appId = extras.getString("app_id");	
				// The outer catch also covers a missing app_id, because calling equalsIgnoreCase
				// on null throws and is logged there.
				if(appId.equalsIgnoreCase(this.appId)){
					// Each matching broadcast replaces feedbackTask with a new task, which gets
					// this receiver and the parsed values.
					feedbackTask = new ReceiveResponseTask(this,currencyName,receiveAmount,totalAmount, server_orderId);
		    		feedbackTask.execute();
				}
			}else{
				AdLog.error("DTN.AdPublisher", "on receive Ads activity extras missing.");
			}
		}catch(Exception e){
			AdLog.error("DTN.AdPublisher", "on receive Ads activity exception:" + e.getMessage()); 
		}
	}

}
