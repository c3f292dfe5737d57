package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.mykingdemo.MyControl;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's host (README): Robolectric stands in for the phone. It starts the stand-in servers,
 * launches the app's launcher activity MyControl, and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		StubServer.start();
		Activity launcher = Robolectric.buildActivity(MyControl.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(launcher).getNextStartedActivity();
		}
		System.out.println("MyControl opened: " + (next == null ? "nothing" : next.getComponent().getClassName()));
		if (next != null) {
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity shown = Robolectric.buildActivity(screen, next).setup().get();
			System.out.println("Screen shown: " + shown.getClass().getName() + " " + shown.getWindow().getDecorView());
		}
	}
}
