package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The replacement for the school's servers, for the tests and the start example: one in-process
 * HTTP server on loopback that answers every path the app calls, whatever the host in the URL.
 * The JVM's proxy settings point the app's hosts here; the https hosts arrive as CONNECT and are
 * answered over TLS with the keystore the build makes. Its state lives in memory, seeded from
 * school-data.json; each path has one short handler over that state (see the *Routes classes).
 */
public class SchoolServer {
	/** Where the app's calls go on the school's hosts: the interface, and the older manager paths. */
	static final String API = "/appManagerInterface", APP = "/appManager";

	/** A refused call: answered with this code and message. */
	public static class Fail extends RuntimeException {
		final String code;

		public Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One request: where it went, whether over TLS, and what it carried. */
	public static class Call {
		public String host, path;
		public boolean secure;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		public String p(String key) {
			String value = params.get(key);
			return value == null ? "" : value;
		}
	}

	public interface Handler {
		Object handle(Call call);
	}

	private static SchoolServer running;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final Map<String, Boolean> enveloped = new HashMap<String, Boolean>();
	/** Paths that carry a student's number, token or payment: answered over TLS only. */
	private final Set<String> tls = new HashSet<String>();
	public final Gson gson = new Gson();
	/** The state: the data file's collections, changed by the calls. */
	public JsonObject data;
	private HttpServer http;
	private HttpsServer https;
	private ServerSocket proxy;

