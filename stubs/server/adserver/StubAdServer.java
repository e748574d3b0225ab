// Stand-in for the ad, points, feedback and offers servers that the SDKs call (the "*.example"
// hosts). One small HTTP server on loopback: point the JVM's http.proxyHost/http.proxyPort at it
// (useAsProxy) and the code's requests for those hosts reach it with their full URLs. It keeps
// per-user points, the ad list, awards and what it was sent, and answers in the fields the code reads.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubAdServer {
	/** One request as the server saw it: its path, its query and form parameters, and whether it came over TLS. */
	public static class Request {
		public final String path;
		public final Map<String, String> params;
		public final boolean secure;

		Request(String path, Map<String, String> params, boolean secure) {
			this.path = path;
			this.params = params;
			this.secure = secure;
		}
	}

	private final HttpServer server;
	private TlsTunnel tls;
	private final List<Request> requests = new ArrayList<>();
	private final Map<String, Integer> points = new HashMap<>();
	private final List<JSONObject> ads = new ArrayList<>();
	private final Map<String, Integer> adPoints = new HashMap<>();
	private final Set<String> rewarded = new HashSet<>();
	private final List<JSONObject> awards = new ArrayList<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private int nextLogId = 1;
	/** Milliseconds that a "requesttask" answer waits before it is sent. */
	public volatile long taskDelay;

	public StubAdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Sends the JVM's HTTP and HTTPS requests for outside hosts to this server. */
	public StubAdServer useAsProxy() throws IOException {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		tls = new TlsTunnel(this::handle);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tls.port()));
		return this;
	}

	public void stop() {
		server.stop(0);
		if (tls != null) {
			tls.stop();
		}
	}

	/** A loopback URL under which the server serves these bytes (with Range support). */
	public synchronized String putFile(String name, byte[] bytes) {
		files.put("/files/" + name, bytes);
		return "http://127.0.0.1:" + port() + "/files/" + name;
	}

	/** Adds an ad to the list; an activation of it earns the user {@code reward} points once. */
	public synchronized JSONObject addAd(String id, String subject, String pkg, byte[] apk, int reward) {
		JSONObject ad = new JSONObject();
		try {
			ad.put("ad_id", id).put("ad_subject", subject).put("package_name", pkg)
					.put("download_url", putFile(subject + ".apk", apk)).put("tips_text", "打开" + subject + "体验2分钟")
					.put("track_id", "t" + id).put("time_need", "2").put("web_jump", "0");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		ads.add(ad);
		adPoints.put(id, reward);
		return ad;
	}

	/** Credits a user's points and holds the award for the app until its log is sent back. */
	public synchronized void addAward(String appId, String user, int adId, int point) {
		String key = appId + "/" + user;
		points.put(key, points(key) + point);
		JSONObject award = new JSONObject();
		try {
			award.put("log_id", String.valueOf(nextLogId++)).put("ad_id", adId).put("point", point)
					.put("balance_point", points(key)).put("user", key);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		awards.add(award);
	}

	public synchronized int points(String user) {
		return points.getOrDefault(user, 0);
	}

	/** The requests whose path ends with this suffix, oldest first. */
	public synchronized List<Request> requests(String pathSuffix) {
		List<Request> found = new ArrayList<>();
		for (Request r : requests) {
			if (r.path.endsWith(pathSuffix)) {
				found.add(r);
			}
		}
		return found;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> params = new LinkedHashMap<>();
		parse(ex.getRequestURI().getRawQuery(), params);
		parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		byte[] file;
		synchronized (this) {
			requests.add(new Request(path, params, ex instanceof HttpsExchange));
			file = files.get(path);
		}
		try {
			if (file != null) {
				sendFile(ex, file);
			} else if (path.endsWith("/requesttask")) {
				Thread.sleep(taskDelay);
				send(ex, 200, "application/json", new JSONObject().put("state", "success").put("task", params.get("id")).toString());
			} else if (path.endsWith("/offers/wall")) {
				send(ex, 200, "text/html", "<html><body><h1>Offers for " + params.get("appid") + "</h1>"
						+ "<a href=\"/index.php/offers/requesttask?id=1\">task</a></body></html>");
			} else if (path.endsWith("/android01.zip")) {
				send(ex, 200, "application/zip", pageZip());
			} else {
				String body = answer(path, params);
				send(ex, body == null ? 404 : 200, "application/json", body == null ? "{}" : body);
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	private synchronized String answer(String path, Map<String, String> p) throws Exception {
		String user = p.getOrDefault("appid", "") + "/" + p.getOrDefault("user", "");
		JSONObject ok = new JSONObject().put("state", "success");
		JSONObject data = new JSONObject();
		String name = path.substring(path.lastIndexOf('/') + 1);
		switch (name) {
		case "adlist":
			return ok.put("successCode", "0000").put("successMessage", "").put("data", new JSONArray(ads)).toString();
		case "get":
		case "award":
		case "spend":
			int have = points(user);
			int amount = name.equals("get") ? 0 : Integer.parseInt(p.get("point"));
			if (name.equals("spend") && amount > have) {
				return new JSONObject().put("state", "error").put("data", data.put("point", have)).toString();
			}
			points.put(user, have + (name.equals("spend") ? -amount : amount));
			return ok.put("data", data.put("point", points(user))).toString();
		case "installed":
			return ok.put("data", data.put("return_point", "false").put("point", 0)).toString();
		case "actived":
			String adId = p.get("ad_id");
			boolean first = adPoints.containsKey(adId) && rewarded.add(user + "#" + adId);
			int reward = first ? adPoints.get(adId) : 0;
			points.put(user, points(user) + reward);
			return ok.put("data", data.put("return_point", String.valueOf(first)).put("point", reward)
					.put("balance_point", points(user)).put("verifycode", Integer.toHexString((user + adId).hashCode()))).toString();
		case "getaward":
			JSONArray list = new JSONArray();
			for (JSONObject a : awards) {
				if (a.getString("user").equals(user)) {
					list.put(a);
				}
			}
			return ok.put("data", list).toString();
		case "setawardlog":
			Set<String> ids = new HashSet<>(List.of(p.getOrDefault("log_ids", "").split(",")));
			awards.removeIf(a -> ids.contains(a.optString("log_id")));
			return ok.toString();
		case "add":
			return ok.put("message", "感谢反馈: " + p.get("feedback_content")).toString();
		case "clicked":
		case "downloaded":
		case "pakagemodify":
		case "openapp":
		case "setstep":
			return adPoints.containsKey(p.get("ad_id")) ? ok.toString() : new JSONObject().put("state", "error").toString();
		default:
			return null;
		}
	}

	private static byte[] pageZip() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("android/index.html"));
			zip.write("<html><body>server page</body></html>".getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	private static void sendFile(HttpExchange ex, byte[] file) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null || !range.startsWith("bytes=")) {
			ex.sendResponseHeaders(200, file.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(file);
			}
			return;
		}
		String[] se = range.substring(6).split("-");
		int start = Integer.parseInt(se[0]);
		int end = se.length > 1 && !se[1].isEmpty() ? Math.min(Integer.parseInt(se[1]), file.length - 1) : file.length - 1;
		ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
		ex.sendResponseHeaders(206, end - start + 1);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(file, start, end - start + 1);
		}
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}
}
