package net.zalrino.android;

/**
 * 
 * Task that sets the progress dialog's message and resets its progress
 */
class ProgressMessageTask implements Runnable {
	private final String message;
	final KeyStore dialog;

	ProgressMessageTask(KeyStore dialog, String message) {
		this.dialog = dialog;
		this.message = message;
	}

	@Override
	public void run() {
		try {
			dialog.dialog.setMessage(message);
			dialog.dialog.setProgress(0);
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 91);
		}
	}

}
