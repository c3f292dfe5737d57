package com.example.mykingdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evlarel.ads.ActivityAdsAppReceiver;
import com.evlarel.ads.AddNotifier;
import com.evlarel.ads.AdsOffersWebView;
import com.evlarel.ads.AdsService;
import com.evlarel.ads.AppConnect;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import stubs.Await;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void server() throws Exception {
		StubServer.start();
	}

	static float coins() {
		try {
			Field field = SecondActivity.class.getDeclaredField("jin_con");
			field.setAccessible(true);
			return field.getFloat(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	boolean receiverRegistered() {
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver instanceof ActivityAdsAppReceiver) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void coinsScreenConnectsSpendsTheBalanceOnATapAndOffersFreeCoins() throws Exception {
		ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class).setup();
		SecondActivity activity = controller.get();
		Await.until(() -> Await.requested("ws1.adnetwork.example/AdPublisherConnect") && Await.requested("ws1.adnetwork.example/GetAmount"));
		assertEquals(AdsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(receiverRegistered());

		final boolean[] added = {false};
		AppConnect.getInstance(activity).AddAmount(80f, new AddNotifier() {
			public void GetAddResponse(String currencyName, float amount) { added[0] = true; }
			public void GetAddResponseFailed(String error) { }
		});
		Await.until(() -> added[0]);
		AppConnect.getInstance(activity).GetAmount(activity);
		Await.until(() -> coins() >= 80f);

		activity.layout.getChildAt(0).performClick();
		assertEquals(0f, coins(), 0f);
		assertNotNull(activity.layout.getAnimation());
		Await.until(() -> Await.requested("ws1.spendserver.example/SpendAmount"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("金币为:0.0"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Await.until(() -> true);
		Intent offers = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdsOffersWebView.class.getName(), offers.getComponent().getClassName());

		AppConnect.getInstance(activity).GetAmount(activity);
		Await.until(() -> coins() == 0f && Await.requested("ws1.adnetwork.example/GetAmount"));
		controller.pause().stop().destroy();
		assertFalse(receiverRegistered());
	}

	@Test
	public void backAsksBeforeItExits() {
		ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class).setup();
		SecondActivity activity = controller.get();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Await.until(() -> true);
		assertTrue(activity.isFinishing());
		controller.destroy();
	}
}
