package net.zalrino.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Image view managed by an {@link AdContainerView}
 * 
 */
class AdImageView extends ImageView implements AnimationSlot {
   
    AdContainerView listener = null;
    boolean hideWhenDone = false;
  
    AdContainer config;
    int slot = -1;

    
    /**
     * Constructor for bitmap image view
     * @param context Activity or application context
     * @param adConfig Ad configuration options
     * @param listener {@link AdContainerView} holding this view
     * @param slot Slot of this view in its container
     */
    public AdImageView(Context context, AdContainer adConfig, AdContainerView listener,
            int slot) {
        super(context);
        this.listener = listener;
        configure(context, adConfig, slot);
    }

    public void onReady() {
    }

    /**
     * Configure image view with specified configuration
     * @param context Activty or application context
     * @param adConfig Ad Configuration options
     * @param slot Slot of this view in its container
     */
    public void configure(Context context, AdContainer adConfig, int slot) {
        this.config = adConfig;
        this.slot = slot;
        setScaleType(ImageView.ScaleType.FIT_XY);
        int height = adConfig.getAdHeight();
        if (height <= 0) { height = 48; }
       
        AdLog.logMessage("height of ad:" + height);
        setMinimumHeight(height);
        setMaxHeight(height);
       
    }

    /**
     * Begin playing an animation on this view
     * @param anim Animation to play
     */
    @Override
    public void playAnimation(Animation anim) {
        try {
            startAnimation(anim);
        } catch (Exception e) {
        }
    }
    
    /**
     * Load image resource referenced by a given ad data item
     *  
     * @param adItem Ad item to load bitmap from
     * @return <code>true</code> if the image view successfully loaded new bitmap
     */
    public boolean loadBitmap(BannerAd adItem)
    {
        try {
            if (adItem == null) { return false; }
            
            if (adItem.getBitmap() == null)
            {
                return false;
            } else {
                AdLog.logMessage("new Image");
                Matrix m = new Matrix();
                Bitmap b = adItem.getBitmap();
                int height = b.getHeight();
                int width = b.getWidth();
                int adWidth = config.getAdWidth();
                int adHeight = config.getAdHeight();
                m.postScale((float) adWidth / width, (float) adHeight / height);
                Bitmap replace = Bitmap.createBitmap(b, 0, 0, width, height, m, true);
                BitmapDrawable bm = new BitmapDrawable(replace);
                setImageDrawable(bm);
                return true;
            }
        } catch (Exception e)
        {
            return false;
        }
    }

    @Override
    public int getSlot() {
        return slot;
    }

    /**
     * Show this view and start an animation on it
     * @param anim Animation to play
     */
    @Override
    public void showWithAnimation(Animation anim) {
        hideWhenDone = false;
        setVisibility(View.VISIBLE);
        if (anim != null) {
            try {
                startAnimation(anim);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hide this view with a specified animation
     * @param anim Animation to play before hiding
     */
    public void hide(Animation anim) {
        hideWhenDone = true;
        if (anim != null) {
            try {
                startAnimation(anim);
            } catch (Exception e) {
                AdLog.logError(e.getMessage());
            }
        }
    }

    /* 
     * Hide this view once a hiding animation has ended
     */
    @Override
    protected void onAnimationEnd() {
       super.onAnimationEnd();
       try {
    		if (hideWhenDone) {
    		    setVisibility(View.GONE);
    		    if (listener != null) {
    		        listener.hideSelf();
    		    }
    		}
        } catch (Exception e) {}
    }
}
