/*
 * Base screen that wraps every page in a shared title bar. onCreate inflates baby_title_view and
 * asks titleListener for the title text, the two buttons, the title row and a body layout, which
 * it inflates into viewBody. Subclasses therefore have to set titleListener before calling
 * super.onCreate and can use viewBody only afterwards. The left button's clicks come back to
 * onClick, which finishes the screen.
 */
package com.lorretix.app.breast_milk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretix.app.breast_milk.R;
import com.lorretix.app.breast_milk.ui.activity.listener.LorretixTitleListener;

/***
 * 带导航条的Activity: 子类在 super.onCreate 之前设置 titleListener, 由它填充标题、左右按钮和内容
 */
public abstract class LorretixTitleAcitivty extends Activity implements View.OnClickListener, LorretixTitleListener {
	/** 导航条监听, 为null时只显示空的导航条 */
	protected LorretixTitleListener titleListener;
	/** 整个页面 */
	protected View view;
	/** getBodyView 填充的内容 */
	protected View viewBody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent; setContentView attaches it at the end.
		view = View.inflate(this, R.layout.baby_title_view, null);
		// With a null listener, viewBody stays null and the bar's views keep their layout
		// defaults.
		if (titleListener != null) {
			TextView title = (TextView) view.findViewById(R.id.baby_title_view_text);
			title.setText(titleListener.getTitleString());
			// The hooks are called on the listener, not on this; the screens shown all pass
			// themselves, so their overrides apply.
			titleListener.setLeftButton((Button) view.findViewById(R.id.baby_title_view_button_left));
			titleListener.setRightButton((Button) view.findViewById(R.id.baby_title_view_button_right));
			titleListener.setTitleView((LinearLayout) view.findViewById(R.id.baby_title_view_linearlayout_top));
			LinearLayout body = (LinearLayout) view.findViewById(R.id.baby_title_view_linearlayout);
			viewBody = View.inflate(this, titleListener.getBodyView(), null);
			// The body fills the remaining container in both directions.
			body.addView(viewBody, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		setContentView(view);
	}

	/** 默认左边按钮为返回 */
	@Override
	public void setLeftButton(Button leftButton) {
		// The listener is the activity itself, so these clicks reach onClick below.
		leftButton.setOnClickListener(this);
	}

	/** 默认不显示右边按钮 */
	@Override
	public void setRightButton(Button rightButton) {
	}

	@Override
	public void setTitleView(LinearLayout ll) {
	}

	@Override
	public void onClick(View v) {
		// Subclasses that override onClick call super first so this back handling still runs.
		if (v.getId() == R.id.baby_title_view_button_left) {
			finish();
		}
	}
}
