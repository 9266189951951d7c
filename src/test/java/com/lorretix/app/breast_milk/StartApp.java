package com.lorretix.app.breast_milk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.ApiStandIn;

/**
 * The README's start, not a test (surefire's default includes skip it): starts the API stand-in on
 * http.proxyPort, launches the manifest's launcher activity through its whole lifecycle up to a resumed,
 * visible, focused window, waits for its network work, writes target/screen.png and prints the visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ApiStandIn standIn = ApiStandIn.start(Integer.getInteger("http.proxyPort"));
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().windowFocusChanged(true).get();
			// The network work runs on real threads and posts back to the main looper.
			for (int i = 0; i < 30; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			View decor = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Every window on the screen, popups included, each where its gravity and offsets put it.
			for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
				Rect place = new Rect();
				Gravity.apply(params.gravity, window.getWidth(), window.getHeight(),
						new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, place);
				canvas.save();
				canvas.translate(place.left, place.top);
				window.draw(canvas);
				canvas.restore();
			}
			File png = new File("target/screen.png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screen of " + launcher.getSimpleName() + " written to " + png.getAbsolutePath());
			System.out.println("Visible text:");
			printText(decor);
		} finally {
			standIn.stop();
		}
	}

	private static void printText(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printText(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
