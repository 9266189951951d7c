/*
 * Declares a pair of callbacks, one for create and one for destroy.
 */
package com.lorretix.app.breast_milk.ui.activity.listener;

/**
 * 
 *@function 控制关闭 
 *
 */
public interface LorretixCloseListener {
	public void onCloseCreate();
	public void onCloseDestroy();
}
