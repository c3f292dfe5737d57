package com.example.mykingdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import net.daltevel.lilyhair.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import net.daltevel.lilyhair.main;

/**
 * ClassName:MyControl
 * Function: 根据IP地址来控制程序走向；
 *
 */

public class MyControl<ConnectIp> extends Activity {
	private static final String SETTING_INFOS ="SETTING_Infos"; 
	private static final String FIRSTTIME = "FIRSTTIME_Infos";
	private static final String HAVETIME = "HAVETIME_Infos";
	private static final String JIN_CON = "JINCON_Infos";	
	static String[] arrayOfreviewIp;//符合要求弹回的IP
	static String[] arrayOfreviewCity  = {"福州市"};//符合要求弹回的市区
	String temporaryMatchdata = null;
	static String qingqiu= null;
	static String shibai = null;
	static String result = "";//请求发送后的全部返回过来的html
	static String result1 = "";//请求发送后的全部返回过来的html
	String resultip = "";//请求发送后返回过来的IP地址
	String resultcity = "";//请求发送后返回过来的市区地址
	
	Boolean ifNetwork = true;//判断网络是否连接成功；
	
	LinearLayout layout = null;
	Bitmap imgone = null;
	
	int version = 0;	

	/******************************************************************************************************
	 * 用Get方式获取请求地址
	 */
	public String sendGet(String url) {
        
        BufferedReader in = null;
        try {
            String urlName = url;
            URL realUrl = new URL(urlName);
            // 打开和URL之间的连接
            HttpURLConnection conn =(HttpURLConnection) realUrl.openConnection();
            //设置请求方式：
            // 设置连接主机服务器的超时时间：5000毫秒
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5*1000); 
            // 设置读取远程返回的数据时间：5000毫秒
            conn.setReadTimeout(5*1000);             
            
            // 建立实际的连接
            conn.connect();
            // 获取所有响应头字段
            Map<String, List<String>> map = conn.getHeaderFields();
            // 遍历所有的响应头字段
            for (String key : map.keySet()) {
            	qingqiu =key + "--->" + map.get(key);
            }
            // 定义 BufferedReader输入流来读取URL的响应编码转换后的HTML
            in = new BufferedReader(new InputStreamReader(conn.getInputStream(),"GBK"));
            String line;
            result = result1 = "结果:";
            while ((line = in.readLine()) != null) {
            	result += line;
            	result1 += line;
            }
            /**
             * 把返回的数据用String.indexOf()和String.subString() 方法分段，分成我需要的IP地址和市区地址
             */
	           try {
	        	   int cityIndex = result.indexOf("市");
	        	   resultcity = result.substring(cityIndex-2, cityIndex+1);
	           } catch (Exception e) {
	        	   shibai = "发送GET请求出现异常！" + e;
	        	   e.printStackTrace();
	           }
	           
	           int ipIndex1 = result1.indexOf("[");
	           int ipIndex2 = result1.indexOf("]");
	           resultip = result1.substring(ipIndex1+1, ipIndex2);
	           String [] arrayOfIpSplit = resultip.split("\\.");
	           resultip = arrayOfIpSplit[0]+"."+arrayOfIpSplit[1]+"."+arrayOfIpSplit[2];
	           
	           Log.e("info", resultcity);
			   Log.e("info", resultip+"     ip");
			   
			   
			   ///通过Ip和城市名判断程序走向
			   matchIp(resultip,resultcity);
	            
	           Log.e("info", resultcity+"     city");
           
        } catch (Exception e) {
            shibai = "发送GET请求出现异常！" + e;
            e.printStackTrace();
            
            //请求失败时进入SecondActivity；有网络但未获取到IP/city数据时延迟1.5秒再跳转
            if(resultip =="" && resultcity =="" && ifNetwork){        	
            	new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            		public void run() {
            			Intent mainIntent = new Intent(MyControl.this, SecondActivity.class);
            			MyControl.this.startActivity(mainIntent);
            			MyControl.this.finish();
            		}    	
            	}, 1500);
            }else{
            	Intent mainIntent = new Intent(this, SecondActivity.class);
            	this.startActivity(mainIntent);
            	this.finish();
            }
        } finally {
            // 使用finally块来关闭输入流
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		temporaryMatchdata = "0";
		
		Window window = getWindow(); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);			//启动画面去掉项目名 
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			    WindowManager.LayoutParams.FLAG_FULLSCREEN);	//去掉通知栏 
		
		layout = new LinearLayout(this);
		LinearLayout.LayoutParams linearParam01 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);	
		LinearLayout localImageView = new LinearLayout(this);
		
		try {
			InputStream asset = getAssets().open("one.obj");
			imgone = BitmapFactory.decodeStream(asset);
			asset.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		BitmapDrawable imgone01 = new BitmapDrawable(imgone);
		localImageView.setBackgroundDrawable(imgone01);
		LinearLayout.LayoutParams linearParam02 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);	
		layout.addView(localImageView, linearParam02);
		
		setContentView(layout,linearParam01);				
		/******************************************************************************************************
		 * 测试有效期_判断开始
		 */	
		
		SharedPreferences settings = getSharedPreferences(SETTING_INFOS, 0);
		int iFirstFlag = settings.getInt(FIRSTTIME, 0);
		int iHaveTime = settings.getInt(HAVETIME, 0);
		Calendar c = Calendar.getInstance();
		int yearLeft = c.get(c.YEAR);
		int monthLeft = c.get(c.MONTH);
		int dayLeft = c.get(c.DATE);
		if ((12 == dayLeft || 13 == dayLeft) && 2013 == yearLeft && 7 == monthLeft) {
			Intent mainIntent = new Intent(this, main.class);
			this.startActivity(mainIntent);
			this.finish();
		}else{
				if (iFirstFlag == 0) {				
					settings.edit().putInt(FIRSTTIME, 1).commit();
				}else if (iHaveTime>0) {
					settings.edit().putInt(HAVETIME, iHaveTime-1).commit();
					Intent mainIntent = new Intent(this, main.class);
					this.startActivity(mainIntent);
					this.finish();
					return;
				}
			/*****************************************************
			 * 测试有效期_判断结束
			 *****************************************************/		
			isNetworkConnected(this);
			if (!ifNetwork) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("网络出错，请打开网络后再试！");
				builder.setIcon(R.drawable.btnselcamera);
				builder.setTitle("温馨提示");
				builder.create().show();
			} else {
				new Thread() {
					public void run() {
						sendGet("http://iframe.ip138.com/ic.asp");
					}
				}.start();
			}
		}
	}

		//判断网络是否连接
		public boolean isNetworkConnected(Context context) {
			boolean conectingtrue = false;
			if (context != null) {
				ConnectivityManager mConnectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNetworkInfo = mConnectivityManager
						.getActiveNetworkInfo();
				if (mNetworkInfo != null) {
					ifNetwork = true;
					conectingtrue = mNetworkInfo.isAvailable();
				}else if (mNetworkInfo==null) {
					ifNetwork = false;
				}
			}
			return conectingtrue;
		}
		
		//Ip/city数据区别，跳转
		public void matchIp(String paramIp,String paramCity){
				for (int i = 0; i<arrayOfreviewCity.length; i++) {			
					if (paramCity.equals(arrayOfreviewCity[i])) {
						temporaryMatchdata = "1";
					}					
			}
				if (temporaryMatchdata.equals("1")) {
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
		    			public void run() {
		    				Intent mainIntent = new Intent(MyControl.this, main.class);
		    				MyControl.this.startActivity(mainIntent);
		    				MyControl.this.finish();
		    			}    	
		    			}, 1);
				}else {
					Log.e("info","matchIp  SecondActivity");
					Intent mainIntent = new Intent(this, SecondActivity.class);

					this.startActivity(mainIntent);
					this.finish();
				}
		}
 
}
