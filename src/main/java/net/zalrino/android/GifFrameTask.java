package net.zalrino.android;

// Plays a GIF ad's frames, each for the delay its decoder gives
class GifFrameTask implements Runnable {
	private GifAdView view;
	private volatile boolean cancelled = false;

	void start(GifAdView view) {
		this.view = view;
		new Thread(this).start();
	}

	void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		while (!cancelled) {
			long delay = view.getDuration();
			if (delay < 0) {
				break;
			}
			try {
				Thread.sleep(delay > 0 ? delay : 100);
			} catch (InterruptedException e) {
				AdLog.logErrorCode(e.getMessage(), 363);
				break;
			}
		}
	}
}
