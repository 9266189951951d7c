/*
 * Tests the ad banner on the home screen, which fills a Gallery and a RadioGroup of dots from
 * HospitalController's banner list and stays GONE when no list arrives. homeWithBanners waits
 * until the banner view is visible; images load afterwards, so tests wait for them separately. The
 * gallery repeats the banners endlessly, so with three banners a position maps to banner position
 * % 3, and each dot's id is its banner's index.
 */
package com.lorretix.app.breast_milk.ui.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.lorretix.app.breast_milk.R;
import com.lorretix.app.breast_milk.WithStandIn;
import com.lorretix.app.breast_milk.ui.MainActivity;
import com.lorretix.app.breast_milk.ui.TopicActivity;
import com.lorretix.app.breast_milk.ui.activity.LorreTixWebviewActivity;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdBannerViewTest extends WithStandIn {

	private static MainActivity homeWithBanners() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		View banner = ((LinearLayout) home.findViewById(R.id.layout_ads)).getChildAt(0);
		// The view stays hidden until banners arrive, so visibility marks their arrival.
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		return home;
	}

	@Test
	public void bannersShowWithTheirImagesAndADotEach() throws Exception {
		MainActivity home = homeWithBanners();
		Gallery gallery = (Gallery) home.findViewById(R.id.ad_gallery);
		RadioGroup dots = (RadioGroup) home.findViewById(R.id.ad_gallery_mark);
		assertEquals(3, dots.getChildCount());
		// Dot ids start at 0, so id 0 checked means the first banner is shown.
		assertEquals(0, dots.getCheckedRadioButtonId());
		ImageView first = (ImageView) gallery.getSelectedView();
		// banner_1.png of the stand-in is orange
		waitFor(() -> first.getDrawable() instanceof BitmapDrawable);
		// Reading pixel (1,1) of the loaded bitmap shows the image is the served one, not the
		// placeholder.
		assertEquals(0xFFEF6C00, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(1, 1));
	}

	@Test
	public void withoutTheirImagesBannersKeepThePlaceholderAndTurnEveryFourSeconds() throws Exception {
		String missing = "{\"img_url\":\"http://img.milkapp.example/images/none.png\"}";
		// This server answers the banner list with three banners that all share the image address
		// none.png.
		HttpServer server = serve("/api/advertising/get_banner_list", 200,
				"{\"status\":\"success\",\"data\":[" + missing + "," + missing + "," + missing + "]}");
		try {
			MainActivity home = homeWithBanners();
			// Waits for the image loader to log, so the check below comes after its attempt.
			waitFor(() -> !logs("com.lorretix.app.breast_milk.util.AsyncImageLoader").isEmpty());
			Gallery gallery = (Gallery) home.findViewById(R.id.ad_gallery);
			ImageView first = (ImageView) gallery.getSelectedView();
			// After that attempt, the image view still shows ads_empty_bg.
			assertEquals(R.drawable.ads_empty_bg, shadowOf(first.getDrawable()).getCreatedFromResId());

			RadioGroup dots = (RadioGroup) home.findViewById(R.id.ad_gallery_mark);
			int start = gallery.getSelectedItemPosition();
			// a dot follows once the gallery's scroll has ended, checked half a second after each turn
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
			// After 4.5 s one turn has happened, at 4 s, and its dot was checked at 4.5 s.
			assertEquals(1, dots.getCheckedRadioButtonId());
			// Eight more seconds bring turns at 8 and 12 s, three in all: the dot wraps 1, 2, 0
			// and the position becomes start + 3.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
			assertEquals(0, dots.getCheckedRadioButtonId());
			assertEquals(start + 3, gallery.getSelectedItemPosition());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void withoutAnAnswerTheBannerStaysHidden() throws Exception {
		System.setProperty("http.proxyPort", "1");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The controller's log shows the request ended, and the sleep and idle let any posted UI
		// update run before the banner is checked.
		waitFor(() -> !logs("com.lorretix.app.breast_milk.ctr.HospitalController").isEmpty());
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, ((LinearLayout) home.findViewById(R.id.layout_ads)).getChildAt(0).getVisibility());
	}

	@Test
	public void aBannerOpensItsPageOrItsTopicAndIsCounted() throws Exception {
		MainActivity home = homeWithBanners();
		Gallery gallery = (Gallery) home.findViewById(R.id.ad_gallery);
		// Position 0 is the first banner, whose url opens in the web view screen titled 详情.
		gallery.performItemClick(null, 0, 0);
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(LorreTixWebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://m.milkapp.example/promo/expert_online.php", page.getStringExtra("url"));
		assertEquals("详情", page.getStringExtra("title"));
		// far along the endless list: 1073741825 % 3 = 2, the third banner, which has only a topic
		gallery.performItemClick(null, 1073741825, 1073741825);
		Intent topic = shadowOf(home).getNextStartedActivity();
		assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
		// The topic id goes out as the string extra discuz_id.
		assertEquals("23456", topic.getStringExtra("discuz_id"));
		// Clicks are counted as banner_ plus the banner's index counted from 1, so position 0
		// gives banner_1 and 1073741825 gives banner_3.
		assertTrue(logs("MobclickAgent").contains("onEvent banner_1"));
		assertTrue(logs("MobclickAgent").contains("onEvent banner_3"));
	}
}
