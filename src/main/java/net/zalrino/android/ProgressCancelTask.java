package net.zalrino.android;

/**
 * 
 * 
 *         Task that cancels the progress dialog
 */
class ProgressCancelTask implements Runnable {
	final KeyStore dialog;

	ProgressCancelTask(KeyStore dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			dialog.dialog.cancel();
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 90);
		}
	}
}
