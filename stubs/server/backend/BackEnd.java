/*
 * Stand-in for the game's back end, which is not to be had. One file: run it with
 *   java stubs/server/backend/BackEnd.java [--notice=TEXT] [--update] [--init-error] [--pay301]
 *       [--version=V] [--force]
 * or start it from a test with BackEnd.start(). Users, tokens, real names, orders and role data
 * live in memory. It answers the SDK at http://127.0.0.1:18080 (the manifest's mainURL) and the
 * version check on port 80 too, where the hosts file in stubs/ sends the fixed update hosts.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public class BackEnd {
	public static final int PORT = 18080;
	// matches the publicKey meta-data of the manifest
	private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBALc307Eam2qXQTvHGy7HRhAQpF51Gw7YiKPP96unuxaFSdK+NySe8FzPaAbubUs+zDOz/U6+XIs15ccyfvK1P22RF/f7Hy4n8s/VbwvfvR4vCF1deUbDM87wjVgp+qOtoIpS070HtWCdrLUNriwBL/QX3ZO88iJVnVnw9nCNva7nAgMBAAECgYAW4eENeG46pMNf7OEHOZoVfY6ZwXRsqTx/gQTEqoEiMeljaaBHcZZBcSHj47lAsYodVvhm8j1qoYOeGj9inqJaHX2ULxO8X5gqMd1ZmpQu/fdoFDUaWbvOYa+SJvV2lLBsk4XhNdSFuT+J/vo0ReHn09bbLzUejMQE4tRo6xiB4QJBAOwTThnbIqcae6qXaiNpmeZBalkQ6Vlx2tGinubfP/cFeC8GBpkIojx8NtV+YR7xcQ4/mRrEL1mL0ZzXu34mAFECQQDGrnmhdrr8lxeVWpKhl16PUzFVIJE+ZzdZr/W0Fy55vbeYa5MZRDMUjaCjla8rfRsM6Trnuru45kmnnpsN2+W3AkAkYNkxLM6LN46E/C4z5Mr9a2kq7ms3CE9y7H9WDmL5+tLJVEFiBa2SaoW8omvu67/DNVOvhznQr7YOWEQhLVPxAkA7Hbb7IATLG3nc6rIueoecRbisB6Cv3K5PdVe6WhtuBdEW/QsrvWsldm6Rvfv9CKB/2vW39YvdnEfWJA8mtINJAkEA5EwgOsjlFASbRMcJQ/5ACQhwiqjJz/kWtYBjZkeF2eWwVGV9EuZbnFR0BsgnxGe2tveOo5vkGv8xu3p4eKgv6A==";

	public static class User {
		public final String id;
		public final String name;
		final String password;
		public String fullName;
		public String idCard;

		public User(String id, String name, String password) {
			this.id = id;
			this.name = name;
			this.password = password;
		}
	}

	/** A JSON value written as it is. */
	record Raw(String json) {
	}

	public volatile String notice = "";
	public volatile boolean update;
	public volatile boolean initError;
	public volatile boolean pay301;
	public volatile String version = "0";
	public volatile boolean forceUpdate;

	public final Map<String, User> users = new ConcurrentHashMap<>();
	public final Map<String, User> tokens = new ConcurrentHashMap<>();
	public final Map<String, String> resetCodes = new ConcurrentHashMap<>();
	public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());
	public final List<Map<String, String>> roleData = Collections.synchronizedList(new ArrayList<>());

	private final List<HttpServer> servers = new ArrayList<>();
	private final Random random = new Random();

	public static BackEnd start() throws IOException {
		BackEnd backEnd = new BackEnd();
		backEnd.listen(PORT);
		try {
			backEnd.listen(80);
		} catch (IOException e) {
			System.out.println("back end: port 80 not open (" + e.getMessage() + "), no version check there");
		}
		return backEnd;
	}

	private void listen(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		servers.add(server);
	}

	public void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> p = parseForm(query == null ? body : query + "&" + body);
		String path = exchange.getRequestURI().getPath();
		String answer;
		String type = "application/json; charset=UTF-8";
		try {
			switch (path) {
			case "/v2/init" -> answer = init();
			case "/v2/User/Register" -> answer = register(p);
			case "/v2/User/Login" -> answer = login(p);
			case "/v2/User/Verify" -> answer = verify(p);
			case "/v2/User/SendVerifyCode" -> answer = sendVerifyCode(p);
			case "/v2/User/RealName" -> answer = realName(p);
			case "/v2/User/ExtraData" -> answer = extraData(p);
			case "/v2/Pay/Order" -> answer = order(p);
			case "/v2/Pay/Page" -> {
				answer = payPage(p);
				type = "text/html; charset=UTF-8";
			}
			case "/game/version/android_ver.php" -> answer = json("version", version, "boForce", forceUpdate ? "1" : "0",
					"releaseDate", "2026-12-01", "tinyPackage", "http://downloads.example/aligames_tiny_" + version + ".apk",
					"fullPackage", "http://downloads.example/aligames_" + version + ".apk").json();
			default -> {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			}
		} catch (RuntimeException e) {
			answer = error(500, "server error: " + e);
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String init() {
		if (initError) {
			return error(500, "init refused");
		}
		return ok("ok", json("time", System.currentTimeMillis(), "notice", notice, "update", update ? 1 : 0));
	}

	private synchronized String register(Map<String, String> p) {
		String name = p.getOrDefault("userName", "");
		String password = decrypt(p.get("password"));
		if (name.isEmpty() || password == null || password.isEmpty()) {
			return error(400, "账号或密码无效");
		}
		if (users.containsKey(name)) {
			return error(409, "账号已被注册");
		}
		User user = new User(Integer.toString(100000 + users.size()), name, password);
		users.put(name, user);
		return loggedIn(user, "注册成功");
	}

	private String login(Map<String, String> p) {
		User user = users.get(p.getOrDefault("userName", ""));
		if (user == null) {
			return error(404, "账号不存在");
		}
		if (!user.password.equals(decrypt(p.get("password")))) {
			return error(401, "密码错误");
		}
		return loggedIn(user, "登录成功");
	}

	private String loggedIn(User user, String msg) {
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		tokens.put(token, user);
		return ok(msg, json("userId", user.id, "userName", user.name, "token", token));
	}

	private String verify(Map<String, String> p) {
		User user = tokens.get(p.getOrDefault("token", ""));
		if (user == null) {
			return error(403, "登录已失效");
		}
		return ok("ok", json("userId", user.id, "accessToken", p.get("token"), "realName", user.fullName == null ? 0 : 1,
				"extData", json("userName", user.name)));
	}

	private String sendVerifyCode(Map<String, String> p) {
		String account = p.getOrDefault("sendTo", "");
		if (!users.containsKey(account)) {
			return error(404, "账号不存在");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		resetCodes.put(account, code);
		System.out.println("back end: " + p.get("sysType") + " code for " + account + ": " + code);
		return ok("验证码已发送", json());
	}

	private String realName(Map<String, String> p) {
		User user = tokens.get(p.getOrDefault("accessToken", ""));
		if (user == null) {
			return error(403, "请先登录");
		}
		user.fullName = p.get("fullName");
		user.idCard = p.get("idCard");
		return ok("实名认证成功", json());
	}

	private String extraData(Map<String, String> p) {
		roleData.add(p);
		System.out.println("back end: role data " + p);
		return ok("ok", json());
	}

	private String order(Map<String, String> p) {
		User user = tokens.get(p.getOrDefault("accessToken", ""));
		if (user == null) {
			return error(403, "请先登录");
		}
		if (user.fullName == null) {
			return "{\"result\":200,\"realNameFlag\":1,\"msg\":\"请先实名认证\"}";
		}
		String orderId = Long.toString(System.currentTimeMillis()) + (100 + random.nextInt(900));
		p.put("orderId", orderId);
		p.put("userId", user.id);
		orders.add(p);
		if (pay301) {
			return "{\"result\":301,\"msg\":\"ok\",\"data\":" + json("payUrl", "/v2/Pay/Page?orderId=" + orderId).json() + "}";
		}
		return ok("ok", json("orderId", orderId, "extData", p.getOrDefault("orderExt", "")));
	}

	private String payPage(Map<String, String> p) {
		for (Map<String, String> order : orders.toArray(new Map[0])) {
			if (order.get("orderId").equals(p.get("orderId"))) {
				return "<html><body><p>Order " + order.get("orderId") + ": " + order.get("productName") + ", "
						+ order.get("amount") + " " + order.get("currency") + "</p><a id=\"done\" href=\"mlp"
						+ order.get("channelId") + "://paid?orderId=" + order.get("orderId") + "\">Done</a></body></html>";
			}
		}
		return "<html><body><p>No such order</p></body></html>";
	}

	private static String decrypt(String base64) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
			return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static Map<String, String> parseForm(String form) {
		Map<String, String> map = new HashMap<>();
		for (String pair : form.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static String ok(String msg, Raw data) {
		return "{\"result\":200,\"msg\":" + quote(msg) + ",\"data\":" + data.json() + "}";
	}

	private static String error(int result, String msg) {
		return "{\"result\":" + result + ",\"msg\":" + quote(msg) + "}";
	}

	/** An object from key, value pairs; numbers and Raw values go in as they are. */
	static Raw json(Object... pairs) {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			Object value = pairs[i + 1];
			json.append(i > 0 ? "," : "").append(quote(pairs[i].toString())).append(':').append(
					value instanceof Number ? value.toString() : value instanceof Raw raw ? raw.json() : quote(String.valueOf(value)));
		}
		return new Raw(json.append('}').toString());
	}

	private static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				quoted.append('\\').append(c);
			} else if (c < 0x20) {
				quoted.append(String.format("\\u%04x", (int) c));
			} else {
				quoted.append(c);
			}
		}
		return quoted.append('"').toString();
	}

	public static void main(String[] args) throws IOException {
		BackEnd backEnd = start();
		for (String arg : args) {
			if (arg.startsWith("--notice=")) {
				backEnd.notice = arg.substring(9);
			} else if (arg.startsWith("--version=")) {
				backEnd.version = arg.substring(10);
			} else {
				switch (arg) {
				case "--update" -> backEnd.update = true;
				case "--init-error" -> backEnd.initError = true;
				case "--pay301" -> backEnd.pay301 = true;
				case "--force" -> backEnd.forceUpdate = true;
				default -> System.out.println("back end: unknown option " + arg);
				}
			}
		}
		System.out.println("back end: listening on http://127.0.0.1:" + PORT);
	}
}
