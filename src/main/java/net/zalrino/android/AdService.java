package net.zalrino.android;

import java.util.ArrayList;

// The listener registry that the ad details request reports through
class AdService {
	private static AdService instance;
	private final ArrayList<AdEventListener> listeners = new ArrayList<AdEventListener>();

	static synchronized AdService getInstance() {
		if (instance == null) {
			instance = new AdService();
		}
		return instance;
	}

	AdService getEventBus() {
		return this;
	}

	AdService getDispatcher() {
		return this;
	}

	synchronized void addListener(AdEventListener listener) {
		listeners.add(listener);
	}

	synchronized void removeListener(AdEventListener listener) {
		listeners.remove(listener);
	}

	synchronized void removeListenerOnError(AdEventListener listener) {
		listeners.remove(listener);
	}
}
