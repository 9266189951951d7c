// Stand-in for the app's web API, which can't be had: a small local HTTP server (JDK com.sun.net.httpserver)
// that does the work on what it is sent. The app's URLs stay as written; the JVM's standard proxy setting
// (http.proxyHost=127.0.0.1, http.proxyPort=<port>) routes them here, whatever their host. It serves:
//   POST /api/advertising/get_banner_list  birthday_ts, app_id -> the app's banners from stubs/data/banners.json
//   GET  /images/<name>.png                 the banner images in stubs/data
//   POST /api/statistics/log_user_action    keeps each upload whose token is md5(data + salt)
//   POST /api/muser/register, /api/muser/login   name, password -> a login_string
//   POST /api/muser/check_login_cookie     login_string -> a cookie, for a login string it issued
// Answers are {"status":"success","data":...} or {"status":"failed","message":...}.
package standin;

import com.lorretix.app.breast_milk.util.Md5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a loopback HttpServer whose single context hands each exchange to handle, turning any
 * exception there into a 500 carrying the exception text. GET requests for PNG files under the
 * data folder are answered from disk; every other request must be a POST, whose URL-encoded body
 * parseForm turns into a map. The path then picks a handler, run while holding this object's lock,
 * since the handlers read and change the in-memory password, login-string and upload state that
 * uploads() also reads. That state lives only as long as the instance, from start until stop.
 */
public class ApiStandIn {
	private static final File DATA = new File("stubs/data");
	private static final String TOKEN_SALT = "TOKEN_SALT_PLACEHOLDER";

	private final HttpServer server;
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> loginStrings = new HashMap<String, String>();
	private final List<Map<String, String>> uploads = new ArrayList<Map<String, String>>();

	/** Starts on 127.0.0.1 at the port (0: any free one) and points the JVM's HTTP proxy at it. */
	public static ApiStandIn start(int port) throws IOException {
		ApiStandIn standIn = new ApiStandIn(port);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(standIn.port()));
		return standIn;
	}

	private ApiStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The statistics uploads kept so far, each as the form it was sent. */
	public synchronized List<Map<String, String>> uploads() {
		return new ArrayList<Map<String, String>>(uploads);
	}

	private void handle(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath();
		if (exchange.getRequestMethod().equals("GET") && path.startsWith("/images/")) {
			File image = new File(DATA, path.substring("/images/".length()));
			if (image.getName().endsWith(".png") && image.isFile()) {
				send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
			return;
		}
		if (!exchange.getRequestMethod().equals("POST")) {
			send(exchange, 405, "text/plain", new byte[0]);
			return;
		}
		Map<String, String> form = parseForm(exchange.getRequestBody());
		JSONObject answer;
		synchronized (this) {
			switch (path) {
			case "/api/advertising/get_banner_list":
				answer = bannerList(form);
				break;
			case "/api/statistics/log_user_action":
				answer = logUserAction(form);
				break;
			case "/api/muser/register":
				answer = register(form);
				break;
			case "/api/muser/login":
				answer = login(form);
				break;
			case "/api/muser/check_login_cookie":
				answer = checkLoginCookie(form);
				break;
			default:
				send(exchange, 404, "text/plain", new byte[0]);
				return;
			}
		}
		send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private JSONObject bannerList(Map<String, String> form) throws IOException, JSONException {
		String appId = form.get("app_id");
		if (appId == null || appId.isEmpty() || !form.getOrDefault("birthday_ts", "").matches("-?\\d+")) {
			return failed("app_id and a numeric birthday_ts are needed");
		}
		JSONObject all = new JSONObject(new String(Files.readAllBytes(new File(DATA, "banners.json").toPath()), StandardCharsets.UTF_8));
		JSONArray banners = all.optJSONArray(appId);
		return success(banners == null ? new JSONArray() : banners);
	}

	private JSONObject logUserAction(Map<String, String> form) throws JSONException {
		String data = form.get("data");
		if (data == null || data.isEmpty() || !Md5Util.md5(data + TOKEN_SALT).equals(form.get("token"))) {
			return failed("bad data or token");
		}
		uploads.add(form);
		return success(null);
	}

	private JSONObject register(Map<String, String> form) throws JSONException {
		String name = form.getOrDefault("name", "");
		String password = form.getOrDefault("password", "");
		if (name.isEmpty() || password.isEmpty()) {
			return failed("用户名和密码不能为空");
		}
		if (passwords.containsKey(name)) {
			return failed("用户名已存在");
		}
		passwords.put(name, password);
		return success(issueLoginString(name));
	}

	private JSONObject login(Map<String, String> form) throws JSONException {
		String password = passwords.get(form.getOrDefault("name", ""));
		if (password == null || !password.equals(form.get("password"))) {
			return failed("用户名或密码错误");
		}
		return success(issueLoginString(form.get("name")));
	}

	private JSONObject checkLoginCookie(Map<String, String> form) throws JSONException {
		String name = loginStrings.get(form.getOrDefault("login_string", ""));
		if (name == null) {
			return failed("登录已失效");
		}
		return success("lorretix_user=" + name + "; sid=" + Md5Util.md5(form.get("login_string")));
	}

	private String issueLoginString(String name) {
		String loginString = UUID.randomUUID().toString().replace("-", "");
		loginStrings.put(loginString, name);
		return loginString;
	}

	private static JSONObject success(Object data) throws JSONException {
		JSONObject json = new JSONObject().put("status", "success");
		return data == null ? json : json.put("data", data);
	}

	private static JSONObject failed(String message) throws JSONException {
		return new JSONObject().put("status", "failed").put("message", message);
	}

	private static Map<String, String> parseForm(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
