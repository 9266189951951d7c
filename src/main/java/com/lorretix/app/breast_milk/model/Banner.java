/*
 * Builds an ad entry from one JSON object. A missing img_url throws JSONException, a missing url
 * becomes an empty string and a missing topic_id becomes 0.
 */
package com.lorretix.app.breast_milk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告
 */
public class Banner {
	public String imgUrl;
	public String url;
	public int topicId;

	public static Banner parse(JSONObject object) throws JSONException {
		Banner banner = new Banner();
		banner.imgUrl = object.getString("img_url");
		banner.url = object.optString("url");
		banner.topicId = object.optInt("topic_id");
		return banner;
	}
}
