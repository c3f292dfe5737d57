package net.zalrino.android;

import android.view.animation.Animation;

class TransitionPair {
	Animation outTransition;
	Animation inTransition;

	TransitionPair(Animation outTransition, Animation inTransition, boolean timed) {
		this.outTransition = outTransition;
		this.inTransition = inTransition;
		if (!timed) {
			outTransition.setDuration(800);
			inTransition.setDuration(800);
		}
	}
}
