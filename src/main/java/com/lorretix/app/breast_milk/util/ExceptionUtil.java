/*
 * Builds diagnostic text: printParams writes one parameter line and printException the full stack
 * trace, and BaseController chains both into DataResult.error. catchException only logs the error
 * at error level, tagged with this class's name and prefixed with the caller's class.
 */
package com.lorretix.app.breast_milk.util;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 异常信息整理与上报
 */
public class ExceptionUtil {
	private static final String TAG = ExceptionUtil.class.getName();

	public static StringBuilder printParams(List<NameValuePair> params) {
		// Example: [("name","bob"),("mac",null)] gives "params: name=bob mac=null\n".
		StringBuilder sb = new StringBuilder("params:");
		for (NameValuePair param : params) {
			sb.append(' ').append(param.getName()).append('=').append(param.getValue());
		}
		return sb.append('\n');
	}

	public static StringBuilder printException(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return new StringBuilder(writer.toString());
	}

	public static void catchException(String error, Context context) {
		// The report stays in the log; nothing is sent anywhere.
		Log.e(TAG, context.getClass().getName() + ": " + error);
	}
}
