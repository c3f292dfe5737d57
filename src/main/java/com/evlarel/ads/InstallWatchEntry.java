/*
 * Holds one watched install: ids, secret key, verifiers and timing. WatchInstallReceiver fills it
 * through the setters and stores it in service.cache under its install verifier.
 * ActivityWatchThread reads the activity verifier, interval and start time. ActivityFeedbackTask
 * reads the package-private id fields directly to build and sign its report.
 */
package com.evlarel.ads;

/*
 * Install Monitor
 */
public final class InstallWatchEntry {
	public InstallWatchEntry(AdsService service) {
		super();
		this.service = service;
	}

	final AdsService service;
	private String installVerifier;
	/**
	 * Class name of the activity that must be on top; the comparison ignores case.
	 */
	private String activityVerifier;
	String installRequestId;
	String appId;
	String adAppId;
	String secretKey;
	String deviceId;
	String userId;
	/**
	 * Milliseconds the verifying activity must have been seen before feedback is sent; 0 when the
	 * broadcast gave none.
	 */
	private long intervalTime;
	/**
	 * 0 means the verifying activity has not been seen yet; otherwise it holds the time of first
	 * sighting from System.currentTimeMillis.
	 */
	private long startTime;

	public final String getActivityVerifier() {
		return activityVerifier;
	}

	public final void setIntervalTime(long intervalTime) {
		this.intervalTime = intervalTime;
	}

	public final void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public final long getIntervalTime() {
		return intervalTime;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final void setAdAppId(String adAppId) {
		this.adAppId = adAppId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public final void setInstallVerifier(String installVerifier) {
		this.installVerifier = installVerifier;
	}

	public final void setActivityVerifier(String activityVerifier) {
		this.activityVerifier = activityVerifier;
	}

	public final void setInstallRequestId(String installRequestId) {
		this.installRequestId = installRequestId;
	}

}
