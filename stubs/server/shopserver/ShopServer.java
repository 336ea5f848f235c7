/*
 * Stand-in for the shop's backend server, which can't be had here: a small working server on the
 * JDK's com.sun.net.httpserver at the app's host string (http://localhost:18089). It keeps its data
 * in memory, seeded from seed.json beside it, and answers the paths the app posts to with the real
 * work on that data, in the envelope the app reads: {"code","desc","data","page","sum"}.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class ShopServer {

	public static final int PORT = 18089;
	public static final String HOST = "http://localhost:" + PORT;

	private static ShopServer running;

	/** What a path does with a call; returns the reply's data (a Page for a paged list). */
	public interface Route {
		Object handle(Call call);
	}

	/** A failed call: the reply carries this code and desc, and no data. */
	public static final class Refused extends RuntimeException {
		final String code;

		public Refused(String code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	/** One page of a list, with the number of pages (the app's "page") and the list's whole size. */
	public static final class Page {
		final List<?> items;
		final int page;
		final int sum;

		Page(List<?> all, int page, int size) {
			int from = Math.max(0, (page - 1) * size);
			this.items = from >= all.size() ? new ArrayList<Object>()
					: new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)));
			this.page = (all.size() + size - 1) / size;
			this.sum = all.size();
		}
	}

	/** Data with fields of its own beside it at the top of the reply (the login's token). */
	public static final class Top {
		final Object data;
		final Map<String, Object> fields = new LinkedHashMap<String, Object>();

		public Top(Object data, String name, Object value) {
			this.data = data;
			fields.put(name, value);
		}
	}

	/** A page in HTML instead of the envelope: the pages the app's WebViews open from host. */
	public static final class Html {
		final String text;

		public Html(String text) {
			this.text = text;
		}
	}

	/** A request: its form, query and multipart fields, its files, and the user its token names. */
	public final class Call {
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, File> files = new HashMap<String, File>();

		Call(String path) {
			this.path = path;
		}

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		/** A field the call can't go without. */
		public String need(String name) {
			String value = get(name).trim();
			if (value.isEmpty()) {
				throw new Refused("1", "缺少参数 " + name);
			}
			return value;
		}

		public int number(String name, int otherwise) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return otherwise;
			}
		}

		/** The logged-in user; a call without a valid token is answered -401. */
		public Map<String, Object> user() {
			Map<String, Object> user = userOrNull();
			if (user == null) {
				throw new Refused("-401", "请先登录");
			}
			return user;
		}

		/** The user the call's token names, or null: pages that anyone may see send the token when they have one. */
		public Map<String, Object> userOrNull() {
			String id = tokens.get(get("token"));
			return id == null ? null : Data.find(data.list("users"), "id", id);
		}

		/** One page of the list, numbered from 1, by the page and size fields the app sends. */
		public Page page(List<?> all, String pageField, String sizeField) {
			int size = number(sizeField, 10);
			return new Page(all, Math.max(1, number(pageField, 1)), size <= 0 ? 10 : size);
		}
	}

	Data data;
	final Map<String, String> tokens = new HashMap<String, String>();
	/** The SMS codes "sent" to each mobile number. */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final File uploads;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final HttpServer server;
	private final Gson gson = new GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	private ShopServer(int port) throws IOException {
		reset();
		uploads = Files.createTempDirectory("shop-uploads").toFile();
		Accounts.register(this);
		Home.register(this);
		Goods.register(this);
		Carts.register(this);
		Orders.register(this);
		Members.register(this);
		Logs.register(this);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
	}

	/** Starts the server on the host's port once per process and returns it. */
	public static synchronized ShopServer startOnce() throws IOException {
		if (running == null) {
			running = new ShopServer(PORT);
		}
		return running;
	}

	public static void main(String[] args) throws IOException {
		startOnce();
		System.out.println("Shop server stand-in on " + HOST);
	}

	/** Puts the data back as seed.json gives it, and forgets every token and SMS code. */
	public synchronized void reset() throws IOException {
		try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
			Map<String, Object> seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
					new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
			data = new Data(seed);
		}
		tokens.clear();
		smsCodes.clear();
	}

	/** The server's data, for tests that check what a job changed. */
	public Data data() {
		return data;
	}

	/** Whether the token is one the server issued and still accepts. */
	public boolean accepts(String token) {
		return tokens.containsKey(token);
	}

	/** The last SMS code "sent" to the mobile number. */
	public String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	void route(String path, Route route) {
		routes.put(path, route);
	}

	/** Issues a new token for the user. */
	String login(Map<String, Object> user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, String.valueOf(user.get("id")));
		return token;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Call call = new Call(path);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		String html = null;
		try {
			Forms.read(exchange, call.params, call.files, uploads);
			Route route = routes.get(path);
			if (route == null) {
				throw new Refused("404", "没有这个接口 " + path);
			}
			Object result;
			synchronized (this) {
				result = route.handle(call);
			}
			reply.put("code", "0");
			reply.put("desc", "成功");
			if (result instanceof Page) {
				Page page = (Page) result;
				reply.put("data", page.items);
				reply.put("page", page.page);
				reply.put("sum", page.sum);
			} else if (result instanceof Top) {
				reply.put("data", ((Top) result).data);
				reply.putAll(((Top) result).fields);
			} else if (result instanceof Html) {
				html = ((Html) result).text;
			} else {
				reply.put("data", result);
			}
		} catch (Refused refused) {
			reply.put("code", refused.code);
			reply.put("desc", refused.getMessage());
			reply.put("data", null);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply.put("code", "500");
			reply.put("desc", String.valueOf(e));
			reply.put("data", null);
		}
		byte[] body = (html != null ? html : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
		exchange.getResponseHeaders().set("Content-Type", (html != null ? "text/html" : "application/json") + "; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
