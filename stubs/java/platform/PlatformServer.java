/*
 * Stand-in for the game's platform server: a plain file server for one folder on this machine
 * (port PORT, which res/values/strings.xml and stubs/platform/pt.json name). It answers GET with
 * the file that the path names, query ignored, and a byte range (206) when the request asks one.
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class PlatformServer {
	public static final int PORT = 18431;

	public static HttpServer start(final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/", exchange -> {
			try {
				serve(folder, exchange);
			} finally {
				exchange.close();
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	private static void serve(File folder, HttpExchange exchange) throws IOException {
		File file = new File(folder, exchange.getRequestURI().getPath());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		long start = 0, end = file.length() - 1;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] bounds = range.substring(6).split("-", 2);
			start = Long.parseLong(bounds[0].trim());
			if (bounds[1].trim().length() > 0) end = Math.min(end, Long.parseLong(bounds[1].trim()));
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length());
		}
		exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".json")
				? "application/json; charset=utf-8" : "application/octet-stream");
		exchange.sendResponseHeaders(range == null ? 200 : 206, end - start + 1);
		try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
			in.seek(start);
			byte[] buffer = new byte[8192];
			for (long left = end - start + 1; left > 0; ) {
				int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
				if (read < 0) break;
				out.write(buffer, 0, read);
				left -= read;
			}
		}
	}
}
