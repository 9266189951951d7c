/*
 * User-info screen that sets itself as titleListener before super.onCreate, uses the
 * sliding-drawer header layout as its body and gives LorreTixPopWindowActivity the feature_guide_0
 * drawable through setPopWindowImage.
 */
package com.lorretix.app.breast_milk.ui;

import android.os.Bundle;

import com.lorretix.app.breast_milk.R;
import com.lorretix.app.breast_milk.ui.activity.LorreTixPopWindowActivity;

/**
 * 用户中心, 进入时显示引导图
 */
public class MainCenterActivity extends LorreTixPopWindowActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.titleListener = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getTitleString() {
		return "用户信息";
	}

	@Override
	public int getBodyView() {
		return R.layout.main_activity_slidingdrawer_header;
	}

	@Override
	protected int setPopWindowImage() {
		return R.drawable.feature_guide_0;
	}
}
