package net.zalrino.android;

/**
 * 
 *         Task that completes and cancels the progress dialog
 */
class ProgressFinishTask implements Runnable {
	final KeyStore holder;

	ProgressFinishTask(KeyStore holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		try {
			holder.dialog.setProgress(100);
			holder.dialog.cancel();
		} catch (Exception e) {
			AdLog.logErrorCode(e.getMessage(), 88);
		}
	}

}
