/*
 * Full-screen activity that shows an offers page in a WebView with a progress spinner over it.
 * onCreate reads the app, user, device and key values from the launching intent and tries to get a
 * coarse last-known location. buildUrl then builds a query from a timestamp, optional coordinates
 * and city, and a SHA-256 verifier. onResume loads that URL, and the back key steps back through
 * WebView history before it leaves the activity.
 */
package com.evlarel.ads;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class AdsOffersWebView extends Activity{
	WebView webView = null;
	private String url = null;
	Context context = null;
	ProgressBar progressBar;
	/**
	 * buildUrl reads this value: an even count selects the ws1 host and an odd count selects the
	 * ws2 host.
	 */
	int tryTimes = 0;
	DownloadTask downloadTask;
	
	/**
	 * Copied as given from the URL_PARAMS extra and placed in front of the generated query, so it
	 * must be empty or end with & to keep the query well formed.
	 */
	private String urlParams ="";
	String deviceId = "";
	String userId = "";
    String secretKey = "";
    String appId = "";
    String sign = "S";

	private Location location;
	private String city;
	
	private LocationListener locationListener = new EmptyLocationListener(this);
	
	/**
	 * Fetches a CSV line for the coordinates and returns its third field when the first field is
	 * "200", so 200,8,Some Place gives Some Place. It returns "" for an empty or non-200 reply and
	 * null on a malformed URL or an I/O error. The network read blocks the calling thread.
	 */
	private static String reverseGeocode(String lat, String lng) {
		String result = "";
		String urlString = String.format(
				"http://ditu.google.cn/maps/geo?output=csv&key=abcdef&q=%s,%s",
				lat, lng);
		URL url = null;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		URLConnection connection;
		try {
			connection = url.openConnection();
			if (connection != null) {
				InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
				BufferedReader reader = new BufferedReader(in);
				String line = reader.readLine();
				if (line != null) {
					String[] strings = line.split(",");

					if (strings.length > 2 && "200".equals(strings[0])) {
						result = strings[2];
					} else
						result = "";
				}
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	final void buildUrl(){
		long timestamp = System.currentTimeMillis();
		// A null from reverseGeocode makes URLEncoder.encode throw, and the catch turns that into
		// null, so the city parameter is left out rather than sent as "null".
		city = "NULL";
		String commandUrl ="";
		commandUrl = commandUrl + "timestamp=" + String.valueOf(timestamp) + "&";
		if(location != null){
			commandUrl = commandUrl +"lat=" + Double.toString(location.getLatitude()) + "&";
			commandUrl = commandUrl +"lng=" + Double.toString(location.getLongitude()) + "&";
			try {
				city = reverseGeocode(Double.toString(location.getLatitude()),Double.toString(location.getLongitude()));
				city = URLEncoder.encode(city,"UTF-8");
			} catch (Exception e) {
				city = null;
			}
			if(city != null){
				commandUrl = commandUrl +"city=" + city + "&";
			}
		}
		// The hash input is appId, secretKey, timestamp, deviceId and userId joined in that order.
		// The same timestamp value is also sent as its own parameter, so the two must come from
		// this one variable.
		String verifierString = appId + secretKey + timestamp + deviceId +userId;
		commandUrl = commandUrl + "verifier=" + AppUtils.sha256Hex(verifierString) + "&";
		
		// alternate between the two offer servers
		if(tryTimes%2 == 0){
			url = "http://ws1.offers.example/android/AdsOffers?" + this.urlParams + commandUrl;
		}
		else{
			url = "http://ws2.offers.example/android/AdsOffers?" + this.urlParams + commandUrl;
		}
		
		// Only spaces are escaped here; every other character in urlParams is passed through
		// unchanged.
		url = url.replaceAll(" ", "%20");
	}
	
	final void loadOffers(){
		// Does nothing until buildUrl has set url and onCreate has created the WebView.
		if(this.url == null || webView == null){return;}
		AdLog.debug("DTN.AdPublisher", "load web offers,tryTimes:" + String.valueOf(tryTimes));
    	AdLog.debug("DTN.AdPublisher", "load web offers,url:" + this.url);
        webView.loadUrl(this.url);
	}
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {
    	this.context = this;
    	AdLog.debug("DTN.AdPublisher", "adsOffersWebView onCreate");
    	// With no bundle the fields keep their empty defaults. A key missing from a bundle sets
    	// its field to null, which then appears as "null" in the verifier string.
    	Bundle b=this.getIntent().getExtras();  
    	if(b != null)  
    	{  
    	    //获取Bundle里面的字符串数据
    	    urlParams = b.getString("URL_PARAMS");
    	    this.secretKey = b.getString("secret_key");
    	    this.deviceId = b.getString("device_id");
    	    this.userId = b.getString("USER_ID");
    	    this.appId = b.getString("app_id");
    	   
    	}else{
    		AdLog.error("DTN.AdPublisher", "Ads WebView meta data initialization fail." );
    	}
        super.onCreate(savedInstanceState);  
        // requestWindowFeature has to be called before setContentView, which comes at the end of
        // this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        LocationManager locationManager = (LocationManager) getSystemService(
    	        Context.LOCATION_SERVICE);

        // getBestProvider with true returns only an enabled provider that fits this coarse,
        // no-cost profile, or null if there is none.
        Criteria criteria = new Criteria();
    	criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        criteria.setSpeedRequired(false);
    	String provider = locationManager.getBestProvider(criteria,true);

        location = null;
    	if(provider != null){
	        try {
	        location = locationManager.getLastKnownLocation(provider);
	    	} catch (Exception e) {
	    		location = null;
	    		Log.e("DTN.AdPublisher", e.getMessage());
	    	}
	    	
	    	try {
		        // When no cached fix exists, updates are requested for a moment to wake the
		        // provider. The last-known location is then checked right away and again after a
		        // one-second sleep that blocks onCreate. The listener is removed afterwards.
		        if (location == null) {
		        	AdLog.debug("DTN.D", "NULL");
		           locationManager.requestLocationUpdates(provider, 500, 0, locationListener);
		           location = locationManager.getLastKnownLocation(provider);
		           if (location == null) {
		                try {
		                    Thread.sleep(1000);
		                    location = locationManager.getLastKnownLocation(provider);
		                } catch (InterruptedException e) {
		                   }
		            }
		           locationManager.removeUpdates(locationListener);
		        }
	        } catch (Exception e) {
	        	location = null;
	        	Log.e("DTN.AdPublisher", e.getMessage());
	        }
    	}
        // buildUrl runs while tryTimes is still 0, so the URL points at the ws1 host.
        this.buildUrl();
		
        RelativeLayout relativeLayout = new RelativeLayout(context);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relativeLayout.setLayoutParams(params);


		webView = new WebView(context);
		webView.setWebViewClient(new AdsOffersWebViewClient(this));
		webView.setId(19850416);

		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		
		LayoutParams configBrowserParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

				relativeLayout.addView(webView, configBrowserParams);


		
				// Added after the WebView, so the spinner is drawn over it in the centre.
				progressBar = new ProgressBar(this);
				progressBar.setVisibility(View.VISIBLE);

		
		RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		
		relativeLayout.addView(progressBar, progressLayoutParams);

		
		setContentView(relativeLayout);
		AdLog.debug("DTN.AdPublisher" ,"Opening URL = [" + url + "]") ;
    }  
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret = false;
    	try{
    		// If canGoBack throws, ret stays false, so the key goes to the default handler.
    		ret = webView.canGoBack();
    	}catch(Exception e){
    		
    	}
        if ((keyCode == KeyEvent.KEYCODE_BACK) && ret) {
        	webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override  
    protected void onResume() {
        super.onResume();  
        // Each resume reloads the URL built in onCreate; setting tryTimes here only changes the
        // logged count unless buildUrl runs again.
        tryTimes = 1;
        this.loadOffers();
    }
}
