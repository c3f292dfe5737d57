package net.zalrino.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

class HttpConnector {
	private static String baseUrl="";
	
	static String getBaseUrl(){
		return baseUrl == null ? "" : baseUrl;
	}
	
	static HttpURLConnection openConnection(Context context,String url){
		HttpURLConnection conn = null;
		try{
			URL urlObj = null;
			try{
				urlObj = new URL(url);
			}catch(Exception ex){
				AdLog.logException(ex);
			}
			if(urlObj == null){
				return conn;
			}
			
			if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == -1) {
				conn = (HttpURLConnection) urlObj.openConnection();
			} else {
				ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netinfo = connectivity.getActiveNetworkInfo();
				if (netinfo == null) {
					AdLog.logError("can not connect to network,please check the network configuration");
					return conn;
				} else {
					if (!netinfo.isAvailable()) {
						AdLog.logError("can not connect to network,please check the network configuration");
						return conn;
					}else if (netinfo.getType() != ConnectivityManager.TYPE_MOBILE) {
						Constants.setNetworkType("wifi");
						conn = (HttpURLConnection) urlObj.openConnection();
					} else {
						try {
							String extraInfo = netinfo.getExtraInfo();
							if (extraInfo==null) {
								conn = (HttpURLConnection) urlObj.openConnection();
							} else {
								extraInfo = extraInfo.toLowerCase();
								Constants.setNetworkType(extraInfo);
								if (extraInfo.equals("cmwap")) {
									// CMWAP access point needs the carrier's HTTP proxy
									Proxy proxy=new Proxy(java.net.Proxy.Type.HTTP,new InetSocketAddress("10.0.0.172", 80));
									conn = (HttpURLConnection) urlObj.openConnection(proxy);
								} else {
									conn = (HttpURLConnection) urlObj.openConnection();
								}
							}
						} catch (Exception ex) {
							AdLog.logError(ex.getMessage());
							return null;
						}
					}
				}
			}
		}catch(Exception ex){
			return null;
		}
		return conn;
	}

	static void setBaseUrl(String url){
		if(url!=null){
	    	baseUrl = url;
	    }
	}
	
	static InputStream getHttpInputStream(Context context,String url){
		InputStream in = null;
		HttpURLConnection conn = openConnection(context,url);
		if(conn == null){
			AdLog.logQuietly("HttpConnector.getHttpInputStream, conn is null");
			return in;
		}
		try{
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();
			in = conn.getInputStream();
		}catch(Exception ex){
			AdLog.logException(ex);
		}
		return in;
	}
	static String readText(Context context,String url){
		String detail = null;
		try{
			InputStream in = getHttpInputStream(context,url);
			byte[] bts = new byte[512];
			int len = 0;
			ByteArrayOutputStream baout = new ByteArrayOutputStream();
			while( (len = in.read(bts)) > 0 ){
				baout.write(bts, 0, len);
			}
			try{
				in.close();
			}catch(Exception ex){
				AdLog.logException(ex);
			}
			detail = baout.toString("utf-8");
			try{
				baout.close();
			}catch(Exception ex){
				AdLog.logException(ex);
			}
		}catch(Exception ex){
			AdLog.logException(ex);
		}
		return detail;
	}
}
