package com.lorretix.app.breast_milk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lorretix.app.breast_milk.R;
import com.lorretix.app.breast_milk.WithStandIn;
import com.lorretix.app.breast_milk.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends WithStandIn {

	/**
	 * RegisterActivity is a LoginActivity, so this one helper fills both, putting the name into
	 * txt_email.
	 */
	private static <T extends LoginActivity> T fill(T screen, String name, String password) {
		((EditText) screen.findViewById(R.id.txt_email)).setText(name);
		((EditText) screen.findViewById(R.id.txt_password)).setText(password);
		return screen;
	}

	private static String loginString() {
		return SharedPreferencesUtil.getStringValue(RuntimeEnvironment.getApplication(), "login_string");
	}

	@Test
	public void aLoggedOutUserRegistersAndLandsInTheUserCentre() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.rl_people_center).performClick();
		// Robolectric only records the screens that are started, so each next screen is built from
		// the intent the previous one started.
		MainUnLoginActivity prompt = Robolectric.buildActivity(MainUnLoginActivity.class,
				shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
		prompt.findViewById(R.id.btn_reg).performClick();
		ShadowActivity.IntentForResult toRegister = shadowOf(prompt).getNextStartedActivityForResult();
		RegisterActivity register = fill(Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get(), "mama", "secret");
		assertEquals("注册", ((TextView) register.findViewById(R.id.baby_title_view_text)).getText().toString());
		register.findViewById(R.id.btn_register).performClick();
		waitFor(register::isFinishing);
		assertFalse(loginString().isEmpty());

		// The register screen's result code is handed to the prompt by hand; with a login string
		// now stored, the prompt closes and opens the user centre.
		shadowOf(prompt).receiveResult(toRegister.intent, shadowOf(register).getResultCode(), null);
		assertTrue(prompt.isFinishing());
		assertEquals(MainCenterActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginChecksThePasswordAndTellsARefusal() throws Exception {
		RegisterActivity register = fill(Robolectric.buildActivity(RegisterActivity.class).setup().get(), "mama", "secret");
		register.findViewById(R.id.btn_register).performClick();
		waitFor(register::isFinishing);
		String registered = loginString();
		// the same name again is refused
		RegisterActivity twice = fill(Robolectric.buildActivity(RegisterActivity.class).setup().get(), "mama", "other");
		twice.findViewById(R.id.btn_register).performClick();
		waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(twice.isFinishing());

		LoginActivity login = fill(Robolectric.buildActivity(LoginActivity.class).setup().get(), "mama", "wrong");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// A refused login leaves the stored string as it was.
		assertEquals(registered, loginString());
		fill(login, "mama", "secret").findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		assertNotEquals(registered, loginString());
	}

	@Test
	public void anEmptyFieldIsToldAndNothingIsSent() throws Exception {
		// were anything sent, the refused connection would be told too
		System.setProperty("http.proxyPort", "1");
		LoginActivity login = fill(Robolectric.buildActivity(LoginActivity.class).setup().get(), "mama", "");
		login.findViewById(R.id.btn_login).performClick();
		// A name made of one space counts as empty too.
		RegisterActivity register = fill(Robolectric.buildActivity(RegisterActivity.class).setup().get(), " ", "secret");
		register.findViewById(R.id.btn_register).performClick();
		// The pause gives any request started by the clicks time to fail and post its toast, so
		// exactly two toasts means neither screen sent anything.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing() || register.isFinishing());
	}
}
