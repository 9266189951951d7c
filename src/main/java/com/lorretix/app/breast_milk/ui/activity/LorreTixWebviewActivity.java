/*
 * Shows the "url" extra in the WebView of the advertise_activity layout, titled with the "title"
 * extra. The WebView lookup has to come after super.onCreate, because only then is viewBody
 * inflated.
 */
package com.lorretix.app.breast_milk.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.lorretix.app.breast_milk.R;

/***
 * 网页: 加载 url, 标题为 title
 */
public class LorreTixWebviewActivity extends LorretixTitleAcitivty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.titleListener = this;
		super.onCreate(savedInstanceState);
		WebView webView = (WebView) viewBody.findViewById(R.id.advertise_activity_webview);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public String getTitleString() {
		return getIntent().getStringExtra("title");
	}

	@Override
	public int getBodyView() {
		return R.layout.advertise_activity;
	}
}
