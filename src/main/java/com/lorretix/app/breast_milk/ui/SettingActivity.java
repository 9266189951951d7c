/*
 * Settings screen whose login row opens LoginActivity. It uses startActivity rather than
 * startActivityForResult, so LoginActivity's RESULT_OK never comes back here.
 */
package com.lorretix.app.breast_milk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorretix.app.breast_milk.R;
import com.lorretix.app.breast_milk.ui.activity.LorretixTitleAcitivty;

/**
 * 设置
 */
public class SettingActivity extends LorretixTitleAcitivty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.titleListener = this;
		super.onCreate(savedInstanceState);
		// viewBody exists only because titleListener was set before super.onCreate.
		viewBody.findViewById(R.id.layout_login).setOnClickListener(this);
	}

	@Override
	public String getTitleString() {
		return "设置";
	}

	@Override
	public int getBodyView() {
		return R.layout.setting_activity;
	}

	@Override
	public void onClick(View v) {
		// Calling super first keeps the back button working.
		super.onClick(v);
		if (v.getId() == R.id.layout_login) {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}
}
