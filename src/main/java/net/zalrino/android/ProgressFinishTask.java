package net.zalrino.android;

/**
 * 
 *         Task that completes and cancels the progress dialog
 */
class ProgressFinishTask implements Runnable {
	final KeyStore dialog;

	ProgressFinishTask(KeyStore dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			dialog.dialog.setProgress(100);
			dialog.dialog.cancel();
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 88);
		}
	}

}
