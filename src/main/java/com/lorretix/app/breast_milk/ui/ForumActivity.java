/*
 * Forum screen whose title is the "name" intent extra and whose body is forum_activity. It sets
 * itself as titleListener before super.onCreate so the bar is filled.
 */
package com.lorretix.app.breast_milk.ui;

import android.os.Bundle;

import com.lorretix.app.breast_milk.R;
import com.lorretix.app.breast_milk.ui.activity.LorretixTitleAcitivty;

/**
 * 圈子: 标题为圈子名称 name, 圈子id为 group_id
 */
public class ForumActivity extends LorretixTitleAcitivty {
	private int groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.titleListener = this;
		super.onCreate(savedInstanceState);
		// Read after super.onCreate, so the value is not available while the body is being
		// inflated; a missing extra gives 0.
		groupId = getIntent().getIntExtra("group_id", 0);
	}

	@Override
	public String getTitleString() {
		return getIntent().getStringExtra("name");
	}

	@Override
	public int getBodyView() {
		return R.layout.forum_activity;
	}
}
