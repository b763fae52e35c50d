/*
 * Stand-in for the app's two servers: the content server drama-host.example (BBC_English/MyBBC.php,
 * actions get_drama and checkupdate_drama) and the banner server banner-host.example
 * (Music4U/extention.php, action get_banner), plus the files (mp3, images, icons) their data names.
 * It runs on the JDK's com.sun.net.httpserver on a loopback port and answers from the data files
 * under stubs/data (or the folder named by the system property standin.data). start() points the
 * JVM's http.proxyHost/http.proxyPort at it, so the app's URLs keep their hosts; requests then
 * arrive with absolute URLs and are routed by their path.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

public class StandInServer {

	private static int port = -1;
	private static final File DATA = new File(System.getProperty("standin.data", "stubs/data"));

	/** Starts the server once per JVM, points the HTTP proxy properties at it and returns its port. */
	public static synchronized int start() {
		if (port < 0) try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.setExecutor(Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "standin-http");
				t.setDaemon(true);
				return t;
			}));
			server.createContext("/", StandInServer::handle);
			// the dispatcher thread takes its daemon flag from the thread that starts it
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			port = server.getAddress().getPort();
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
		// set on every call: a test may have pointed them elsewhere
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = params(ex.getRequestURI().getRawQuery());
			String action = query.get("action");
			if (path.equals("/BBC_English/MyBBC.php") && "get_drama".equals(action)) {
				String last = params(body).get("last_index");
				sendJson(ex, "{\"type\":\"1\",\"datas\":[" + lessonsAfter(last == null ? 0 : Integer.parseInt(last.trim())) + "]}");
			} else if (path.equals("/BBC_English/MyBBC.php") && "checkupdate_drama".equals(action)) {
				Properties p = new Properties();
				try (Reader r = new FileReader(new File(DATA, "update.properties"), StandardCharsets.UTF_8)) {
					p.load(r);
				}
				String newer = compareVersions(p.getProperty("version"), query.get("app_version")) > 0 ? "1" : "0";
				sendJson(ex, "{\"type\":\"1\",\"update\":\"" + newer + p.getProperty("is_new", "0").trim() + "\"}");
			} else if (path.equals("/Music4U/extention.php") && "get_banner".equals(action)) {
				sendJson(ex, "{\"type\":\"1\",\"datas\":" + read(new File(DATA, "apps.json")).trim() + "}");
			} else if (path.startsWith("/files/")) {
				File dir = new File(DATA, "files").getCanonicalFile();
				File f = new File(dir, path.substring("/files/".length())).getCanonicalFile();
				if (!dir.equals(f.getParentFile()) || !f.isFile()) {
					send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				} else {
					String type = f.getName().endsWith(".png") ? "image/png"
							: f.getName().endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
					send(ex, 200, type, Files.readAllBytes(f.toPath()));
				}
			} else {
				send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	/** The lesson files whose episode (the file name) is above last, newest first, joined by commas. */
	private static String lessonsAfter(int last) throws IOException {
		List<Integer> episodes = new ArrayList<>();
		File[] files = new File(DATA, "lessons").listFiles();
		for (File f : files == null ? new File[0] : files) {
			String n = f.getName();
			if (n.matches("\\d+\\.json") && Integer.parseInt(n.substring(0, n.length() - 5)) > last) {
				episodes.add(Integer.parseInt(n.substring(0, n.length() - 5)));
			}
		}
		episodes.sort((a, b) -> b - a);
		StringBuilder sb = new StringBuilder();
		for (int e : episodes) {
			sb.append(sb.length() > 0 ? "," : "").append(read(new File(DATA, "lessons/" + e + ".json")).trim());
		}
		return sb.toString();
	}

	/** Compares dotted version numbers numerically ("1.10" > "1.9"; a missing part counts as 0). */
	static int compareVersions(String a, String b) {
		String[] x = (a == null ? "0" : a.trim()).split("\\.");
		String[] y = (b == null ? "0" : b.trim()).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/** Parses "a=1&b=2" (empty pairs such as a leading & are skipped), URL-decoding names and values. */
	private static Map<String, String> params(String s) {
		Map<String, String> m = new HashMap<>();
		for (String pair : s == null ? new String[0] : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private static void sendJson(HttpExchange ex, String json) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
