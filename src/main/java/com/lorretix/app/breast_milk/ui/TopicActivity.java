/*
 * Post-detail screen with a fixed title. The post id is read as a String from "discuz_id";
 * getStringExtra returns null when the extra is missing or was stored with another type, such as
 * an int.
 */
package com.lorretix.app.breast_milk.ui;

import android.os.Bundle;

import com.lorretix.app.breast_milk.R;
import com.lorretix.app.breast_milk.ui.activity.LorretixTitleAcitivty;

/**
 * 帖子详情: 帖子id为 discuz_id
 */
public class TopicActivity extends LorretixTitleAcitivty {
	private String discuzId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.titleListener = this;
		super.onCreate(savedInstanceState);
		discuzId = getIntent().getStringExtra("discuz_id");
	}

	@Override
	public String getTitleString() {
		return "帖子详情";
	}

	@Override
	public int getBodyView() {
		return R.layout.topic_activity;
	}
}
