package net.zalrino.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import net.daltevel.lilyhair.R;
import net.daltevel.lilyhair.main;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.Await;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Before
	public void firstAd() {
		StubServer.adTurn = 0;
	}

	static AdContainerView shownSlot(AdView adView) {
		return (AdContainerView) ((AdSwitchLayout) adView.getChildAt(0)).currentSlot;
	}

	static Bitmap bitmapOf(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void mainScreenBannerShowsAnAdFromTheServerUntilDestroyed() {
		ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
		AdView adView = controller.get().findViewById(R.id.adView);
		Await.until(() -> adView.currentAd != null && shownSlot(adView) != null);
		assertEquals(View.VISIBLE, shownSlot(adView).getVisibility());
		assertTrue(Await.requested("api.banner.example/ad/req"));
		controller.pause().stop().destroy();
		assertFalse(adView.isActive());
	}

	@Test
	public void eachKindShowsInItsViewAndNoAdShowsNothingNew() {
		ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
		AdView adView = controller.get().findViewById(R.id.adView);
		Await.until(() -> adView.currentAd != null && shownSlot(adView) != null);
		Set<Object> seen = new HashSet<Object>();
		for (int i = 0; i < 5; i++) {
			BannerAd before = adView.currentAd;
			AdContainerView slotBefore = shownSlot(adView);
			long lastRequest = AdManager.lastRequestTime;
			assertEquals(AdConfig.getEffectiveDelayMillis(), AdManager.refreshAd(adView.getContext(), adView));
			if (AdManager.lastRequestTime != lastRequest) {
				Await.until(() -> true);
				assertSame(before, adView.currentAd);
				seen.add("no ad");
				continue;
			}
			Await.until(() -> shownSlot(adView) != slotBefore);
			BannerAd ad = adView.currentAd;
			AdContainerView slot = shownSlot(adView);
			assertEquals(View.VISIBLE, slot.getVisibility());
			seen.add(ad.getAdType());
			switch (ad.getAdType()) {
			case TextAd:
				Await.until(() -> slot.textAdView.getVisibility() == View.VISIBLE);
				assertEquals(ad.getTitle(), slot.textAdView.titleView.getText().toString());
				assertEquals(48, bitmapOf(slot.textAdView.iconView).getWidth());
				break;
			case ImageAd:
				Await.until(() -> slot.imageAdView.getVisibility() == View.VISIBLE);
				assertEquals(adView.getAdW(), bitmapOf(slot.imageAdView).getWidth());
				assertEquals(adView.getAdH(), bitmapOf(slot.imageAdView).getHeight());
				break;
			case IconAd:
				Await.until(() -> slot.iconAdView.getVisibility() == View.VISIBLE);
				assertSame(ad.getBitmap(), bitmapOf(slot.iconAdView.leftImage));
				break;
			case GifAd:
				Await.until(() -> slot.gifAdView.getVisibility() == View.VISIBLE);
				assertEquals(3, slot.gifAdView.decoder.getFrameCount());
				Await.until(() -> slot.gifAdView.getDrawable() != null);
				break;
			}
		}
		assertEquals(5, seen.size());
		controller.destroy();
	}

	@Test
	public void startupKeepsTheFirstUseTimeAndCacheNamesHashTheWholeUrl() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Properties saved = new Properties();
		saved.put("48F406605207409C871A3C9459191884", "1000");
		FileOutputStream out = context.openFileOutput("6B6DA94B758249A59AB92CFA1A855349", 0);
		saved.store(out, "");
		out.close();
		PrefsStore.getInstance().loadState(context);
		PrefsStore.getInstance().loadState(context);
		assertEquals("1000", PrefsStore.getInstance().getFirstTime());
		assertNotEquals(BitmapCache.buildCacheFileName("http://api.banner.example/img/春节促销1.png", null),
				BitmapCache.buildCacheFileName("http://api.banner.example/img/春节促销2.png", null));
	}

	@Test
	public void gifDecoderReadsEveryFrameOfARealGif() throws Exception {
		GifDecoder decoder = new GifDecoder();
		decoder.reset();
		assertEquals(0, decoder.read(BitmapCache.downloadStream(RuntimeEnvironment.getApplication(), "http://api.banner.example/gif/anim.gif", null), 64, 48));
		assertEquals(3, decoder.getFrameCount());
		int[] colors = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
		for (int color : colors) {
			Bitmap frame = decoder.nextFrame();
			assertEquals(64, frame.getWidth());
			assertEquals(color, frame.getPixel(10, 10));
			assertEquals(200, decoder.nextDelay());
		}
		assertEquals(colors[0], decoder.nextFrame().getPixel(0, 0));
		assertEquals(2, decoder.read(new ByteArrayInputStream("not a gif at all".getBytes()), 32, 24));
	}
}
