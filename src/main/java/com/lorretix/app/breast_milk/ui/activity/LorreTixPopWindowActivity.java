/*
 * Shows a full-screen image in a PopupWindow each time the activity gains window focus, using the
 * drawable id a subclass returns from setPopWindowImage, where 0 means no popup. The popup is
 * built once and reused while open, and is anchored at the bottom of a view the superclass
 * provides. A tap on the image and onDestroy both dismiss it and clear the reference, so the next
 * focus gain builds a fresh one.
 */
package com.lorretix.app.breast_milk.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

/***
 * 带popupwindow效果的Activity 
 */
public abstract  class LorreTixPopWindowActivity extends LorretixTitleAcitivty {
	private PopupWindow pop = null;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			 showPopWindow(setPopWindowImage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closePopWindows();
	}

	/***
	 * 根据该imageid来展现不同的图片.imageid传0时，不展现
	 * @return imageid
	 */
	protected int setPopWindowImage(){
		return 0;
	}
	
	protected void showPopWindow(int imageid){
		if(imageid!=0){
			if (pop == null) {
				ImageView imageView = new ImageView(this);
	            imageView.setBackgroundResource(imageid);
	            pop = new PopupWindow(imageView, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
	            imageView.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    closePopWindows();
	                }
	            });
	        }
	        // Focus can return while the popup is still open, so this check keeps it from being
	        // shown twice.
	        if (!pop.isShowing()) {
	            pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	        }
		}
	}
	
	private void closePopWindows() {
        if (pop != null) {
            pop.dismiss();
            pop = null;
        }
    }
}
