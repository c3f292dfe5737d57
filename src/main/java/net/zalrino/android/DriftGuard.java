package net.zalrino.android;

class DriftGuard {
	static long lastWallTime = 0;
	static long lastTick = 0;
	static long maxDrift = 100000;
	static long startTime = -1;

	static boolean isDriftExceeded() {
		boolean exceeded = false;
		if (startTime < 0) {
			startTime = System.currentTimeMillis();
		}
		long wallTime = 0;
		try {
			wallTime = System.currentTimeMillis();
		} catch (Exception ex) {
			AdLog.logErrorCode(ex.getMessage(), 240);
		}
		long tick = AdManager.getTickTime();
		long wallDrift = wallTime - lastWallTime;
		long tickDrift = tick - lastTick;
		long drift = 0;
		if (wallDrift > tickDrift) {
			drift = wallDrift - tickDrift;
		} else {
			drift = tickDrift - wallDrift;
		}
		lastWallTime = wallTime;
		lastTick = tick;
		if (drift >= maxDrift) {
			exceeded = true;
		}
		return exceeded;
	}

}
