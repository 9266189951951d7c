/*
 * Reads app and device facts: the version name and code from the package manager, the Wi-Fi MAC
 * address, and whether a network is connected.
 */
package com.lorretix.app.breast_milk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * 应用与设备信息
 */
public class LorretixUtil {

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app always finds its own package, so this checked exception is rethrown as an
			// unchecked one.
			throw new IllegalStateException(e);
		}
	}

	public static String getAppVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	public static String getAppVersionCode(Context context) {
		// The integer version code is returned as text, so 12 becomes "12".
		return String.valueOf(getPackageInfo(context).versionCode);
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// The application context is used to fetch the WifiManager service.
		return wifi.getConnectionInfo().getMacAddress();
	}

	public static boolean hasNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		return info != null && info.isConnected();
	}
}
