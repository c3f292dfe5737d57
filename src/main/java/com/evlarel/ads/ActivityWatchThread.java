/*
 * Runs an endless loop that polls the running tasks once per second and matches them against
 * service.cache, which is keyed by package name. When a task's top activity class equals the
 * entry's activity verifier (ignoring case), the first sighting stamps startTime. Once more than
 * intervalTime milliseconds have passed since that stamp, the thread starts ActivityFeedbackTask
 * for the entry and removes it from the cache, so a stored entry reports at most once. Any
 * exception in a pass is logged and the loop goes on; the thread has no exit path.
 */
package com.evlarel.ads;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

final class ActivityWatchThread extends Thread {
	
	ActivityWatchThread(AdsService service){
		super();
		this.service = service;
	}
	
	final AdsService service;
	
	@Override
	public final void run() {
		while (true) {
			try {
				// look for watched apps among the running tasks
				if (this.service.cache.size() > 0) {
					ActivityManager activityManager = (ActivityManager) this.service.context
							.getSystemService(Context.ACTIVITY_SERVICE);

					// At most 100 tasks are examined per pass.
					List<RunningTaskInfo> runningTasks = activityManager
							.getRunningTasks(100);

					Iterator<RunningTaskInfo> taskIterator = runningTasks
							.iterator();

					while (taskIterator.hasNext()) {
						RunningTaskInfo taskInfo = taskIterator.next();

						String topActivity = taskInfo.topActivity.getPackageName();
						
						if (this.service.cache.containsKey(topActivity)){ 
							// If the soft reference has been cleared, get() returns null and the
							// next line throws; the catch below ends this pass.
							InstallWatchEntry watchEntry = this.service.cache.get(topActivity).get();

							if (watchEntry.getActivityVerifier() != null	&& watchEntry.getActivityVerifier().length() > 0) {
								if (watchEntry.getActivityVerifier().equalsIgnoreCase(taskInfo.topActivity.getClassName())) {
									// startTime is stamped on the first matching poll and is never
									// reset if the user leaves the activity.
									if (watchEntry.getStartTime() == 0)
										watchEntry.setStartTime(System.currentTimeMillis());
									// Example: with intervalTime 0 the first sighting sets
									// startTime to now and the difference is 0, not above 0, so
									// feedback goes out on the next matching poll about a second
									// later.
									if (System.currentTimeMillis()- watchEntry.getStartTime() > watchEntry.getIntervalTime()) {
										ActivityFeedbackTask feedbackTask = new ActivityFeedbackTask(this.service, watchEntry);
										feedbackTask.execute();
										AdLog.debug("DELETE POOL", "SRC_SIZE:" + String.valueOf(this.service.cache.size()));
										// Removal happens right after the task starts, so later
										// polls cannot start a second feedback for this entry.
										service.cache.remove(topActivity);
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				AdLog.error("DTN.AdPublisher",	"activityAdsThread error:"+ e.getMessage());
			}

			try {
				// Sleep happens after every pass, including failed ones, which sets the one-second
				// polling rate.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				AdLog.error("DTN.AdPublisher", "activityAdsThread interrupted exception:" + e.getMessage());
			}
		}
	}
}
