/*
 * Sends a form POST through LorretixHttp.post, parses the JSON reply and folds every outcome,
 * whether success, a server-reported failure or a thrown exception, into one DataResult. Callers
 * never see an exception and only need to check status and message. LorretixController builds its
 * parameter lists and calls request on every endpoint.
 */
package com.lorretix.app.breast_milk.ctr;

import android.util.Log;

import com.lorretix.app.breast_milk.exception.ServerException;
import com.lorretix.app.breast_milk.net.LorretixHttp;
import com.lorretix.app.breast_milk.util.DataResult;
import com.lorretix.app.breast_milk.util.ExceptionUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseController {

	/** 日志标签. */
	private static final String TAG = BaseController.class.getName();

	/**
	 * POST请求并解析 {"status":"success","data":...}. 成功时 status 为0, data 为 "data" 的字符串值;
	 * 其他 status 保留 DataResult 的初始值, message 为服务器的说明; 异常时 status 1-5 与 HospitalController 相同.
	 */
	protected static DataResult request(String url, List<NameValuePair> params) {
		DataResult result = new DataResult();
		String resp = null;
		try {
			resp = LorretixHttp.post(url, params);
			JSONObject json = new JSONObject(resp);
			// A reply without a "status" key makes getString throw JSONException, which lands in
			// the status 5 branch.
			if ("success".equals(json.getString("status"))) {
				result.status = 0;
				if (json.has("data")) {
					// Android's JSONObject.getString coerces non-string values, so an object or
					// array under "data" arrives as its JSON text.
					result.data = json.getString("data");
				}
			} else {
				result.message = json.optString("message");
				// The error text is the parameter line followed by the raw reply body.
				result.error = ExceptionUtil.printParams(params).append(resp).toString();
			}
		} catch (ConnectException e) {
			Log.e(TAG, e.toString(), e);
			result.message = "亲,您的网络不给力啊";
			result.status = 1;
		} catch (ServerException e) {
			Log.e(TAG, e.toString(), e);
			result.message = "服务器处理错误";
			// resp is still null whenever post threw, and StringBuilder.append(null) appends the
			// text "null".
			result.error = ExceptionUtil.printParams(params).append(ExceptionUtil.printException(e)).append(resp).toString();
			result.status = 2;
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.toString(), e);
			result.message = "无法识别的编码";
			result.error = ExceptionUtil.printParams(params).append(ExceptionUtil.printException(e)).append(resp).toString();
			result.status = 3;
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
			result.message = "亲,您的网络不给力啊";
			result.status = 4;
		} catch (JSONException e) {
			Log.e(TAG, e.toString(), e);
			result.message = "数据解析失败,请重试";
			// Here resp holds the full body that failed to parse, so the error carries it for
			// diagnosis.
			result.error = ExceptionUtil.printParams(params).append(ExceptionUtil.printException(e)).append(resp).toString();
			result.status = 5;
		}
		return result;
	}
}
