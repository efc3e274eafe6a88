// Stand-in of the app's server, run here in its place.
// This part is the HTTP listener that hands each path to its part.
package taoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the shop's HTTP server, listening on this machine only. It answers the paths that
 * the app's ApiConfig names, from a store kept in memory and seeded from seed.json. Every answer
 * is HTTP 200 with JSON carrying status and info, a page or a picture; an unknown path is a 404.
 * Run: java taoserver.TaoServer [port] [seed file].
 */
public class TaoServer {
	/** One path's work: the request in, the reply (a JSONObject, a JSONArray or a String) out. */
	public interface Endpoint {
		Object answer(Request request) throws Exception;
	}

	public final Store store;
	private final HttpServer http;
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private final java.nio.file.Path picture;

	public TaoServer(int port, String seedFile) throws Exception {
		picture = Paths.get(seedFile).resolveSibling("placeholder.png");
		store = new Store(new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		Account.register(this);
		Shops.register(this);
		Cart.register(this);
		Goods.register(this);
		Requisitions.register(this);
		Members.register(this);
		Reviews.register(this);
		Orders.register(this);
		Home.register(this);
	}

	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** The address the app is to use for this server, e.g. http://127.0.0.1:8080. */
	public String address() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public TaoServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		Endpoint endpoint = endpoints.get(path);
		int code = 200;
		Object reply;
		try {
			if (endpoint == null && store.data.toString().replace("\\/", "/").contains("\"" + path + "\"")) {
				// A picture that the data names: one plain placeholder serves them all.
				reply = Files.readAllBytes(picture);
			} else if (endpoint == null) {
				code = 404;
				reply = fail("no such path: " + path);
			} else {
				reply = endpoint.answer(new Request(exchange, store));
			}
		} catch (Refused e) {
			reply = fail(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			reply = fail(String.valueOf(e));
		}
		byte[] body = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png"
				: reply instanceof String ? "text/html; charset=UTF-8" : "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A request the store refuses: answered as {status:0, info}, like any other refusal. */
	public static class Refused extends Exception {
		public Refused(String info) {
			super(info);
		}
	}

	public static JSONObject ok(String info) throws org.json.JSONException {
		return new JSONObject().put("status", 1).put("info", info);
	}

	public static JSONObject fail(String info) {
		try {
			return new JSONObject().put("status", 0).put("info", info);
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
		TaoServer server = new TaoServer(port, seed).start();
		System.out.println("stand-in server at " + server.address());
	}

	/** One request: its headers, its form, query or multipart fields, its files and its user. */
	public static class Request {
		public final HttpExchange exchange;
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();
		public final Map<String, String> fileNames = new HashMap<>();
		/** The user that the token header names, or null. */
		public final JSONObject user;

		Request(HttpExchange exchange, Store store) throws IOException {
			this.exchange = exchange;
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null)
				parseForm(query);
			byte[] body = readAll(exchange.getRequestBody());
			String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data"))
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).trim());
			else if (body.length > 0)
				parseForm(new String(body, StandardCharsets.UTF_8));
			user = store.userByToken(header("token"));
		}

		public String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		public String param(String name) {
			return params.get(name);
		}

		public String param(String name, String otherwise) {
			String value = params.get(name);
			return value == null || value.isEmpty() ? otherwise : value;
		}

		/** Decodes once more the named fields that the app URL-encodes inside its form. */
		public void decode(String... names) {
			for (String name : names)
				if (params.containsKey(name))
					params.put(name, URLDecoder.decode(params.get(name), StandardCharsets.UTF_8));
		}

		public int intParam(String name, int otherwise) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (Exception e) {
				return otherwise;
			}
		}

		private void parseForm(String form) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				if (!name.isEmpty())
					params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}

		private void parseMultipart(byte[] body, String boundary) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			String delimiter = "--" + boundary;
			for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
				int headEnd = part.indexOf("\r\n\r\n");
				if (headEnd < 0)
					continue;
				String head = part.substring(0, headEnd);
				String content = part.substring(headEnd + 4);
				if (content.endsWith("\r\n"))
					content = content.substring(0, content.length() - 2);
				String name = attribute(head, "name");
				String fileName = attribute(head, "filename");
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (fileName != null) {
					files.put(name, bytes);
					fileNames.put(name, fileName);
				} else if (name != null) {
					params.put(name, new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}

		private static String attribute(String head, String key) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
			return m.find() ? m.group(1) : null;
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return out.toByteArray();
		}
	}

	static JSONArray array(JSONObject object, String key) throws org.json.JSONException {
		if (!object.has(key))
			object.put(key, new JSONArray());
		return object.getJSONArray(key);
	}
}
