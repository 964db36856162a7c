/*
 * Stand-in for the apps server behind apps-server.example and server.example, which the app
 * downloads from and posts to. A small working server on loopback (HTTP on 80, HTTPS on 443 with
 * the certificate the build makes): it serves the files of its data folder, wraps server.example
 * files in the <hebrew-apps> reply, and stores each dedication sent to request_hakdasha.php so
 * that get_hakdashot_xml.php serves it. The test run starts it through this class as a JUnit
 * listener (see pom.xml); the hosts file beside it points both names at 127.0.0.1.
 */
package appsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ProcessBuilder.Redirect;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class AppsServer extends RunListener implements HttpHandler {

	public static final String SERVER_EXAMPLE = "server.example";
	public static final String HAKDASHOT_FILE = "hakdashot.txt";
	public static final String SUCCESS = "Hakdashot result = true";

	private File data;
	private File hakdashotFile;

	private Process process;

	/**
	 * Runs the server in a JVM of its own: the tests' JVM gets Conscrypt as its first security
	 * provider, and the JDK's TLS server fails under it.
	 */
	@Override
	public void testRunStarted(Description description) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + "/bin/java");
		for (String property : new String[] {"apps.server.data", "apps.server.store", "apps.server.keystore", "javax.net.ssl.trustStorePassword"})
			command.add("-D" + property + "=" + System.getProperty(property));
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(AppsServer.class.getName());
		process = new ProcessBuilder(command).redirectOutput(Redirect.INHERIT).redirectError(Redirect.INHERIT).start();
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket("127.0.0.1", 443)) {
				return;
			} catch (IOException e) {
				if (i == 200 || !process.isAlive()) throw new IOException("the apps server did not start", e);
				Thread.sleep(100);
			}
		}
	}

	@Override
	public void testRunFinished(Result result) {
		process.destroy();
	}

	/** Serves until its standard input closes, that is until the test run that started it ends. */
	public static void main(String[] args) throws Exception {
		AppsServer server = new AppsServer();
		server.data = new File(System.getProperty("apps.server.data"));
		File store = new File(System.getProperty("apps.server.store"));
		store.mkdirs();
		server.hakdashotFile = new File(store, HAKDASHOT_FILE);
		File held = new File(server.data, "apps-server.example/hebrew-apps/hakdashot/" + HAKDASHOT_FILE);
		Files.copy(held.toPath(), server.hakdashotFile.toPath(), StandardCopyOption.REPLACE_EXISTING);

		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("apps.server.keystore"))) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", server);
		http.start();
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", server);
		https.start();
		while (System.in.read() != -1);
		System.exit(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
		String path = exchange.getRequestURI().getPath();
		File file = new File(data, host + path);
		int status = 200;
		String reply;
		if (host.equals(SERVER_EXAMPLE)) {
			reply = file.isFile()
					? "<hebrew-apps><result>" + read(file) + "</result></hebrew-apps>"
					: "<hebrew-apps><error>no file " + escape(file.getName()) + " on the server</error></hebrew-apps>";
		} else if (path.endsWith("/get_hakdashot_xml.php")) {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<hakdashot>\n");
			for (String hakdasha : readHakdashot())
				sb.append("<hakdasha>").append(escape(hakdasha)).append("</hakdasha>\n");
			reply = sb.append("</hakdashot>\n").toString();
		} else if (path.endsWith("/request_hakdasha.php")) {
			reply = requestHakdasha(query(exchange.getRequestURI().getRawQuery()));
		} else if (file.isFile()) {
			reply = read(file);
		} else {
			status = 404;
			reply = "not found";
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Stores the dedication with its sku and mail, as the form sends them; notes may be empty. */
	private synchronized String requestHakdasha(Map<String, String> params) throws IOException {
		for (String field : new String[] {"hakdasha", "sku", "mail"}) {
			String value = params.get(field);
			if (value == null || value.trim().isEmpty())
				return "Hakdashot result = false: no " + field;
		}
		String line = params.get("hakdasha").replace('\n', ' ') + "\n";
		Files.write(hakdashotFile.toPath(), line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		return SUCCESS;
	}

	public static synchronized List<String> readHakdashot() throws IOException {
		File store = new File(System.getProperty("apps.server.store"), HAKDASHOT_FILE);
		return Files.readAllLines(store.toPath(), StandardCharsets.UTF_8);
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> params = new HashMap<String, String>();
		if (rawQuery != null)
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return params;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
