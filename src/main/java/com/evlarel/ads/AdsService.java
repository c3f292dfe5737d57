/*
 * Background service that starts an ActivityWatchThread when it is created and registers two
 * receivers, one for a custom watch-install action and one for package-added events. Both
 * receivers are unregistered in onDestroy, and every bind returns the same AdsServiceBinder.
 * handleActivityFeedback turns a successful XML feedback reply into the reward broadcast that
 * ActivityAdsAppReceiver listens for.
 */
package com.evlarel.ads;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

public class AdsService extends Service {
	Context context;
	
	private AdsServiceBinder binder=new AdsServiceBinder(this);
	/**
	 * Values are held through SoftReference, so the runtime may clear them under memory pressure
	 * and get() can then return null.
	 */
	Map<String, SoftReference<InstallWatchEntry>> cache = new HashMap<String, SoftReference<InstallWatchEntry>>();

	/** Parses an activity feedback response and broadcasts the reward when it reports success. */
	static Boolean handleActivityFeedback(AdsService service, String response) {
		// A null document, a missing Success element or any Success text other than exactly "true"
		// returns false, and only the true case broadcasts. Every value is forwarded as a string,
		// so the amounts are parsed on the receiving side.
		Document document = AppUtils.parseXml(response);
		AdLog.debug("DTN.AdPublisher", "ActivityFeedback server response:" + response);
		if (document != null) {
			String success = AppUtils.getElementText(document.getElementsByTagName("Success"));
			if (success != null) {
				if (success.equals("true")) {
					String currencyName = AppUtils.getElementText(document.getElementsByTagName("CurrencyName"));
					String receiveAmount = AppUtils.getElementText(document.getElementsByTagName("ReceiveAmount"));
					String totalAmount = AppUtils.getElementText(document.getElementsByTagName("TotalAmount"));
					String serverOrderId = AppUtils.getElementText(document.getElementsByTagName("ServerOrderID"));
					String appId = AppUtils.getElementText(document.getElementsByTagName("AppID"));
					Intent intent = new Intent();
					intent.setAction("com.sydedor.AdPublish.ActivityAdsApp");
					intent.putExtra("app_id", appId);
					intent.putExtra("currency_name", currencyName);
					intent.putExtra("receive_amount", receiveAmount);
					intent.putExtra("total_amount", totalAmount);
					intent.putExtra("server_orderid", serverOrderId);
					// context is assigned in onCreate, so this call needs a service that has
					// already been created.
					service.context.sendBroadcast(intent);
					return true;
				}
				AdLog.error("DTN.AdPublisher", "ActivityFeedback server response error:" + response);
			} else {
				AdLog.error("DTN.AdPublisher", "ActivityFeedback server response error.");
			}
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) { 
		return binder;
	}

	private BroadcastReceiver packageAddedReceiver = new PackageAddedReceiver(this);
	private BroadcastReceiver  watchInstallReceiver = new WatchInstallReceiver(this);
	private Thread pollThread = new ActivityWatchThread(this);
	
	@Override
	public void onCreate(){
		super.onCreate(); 
		context = this;
		AdLog.debug("DTN.AdPublisher" ,"com.sydedor.AdPunlisher.AdsService create.");

		// The poll thread is built along with the service and started here once.
		pollThread.start();
		IntentFilter watchInstallFilter = new IntentFilter();  
		watchInstallFilter.addAction("com.sydedor.AdPublisher.WatchInstall");
		// Integer.MAX_VALUE is the highest priority value, placing this receiver ahead of
		// lower-priority ones for ordered broadcasts of this action.
		watchInstallFilter.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(watchInstallReceiver,watchInstallFilter);
		
		AdLog.debug("DTN.AdPublisher" ,"WathcInstall created.");
		
		IntentFilter packageFilter = new IntentFilter();  
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);  
		// Package-added broadcasts carry a package: data URI, so without this scheme the filter
		// would never match.
		packageFilter.addDataScheme("package");  
		this.registerReceiver(packageAddedReceiver,packageFilter);
		
		AdLog.debug("DTN.AdPublisher" ,"PACKAGE_ADDED created.");
	}	
	
	@Override
	public void onDestroy() {
	    this.unregisterReceiver(watchInstallReceiver);
	    this.unregisterReceiver(packageAddedReceiver);
	    super.onDestroy();
	}
}
