/*
 * Mutable result returned by every server call. status starts at -1, and BaseController leaves it
 * there when the server reports a non-success status.
 */
package com.lorretix.app.breast_milk.util;

/**
 * 接口返回结果: status 0 为成功
 */
public class DataResult {
	public int status = -1;
	public String message;
	public String error;
	public Object data;
}
