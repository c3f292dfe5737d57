/*
 * Lays out a text ad row as a RelativeLayout with a title of at most two lines on the left and a
 * cached bitmap on the right, shown and hidden through animations. It follows the same bind and
 * show/hide flow as the icon ad view, but has no left image and does not check the ad type in
 * bindAd. hide sets hideOnEnd so that onAnimationEnd makes the view GONE and calls the container's
 * hideSelf; showWithAnimation clears the flag.
 */
package net.zalrino.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TextAdView extends RelativeLayout implements AnimationSlot {
	TextView titleView;
	ImageView iconView;

	int position = -1;
	AdContainer adConfig = null;
	AdContainerView listener = null;
	boolean hideOnEnd = false;

	public TextAdView(Context context, AdContainer config, AdContainerView listener, int slot) {
		super(context);
		this.listener = listener;
		setup(context, config, slot);
	}

	public void clear() {
		removeAllViews();
		iconView = null;
		titleView = null;
	}

	public void setup(Context context, AdContainer config, int slot) {
		adConfig = config;
		position = slot;

		iconView = new ImageView(context);
		titleView = new TextView(context);
		titleView.setTextColor(config.getTextColor());
		titleView.setMaxLines(2);

		LayoutParams imgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The ids let the title's LEFT_OF rule refer to the icon view.
		titleView.setId(1);
		iconView.setId(2);

		int margin = DisplayUtil.getMargin(config.getAdHeight());

		imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imgParams.setMargins(0, 0, 0, 0);

		labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The left margin is three times the others, e.g. a margin of 4 gives 12 on the left and 4
		// on the other sides.
		labelParams.setMargins(margin * 3, margin, margin, margin);
		labelParams.addRule(RelativeLayout.LEFT_OF, iconView.getId());

		addView(iconView, imgParams);
		addView(titleView, labelParams);
	}

	@Override
	public void playAnimation(Animation animation) {
		try {
			this.startAnimation(animation);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns false only for a null ad or an unexpected failure; the ad type is not checked. The
	 * right bitmap is chosen by the configured height, or 48 with no config. An empty or
	 * whitespace-only title falls back to the fixed default text.
	 */
	public boolean bindAd(BannerAd ad) {
		boolean result;
		if (ad == null) {
			result = false;
		} else {
			try {
				int height = 48;
				try {
					if (adConfig != null) height = adConfig.getAdHeight();
				} catch (Exception ex) {
					AdLog.logError(ex.getMessage());
				}
				
				try {
					Bitmap bmp = ResourceCache.getCachedBitmap(getContext(), height);
					if (bmp != null) {
						iconView.setImageBitmap(bmp);
					}
				} catch (Exception ex) {
				}
				
				String title = null;
				try {
					title = "示例广告倾力打造顶尖的移动广告平台！-- www.sample-ads.example";
					
					String textValue = ad.getTitle();
					
					if (textValue != null) {
						textValue = textValue.trim();
						if (textValue.length() > 0) {
							title = textValue;
						}
					}
				} catch (Exception ex) {
				}
				
				try {
					titleView.setText(title);
				} catch (Exception ex) {
					AdLog.logError(ex.getMessage());
				}
				
				result = true;
			} catch (Exception ex) {
				AdLog.logError(ex.getMessage());
				result = false;
			}
		}

		return result;
	}

	@Override
	public int getSlot() {
		return this.position;
	}

	@Override
	public void showWithAnimation(Animation animation) {
		hideOnEnd = false;
		this.setVisibility(View.VISIBLE);
		if (animation != null) {
			try {
				this.startAnimation(animation);
			} catch (Exception e) {
			}
		}
	}

	public void hide(Animation animation) {
		hideOnEnd = true;
		if (animation != null) {
			try {
				this.startAnimation(animation);
			} catch (Exception e) {
				AdLog.logError(e.getMessage());
			}
		}
	}

	@Override
	protected void onAnimationEnd() {
		// Only hide sets hideOnEnd, so the end of a show animation leaves the view visible.
		super.onAnimationEnd();
		try {
			if (hideOnEnd) {
				this.setVisibility(View.GONE);
				if (listener != null) listener.hideSelf();
			}
		} catch (Exception e) {}
	}
}
