package com.lorretix.app.breast_milk.ui.activity.listener;

import android.widget.Button;
import android.widget.LinearLayout;

/**

*@function 标题监听 
*
*/
public interface LorretixTitleListener {
	/**
	 * 处理标题布局
	 * @param ll 标题布局
	 */
	public 	void setTitleView(LinearLayout ll);
	/**
	 * 得到内容布局Id
	 */
	public 	int getBodyView();
	/**
	 * 得到标题内容
	 */
	public String getTitleString();
	
	/**
	 * 设置右边按钮
	 */
	public void setRightButton(Button rightButton) ;
	
	/**
	 * 设置左边按钮
	 */
	public void setLeftButton(Button leftButton) ;
}
