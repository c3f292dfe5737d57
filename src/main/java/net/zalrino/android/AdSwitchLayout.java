package net.zalrino.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Random;

class AdSwitchLayout extends RelativeLayout implements AdContainer {
	AdView adView;
	private AdContainerView firstView;
	private AdContainerView secondView;
	AnimationSlot currentSlot;
	ArrayList transitions;
	BitmapDrawable backgroundDrawable;
	Random random = new Random();
	int animIndex = 0;
	ArrayList cachedAnimations = new ArrayList(3);
	int slotIndex = 0;
	boolean touched = false;
	Handler handler;
	public AdSwitchLayout(Context context,AdView adView,Handler handler) {
		super(context);
		this.handler = handler;
		this.adView = adView;
		this.initViews(context);
	}

	private TransitionPair createTransition(int index) {
		TransitionPair pair = null;
		if (index >= 10) {
			return pair;
		}
		switch (index) {
		case 0:
			pair = createSlideDownTransition();
			break;
		case 1:
			pair = createSlideRightTransition();
			break;
		case 2:
			pair = createSlideLeftTransition();
			break;
		case 3:
			pair = createScaleTransition();
			break;
		case 4:
			pair = createRotate90DownTransition();
			break;
		case 5:
			pair = createRotate180Transition();
			break;
		case 6:
			pair = createSlideUpTransition();
			break;
		case 7:
			pair = createSlideInRightTransition();
			break;
		case 8:
			pair = createSlideInLeftTransition();
			break;
		case 9:
			pair = createRotate90UpTransition();
			break;
		}
		return pair;
	}

	private void initClickListener() {
		this.setOnClickListener(new BannerClickListener(this));
	}

