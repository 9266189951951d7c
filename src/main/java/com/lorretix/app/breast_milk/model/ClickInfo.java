/*
 * Immutable result of BBStatisticsUtil.getUploadData: the joined event text and the largest row id
 * read, which clearUploadData later deletes up to.
 */
package com.lorretix.app.breast_milk.model;

/**
 * 待上传的统计数据: mValue 为事件内容, mId 为最后一条记录的id
 */
public class ClickInfo {
	private long mId;
	private String mValue;

	public ClickInfo(long id, String value) {
		this.mId = id;
		this.mValue = value;
	}

	public long getmId() {
		return mId;
	}

	public String getmValue() {
		return mValue;
	}
}
