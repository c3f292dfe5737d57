/*
 * Mutable on/off flag, off until setEnabled(true) is called.
 */
package net.zalrino.android;

class ToggleState {
	private boolean enabled ;
	public ToggleState() {
		enabled = false ;
	}
	void setEnabled(boolean enabled) {
		this.enabled = enabled ;
	}
	boolean getEnabled() {
		return this.enabled  ;
	}

}
