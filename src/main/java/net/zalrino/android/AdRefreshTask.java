/*
 * Runs a background loop that drives refreshing for one AdView until its threadRunning flag
 * clears. Each pass picks a delay and stores it in nextRefreshDelay: a real refresh through
 * AdManager when the view is running and visible, a fixed 30000 ms when it is hidden, or
 * AdManager's paused delay otherwise. The pass then sleeps for adView.getSleepTime().
 */
package net.zalrino.android;

import android.view.View;

class AdRefreshTask implements Runnable {
	final AdView adView;
	
	AdRefreshTask(AdView adView) {
		this.adView = adView;
	}
	
	@Override
	public void run() {
		int loopCount = 0;
		int hiddenNum = 0;
		int visibleNum = 0;
		int pauseNum = 0;
		
		while (adView.threadRunning) {
			loopCount++;
			try {
				// 如果running状态是true
				if (adView.running) {
					AdLog.logInfo("running.");
					if (adView.getVisibility() == View.VISIBLE) {
						visibleNum++;
						adView.nextRefreshDelay = AdManager.refreshAd(adView.getContext(), adView);
					} else {
						// Hidden views skip the refresh call and get a fixed 30-second delay.
						adView.nextRefreshDelay =  30000;
						hiddenNum++;
					}
				} else {
					pauseNum++;
					AdLog.logMessage("pause");
					long currentTimeMillis = System.currentTimeMillis();
					adView.nextRefreshDelay = AdManager.getPausedDelay(currentTimeMillis);
				}
				try {
					// Every 50th pass logs the visible, hidden and paused counts and the total
					// number of passes.
					if (loopCount % 50 == 0) {
						AdLog.logInfo(visibleNum + "."+ hiddenNum + "." + pauseNum + "." + loopCount + "."+ (Thread.currentThread().getId() + visibleNum));
					}
				} catch (Exception e) {

				}
				AdLog.logMessage("运行中...");
			} catch (Exception e) {
				AdLog.logErrorCode(e.getMessage(), 10);
			}
			
			try {
				AdLog.logWithValue("sleep:" + adView.getSleepTime(), adView.refreshInterval);
				Thread.sleep(adView.getSleepTime());
			} catch (InterruptedException e) {
				AdLog.logErrorCode(e.getMessage(), 15);
			} catch (Exception e) {
				AdLog.logErrorCode(e.getMessage(), 16);
			}
		}
	}
}
