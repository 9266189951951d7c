package com.lorretix.app.breast_milk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorretix.app.breast_milk.R;
import com.lorretix.app.breast_milk.WithStandIn;
import com.lorretix.app.breast_milk.ctr.LorretixController;
import com.lorretix.app.breast_milk.ui.activity.LorreTixWebviewActivity;
import com.lorretix.app.breast_milk.ui.ad.AdBannerView;
import com.lorretix.app.breast_milk.util.BBStatisticsUtil;
import com.lorretix.app.breast_milk.util.SharedPreferencesUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends WithStandIn {
	private final Context app = RuntimeEnvironment.getApplication();

	private static MainActivity start() {
		// setup takes the screen through create, start, postCreate, resume and visible, so any
		// work begun on start is already under way when this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The kept events without their times. */
	private String keptEvents() {
		// Kept data is events joined by ';', each name followed by a comma and its time. For
		// example, "b_index_quanzi,123;b_index_weibo,456" becomes "b_index_quanzi;b_index_weibo".
		return BBStatisticsUtil.getUploadData(app).getmValue().replaceAll(",\\d+", "");
	}

	@Test
	public void homeShowsSixTilesAndTheAdBannerAndReachesUmeng() {
		MainActivity home = start();
		// The two arrays are kept in step, and each tile's label is the first child of its layout.
		int[] tiles = { R.id.rl_disscus, R.id.rl_jinghua, R.id.rl_huodong, R.id.rl_weibo, R.id.rl_people_center, R.id.rl_setting };
		String[] words = { "讨论圈子", "精华圈子", "热门活动", "微博", "用户信息", "设置" };
		for (int i = 0; i < tiles.length; i++) {
			RelativeLayout tile = (RelativeLayout) home.findViewById(tiles[i]);
			assertEquals(words[i], ((TextView) tile.getChildAt(0)).getText().toString());
		}
		assertTrue(((LinearLayout) home.findViewById(R.id.layout_ads)).getChildAt(0) instanceof AdBannerView);
		assertTrue(logs("MobclickAgent").contains("updateOnlineConfig " + MainActivity.class.getName()));
		assertEquals(1, logs("UmengUpdateAgent").size());
		assertEquals(2, logs("UMFeedbackService").size());
	}

	@Test
	public void tilesOpenTheirScreensAndRecordTheirEvents() {
		MainActivity home = start();
		ShadowActivity shadow = shadowOf(home);
		home.findViewById(R.id.rl_disscus).performClick();
		// The discussion tile opens the forum of group 21668, passing its name as an extra.
		Intent forum = shadow.getNextStartedActivity();
		assertEquals(ForumActivity.class.getName(), forum.getComponent().getClassName());
		assertEquals(21668, forum.getIntExtra("group_id", 0));
		assertEquals("母乳大本营", forum.getStringExtra("name"));
		home.findViewById(R.id.rl_jinghua).performClick();
		assertEquals(EliteTopicActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.rl_huodong).performClick();
		Intent activities = shadow.getNextStartedActivity();
		assertEquals(LorreTixWebviewActivity.class.getName(), activities.getComponent().getClassName());
		// The activities tile opens its promotion page in the web view screen.
		assertEquals("http://m.app.example/promo/expert_online.php", activities.getStringExtra("url"));
		assertEquals("精彩活动", activities.getStringExtra("title"));
		home.findViewById(R.id.rl_weibo).performClick();
		assertEquals("http://m.weibo.com/exampleaccount?type=0", shadow.getNextStartedActivity().getStringExtra("url"));
		home.findViewById(R.id.rl_setting).performClick();
		assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// Five tiles were tapped but only four events are kept: the activities tile records none,
		// and the others record in tap order.
		assertEquals("b_index_quanzi;b_index_jingpin;b_index_weibo;b_index_setting", keptEvents());
		// Umeng gets its own labels under the id 首页, separate from the kept event names.
		assertTrue(logs("MobclickAgent").contains("onEvent 首页 首页讨论圈子"));
		assertTrue(logs("MobclickAgent").contains("onEvent 首页 首页精品圈子"));
		assertTrue(logs("MobclickAgent").contains("onEvent 首页 首页设置"));
	}

	@Test
	public void peopleCentreAsksToLogInUntilALoginStringIsStored() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = controller.get();
		home.findViewById(R.id.rl_people_center).performClick();
		ShadowActivity.IntentForResult prompt = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MainUnLoginActivity.class.getName(), prompt.intent.getComponent().getClassName());
		// Without a login string, the people tile starts the prompt for a result with request code
		// 1001.
		assertEquals(1001, prompt.requestCode);

		SharedPreferencesUtil.setValue(app, "login_string", "abc");
		// In this test the stored string only counts after a pause and resume; after that, the
		// tile starts the user centre directly, not for a result.
		controller.pause().resume();
		home.findViewById(R.id.rl_people_center).performClick();
		assertEquals(MainCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Both taps record b_index_user_info, whether the user was logged in or not.
		assertEquals("b_index_user_info;b_index_user_info", keptEvents());
	}

	@Test
	public void uploadSendsTheKeptEventsAndClearsExactlyThose() throws Exception {
		BBStatisticsUtil.setEvent(app, "b_index_quanzi");
		BBStatisticsUtil.setEvent(app, "b_index_weibo");
		// Starting the screen uploads the two events set above.
		start();
		// Kept while the upload runs: not among the sent records, so it stays.
		BBStatisticsUtil.setEvent(app, "b_index_setting");
		// Waiting until only b_index_setting remains shows that the upload removed just what it
		// sent, not all kept data.
		waitFor(() -> keptEvents().equals("b_index_setting"));
		assertEquals(1, standIn.uploads().size());
		Map<String, String> sent = standIn.uploads().get(0);
		// The sent data is the kept data as it stood at start, in the order the events were set.
		assertEquals("b_index_quanzi;b_index_weibo", sent.get("data").replaceAll(",\\d+", ""));
		assertEquals("1.0", sent.get("version_name"));
		assertEquals("1", sent.get("version_code"));
		assertTrue(sent.containsKey("mac"));
	}

	@Test
	public void aFailedUploadKeepsTheEventsAndReportsTheError() throws Exception {
		BBStatisticsUtil.setEvent(app, "b_index_quanzi");
		// The upload's connection is now refused.
		System.setProperty("http.proxyPort", "1");
		start();
		waitFor(() -> reportedErrors() == 1);
		// After the reported failure, the event is still kept for a later upload.
		assertEquals("b_index_quanzi", keptEvents());
	}

	@Test
	public void cookieCheckRetriesUntilItSucceedsThenStoresTheCookie() throws Exception {
		SharedPreferencesUtil.setValue(app, "login_string", "not-issued");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The check that setup starts fails, one error is reported, and isLoginStr stays false.
		waitFor(() -> reportedErrors() == 1);
		assertFalse(SharedPreferencesUtil.getBooleanValue(app, "isLoginStr"));
		// Each resume tries the check again, so a second failure is reported.
		controller.pause().resume();
		waitFor(() -> reportedErrors() == 2);

		SharedPreferencesUtil.setValue(app, "login_string", (String) LorretixController.register("mama", "secret").data);
		controller.pause().resume();
		waitFor(() -> SharedPreferencesUtil.getBooleanValue(app, "isLoginStr"));
		assertTrue(SharedPreferencesUtil.getStringValue(app, "cookie").startsWith("lorretix_user=mama;"));
	}

	@Test
	public void backAsksBeforeExiting() {
		MainActivity home = start();
		// onKeyDown returns true for back, consuming the key, and shows the exit dialog instead of
		// finishing.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出吗?", shadowOf(dialog).getMessage().toString());
		// In the exit dialog the negative button is cancel; the brightness dialog has the two the
		// other way round.
		click(dialog, DialogInterface.BUTTON_NEGATIVE, "取消");
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE, "确定");
		assertTrue(home.isFinishing());
	}

	/**
	 * Checks the button's label before clicking it, then idles the main looper so whatever the
	 * click posted runs before the caller's asserts.
	 */
	private static void click(AlertDialog dialog, int button, String word) {
		assertEquals(word, dialog.getButton(button).getText().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Gives focus to a new home screen, taps its brightness popup and returns the dialog. */
	private AlertDialog openBrightness() {
		// Window focus makes the home screen show its brightness popup, and each call builds a
		// fresh screen, so the popup and dialog belong to that screen.
		Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().performClick();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private float windowBrightness() {
		// The popup content's context is the home screen that showed it, so this reads that
		// screen's window.
		return ((MainActivity) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getContext())
				.getWindow().getAttributes().screenBrightness;
	}

	@Test
	public void brightnessDragPreviewsAndCancelRestores() {
		// The dialog starts from the system brightness, here 100 on a scale of 255.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		AlertDialog dialog = openBrightness();
		SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar1);
		assertEquals(255, seekBar.getMax());
		assertEquals(100, seekBar.getProgress());
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, windowBrightness(), 0f);
		// A move to 20 is not previewed, so the window keeps BRIGHTNESS_OVERRIDE_NONE.
		seekBar.setProgress(20);
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, windowBrightness(), 0f);
		seekBar.setProgress(200);
		// A move to 200 is previewed as 200 / 255, about 0.784.
		assertEquals(200 / 255f, windowBrightness(), 0.0001f);
		// Here the positive button is cancel (取消): the window goes to the old 100 / 255, about
		// 0.392, and the saved setting stays 100.
		click(dialog, DialogInterface.BUTTON_POSITIVE, "取消");
		assertEquals(100 / 255f, windowBrightness(), 0.0001f);
		assertEquals(100, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
	}

	@Test
	public void brightnessOkSavesTheValueOrTheModeAndRestartsTheScreen() {
		ContentResolver resolver = app.getContentResolver();
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		// OK without a move keeps the value the dialog showed.
		AlertDialog dialog = openBrightness();
		assertFalse(((CheckBox) dialog.findViewById(R.id.checkBox1)).isChecked());
		// The negative button is OK (确定) in this dialog.
		click(dialog, DialogInterface.BUTTON_NEGATIVE, "确定");
		assertEquals(100, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));

		dialog = openBrightness();
		((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(150);
		click(dialog, DialogInterface.BUTTON_NEGATIVE, "确定");
		assertEquals(150, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
		// This is the screen from this round, as openBrightness built it last.
		MainActivity saved = (MainActivity) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getContext();
		// Saving 150 also finishes the screen and starts a new home screen.
		assertTrue(saved.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());

		dialog = openBrightness();
		CheckBox auto = (CheckBox) dialog.findViewById(R.id.checkBox1);
		// Checking automatic disables the slider, and OK then saves the automatic mode instead of
		// a value.
		auto.setChecked(true);
		assertFalse(dialog.findViewById(R.id.seekBar1).isEnabled());
		click(dialog, DialogInterface.BUTTON_NEGATIVE, "确定");
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
		// A new dialog reads the mode back and shows the box checked.
		assertTrue(((CheckBox) openBrightness().findViewById(R.id.checkBox1)).isChecked());
	}
}
