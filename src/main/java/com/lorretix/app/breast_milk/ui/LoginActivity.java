/*
 * Login screen flow: onClick validates the two fields, runs send on a worker thread and hands the
 * DataResult to the main-thread handler. On status 0 the handler stores data under "login_string"
 * and finishes with RESULT_OK; otherwise it shows the result's message. RegisterActivity reuses
 * all of this by overriding getSubmitButtonId and send.
 */
package com.lorretix.app.breast_milk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorretix.app.breast_milk.R;
import com.lorretix.app.breast_milk.ctr.LorretixController;
import com.lorretix.app.breast_milk.ui.activity.LorretixTitleAcitivty;
import com.lorretix.app.breast_milk.util.DataResult;
import com.lorretix.app.breast_milk.util.SharedPreferencesUtil;

/**
 * 登录: 成功后保存 login_string 并返回
 */
public class LoginActivity extends LorretixTitleAcitivty {
	private EditText txtName;
	private EditText txtPassword;
	/**
	 * The field initializer runs while the activity is constructed on the main thread, so the
	 * handler is bound to the main looper and can touch the UI.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DataResult ret = (DataResult) msg.obj;
			if (ret.status == 0) {
				// data is a String or null, because BaseController only ever stores getString
				// output there; a success reply without "data" stores null.
				SharedPreferencesUtil.setValue(getApplicationContext(), "login_string", (String) ret.data);
				setResult(RESULT_OK);
				finish();
			} else {
				// After a server-reported failure, message is the server's "message" field, or ""
				// if that field is missing.
				Toast.makeText(getApplicationContext(), ret.message, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.titleListener = this;
		super.onCreate(savedInstanceState);
		// The name field uses the txt_email id, and every layout that goes through this onCreate,
		// register_activity included, must contain it.
		txtName = (EditText) viewBody.findViewById(R.id.txt_email);
		txtPassword = (EditText) viewBody.findViewById(R.id.txt_password);
		// This is a virtual call, so a subclass wires up its own submit button here.
		viewBody.findViewById(getSubmitButtonId()).setOnClickListener(this);
	}

	@Override
	public String getTitleString() {
		return "登录";
	}

	@Override
	public int getBodyView() {
		return R.layout.login_activity;
	}

	protected int getSubmitButtonId() {
		return R.id.btn_login;
	}

	/** 在后台线程中调用 */
	protected DataResult send(String name, String password) {
		return LorretixController.login(name, password);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the back button first; any click that is not the submit button
		// stops there.
		super.onClick(v);
		if (v.getId() != getSubmitButtonId()) {
			return;
		}
		// The name is trimmed but the password is not, so "  bob " is sent as "bob" while spaces
		// in a password are kept.
		final String name = txtName.getText().toString().trim();
		final String password = txtPassword.getText().toString();
		if (name.equals("") || password.equals("")) {
			Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The blocking request must stay off the main thread; each valid tap starts its own
		// request.
		new Thread() {
			@Override
			public void run() {
				Message message = new Message();
				message.obj = send(name, password);
				handler.sendMessage(message);
			}
		}.start();
	}
}
