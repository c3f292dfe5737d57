package stubs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

// Runs the main looper until a condition holds, for the app's background threads and AsyncTasks
public class Await {
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				fail(e.toString());
			}
		}
		fail("condition not reached in 15 s");
	}

	public static boolean requested(String hostAndPath) {
		synchronized (StubServer.requests) {
			return StubServer.requests.contains(hostAndPath);
		}
	}
}
