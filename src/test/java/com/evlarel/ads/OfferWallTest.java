package com.evlarel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.example.mykingdemo.SecondActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Await;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
	static final String APK = "application/vnd.android.package-archive";
	final Application app = RuntimeEnvironment.getApplication();
	AppConnect connect;
	AdsOffersWebView wall;
	WebView webView;
	AdsOffersWebViewClient client;

	@Before
	public void openWall() throws Exception {
		StubServer.start();
		connect = AppConnect.getInstance(app, AppConnectTest.APP_ID, "YOUR_SECRET_KEY", "user-" + System.nanoTime(), null);
		wall = Robolectric.buildActivity(AdsOffersWebView.class, connect.GetAdsIntent("")).setup().get();
		webView = wall.webView;
		client = (AdsOffersWebViewClient) shadowOf(webView).getWebViewClient();
	}

	@After
	public void release() {
		connect.finalize();
	}

	String offerLink() {
		String page = HttpUtil.fetch(shadowOf(webView).getLastLoadedUrl(), "");
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
		assertTrue(page, link.find());
		return link.group(1).replace("&amp;", "&");
	}

	static AlertDialog clickOn(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Await.until(() -> true);
		return dialog;
	}

	@Test
	public void tappedOfferIsDownloadedAndInstalled() {
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://ws1.offers.example/android/AdsOffers?"));
		assertTrue(client.shouldOverrideUrlLoading(webView, offerLink()));
		assertEquals("开始下载，请稍等...", ShadowToast.getTextOfLatestToast());
		Await.until(() -> shadowOf(wall).peekNextStartedActivity() != null);
		Intent install = shadowOf(wall).getNextStartedActivity();
		assertEquals(APK, install.getType());
		assertEquals(8192, new File(install.getData().getPath()).length());
		Intent watch = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.sydedor.AdPublisher.WatchInstall", watch.getAction());
		assertEquals("com.example.weather", watch.getStringExtra("install_verifier"));
		assertEquals("com.example.weather.MainActivity", watch.getStringExtra("activity_verifier"));
		assertEquals(app.getPackageName(), watch.getPackage());
	}

	@Test
	public void installedAppIsOfferedOpenOrUninstall() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.weather";
		shadowOf(app.getPackageManager()).installPackage(installed);
		client.shouldOverrideUrlLoading(webView, offerLink());
		clickOn(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		Intent uninstall = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.weather", uninstall.getDataString());
	}

	@Test
	public void downloadedFileIsOfferedInstallOrDownloadAgain() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = new File(Environment.getExternalStorageDirectory(), "download/com.example.weather.apk");
		apk.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(apk);
		out.write(new byte[8192]);
		out.close();
		client.shouldOverrideUrlLoading(webView, offerLink());
		clickOn(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent install = shadowOf(wall).getNextStartedActivity();
		assertEquals(APK, install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void downloadsAreLimitedToTwoAtOnceAndOneAFile() {
		new DownloadTask(wall, "http://ws1.adnetwork.example/apk/a.apk", "", "", "a", "a.apk", "", "", "", "", "", "", "").execute();
		new DownloadTask(wall, "http://ws1.adnetwork.example/apk/a.apk", "", "", "a", "a.apk", "", "", "", "", "", "", "").execute();
		assertEquals("该文件正在下载，下载进度请查看通知栏...", ShadowToast.getTextOfLatestToast());
		new DownloadTask(wall, "http://ws1.adnetwork.example/apk/b.apk", "", "", "b", "b.apk", "", "", "", "", "", "", "").execute();
		new DownloadTask(wall, "http://ws1.adnetwork.example/apk/c.apk", "", "", "c", "c.apk", "", "", "", "", "", "", "").execute();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您同时下载的应用太多了"));
		int[] installs = {0};
		Await.until(() -> (installs[0] += shadowOf(wall).getNextStartedActivity() != null ? 1 : 0) == 2);
	}

	@Test
	public void otherLinksLoadInThePageOrTheBrowserAndBackGoesBack() {
		client.shouldOverrideUrlLoading(webView, "http://ws2.adnetwork.example/more?page=2");
		assertEquals("http://ws2.adnetwork.example/more?page=2", shadowOf(webView).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(webView, "http://www.sample.example/");
		assertEquals(Intent.ACTION_VIEW, shadowOf(wall).getNextStartedActivity().getAction());
		shadowOf(webView).setCanGoBack(true);
		assertTrue(wall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
	}

	@Test
	public void loadErrorReloadsThenOffersRetryOrCancel() {
		client.onReceivedError(webView, -2, "host lookup", shadowOf(webView).getLastLoadedUrl());
		assertEquals(2, wall.tryTimes);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		client.onReceivedError(webView, -2, "host lookup", shadowOf(webView).getLastLoadedUrl());
		clickOn(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(3, wall.tryTimes);
		clickOn(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(wall.isFinishing());
	}

	@Test
	public void installedOfferUsedLongEnoughPaysItsRewardOnceToTheCoinsScreen() throws Exception {
		connect.finalize();
		ActivityController<SecondActivity> coins = Robolectric.buildActivity(SecondActivity.class).setup();
		AdsService service = Robolectric.buildService(AdsService.class).create().get();
		app.sendBroadcast(new Intent("com.sydedor.AdPublisher.WatchInstall").putExtra("install_verifier", "com.example.clock"));
		Await.until(() -> service.cache.containsKey("com.example.clock"));
		connect = AppConnect.getInstance(app);
		org.w3c.dom.Document offer = AppUtils.parseXml(HttpUtil.fetch(offerLink(), ""));
		String[] tags = {"AppUrl", "AdAppID", "AppName", "AppInstallVerifier", "ActivityVerifier", "IntervalTime", "InstallRequestID"};
		String[] v = new String[tags.length];
		for (int i = 0; i < tags.length; i++) {
			v[i] = AppUtils.getElementText(offer.getElementsByTagName(tags[i]));
		}
		DownloadTask task = new DownloadTask(coins.get(), v[0], connect.appId, v[1], v[2], "x.apk", v[3], v[4], v[5], v[6],
				connect.secretKey, connect.deviceId, connect.userId);
		task.installApk("x.apk");
		Await.until(() -> service.cache.containsKey("com.example.weather"));
		InstallWatchEntry entry = service.cache.get("com.example.weather").get();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.example.weather", "com.example.weather.MainActivity");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("金币GetReceiveResponse:"));
		assertFalse(service.cache.containsKey("com.example.weather"));
		assertFalse(new ActivityFeedbackTask(service, entry).doInBackground());
		coins.destroy();
	}
}
