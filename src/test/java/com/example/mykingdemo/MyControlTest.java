package com.example.mykingdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import net.daltevel.lilyhair.main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Await;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyControlTest {
	@Before
	public void server() throws Exception {
		StubServer.start();
	}

	@After
	public void cities() {
		MyControl.arrayOfreviewCity = new String[] {"福州市"};
	}

	static String nextScreen(MyControl<?> activity, int waitMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
		android.content.Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	// Waits for the lookup thread to open the next screen or schedule it
	static void lookedUp(MyControl<?> activity) {
		Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null
				|| !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
	}

	@Test
	public void firstLaunchShowsSplashAndOpensMainForAListedCity() {
		MyControl<?> activity = Robolectric.buildActivity(MyControl.class).setup().get();
		lookedUp(activity);
		assertNotNull(((BitmapDrawable) activity.layout.getChildAt(0).getBackground()).getBitmap());
		assertEquals(1, activity.getSharedPreferences("SETTING_Infos", 0).getInt("FIRSTTIME_Infos", 0));
		assertEquals("福州市", activity.resultcity);
		assertEquals("127.0.0", activity.resultip);
		assertEquals(main.class.getName(), nextScreen(activity, 10));
	}

	@Test
	public void anotherCityOpensSecondActivity() {
		MyControl.arrayOfreviewCity = new String[] {"厦门市"};
		MyControl<?> activity = Robolectric.buildActivity(MyControl.class).setup().get();
		lookedUp(activity);
		assertEquals(SecondActivity.class.getName(), nextScreen(activity, 0));
	}

	@Test
	public void aSlowLookupDoesNotHoldTheSplash() throws Exception {
		StubServer.stop();
		ServerSocket silent = new ServerSocket(80, 5, InetAddress.getByName("127.0.0.1"));
		long start = System.currentTimeMillis();
		MyControl<?> activity = Robolectric.buildActivity(MyControl.class).setup().get();
		assertTrue(System.currentTimeMillis() - start < 3000);
		silent.close();
		lookedUp(activity);
	}

	@Test
	public void noNetworkShowsTheDialogAndStays() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MyControl<?> activity = Robolectric.buildActivity(MyControl.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络出错，请打开网络后再试！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertNull(nextScreen(activity, 2000));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void failedLookupOpensSecondActivityAfterOneAndAHalfSeconds() {
		StubServer.stop();
		MyControl<?> activity = Robolectric.buildActivity(MyControl.class).setup().get();
		lookedUp(activity);
		assertNull(nextScreen(activity, 1400));
		assertEquals(SecondActivity.class.getName(), nextScreen(activity, 200));
	}
}
