/*
 * Serves HTTP on a free local port and points the JVM's http.proxyHost and http.proxyPort at it,
 * so HTTP requests through the JDK's proxy support to any host reach this server. Each request's
 * URI is recorded in urls and answered with 200 and the text the given function returns for it.
 * Closing clears the proxy properties and stops the server, so it suits try-with-resources.
 */
package cn.solrelin.android.pay;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/** An HTTP server on this machine that the payment code's fixed hosts reach, through the JDK's proxy setting. */
public class LocalServer implements AutoCloseable {
	/**
	 * A copy-on-write list, because the server thread adds while the test thread reads.
	 */
	public final List<String> urls = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public LocalServer(Function<String, String> answer) throws IOException {
		// Port 0 lets the system pick a free port, read back below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// A request sent to a proxy carries the full URL, host included, which is what the
			// tests match on.
			String url = ex.getRequestURI().toString();
			urls.add(url);
			byte[] body = answer.apply(url).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		// Set after start so the bound port is known.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@Override
	public void close() {
		// Cleared before stopping so later requests do not go to a closed port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}
}
