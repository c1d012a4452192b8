/*
 * Serves every path from one handler: the form body is URL-decoded, answer picks the service by
 * path, and any exception there becomes a code 1 refusal, so replies go out as HTTP 200 with JSON
 * whose code is 0 on success. The counters belong to each instance, so a fresh server starts
 * account ids again at 10001 and order ids at RO1.
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's backend, on 127.0.0.1 at the port of the developer info's
 * standby_domain_name: the api key (/apikey), sign-in (/login), orders (/order), payment reports
 * (/payment) and identity (/identity). It knows the developer's keys from the developer info,
 * checks each token by WrapperUtil's rule (the values in key order, then the private key, through
 * the native digest), issues account ids, access tokens and order ids, and answers identity
 * queries from identity.properties beside it.
 */
public class BackendServer {
	private final Properties mDeveloper = load("/com/peltetra/framework/developer_info.properties");
	private final Properties mIdentities = load("identity.properties");
	private final AtomicInteger mNextAccount = new AtomicInteger(10001);
	private final AtomicInteger mNextOrder = new AtomicInteger(1);
	private final HttpServer mServer;

	public BackendServer() throws IOException {
		String domain = mDeveloper.getProperty("standby_domain_name");
		int port = Integer.parseInt(domain.substring(domain.indexOf(':') + 1));
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	private static Properties load(String name) {
		Properties properties = new Properties();
		try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
			properties.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return properties;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		JSONObject answer;
		try {
			answer = answer(exchange.getRequestURI().getPath(), form);
		} catch (Exception e) {
			answer = refuse("bad request: " + e.getMessage());
		}
		System.out.println("backend " + exchange.getRequestURI().getPath() + " -> " + answer);
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JSONObject answer(String path, Map<String, String> form) throws Exception {
		String privateKey = mDeveloper.getProperty("private_key");
		switch (path) {
		case "/apikey":
			if (!mDeveloper.getProperty("uApiKey").equals(form.get("uapi_key"))) {
				return refuse("unknown api key");
			}
			return new JSONObject().put("code", 0).put("switch", "on");
		case "/login":
			if (!privateKey.equals(form.get("private_key"))) {
				return refuse("unknown private key");
			}
			// An empty or missing pid gets the next account id, while a given pid is sent back
			// unchanged.
			String pid = form.getOrDefault("pid", "");
			JSONObject account = new JSONObject()
					.put("pid", pid.isEmpty() ? String.valueOf(mNextAccount.getAndIncrement()) : pid)
					.put("pid_prefix", "").put("user_type", form.getOrDefault("user_type", "1"))
					.put("access_token", UUID.randomUUID().toString().replace("-", ""));
			return new JSONObject().put("code", 0).put("data", account);
		case "/order":
			JSONObject order = signed(new String(hex(form.get("json_data")), StandardCharsets.UTF_8), form, privateKey);
			if (order == null) {
				return refuse("token refused");
			}
			return new JSONObject().put("code", 0).put("order_id", "RO" + mNextOrder.getAndIncrement())
					.put("product_name", order.optString("product_name")).put("price", order.optString("price"));
		case "/payment":
			if (signed(new String(Base64.getDecoder().decode(form.get("data")), StandardCharsets.UTF_8), form, privateKey) == null) {
				return refuse("token refused");
			}
			return new JSONObject().put("code", 0);
		case "/identity":
			JSONObject query = signed(new String(hex(form.get("data")), StandardCharsets.UTF_8), form, privateKey);
			if (query == null) {
				return refuse("token refused");
			}
			return new JSONObject().put("code", 0).put("status", mIdentities.getProperty(query.getString("pid"), "none"));
		default:
			return refuse("no such service");
		}
	}

	private static JSONObject refuse(String msg) {
		try {
			return new JSONObject().put("code", 1).put("msg", msg);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The request's data when its token is the digest of the data's values in key order followed by
	 * the private key, or else null.
	 */
	private static JSONObject signed(String json, Map<String, String> form, String privateKey) throws Exception {
		JSONObject data = new JSONObject(json);
		List<String> keys = new ArrayList<>();
		data.keys().forEachRemaining(keys::add);
		Collections.sort(keys);
		StringBuilder joined = new StringBuilder();
		for (String key : keys) {
			joined.append(data.getString(key));
		}
		joined.append(privateKey);
		long hash = 0xcbf29ce484222325L;
		for (byte b : joined.toString().getBytes(StandardCharsets.UTF_8)) {
			hash = (hash ^ (b & 0xff)) * 0x100000001b3L;
		}
		// The digest is formatted as 16 zero-padded lowercase hex digits and must equal the token
		// exactly.
		return String.format("%016x", hash).equals(form.get("token")) ? data : null;
	}

	private static byte[] hex(String text) {
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
