package net.zalrino.android;

/**
 * 
 * Task that sets the progress dialog's message and resets its progress
 */
class ProgressMessageTask implements Runnable {
	private final String message;
	final KeyStore holder;

	ProgressMessageTask(KeyStore holder, String message) {
		this.holder = holder;
		this.message = message;
	}

	@Override
	public void run() {
		try {
			holder.dialog.setMessage(message);
			holder.dialog.setProgress(0);
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 91);
		}
	}

}
