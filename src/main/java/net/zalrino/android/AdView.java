package net.zalrino.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import net.daltevel.lilyhair.R;

// The banner: shows the ads that AdRefreshTask loads while the view is attached
public class AdView extends RelativeLayout {
	private final int backgroundColor;
	private final int textColor;
	private final int backgroundTransparent;
	private final AdSwitchLayout switchLayout;
	private Thread refreshThread;
	volatile boolean threadRunning = false;
	volatile boolean running = false;
	long nextRefreshDelay = 0;
	long refreshInterval = AdConfig.getIntervalMillis();
	BannerAd currentAd;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.net_zalrino_android_AdView);
		backgroundColor = a.getColor(R.styleable.net_zalrino_android_AdView_backgroundColor, Color.BLACK);
		textColor = a.getColor(R.styleable.net_zalrino_android_AdView_textColor, Color.WHITE);
		backgroundTransparent = a.getInt(R.styleable.net_zalrino_android_AdView_backgroundTransparent, 255);
		a.recycle();
		switchLayout = new AdSwitchLayout(context, this, new Handler());
		addView(switchLayout, new LayoutParams(LayoutParams.FILL_PARENT, getAdH()));
		new StartupLogger().startLogging(context);
	}

	int getAdH() {
		return 48;
	}

	int getAdW() {
		return DisplayUtil.getScreenWidth(getContext());
	}

	int getBackgroundColor() {
		return backgroundColor;
	}

	int getTextColor() {
		return textColor;
	}

	int getBackgroundTransparent() {
		return backgroundTransparent;
	}

	boolean isActive() {
		return threadRunning;
	}

	long getSleepTime() {
		return nextRefreshDelay > 0 ? nextRefreshDelay : refreshInterval;
	}

	void loadAd(BannerAd adData) {
		currentAd = adData;
		switchLayout.loadAd(adData);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		running = true;
		threadRunning = true;
		refreshThread = new Thread(new AdRefreshTask(this));
		refreshThread.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		threadRunning = false;
		running = false;
		refreshThread.interrupt();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		running = visibility == View.VISIBLE;
	}
}
