/*
 * Part of the shop server stand-in (see ShopServer): reads the query string and a request's form
 * body, url-encoded or multipart, storing uploaded files in the uploads folder.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

/**
 * Fills params from the query string and then from the body, so a body field replaces a query
 * field of the same name. Multipart parts with a filename are saved in uploads under a UUID prefix
 * and put in files, and the other parts become UTF-8 params.
 */
final class Forms {

	private Forms() {
	}

	static void read(HttpExchange exchange, Map<String, String> params, Map<String, File> files, File uploads)
			throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			urlEncoded(query, params);
		}
		byte[] body = ShopServer.readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files, uploads);
		} else if (body.length > 0) {
			urlEncoded(new String(body, StandardCharsets.UTF_8), params);
		}
	}

	private static void urlEncoded(String text, Map<String, String> params) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = ShopServer.decode(eq < 0 ? pair : pair.substring(0, eq));
			params.put(name, eq < 0 ? "" : ShopServer.decode(pair.substring(eq + 1)));
		}
	}

	private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, File> files,
			File uploads) throws IOException {
		// ISO-8859-1 keeps one char per byte, so file contents survive the split.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String value = part.substring(split + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			String name = attribute(head, "name");
			String fileName = attribute(head, "filename");
			if (name == null) {
				continue;
			}
			if (fileName != null) {
				File file = new File(uploads, UUID.randomUUID() + "-" + new File(fileName).getName());
				Files.write(file.toPath(), value.getBytes(StandardCharsets.ISO_8859_1));
				files.put(name, file);
			} else {
				params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String head, String name) {
		String key = " " + name + "=\"";
		int at = head.indexOf(key);
		if (at < 0) {
			key = ";" + name + "=\"";
			at = head.indexOf(key);
		}
		if (at < 0) {
			return null;
		}
		int start = at + key.length();
		return head.substring(start, head.indexOf('"', start));
	}
}
