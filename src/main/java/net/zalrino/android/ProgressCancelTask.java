/*
 * Runnable that cancels the progress dialog held in the KeyStore's dialog field, logging the error
 * instead of throwing when that fails.
 */
package net.zalrino.android;

/**
 * 
 * 
 *         Task that cancels the progress dialog
 */
class ProgressCancelTask implements Runnable {
	final KeyStore holder;

	ProgressCancelTask(KeyStore holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		try {
			holder.dialog.cancel();
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 90);
		}
	}
}
