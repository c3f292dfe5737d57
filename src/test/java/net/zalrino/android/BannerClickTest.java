package net.zalrino.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.daltevel.lilyhair.R;
import net.daltevel.lilyhair.main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.Await;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BannerClickTest {
	ActivityController<main> controller;
	AdView adView;

	@Before
	public void firstAd() throws Exception {
		StubServer.start();
		StubServer.adTurn = 0;
		controller = Robolectric.buildActivity(main.class).setup();
		adView = controller.get().findViewById(R.id.adView);
	}

	@After
	public void close() {
		controller.destroy();
	}

	void showAd(int adId) {
		Await.until(() -> adView.currentAd != null && BannerTest.shownSlot(adView) != null);
		while (adView.currentAd.getAdId() != adId) {
			AdContainerView shown = BannerTest.shownSlot(adView);
			AdManager.refreshAd(adView.getContext(), adView);
			Await.until(() -> BannerTest.shownSlot(adView) != shown);
		}
	}

	int events() {
		int count = 0;
		synchronized (StubServer.requests) {
			for (String request : StubServer.requests) {
				count += request.equals("api.banner.example/ad/event") ? 1 : 0;
			}
		}
		return count;
	}

	Intent clicked(View view) {
		view.performClick();
		Await.until(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
		return shadowOf(controller.get()).getNextStartedActivity();
	}

	static void clickables(View view, List<View> found) {
		if (view.hasOnClickListeners()) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				clickables(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	@Test
	public void browserModeOpensTheAdsLink() {
		showAd(103);
		Intent browser = clicked(adView.getChildAt(0));
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.sample-ads.example/icon", browser.getDataString());
	}

	@Test
	public void imageModePreviewsTheFetchedImageWhichCanBeSaved() {
		showAd(102);
		adView.getChildAt(0).performClick();
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog preview = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("示例图片广告", shadowOf(preview).getTitle().toString());
		assertTrue(Await.requested("api.banner.example/img/big.png"));
		preview.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File saved = new File(Environment.getExternalStorageDirectory(), "示例图片广告.png");
		Await.until(() -> saved.length() > 0);
	}

	@Test
	public void popupBoxShowsTheDetailsWhoseItemsWorkAndReportTheirClicks() {
		showAd(101);
		adView.getChildAt(0).performClick();
		Await.until(() -> ShadowDialog.getShownDialogs().size() == 2);
		Dialog progress = ShadowDialog.getShownDialogs().get(0);
		assertTrue(progress instanceof ProgressDialog);
		AlertDialog details = (AlertDialog) ShadowDialog.getShownDialogs().get(1);
		assertFalse(progress.isShowing());
		assertEquals("示例文字广告", shadowOf(details).getTitle().toString());
		List<View> items = new ArrayList<View>();
		clickables(shadowOf(details).getView(), items);
		assertEquals(8, items.size());
		int reported = events();

		Intent dial = clicked(items.get(0));
		assertEquals("android.intent.action.DIAL", dial.getAction());
		assertEquals("tel:059187654321", dial.getDataString());
		Intent sms = clicked(items.get(1));
		assertEquals("smsto:13800000000", sms.getDataString());
		assertEquals("咨询示例文字广告", sms.getStringExtra("sms_body"));
		assertTrue(clicked(items.get(2)).getDataString().startsWith("http://ditu.google.com/maps?q=26.0745,119.2965(福州门店)"));
		items.get(3).performClick();
		Await.until(() -> Await.requested("ditu.google.cn/staticmap") && ShadowAlertDialog.getLatestAlertDialog() != details);
		assertEquals("http://www.sample-ads.example/app.apk", clicked(items.get(4)).getDataString());
		assertEquals("http://www.sample-ads.example/wap", clicked(items.get(5)).getDataString());
		SearchBar search = (SearchBar) items.get(6).getParent();
		items.get(6).performClick();
		assertEquals("示例文字广告", search.searchField.getText().toString());
		assertEquals("http://www.sample-ads.example/search?q=" + AdUrlBuilder.urlEncode("示例文字广告"), clicked(items.get(7)).getDataString());
		assertTrue(items.get(7) instanceof Button);
		Await.until(() -> events() == reported + 5);
	}

	@Test
	public void failedDetailsRequestClosesTheProgressAndShowsNoDialog() throws Exception {
		showAd(101);
		StubServer.stop();
		adView.getChildAt(0).performClick();
		Await.until(() -> ShadowDialog.getShownDialogs().size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		StubServer.start();
	}
}
