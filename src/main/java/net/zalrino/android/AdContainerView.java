/*
 * Stacks four ad child views, one per ad kind, inside a LinearLayout slot and shows at most one of
 * them at a time. One index scheme ties the kinds together throughout: 0 GIF, 1 text, 2 image, 3
 * icon. showAd picks the child by the ad's type and posts a show task to the shared Handler.
 * showWithAnimation then reveals the child named by nextIndex and records it as currentIndex,
 * which playAnimation and hideWithAnimation later act on. A child that failed to build stays null,
 * and showAd rejects ads of that kind.
 */
package net.zalrino.android;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

class AdContainerView extends LinearLayout implements AnimationSlot {
	AdContainer container;
	TextAdView textAdView;
	AdImageView imageAdView;
	IconAdView iconAdView;
	GifAdView gifAdView;
	
	Handler handler;
	int nextIndex = -1;
	int slotIndex = -1;
	private int currentIndex = -1;
	
	AdContainerView(Context context, AdContainer container, Handler handler, int index){
		super(context);
		// Must be set before initViews, because the GIF child is built with this handler.
		this.handler = handler;
		initViews(context, container, index);
	}
	
	void hideAllViews(){
		try{
			this.setVisibility(View.GONE);
		}catch(Exception e){
			
		}
		
		try{
			this.iconAdView.setVisibility(View.GONE);
		}catch(Exception e){
			
		}
		
		try{
			this.imageAdView.setVisibility(View.GONE);
		}catch(Exception e){
			
		}
		
		try{
			this.textAdView.setVisibility(View.GONE);
		}catch(Exception e){
			
		}
		
		try{
			this.gifAdView.setVisibility(View.GONE);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Each child is built in its own try, so one failing constructor leaves the others usable; all
	 * children share one LayoutParams of full width and the container's ad height.
	 */
	public void initViews(Context context, AdContainer container, int index) {
		this.container = container;
		this.slotIndex = index;
		
		int currentHeight = container.getAdHeight();
		LayoutParams currentParams = new LayoutParams(LayoutParams.FILL_PARENT, currentHeight);
		
		try{
			iconAdView = new IconAdView(context, container, this, 3);
			this.addView(iconAdView, currentParams);
		}catch(Exception e){
			
		}
		
		try{
			imageAdView = new AdImageView(context, container, this, 2);
			this.addView(imageAdView, currentParams);
		}catch(Exception e){
			
		}
		
		try{
			textAdView = new TextAdView(context, container, this, 1);
			this.addView(textAdView, currentParams);
		}catch(Exception e){
			
		}
		
		try{
			gifAdView = new GifAdView(context, container, this, handler, 0);
			this.addView(gifAdView, currentParams);
		}catch(Exception e){
			
		}
		
		// The container and all children start GONE until an ad is shown.
		hideAllViews();
	}
	
	@Override
	public void playAnimation(Animation currentAnimation) {
		// Does nothing while currentIndex is -1, that is, before the first show or after a hide.
		switch(currentIndex){
		case 3:
			this.iconAdView.playAnimation(currentAnimation);
			break;
		case 0:
			this.gifAdView.playAnimation(currentAnimation);
			break;
		case 1:
			this.textAdView.playAnimation(currentAnimation);
			break;
		case 2:
			this.imageAdView.playAnimation(currentAnimation);
		}
	}

	/**
	 * True means the ad was accepted and a show task was posted, not that it is visible yet. For
	 * GIFs the frames are loaded here on the calling thread, and nextIndex is set to 0 before
	 * posting. The other kinds pass adData on to their task. Unknown types and failed GIF loads
	 * return false.
	 */
	public boolean showAd(BannerAd adData) {
		if(adData.getAdType() == AdType.GifAd){//Gif类型广告
			AdLog.logInfo("gif ad");
			try{
				if(gifAdView == null){
					AdLog.logMessage("Gif Ad View is Null");
					return false;// Gif广告控件为空
				}
				boolean successed = gifAdView.loadGif(adData);
				if(successed){
					this.nextIndex = 0;
			        handler.post(new ShowGifTask(this));
				} else {
					return false;
				}
			}catch(Exception e){
				AdLog.logErrorCode(e.getMessage(), 201);
				return false;
			}
		} else if(adData.getAdType() == AdType.IconAd) {//Icon类型广告
			if(iconAdView == null){
				AdLog.logMessage("Icon Ad View is Null!");
				return false;//Icon广告控件未建立
			}
			try{
				handler.post(new ShowIconAdTask(this, adData));
			}catch(Exception e){
				AdLog.logError(e.getMessage());
				return false;
			}
		} else if (adData.getAdType() == AdType.ImageAd){//Image类型广告
			if(imageAdView == null){
				AdLog.logMessage("Image Ad View is Null!");
				return false;//Image广告控件未建立
			}
			handler.post(new ShowImageAdTask(this, adData));
		} else if(adData.getAdType() == AdType.TextAd) {//Text类型广告
			if(textAdView == null){
				AdLog.logMessage("Text Ad View is Null!");
				return false;//Text广告控件未建立
			}
			handler.post(new ShowTextAdTask(this, adData));
		} else {
			return false;
		}
		return true;
	}

	@Override
	public int getSlot() {
		return this.slotIndex;
	}

	@Override
	public void showWithAnimation(Animation currentAnimation) {
		// Does nothing unless an ad was prepared; nextIndex is not reset here, so a later call
		// shows the same child again.
		if(nextIndex != -1){
			this.setVisibility(View.VISIBLE);
			try{
				switch(nextIndex){
				case 3:
					this.iconAdView.showWithAnimation(currentAnimation);
					break;
				case 2:
					this.imageAdView.showWithAnimation(currentAnimation);
					break;
				case 1:
					this.textAdView.showWithAnimation(currentAnimation);
					break;
				case 0:
					this.gifAdView.showWithAnimation(currentAnimation);
				}
			}catch(Exception e){
				
			}
			
			// Recorded even if the child threw, so a later hide still targets it.
			this.currentIndex = nextIndex;
		}
	}

	void hideSelf(){
		this.setVisibility(View.GONE);
	}
	
	public void hideWithAnimation(Animation currentAnimation) {
		// Only the child is hidden; the container itself stays visible until hideSelf or
		// hideAllViews is called.
		if(currentIndex != -1){
			try{
				switch(currentIndex){
				case 3:
					this.iconAdView.hide(currentAnimation);
					break;
				case 0:
					this.gifAdView.hide(currentAnimation);
					break;
				case 2:
					this.imageAdView.hide(currentAnimation);
					break;
				case 1:
					this.textAdView.hide(currentAnimation);
				}
			}catch(Exception e){
				
			}
			this.currentIndex = -1;
		}
	}
	
	/**
	 * Each step has its own try, so a null child or a failure in one step does not stop cleanup of
	 * the rest.
	 */
	public void destroy(){
		try{
			this.removeAllViews();
		}catch(Exception e){
			
		}
		
		try{
			this.iconAdView.clear();
		}catch(Exception e){
			
		}
		
		try{
			this.textAdView.clear();
		}catch(Exception e){
			
		}
		
		try{
			this.imageAdView.onReady();
		}catch(Exception e){
			
		}
		
		try{
			this.gifAdView.destroy();
		}catch(Exception e){
			
		}
	}
}
