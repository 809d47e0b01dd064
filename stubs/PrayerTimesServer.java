// Stand-in for the two servers the app calls, which can't be reached here: the prayer-times API at
// https://islomuz.herokuapp.com and the reachability check at https://www.google.com. It listens on
// 127.0.0.1:443 with the self-signed certificate in stubs/stand-in.p12; the test JVM reaches it by
// name through stubs/hosts and trusts it through the same file (see the pom's argLine).
// Run from the project's root: java stubs/PrayerTimesServer.java
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PrayerTimesServer {

	// bomdod, peshin, asr, shom, xufton of a few regions of the app's list
	static final Map<String, String[]> TIMES = Map.of(
			"27", new String[] {"05:58", "12:22", "15:18", "17:46", "19:08"},
			"18", new String[] {"06:10", "12:35", "15:31", "18:00", "19:21"},
			"1", new String[] {"05:45", "12:07", "15:02", "17:29", "18:52"});

	public static void main(String[] args) throws Exception {
		char[] password = "stand-in".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/stand-in.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			System.out.println("stand-in: " + exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + path);
			int status = 200;
			String body = "";
			if (path.startsWith("/api/namoz/")) {
				String[] times = TIMES.get(path.substring("/api/namoz/".length()));
				status = times == null ? 404 : 200;
				body = times == null ? "{}" : String.format("{\"bomdod\":\"%s\",\"peshin\":\"%s\",\"asr\":\"%s\",\"shom\":\"%s\",\"xufton\":\"%s\"}", (Object[]) times);
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		System.out.println("stand-in: listening on https://127.0.0.1:443");
	}
}
