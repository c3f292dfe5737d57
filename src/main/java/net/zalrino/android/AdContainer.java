package net.zalrino.android;

interface AdContainer {
	public void showAd(AnimationSlot slot);

	public int getTextColor();
	
	public int getAdWidth();
	
	public int getAdHeight();
	
	public boolean isAlive();
	
}