	/** The running server, started on first use; its state is reloaded from the data file. */
	public static synchronized SchoolServer get() {
		try {
			if (running == null) {
				running = new SchoolServer();
				running.start();
			}
			running.reset();
			return running;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Back to the data file's state, with every path answered by its own handler. */
	public void reset() {
		routes.clear();
		tls.clear();
		AccountRoutes.register(this);
		CardRoutes.register(this);
		SurveyRoutes.register(this);
		ProfileRoutes.register(this);
		NoticeRoutes.register(this);
		AcademicRoutes.register(this);
		LeaveRoutes.register(this);
		ComplainRoutes.register(this);
		RatingRoutes.register(this);
		TrainingRoutes.register(this);
		InputStream in = SchoolServer.class.getResourceAsStream("/school-data.json");
		data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** A path whose answer is wrapped as {"code":"1000","msg":"成功","result":...}. */
	public void api(String path, Handler handler) {
		routes.put(path, handler);
		enveloped.put(path, true);
	}

	/** Paths the app asks over https: a plain http call to them is refused. */
	public void tlsOnly(String... paths) {
		tls.addAll(Arrays.asList(paths));
	}

	/**
	 * A path whose answer is sent as it is: a JSON body, an HTML page (String) or bytes. A path
	 * ending in "/" answers every path under it.
	 */
	public void raw(String path, Handler handler) {
		routes.put(path, handler);
		enveloped.put(path, false);
	}

	// ---- state helpers ----

	public JsonArray table(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	/** The rows of the table whose keys hold the values (pairs: key, value, key, value...), in the table's order. */
	public List<JsonObject> where(String table, String... pairs) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : table(table)) {
			JsonObject row = e.getAsJsonObject();
			boolean match = true;
			for (int i = 0; i < pairs.length; i += 2) {
				match &= pairs[i + 1].equals(str(row, pairs[i]));
			}
			if (match) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The same rows, the last added first. */
	public List<JsonObject> newest(String table, String... pairs) {
		List<JsonObject> rows = where(table, pairs);
		Collections.reverse(rows);
		return rows;
	}

	/** The first row of the table whose keys hold the values, or null. */
	public JsonObject find(String table, String... pairs) {
		List<JsonObject> rows = where(table, pairs);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public JsonObject require(String table, String key, String value, String msg) {
		JsonObject row = find(table, key, value);
		if (row == null) {
			throw new Fail("1001", msg);
		}
		return row;
	}

	public static String str(JsonObject row, String key) {
		JsonElement value = row.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	/** A new object with only the given keys of the row. */
	public static JsonObject only(JsonObject row, String... keys) {
		JsonObject copy = new JsonObject();
		for (String key : keys) {
			copy.add(key, row.get(key));
		}
		return copy;
	}

	/** A copy of the row without the given keys. */
	public static JsonObject without(JsonObject row, String... keys) {
		JsonObject copy = row.deepCopy();
		for (String key : keys) {
			copy.remove(key);
		}
		return copy;
	}

	/** The name of the table's row with the id, or "" if there is none. */
	public String name(String table, String id) {
		JsonObject row = find(table, "id", id);
		return row == null ? "" : str(row, "name");
	}

	/** The user's row of the table whose key holds the value; refused with the message if there is none. */
	public JsonObject own(String table, String key, String value, String userid, String msg) {
		JsonObject row = find(table, key, value, "userid", userid);
		if (row == null) {
			throw new Fail("1001", msg);
		}
		return row;
	}

	/** A user's new request in the table: its id, trade number (the prefix, the time, the id), user and time. */
	public JsonObject filed(String table, String prefix, JsonObject user) {
		String id = nextId(table), now = now();
		JsonObject row = new JsonObject();
		row.addProperty("id", id);
		row.addProperty("trade_sn", prefix + now.replaceAll("\\D", "") + id);
		row.addProperty("userid", str(user, "id"));
		row.addProperty("createtime", now);
		return row;
	}

	/** A filed request's detail: the given keys, who filed it (username, classroom) and when (starttime). */
	public JsonObject detail(JsonObject request, String... keys) {
		JsonObject user = require("users", "id", str(request, "userid"), "用户不存在");
		JsonObject info = only(request, keys);
		info.addProperty("username", str(user, "name"));
		info.addProperty("classroom", name("classrooms", str(user, "classroomid")));
		info.add("starttime", request.get("createtime"));
		return info;
	}

	/** The id a new row of the table gets: one no row has, past the highest id and the row count (for rows without ids). */
	public String nextId(String table) {
		int highest = table(table).size();
		for (JsonElement row : table(table)) {
			String id = str(row.getAsJsonObject(), "id");
			highest = id.matches("\\d+") ? Math.max(highest, Integer.parseInt(id)) : highest;
		}
		return String.valueOf(highest + 1);
	}

	/** Now, as the rows' times are written: yyyy-MM-dd HH:mm. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** Page n (from 1) of the rows, size rows a page. */
	public static JsonArray page(List<? extends JsonElement> rows, int n, int size) {
		JsonArray page = new JsonArray();
		for (int i = Math.max(0, (n - 1) * size); i < Math.min(rows.size(), n * size); i++) {
			page.add(rows.get(i));
		}
		return page;
	}

	/** The request's page of the rows: "page" from 1, "pagesize" rows (10 unless given). */
	public static JsonArray page(List<? extends JsonElement> rows, Call c) {
		return page(rows, Integer.parseInt(c.p("page")), c.p("pagesize").isEmpty() ? 10 : Integer.parseInt(c.p("pagesize")));
	}

	// ---- HTTP ----

	private void start() throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		https.createContext("/", this::serve);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		proxy = new ServerSocket(0, 50, loopback);
		Thread acceptor = new Thread(this::acceptProxied, "school-proxy");
		acceptor.setDaemon(true);
		acceptor.start();
		String port = String.valueOf(proxy.getLocalPort());
		for (String scheme : new String[] {"http", "https"}) {
			System.setProperty(scheme + ".proxyHost", loopback.getHostAddress());
			System.setProperty(scheme + ".proxyPort", port);
		}
	}

	private SSLContext tls() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("school.keystore", "target/school-server.p12"))) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	/** The proxy front: CONNECT is tunnelled to the TLS server, anything else to the plain one. */
	private void acceptProxied() {
		while (true) {
			try {
				final Socket client = proxy.accept();
				new Thread(() -> tunnel(client)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void tunnel(Socket client) {
		try {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
				int b = in.read();
				if (b < 0) {
					client.close();
					return;
				}
				head.write(b);
			}
			boolean connect = head.toString("ISO-8859-1").startsWith("CONNECT ");
			Socket server = new Socket(InetAddress.getLoopbackAddress(),
					(connect ? https : http).getAddress().getPort());
			if (connect) {
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
			} else {
				server.getOutputStream().write(head.toByteArray());
			}
			new Thread(() -> pipe(server, client)).start();
			pipe(client, server);
		} catch (IOException e) {
			// the client went away
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// either side closed
		} finally {
			try {
				from.close();
				to.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		Call call = new Call();
		call.host = exchange.getRequestHeaders().getFirst("Host");
		call.path = exchange.getRequestURI().getPath();
		call.secure = exchange instanceof HttpsExchange;
		parseForm(exchange.getRequestURI().getRawQuery(), call);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), call);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), call);
		}
		String route = route(call.path);
		Handler handler = routes.get(route);
		int status = 200;
		Object answer;
		boolean envelope = Boolean.TRUE.equals(enveloped.get(route));
		try {
			synchronized (this) {
				if (!call.secure && tls.contains(route)) {
					throw new Fail("1007", "请使用安全连接");
				}
				answer = handler == null ? null : handler.handle(call);
			}
			if (handler == null) {
				status = 404;
				answer = "not found: " + call.path;
			} else if (envelope) {
				answer = envelope("1000", "成功", answer);
			}
		} catch (Fail fail) {
			answer = envelope(fail.code, fail.getMessage(), null);
		}
		byte[] out;
		String contentType;
		if (answer instanceof byte[]) {
			out = (byte[]) answer;
			contentType = call.path.endsWith(".png") || call.path.endsWith(".php") ? "image/png"
					: call.path.endsWith(".jpg") ? "image/jpeg" : "application/vnd.android.package-archive";
		} else if (answer instanceof String) {
			out = ((String) answer).getBytes(StandardCharsets.UTF_8);
			contentType = "text/html; charset=UTF-8";
		} else {
			out = gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
			contentType = "application/json; charset=UTF-8";
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	/** The path's own route, or the longest route ending in "/" that it lies under. */
	private String route(String path) {
		String best = path;
		if (!routes.containsKey(path)) {
			for (String key : routes.keySet()) {
				if (key.endsWith("/") && path.startsWith(key) && (!routes.containsKey(best) || key.length() > best.length())) {
					best = key;
				}
			}
		}
		return best;
	}

	public JsonObject envelope(String code, String msg, Object result) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		answer.addProperty("msg", msg);
		if (result != null) {
			answer.add("result", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
		}
		return answer;
	}

	private static void parseForm(String form, Call call) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				call.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
