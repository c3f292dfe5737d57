package net.zalrino.android;

import android.view.animation.Animation;

interface AnimationSlot {
	int FULL_WIDTH = 320;

	public void playAnimation(Animation animation);

	public int getSlot();
	
	public void showWithAnimation(Animation animation);
}
