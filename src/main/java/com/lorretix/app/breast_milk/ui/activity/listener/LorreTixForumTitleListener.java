/*
 * Title listener that also gets a callback when the title is clicked.
 */
package com.lorretix.app.breast_milk.ui.activity.listener;

public interface LorreTixForumTitleListener extends LorretixTitleListener  {
	/**
	 * 标题点击回调
	 */
	public void titleOnclick();
}