	private TransitionPair pickTransition() {
		TransitionPair pair = null;
		try {
			if (transitions == null)
				transitions = new ArrayList(10);
			int index = transitions.size();
			if (index < 10) {
				pair = createTransition(index);
				if (pair != null) {
					transitions.add(pair);
					return pair;
				}
			}
			if (transitions.size() <= 0) {
				return null;
			}
			index = random.nextInt(transitions.size());
			pair = (TransitionPair) transitions.get(index);

		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 333);
			pair = null;
		}
		return pair;
	}

	private TransitionPair createRotate180Transition() {
		TransitionPair pair = null;
		try {
			int width = DisplayUtil.getScreenWidth(getContext());
			AnimationSet outSet = new AnimationSet(true);
			Animation a1 = new Rotate3dAnimation(0, -180, width / 2,
					this.getAdHeight() / 2, 0, false);
			a1.setDuration(800);
			outSet.addAnimation(a1);
			Animation a2 = new AlphaAnimation(1.0f, 0.0f);
			a2.setDuration(800);
			outSet.addAnimation(a2);
			AnimationSet inSet = new AnimationSet(true);
			a1 = new Rotate3dAnimation(180, 0, width / 2, this.getAdHeight() / 2,
					0, false);
			a1.setDuration(800);
			inSet.addAnimation(a1);
			a2 = new AlphaAnimation(0.0f, 1.0f);
			a2.setDuration(800);
			inSet.addAnimation(a2);
			pair = new TransitionPair(outSet, inSet, true);
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 335);

		}
		return pair;
	}

	private TransitionPair createRotate90UpTransition() {
		TransitionPair pair = null;
		try {
			int width = DisplayUtil.getScreenWidth(getContext());
			AnimationSet outSet = new AnimationSet(true);
			Animation a1 = new Rotate3dAnimation(0, -90, width / 2,
					this.getAdHeight() / 2, 0, false);
			a1.setDuration(800);
			outSet.addAnimation(a1);
			Animation a2 = new AlphaAnimation(1.0f, 0.0f);
			a2.setDuration(800);
			outSet.addAnimation(a2);
			AnimationSet inSet = new AnimationSet(true);
			a1 = new Rotate3dAnimation(90, 0, width / 2, this.getAdHeight() / 2,
					0, false);
			a1.setDuration(800);
			inSet.addAnimation(a1);
			a2 = new AlphaAnimation(0.0f, 1.0f);
			a2.setDuration(800);
			inSet.addAnimation(a2);
			pair = new TransitionPair(outSet, inSet, true);
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 336);

		}
		return pair;
	}

	private TransitionPair createRotate90DownTransition() {
		TransitionPair pair = null;
		try {
			int width = DisplayUtil.getScreenWidth(getContext());
			AnimationSet outSet = new AnimationSet(true);
			Animation a1 = new Rotate3dAnimation(0, 90, width / 2,
					this.getAdHeight() / 2, 0, false);
			a1.setDuration(800);
			outSet.addAnimation(a1);
			Animation a2 = new AlphaAnimation(1.0f, 0.0f);
			a2.setDuration(800);
			outSet.addAnimation(a2);
			AnimationSet inSet = new AnimationSet(true);
			a1 = new Rotate3dAnimation(-90, 0, width / 2, this.getAdHeight() / 2,
					0, false);
			a1.setDuration(800);
			inSet.addAnimation(a1);
			a2 = new AlphaAnimation(0.0f, 1.0f);
			a2.setDuration(800);
			inSet.addAnimation(a2);
			pair = new TransitionPair(outSet, inSet, true);
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 337);

		}
		return pair;
	}

	private TransitionPair createScaleTransition() {
		TransitionPair pair = null;
		try {
			ScaleAnimation anim1 = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
					Animation.RELATIVE_TO_PARENT, .5f, Animation.RELATIVE_TO_PARENT,
					.5f);

			Animation anim2 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					Animation.RELATIVE_TO_PARENT, .5f, Animation.RELATIVE_TO_PARENT,
					.5f);
			pair = new TransitionPair(anim1, anim2, false);
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 338);

		}
		return pair;
	}

	private TransitionPair createSlideRightTransition() {
		TransitionPair pair = null;
		try {
			int width = DisplayUtil.getScreenWidth(getContext());
			AnimationSet outSet = new AnimationSet(true);
			Animation a1 = new TranslateAnimation(0.0f, width, 0, 0.0f);
			a1.setDuration(800);
			outSet.addAnimation(a1);
			Animation a2 = new AlphaAnimation(1.0f, 0.0f);
			a2.setDuration(800);
			outSet.addAnimation(a2);
			AnimationSet inSet = new AnimationSet(true);
			a1 = new TranslateAnimation(width, 0.0f, 0, 0.0f);
			a1.setDuration(800);
			inSet.addAnimation(a1);
			a2 = new AlphaAnimation(0.0f, 1.0f);
			a2.setDuration(800);
			inSet.addAnimation(a2);
			pair = new TransitionPair(outSet, inSet, true);
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 339);

		}
		return pair;
	}

	private TransitionPair createSlideInLeftTransition() {
		TransitionPair pair = null;
		try {
			int width = DisplayUtil.getScreenWidth(getContext());
			Animation a1 = new TranslateAnimation(0.0f, width, 0, 0.0f);
			Animation a2 = new TranslateAnimation(-width, 0.0f, 0, 0.0f);
			pair = new TransitionPair(a1, a2, false);
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 340);

		}
		return pair;
	}

	private TransitionPair createSlideInRightTransition() {
		TransitionPair pair = null;
		try {
			int width = DisplayUtil.getScreenWidth(getContext());
			Animation a1 = new TranslateAnimation(0.0f, -width, 0, 0.0f);
			Animation a2 = new TranslateAnimation(width, 0.0f, 0, 0.0f);
			pair = new TransitionPair(a1, a2, false);
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 341);

		}
		return pair;
	}

	private TransitionPair createSlideLeftTransition() {
		TransitionPair pair = null;
		try {
			int width = DisplayUtil.getScreenWidth(getContext());
			AnimationSet outSet = new AnimationSet(true);
			Animation a1 = new TranslateAnimation(0.0f, -width, 0, 0.0f);
			a1.setDuration(800);
			outSet.addAnimation(a1);
			Animation a2 = new AlphaAnimation(1.0f, 0.0f);
			a2.setDuration(800);
			outSet.addAnimation(a2);
			AnimationSet inSet = new AnimationSet(true);
			a1 = new TranslateAnimation(-width, 0.0f, 0, 0.0f);
			a1.setDuration(800);
			inSet.addAnimation(a1);
			a2 = new AlphaAnimation(0.0f, 1.0f);
			a2.setDuration(800);
			inSet.addAnimation(a2);
			pair = new TransitionPair(outSet, inSet, true);
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 342);

		}
		return pair;
	}

	private TransitionPair createSlideUpTransition() {
		TransitionPair pair = null;
		try {
			AnimationSet outSet = new AnimationSet(true);
			Animation a1 = new TranslateAnimation(0.0f, 0, 0, -getAdHeight());
			a1.setDuration(400);
			outSet.addAnimation(a1);
			Animation a2 = new AlphaAnimation(1.0f, 0.0f);
			a2.setDuration(400);
			outSet.addAnimation(a2);
			AnimationSet inSet = new AnimationSet(true);
			a1 = new TranslateAnimation(0.0f, 0, getAdHeight(), 0.0f);
			a1.setDuration(400);
			inSet.addAnimation(a1);
			a2 = new AlphaAnimation(0.0f, 1.0f);
			a2.setDuration(400);
			inSet.addAnimation(a2);
			pair = new TransitionPair(outSet, inSet, true);
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 343);

		}
		return pair;
	}

	private TransitionPair createSlideDownTransition() {
		TransitionPair pair = null;
		try {
			AnimationSet outSet = new AnimationSet(true);
			Animation a1 = new TranslateAnimation(0.0f, 0, 0, getAdHeight());
			a1.setDuration(400);
			outSet.addAnimation(a1);
			Animation a2 = new AlphaAnimation(1.0f, 0.0f);
			a2.setDuration(400);
			outSet.addAnimation(a2);
			AnimationSet inSet = new AnimationSet(true);
			a1 = new TranslateAnimation(0.0f, 0, -getAdHeight(), 0.0f);
			a1.setDuration(400);
			inSet.addAnimation(a1);
			a2 = new AlphaAnimation(0.0f, 1.0f);
			a2.setDuration(400);
			inSet.addAnimation(a2);
			pair = new TransitionPair(outSet, inSet, true);
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 344);

		}
		return pair;
	}

	void hideAll() {
		try {
			this.setVisibility(View.GONE);
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 325);

		}
		try {
			firstView.setVisibility(View.GONE);
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 326);

		}
		try {
			secondView.setVisibility(View.GONE);
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 327);

		}
	}

	void initViews(Context context) {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				adView.getAdH());
		try {
			firstView = new AdContainerView(context, this,this.handler, 1);
			this.addView(firstView, layoutParams);
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 322);
		}
		try {
			secondView = new AdContainerView(context, this,this.handler, 2);
			this.addView(secondView, layoutParams);
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 323);
		}
		
		this.hideAll();
		try {
			Bitmap bitmap = ProgressBarRenderer.createProgressBitmap(this.getAdWidth(),
					this.getAdHeight(), this.getBackgroundColor(), this.getBackgroundTransparent());
			if (bitmap != null) {
				backgroundDrawable = new BitmapDrawable(bitmap);
				this.setBackgroundDrawable(backgroundDrawable);
			}
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 324);
		}
		this.initClickListener();
	}

	@Override
	public void showAd(AnimationSlot slot) {
		if (slot == null)
			return;
		this.setVisibility(View.VISIBLE);
		TransitionPair pair = this.pickTransition();
		// the incoming slot is shown, so the other view is hidden
		if (slot.getSlot() == 1) {
			secondView.hideWithAnimation(pair.outTransition);
		} else {
			firstView.hideWithAnimation(pair.outTransition);
		}
		slot.showWithAnimation(pair.inTransition);
		currentSlot = slot;
	}

	void loadAd(BannerAd adData) {
		if (currentSlot == null)
			currentSlot = firstView;
		AdContainerView waitSlot = (currentSlot.getSlot() == 1) ?
				secondView : firstView;
		waitSlot.showAd(adData);
	}

	@Override
	public int getAdHeight() {
		return adView.getAdH();
	}

	@Override
	public int getAdWidth() {
		return adView.getAdW();
	}

	public int getBackgroundColor() {
		return adView.getBackgroundColor();
	}

	public int getBackgroundTransparent() {
		return adView.getBackgroundTransparent();
	}

	@Override
	public int getTextColor() {
		return adView.getTextColor();
	}

	@Override
	public boolean isAlive() {
		return adView.isActive();
	}

	public void release() {
		try {
			if (firstView != null)
				firstView.destroy();
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 330);
		}
		try {
			if (secondView != null)
				secondView.destroy();
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 331);
		}
		try {
			if (transitions != null)
				transitions.clear();
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 332);
		}
	}

	Animation nextAnimation() {
		if (cachedAnimations == null)
			cachedAnimations = new ArrayList(3);
		if (cachedAnimations.size() <= 0) {
			Animation shake = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
			CycleInterpolator cycle = new CycleInterpolator(7.0f);
			shake.setDuration(800);
			shake.setInterpolator(cycle);
			cachedAnimations.add(shake);
			shake = AnimationUtils.loadAnimation(getContext(),
					android.R.anim.slide_in_left);
			shake.setDuration(800);
			cachedAnimations.add(shake);
			shake = AnimationUtils.loadAnimation(getContext(),
					android.R.anim.slide_out_right);
			shake.setDuration(800);
			cachedAnimations.add(shake);
		}
		animIndex++;
		Animation anim = null;
		int ANIM_RES_COUNT = cachedAnimations.size();
		if (ANIM_RES_COUNT == 0)
			return anim;
		animIndex = animIndex % ANIM_RES_COUNT;
		if (animIndex >= 0 && animIndex < ANIM_RES_COUNT) {
			anim = (Animation) cachedAnimations.get(animIndex);
		}
		return anim;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		this.release();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touched = true;
			break;
		case MotionEvent.ACTION_UP:
			touched = false;
			break;
		case MotionEvent.ACTION_MOVE:
			touched = true;
			break;
		default:
			touched = false;
			break;
		}
		try {
			if (touched) {
				this.setBackgroundColor(ProgressBarRenderer.skyBlue);
			} else {
				if (backgroundDrawable != null)
					this.setBackgroundDrawable(backgroundDrawable);
			}
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 345);
		}
		return super.onTouchEvent(event);
	}
}
