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
			dialog.progressDialog.setProgress(100);
			dialog.progressDialog.cancel();
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 88);
		}
	}

}
