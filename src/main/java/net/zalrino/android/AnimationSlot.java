package net.zalrino.android;

import android.view.animation.Animation;

interface AnimationSlot {
	public void playAnimation(Animation animation);

	public int getSlot();
	
	public void showWithAnimation(Animation animation);
}
