/*
 * Fetches a banner list from a remote advertising endpoint by posting a birthday timestamp and an
 * app id, then parses the JSON reply into Banner objects. Each kind of failure becomes a numeric
 * status and a message in the returned DataResult. Status 0 means the reply reported success, and
 * 1 to 5 each identify one caught exception type.
 */
package com.lorretix.app.breast_milk.ctr;

import android.util.Log;

import com.lorretix.app.breast_milk.exception.ServerException;
import com.lorretix.app.breast_milk.model.Banner;
import com.lorretix.app.breast_milk.net.LorretixHttp;
import com.lorretix.app.breast_milk.util.DataResult;
import com.lorretix.app.breast_milk.util.ExceptionUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalController extends BaseController {

	/** 日志标签. */
	private static final String TAG = HospitalController.class.getName();
	private static final String SUCCESS_STATUS = "success";
	private static final String FAILED_STATUS = "failed";

	/**
	 * Failures of the caught types are not thrown but folded into the result. For server, encoding
	 * and JSON failures, error also carries the request params, the exception text and the raw
	 * reply.
	 */
	public static DataResult getBannerList(String birthday, String appId) {
		DataResult result = new DataResult();
		String url = "http://api.example/api/advertising/get_banner_list";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		List<Banner> banners = new ArrayList<Banner>();
		params.add(new BasicNameValuePair("birthday_ts", birthday));
		params.add(new BasicNameValuePair("app_id", appId));
		String resp = null;
		try {
			resp = LorretixHttp.post(url, params);
			JSONObject json = new JSONObject(resp);
			if (json.has("status")) {
				String status = json.getString("status");
				// Any other status string leaves result.status at its DataResult default, yet the
				// empty banner list is still attached below.
				if (status.equals(SUCCESS_STATUS)) {
					result.status = 0;
					// If the data key is missing, the result keeps an empty list rather than null.
					if (json.has("data")) {
						JSONArray data = json.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject object = data.getJSONObject(i);
							Banner banner = Banner.parse(object);
							banners.add(banner);
						}
					}
				} 
				// This is reached only when the reply has a status key, so a reply without one
				// leaves data unset.
				result.data = banners;
			}
		} catch (ConnectException e) {
			Log.e(TAG, e.toString(), e);
			result.message = "\u4eb2,\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u554a";
			result.status = 1;
		} catch (ServerException e) {
			Log.e(TAG, e.toString(), e);
			result.message = "\u670d\u52a1\u5668\u5904\u7406\u9519\u8bef";
			result.error = ExceptionUtil.printParams(params)
					.append(ExceptionUtil.printException(e))
					.append(resp).toString();
			result.status = 2;
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.toString(), e);
			result.message = "\u65e0\u6cd5\u8bc6\u522b\u7684\u7f16\u7801";
			result.error = ExceptionUtil.printParams(params)
					.append(ExceptionUtil.printException(e))
					.append(resp).toString();
			result.status = 3;
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
			result.message = "\u4eb2,\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u554a";
			result.status = 4;
		} catch (JSONException e) {
			Log.e(TAG, e.toString(), e);
			result.message = "\u6570\u636e\u89e3\u6790\u5931\u8d25,\u8bf7\u91cd\u8bd5";
			result.error = ExceptionUtil.printParams(params)
					.append(ExceptionUtil.printException(e))
					.append(resp).toString();
			result.status = 5;
		}
		return result;
	}
}
