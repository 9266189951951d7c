/*
 * Builds the form parameter lists for four server calls: statistics upload, login-string check,
 * login and register. Each list goes to BaseController.request together with its endpoint constant
 * from BreastMilkConstants. Every call blocks on the network, so it has to run off the main
 * thread, as LoginActivity does.
 */
package com.lorretix.app.breast_milk.ctr;

import android.content.Context;

import com.lorretix.app.breast_milk.config.BreastMilkConstants;
import com.lorretix.app.breast_milk.util.DataResult;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LorretixController extends BaseController {

	/**
	 * 上传统计数据
	 */
	public static DataResult logUserAction(String loginString, String versionName, String versionCode, String mac, String dataStr, String token) {
		// Parameters are written into the form body in the order they are added; a null value is
		// sent as an empty field, for example "mac=".
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("login_string", loginString));
		params.add(new BasicNameValuePair("version_name", versionName));
		params.add(new BasicNameValuePair("version_code", versionCode));
		params.add(new BasicNameValuePair("mac", mac));
		params.add(new BasicNameValuePair("data", dataStr));
		params.add(new BasicNameValuePair("token", token));
		return request(BreastMilkConstants.LOG_USER_ACTION, params);
	}

	/**
	 * 校验登录串, 成功时 data 为 cookie
	 */
	public static DataResult checkLoginCookie(Context context, String loginStr) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("login_string", loginStr));
		// The context argument is not read; only the login string is sent.
		return request(BreastMilkConstants.CHECK_LOGIN_COOKIE, params);
	}

	/**
	 * 登录, 成功时 data 为 login_string
	 */
	public static DataResult login(String name, String password) {
		// Login and register send the same name/password form and differ only in the endpoint URL.
		return request(BreastMilkConstants.LOGIN, account(name, password));
	}

	/**
	 * 注册, 成功时 data 为 login_string
	 */
	public static DataResult register(String name, String password) {
		return request(BreastMilkConstants.REGISTER, account(name, password));
	}

	/**
	 * Shared builder for the two-field account form, with name first and then password.
	 */
	private static ArrayList<NameValuePair> account(String name, String password) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("password", password));
		return params;
	}
}
