/*
 * Reuses LoginActivity's whole flow, including validation, the background send, storing
 * login_string and finishing with RESULT_OK. Only the title, the layout, the submit button id and
 * the call in send, which registers instead of logging in, are changed.
 */
package com.lorretix.app.breast_milk.ui;

import com.lorretix.app.breast_milk.R;
import com.lorretix.app.breast_milk.ctr.LorretixController;
import com.lorretix.app.breast_milk.util.DataResult;

/**
 * 注册: 与登录相同, 成功后保存 login_string 并返回
 */
public class RegisterActivity extends LoginActivity {

	@Override
	public String getTitleString() {
		return "注册";
	}

	@Override
	public int getBodyView() {
		return R.layout.register_activity;
	}

	@Override
	protected int getSubmitButtonId() {
		return R.id.btn_register;
	}

	@Override
	protected DataResult send(String name, String password) {
		return LorretixController.register(name, password);
	}
}
