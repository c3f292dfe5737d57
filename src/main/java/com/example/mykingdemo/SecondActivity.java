package com.example.mykingdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evlarel.ads.AppConfig;
import com.evlarel.ads.AppConnect;
import com.evlarel.ads.GetAmountNotifier;
import com.evlarel.ads.ReceiveNotifier;
import com.evlarel.ads.SpendNotifier;

import java.io.IOException;
import java.io.InputStream;

/**
 * 本类功能：金币界面，金币不足时提示用户通过下载应用免费获取金币；
 *
 */
public class SecondActivity extends Activity implements GetAmountNotifier,SpendNotifier {
	
	private static final String SETTING_INFOS ="SETTING_Infos"; 
	private static final String FIRSTTIME = "FIRSTTIME_Infos";
	private static final String HAVETIME = "HAVETIME_Infos";
	private static final String JIN_CON = "JINCON_Infos";
	private static String jincnName;								//回调变量   金币名称
	private static float jin_con = 0.0f;							//回调变量 剩余金币值
	private static int get_con = 0;									//回调变量  获取金币失败
	private static String nimatousid = "cbf00000-0000-0000-0000-000000000000";  ///需要替换的apoid；
	private AppConnect appConnectInstance;
	
	int version = 0;
	
	LinearLayout  layout  = null;
	Bitmap imgone = null;
	Animation  animation  = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSharedPreferences(SETTING_INFOS,0);
		/******************************************************************************************************
		 * 开启金币系统回调
		 */
		AppConfig app = new AppConfig();   
		app.setAppID(nimatousid);
		app.setSecretKey("YOUR_SECRET_KEY");
		app.setCtx(this);	
		app.setReceiveNotifier(new ReceiveNotifier() {//金币回调 
			@Override
			public void GetReceiveResponse(String _currencyName, float receiveAmount, float totalAmount,String serverOrderID) {
				jincnName = _currencyName;
				jin_con = totalAmount;
				Toast.makeText(SecondActivity.this, _currencyName + "GetReceiveResponse:"+jin_con, Toast.LENGTH_LONG).show();
		        Log.e("demo test", "获得金币通知"+jincnName+":"+jin_con);
			}			
		});
		appConnectInstance  = AppConnect.getInstance(app);	
		
		Window window = getWindow(); 
		// 设置窗口全屏，getWindow()必须在setContentView之前调用
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);			//启动画面去掉项目名 
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			    WindowManager.LayoutParams.FLAG_FULLSCREEN);	//去掉通知栏 
		
		animation= new TranslateAnimation(0, 0, 0, 10);//动画库
		animation.setDuration(1000);
		animation.setInterpolator(new CycleInterpolator(20));
		
		layout = new LinearLayout(this);
		LinearLayout.LayoutParams linearParam01 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);	
		LinearLayout localImageView = new LinearLayout(this);	
		try {
						
			InputStream asset = getAssets().open("two.obj");
			imgone = BitmapFactory.decodeStream(asset);
			asset.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		BitmapDrawable imgone01 = new BitmapDrawable(imgone);
		localImageView.setBackgroundDrawable(imgone01);		
		LinearLayout.LayoutParams linearParam02 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);		
		layout.addView(localImageView,linearParam02);
		
		setContentView(layout,linearParam01);		
		jin_con = 0;
		appConnectInstance.GetAmount(this);
		
		if (nimatousid.substring(0, 3).equals("cbf")); 
		else finish();
		
        localImageView.setOnClickListener(new View.OnClickListener() {         
        	 
        	@Override
			public void onClick(View v) {
				if (1 != doAdverter()) {
					layout.startAnimation(animation);   //出金币不够提示			
					AlertDialog.Builder adb=new AlertDialog.Builder(SecondActivity.this);		
					adb.setTitle("温馨提示");
			    	adb.setMessage("      对不起，您当前的金币为:" + jin_con + "，无法进行本操作！激活仅需75个金币，可以通过下载精品应用免费获取金币，为确保到账，安装后请启动一次！");

    		        adb.setPositiveButton("免费获取金币",
    		                new DialogInterface.OnClickListener() {
    		                    public void onClick(DialogInterface dialog, int which) {   		                    	
    		                    	appConnectInstance.ShowAdsOffers();   		                    	
    		                    }
    		        });   				
					adb.create().show();		
				}
			}
		}); 
	}

	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		AlertDialog.Builder ab = new AlertDialog.Builder(
    				SecondActivity.this);
    		ab.setTitle("温馨提示");
    		ab.setMessage("是否确定退出？");
    		ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}				
			});
    		ab.setNegativeButton("取消", null);
    		ab.create().show();
			return true;
		} else {
		return super.onKeyDown(keyCode, event);
		}
    }
	
    //查询用户金币余额
    @Override
	protected void onResume() {
		super.onResume();
		getJinBlance();
	}
    protected  float getJinBlance(){  	    
			return jin_con;
	}
    
    
    

    //消费金币广告
    protected  int doAdverter(){
    	int result =0;
        if(jin_con>0){
        	appConnectInstance.SpendAmount(jin_con, this);
			jin_con = 0;
			result = 0;
		}else{
			result = 0 ;//余额不够
		}

      return result;
	}
    
    
    
	@Override
	public void GetAmountResponseFailed(String paramString) {

	}
	@Override
	public void GetAmountResponse(String paramString, float paramFloat) {
	jin_con = paramFloat;
}
	@Override
	public void GetSpendResponse(String paramString, float paramFloat) {
	}
	@Override
	public void  GetSpendResponseFailed(String paramString) {
	}

@Override
protected void onDestroy() {
	 if (appConnectInstance != null) {
         appConnectInstance.finalize();
     }
	super.onDestroy();
}
}
