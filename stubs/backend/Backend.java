// A plain stand-in for the app maker's backend (sign-in, licence and feedback service), written from the app's calls.
// It answers the version check from <stateDir>/version_code, keeps feedback and profiles in <stateDir> (one line each,
// tab-separated key=value) and answers forgot-ID from the kept profiles; the licence calls always refuse.
// Run by stubs/with-backend: java Backend.java <stateDir> <keystore> <password>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
	static Path state;

	public static void main(String[] args) throws Exception {
		state = Path.of(args[0]);
		char[] password = args[2].toCharArray();
		KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
		keys.init(KeyStore.getInstance(new File(args[1]), password), password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		for (HttpServer server : List.of(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https)) {
			server.createContext("/", Backend::handle);
			server.start();
		}
	}

	static synchronized void handle(HttpExchange x) throws IOException {
		Map<String, String> in = fields(x.getRequestURI().getRawQuery(), "&");
		in.putAll(fields(new String(x.getRequestBody().readAllBytes(), UTF_8), "&"));
		String body = null;
		switch (x.getRequestMethod() + " " + x.getRequestURI().getPath().replaceAll("/+", "/")) {
		case "GET /api/versionUpdate.php":
			body = Files.readString(state.resolve("version_code")).trim();
			break;
		case "POST /api/feedback.php":
			Files.writeString(state.resolve("feedback.txt"), line(in), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			body = "";
			break;
		case "GET /backend/user/user_update":
			Map<String, String> profile = new LinkedHashMap<>();
			for (String[] k : new String[][] {{"agent", "agent"}, {"name", "name"}, {"email", "email"}, {"mobile_no", "mob_no"}, {"state", "state"}})
				profile.put(k[0], in.getOrDefault(k[1], ""));
			StringBuilder kept = new StringBuilder();
			for (Map<String, String> p : profiles())
				if (!p.get("agent").equals(profile.get("agent")))
					kept.append(line(p));
			Files.writeString(state.resolve("profiles.txt"), kept.append(line(profile)));
			profile.remove("agent");
			body = json(1, "Your profile has been updated", profile);
			break;
		case "GET /backend/user/forgotid":
			String mail = in.getOrDefault("mail", "");
			body = profiles().stream().anyMatch(p -> p.get("email").equalsIgnoreCase(mail))
					? json(1, "Your ID has been sent to " + mail, Map.of())
					: json(0, "No profile has the email " + mail, Map.of());
			break;
		case "GET /backend/user/resetdevice":
			body = json(0, "Device reset refused: contact us to move your ID to a new device", Map.of());
			break;
		case "POST /backend/user/updateexpiration":
			body = json(0, "Expiry update refused", Map.of());
			break;
		}
		byte[] out = body == null ? new byte[0] : body.getBytes(UTF_8);
		x.sendResponseHeaders(body == null ? 404 : 200, out.length == 0 ? -1 : out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	static List<Map<String, String>> profiles() throws IOException {
		Path f = state.resolve("profiles.txt");
		List<Map<String, String>> list = new ArrayList<>();
		if (Files.exists(f))
			for (String l : Files.readAllLines(f))
				list.add(fields(l, "\t"));
		return list;
	}

	// "&" splits a URL-encoded form or query, "\t" a kept line.
	static Map<String, String> fields(String s, String separator) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s != null && !s.isEmpty())
			for (String f : s.split(separator)) {
				String[] kv = f.split("=", 2);
				String v = kv.length > 1 ? kv[1] : "";
				m.put(kv[0], separator.equals("&") ? URLDecoder.decode(v, UTF_8) : v);
			}
		return m;
	}

	static String line(Map<String, String> m) {
		StringJoiner j = new StringJoiner("\t", "", "\n");
		m.forEach((k, v) -> j.add(k + "=" + v.replaceAll("\\s", " ")));
		return j.toString();
	}

	static String json(int flag, String message, Map<String, String> more) {
		StringBuilder s = new StringBuilder("{\"flag\":" + flag + ",\"message\":" + quote(message));
		more.forEach((k, v) -> s.append(",\"").append(k).append("\":").append(quote(v)));
		return s.append("}").toString();
	}

	static String quote(String v) {
		return "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
