/*
 * Performs blocking HTTP: post encodes the parameters as a form body, sends it and returns the
 * reply decoded with NET_ENCODING. read drains any stream into bytes, and AsyncImageLoader reuses
 * it for image downloads and cache files.
 */
package com.lorretix.app.breast_milk.net;

import com.lorretix.app.breast_milk.config.BreastMilkConstants;
import com.lorretix.app.breast_milk.exception.ServerException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 网络请求
 */
public class LorretixHttp {

	/**
	 * 以表单方式POST参数,返回响应内容
	 * 
	 * @throws java.net.ConnectException 无法连接服务器
	 * @throws ServerException 服务器返回错误状态码
	 */
	public static String post(String url, List<NameValuePair> params) throws IOException, ServerException {
		// Example: [("name","a b"),("password",null)] becomes "name=a+b&password=", because
		// URLEncoder turns a space into "+" and a null value leaves only the "=".
		StringBuilder form = new StringBuilder();
		for (NameValuePair param : params) {
			// The "&" goes only between pairs, never before the first one.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param.getName(), BreastMilkConstants.NET_ENCODING)).append('=');
			if (param.getValue() != null) {
				form.append(URLEncoder.encode(param.getValue(), BreastMilkConstants.NET_ENCODING));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// A connect or read that runs past 15 seconds raises SocketTimeoutException, an
			// IOException that BaseController reports as status 4.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + BreastMilkConstants.NET_ENCODING);
			// Opening the output stream triggers the connection; an unreachable server surfaces
			// here as ConnectException.
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes(BreastMilkConstants.NET_ENCODING));
			out.close();
			// getResponseCode completes the request and reads the status line.
			int code = conn.getResponseCode();
			// Any code other than 200 is rejected, including other 2xx codes such as 201 or 204.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new ServerException("HTTP " + code + " " + url);
			}
			return new String(read(conn.getInputStream()), BreastMilkConstants.NET_ENCODING);
		} finally {
			// Runs on both the return and the throw paths, releasing the connection once the body
			// has been read.
			conn.disconnect();
		}
	}

	/**
	 * 读出并关闭输入流
	 */
	public static byte[] read(InputStream in) throws IOException {
		// Copies in 4096-byte chunks until read returns -1; the whole content is held in memory.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}
}
