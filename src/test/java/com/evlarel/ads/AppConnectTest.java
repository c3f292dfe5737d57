package com.evlarel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Await;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppConnectTest {
	static final String APP_ID = "cbf00000-0000-0000-0000-000000000000";
	final List<String> answers = new ArrayList<String>();
	final Application app = RuntimeEnvironment.getApplication();
	AppConnect connect;

	class Notifier implements AddNotifier, GetAmountNotifier, SpendNotifier {
		public void GetAddResponse(String currencyName, float amount) { answers.add("added " + currencyName + amount); }
		public void GetAddResponseFailed(String error) { answers.add("add failed " + error); }
		public void GetAmountResponse(String currencyName, float amount) { answers.add("amount " + currencyName + amount); }
		public void GetAmountResponseFailed(String error) { answers.add("amount failed " + error); }
		public void GetSpendResponse(String currencyName, float amount) { answers.add("spent " + currencyName + amount); }
		public void GetSpendResponseFailed(String error) { answers.add("spend failed " + error); }
	}

	final Notifier notifier = new Notifier();

	@Before
	public void server() throws Exception {
		StubServer.start();
	}

	@After
	public void release() {
		if (connect != null) {
			connect.finalize();
		}
	}

	String next() {
		Await.until(() -> !answers.isEmpty());
		return answers.remove(0);
	}

	@Test
	public void configInstanceAddsGetsAndSpendsCoinsOnTheServer() {
		AppConfig config = new AppConfig();
		config.setAppID(APP_ID);
		config.setSecretKey("YOUR_SECRET_KEY");
		config.setCtx(app);
		config.setClientUserID("user-" + System.nanoTime());
		connect = AppConnect.getInstance(config);
		Await.until(() -> Await.requested("ws1.adnetwork.example/AdPublisherConnect"));
		connect.AddAmount(100f, notifier);
		assertEquals("added 金币100.0", next());
		connect.GetAmount(notifier);
		assertEquals("amount 金币100.0", next());
		connect.SpendAmount(30f, notifier);
		assertEquals("spent 金币70.0", next());
		connect.SpendAmount(500f, notifier);
		assertEquals("spend failed 金币不足，当前余额70.0", next());
		connect.AddAmount(-5f, notifier);
		connect.SpendAmount(-5f, notifier);
		connect.GetAmount(notifier);
		assertEquals("amount 金币70.0", next());
		assertEquals("500.0", connect.spendAmount);
		assertEquals("100.0", connect.addAmount);
	}

	@Test
	public void contextInstanceTakesItsKeysFromTheManifestAndOpensTheOfferWall() {
		Bundle meta = new Bundle();
		meta.putString("DTN_APP_ID", APP_ID);
		meta.putString("DTN_SECRET_KEY", "YOUR_SECRET_KEY");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		connect = AppConnect.getInstance(app, "user-" + System.nanoTime());
		connect.GetAmount(notifier);
		assertEquals("amount 金币0.0", next());
		Intent ads = connect.GetAdsIntent("level=3");
		assertEquals(AdsOffersWebView.class.getName(), ads.getComponent().getClassName());
		assertTrue(ads.getStringExtra("URL_PARAMS").endsWith("clientParams=level=3&"));
		connect.ShowAdsOffers();
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(APP_ID, shown.getStringExtra("app_id"));
		assertEquals("YOUR_SECRET_KEY", shown.getStringExtra("secret_key"));
	}

	@Test
	public void withoutPhoneStateTheDeviceGetsAnEmulatorId() {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		connect = AppConnect.getInstance(app, APP_ID, "YOUR_SECRET_KEY", "", null);
		assertTrue(connect.deviceId.startsWith("emulator"));
		assertEquals(connect.deviceId, connect.userId);
	}

	@Test
	public void aRefusalOnTheFirstServerIsTriedOnTheSecondThenReported() {
		connect = AppConnect.getInstance(app, APP_ID, "WRONG_KEY", "user-" + System.nanoTime(), null);
		connect.GetAmount(notifier);
		assertTrue(next().startsWith("amount failed Failed to retrieve Amount"));
		assertTrue(Await.requested("ws1.adnetwork.example/GetAmount"));
		assertTrue(Await.requested("ws2.adnetwork.example/GetAmount"));
	}

	@Test
	public void malformedOrFailedAnswersAreNotTakenAsSuccess() {
		AppConnect.spendNotifier = notifier;
		assertFalse(AppConnect.handleConnectResponse("<Response><Success>false</Success></Response>"));
		assertFalse(AppConnect.handleGetAmountResponse("not xml"));
		assertFalse(AppConnect.handleSpendResponse("<Response><Success>true</Success></Response>"));
		assertFalse(AppConnect.handleAddResponse("<Response><Amount>3</Amount>"));
		assertTrue(AppConnect.handleSpendResponse("<Response><Success>false</Success><ErrorMsg>no</ErrorMsg></Response>"));
		assertEquals("spend failed no", answers.get(0));
	}
}
