package com.lorretix.app.breast_milk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.ApiStandIn;

/** Tests run against the API stand-in, which the JVM's HTTP proxy setting points the app's URLs at. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithStandIn {
	protected ApiStandIn standIn;

	@Before
	public void startStandIn() throws Exception {
		standIn = ApiStandIn.start(0);
	}

	@After
	public void stopStandIn() {
		standIn.stop();
	}

	/** Lets the app's threads post back to the main looper until the condition holds (10 s at most). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("condition not reached", condition.call());
	}

	/**
	 * Points the app's URLs at a server of the test's own that answers the path with the code and body (null
	 * body: closes the connection unanswered) and every other path with 404. The caller stops it.
	 */
	protected static HttpServer serve(String path, int code, String body) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			if (!exchange.getRequestURI().getPath().equals(path)) {
				exchange.sendResponseHeaders(404, -1);
			} else if (body != null) {
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(code, bytes.length);
				exchange.getResponseBody().write(bytes);
			}
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** The messages logged under the tag. */
	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** The errors that ExceptionUtil.catchException reported. */
	protected static int reportedErrors() {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.lorretix.app.breast_milk.util.ExceptionUtil")) {
			count += item.type == Log.ERROR ? 1 : 0;
		}
		return count;
	}
}
