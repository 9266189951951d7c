/*
 * Checked exception that LorretixHttp.post throws on a non-200 reply; BaseController maps it to
 * status 2.
 */
package com.lorretix.app.breast_milk.exception;

/**
 * 服务器返回错误状态码
 */
public class ServerException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServerException(String message) {
		super(message);
	}
}
