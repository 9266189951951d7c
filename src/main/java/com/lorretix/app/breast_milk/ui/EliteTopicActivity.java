/*
 * Shows the elite-topic screen with a fixed title and elite_topic_activity as its body. It
 * registers itself as titleListener before super.onCreate so the base class can build the bar and
 * the body.
 */
package com.lorretix.app.breast_milk.ui;

import android.os.Bundle;

import com.lorretix.app.breast_milk.R;
import com.lorretix.app.breast_milk.ui.activity.LorretixTitleAcitivty;

/**
 * 精华圈子
 */
public class EliteTopicActivity extends LorretixTitleAcitivty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.titleListener = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getTitleString() {
		return "精华圈子";
	}

	@Override
	public int getBodyView() {
		return R.layout.elite_topic_activity;
	}
}
