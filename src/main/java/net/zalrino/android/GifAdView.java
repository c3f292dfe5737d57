package net.zalrino.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import java.io.InputStream;
import java.util.ArrayList;

class GifAdView extends android.widget.ImageView implements Durable,AnimationSlot {
	AdContainer host;
	private int slot = -1;
	GifDecoder decoder = new GifDecoder();
	private  ArrayList frameTasks = new ArrayList(50);
	Bitmap currentFrame;
	Paint paint = new Paint();
	AdContainerView owner;
	boolean resumeOnFocus = false;
	boolean hideWhenDone = false;
	Handler handler;
	public GifAdView(Context context,AdContainer host,AdContainerView owner,Handler handler,int slot) {
		super(context);
		this.handler = handler;
		this.owner = owner;
		this.init(context,  host, slot);		
	}	
	@Override
	public long getDuration(){
		return renderNextFrame();		
	}	
	@Override
	public void playAnimation(Animation anim){
		try{
			this.startAnimation(anim);
		}catch(Exception ex){			
		}
	}
	
	public void init(Context context,AdContainer host, int slot) {
		this.host = host;
		this.slot = slot;
	}

	public boolean loadGif(BannerAd adData) {
		if (decoder == null)
			decoder = new GifDecoder();
		if (adData == null)
			return false;
		if (adData.getAdType() != AdType.GifAd) {
			AdLog.logMessage("ad type is no gif");
			return false;
		}
		decoder.reset();
		boolean loaded = false;
		String file = adData.getGifPath();
		if (file != null) {
			file = file.trim();
			if (file.length() > 0) {
				InputStream inputStream = ResourceCache.openInputStream(
						getContext(), file);
				if (inputStream != null) {
					int adWidth = FULL_WIDTH;
					try {
						adWidth = host.getAdWidth();
					} catch (Exception ex) {
					}
					int adHeight = 48;
					try {
						adHeight = host.getAdHeight();
					} catch (Exception ex) {
					}
					int status = decoder.read(inputStream, adWidth, adHeight);
					// a status of 0 means the gif was read without error
					if (status == 0) {
						if (decoder.getFrameCount() > 0) {
							loaded = true;
						}
					}
				}
			}
		}
		return loaded;
	}
	@Override
	public int getSlot(){
		return slot;
	}
	@Override
	public void showWithAnimation(Animation anim){
		hideWhenDone = false;
		setVisibility(View.VISIBLE);
		if(anim!=null)
		try{
			this.startAnimation(anim);
		}catch(Exception ex){
		}
		resumeOnFocus = true;
		startFrames();		
	}
	void stopFrames() {
		try{
		if (frameTasks == null)
			return;
		for(int i=0;i< frameTasks.size();i++){
			GifFrameTask task = (GifFrameTask)frameTasks.get(i);
			task.cancel();			
		}
		if(frameTasks.size()>500){
			frameTasks.clear();
		}
		}catch(Exception ex){			
		}
		AdLog.logMessage("stop gif");
	}
	public void hide(Animation anim) {	
		hideWhenDone = true;
		if(anim!=null)
		try{
			this.startAnimation(anim);
		}catch(Exception ex){
			AdLog.logError(ex.getMessage());
		}		
		resumeOnFocus = false;
		this.stopFrames();
	}
	void release() {
		resumeOnFocus = false;
		this.stopFrames();
		if (decoder != null) {
			decoder.frames.clear();
			decoder = null;
		}
	}

	void startFrames() {
		this.stopFrames();		
		try{
			if(frameTasks==null)
				frameTasks=new ArrayList();
			GifFrameTask task = new GifFrameTask();
			frameTasks.add(task);
			task.start(this);
		}catch(Exception ex){			
		}
	}

	long renderNextFrame() {
		try {
			if (decoder == null)
				return -1;
			if (!host.isAlive()) {
				AdLog.logMessage("AdView had been destroyed");
				try {
					this.release();
				} catch (Exception ex) {
				}
				return -1;
			}
			AdLog.logMessage("gif running");
			if (decoder.getFrameCount() > 0) {
				Bitmap frameBitmap = decoder.nextFrame();
				if (frameBitmap != null) {
					this.currentFrame = frameBitmap;
					try{
					handler.post(new ImageUpdateTask(this));
					}catch(Exception ex){						
					}
					return decoder.nextDelay();
				}
			}
		} catch (Exception ex) {
		}
		return -1;
	}	
	
	public void destroy() {
		this.release();
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		try {
			if (hideWhenDone) {
				setVisibility(View.GONE);
				if (owner != null)
					owner.hideSelf();
			}
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			AdLog.logMessage("GifAdContainer onDetachedFromWindow ");
			this.release();
		} catch (Exception ex) {
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (resumeOnFocus) {
			if (hasWindowFocus)
				startFrames();
			else
				stopFrames();
		}
	}
}
