package com.lorretix.app.breast_milk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorretix.app.breast_milk.R;
import com.lorretix.app.breast_milk.ui.activity.LorreTixPopWindowActivity;
import com.lorretix.app.breast_milk.ui.activity.LorreTixWebviewActivity;
import com.lorretix.app.breast_milk.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TitleScreensTest {

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.baby_title_view_text)).getText().toString();
	}

	/**
	 * Asserts that the start went out with request code 1001 before returning the class that was
	 * started.
	 */
	private static String started(ShadowActivity.IntentForResult next) {
		assertEquals(1001, next.requestCode);
		return next.intent.getComponent().getClassName();
	}

	@Test
	public void loginPromptLeadsToSignInAndSettingsAndOnToTheUserCentreOnceLoggedIn() {
		MainUnLoginActivity prompt = open(MainUnLoginActivity.class, null);
		assertEquals("登录/注册", title(prompt));
		View settings = prompt.findViewById(R.id.baby_title_view_button_right);
		assertEquals(View.VISIBLE, settings.getVisibility());
		settings.performClick();
		assertEquals(SettingActivity.class.getName(), started(shadowOf(prompt).getNextStartedActivityForResult()));
		prompt.findViewById(R.id.btn_login).performClick();
		assertEquals(LoginActivity.class.getName(), started(shadowOf(prompt).getNextStartedActivityForResult()));
		prompt.findViewById(R.id.btn_reg).performClick();
		ShadowActivity.IntentForResult register = shadowOf(prompt).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), started(register));

		// A cancelled result with no login string stored leaves the prompt open.
		shadowOf(prompt).receiveResult(register.intent, Activity.RESULT_CANCELED, null);
		assertFalse(prompt.isFinishing());
		SharedPreferencesUtil.setValue(prompt, "login_string", "abc");
		// With a string stored, an OK result closes the prompt; the user centre's start is found
		// on the application, not on the prompt.
		shadowOf(prompt).receiveResult(register.intent, Activity.RESULT_OK, null);
		assertTrue(prompt.isFinishing());
		Intent centre = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainCenterActivity.class.getName(), centre.getComponent().getClassName());

		MainUnLoginActivity again = open(MainUnLoginActivity.class, null);
		again.findViewById(R.id.baby_title_view_button_left).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void webViewLoadsTheUrlUnderTheTitle() {
		// The url and title extras decide which page loads and what title it gets.
		Intent intent = new Intent().putExtra("url", "http://m.milkapp.example/app/").putExtra("title", "详情");
		LorreTixWebviewActivity page = open(LorreTixWebviewActivity.class, intent);
		assertEquals("详情", title(page));
		WebView webView = (WebView) page.findViewById(R.id.advertise_activity_webview);
		assertEquals("http://m.milkapp.example/app/", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void targetScreensOpenUnderTheirTitlesAndGoBack() {
		Intent forum = new Intent().putExtra("group_id", 21668).putExtra("name", "母乳大本营");
		// The forum takes its title from the name extra, and the topic screen gets discuz_id as a
		// string.
		Activity[] screens = { open(ForumActivity.class, forum), open(EliteTopicActivity.class, null),
				open(TopicActivity.class, new Intent().putExtra("discuz_id", "12345")), open(MainCenterActivity.class, null),
				open(SettingActivity.class, null) };
		String[] titles = { "母乳大本营", "精华圈子", "帖子详情", "用户信息", "设置" };
		for (int i = 0; i < screens.length; i++) {
			assertEquals(titles[i], title(screens[i]));
			screens[i].findViewById(R.id.baby_title_view_button_left).performClick();
			// The title is the failure message, so a failing assert names its screen.
			assertTrue(titles[i], screens[i].isFinishing());
		}
	}

	@Test
	public void settingsLoginEntryOpensLogin() {
		SettingActivity settings = open(SettingActivity.class, null);
		settings.findViewById(R.id.layout_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guidePopupShowsFullScreenOnFocusOnceAndATapDismissesIt() {
		// Focus is gained twice, and the latest popup is the guide, filling the screen with the
		// first guide image.
		Robolectric.buildActivity(MainCenterActivity.class).setup().windowFocusChanged(true).windowFocusChanged(true);
		PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(guide.isShowing());
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, guide.getWidth());
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, guide.getHeight());
		assertEquals(R.drawable.feature_guide_0, shadowOf(guide.getContentView().getBackground()).getCreatedFromResId());
		// A tap anywhere on the guide dismisses it.
		guide.getContentView().performClick();
		assertFalse(guide.isShowing());

		// A screen that sets no guide image shows no popup on focus, so the latest popup is still
		// the earlier guide.
		Robolectric.buildActivity(NoGuide.class).setup().windowFocusChanged(true);
		assertSame(guide, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	/** A screen whose setPopWindowImage keeps the base's 0. */
	public static class NoGuide extends LorreTixPopWindowActivity {
		@Override
		public String getTitleString() {
			return "";
		}

		@Override
		public int getBodyView() {
			return R.layout.main_activity_slidingdrawer_header;
		}
	}
}
