/*
 * Stand-in for the school's file server (CloudFS): upload keeps the file in memory and answers its
 * id as plain text; read gives the bytes back.
 */
package schoolserver;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class FileRoutes {
	private static final String UPLOAD = "/CloudFS/Upload";
	private static final String READ = "/CloudFS/Read/";

	static void register(HttpServer http) {
		final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
		http.createContext(UPLOAD, ex -> {
			byte[] content = firstPart(SchoolServer.readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"));
			if (content == null) {
				SchoolServer.send(ex, 400, "text/plain", "no file");
				return;
			}
			String id = "f" + (files.size() + 1);
			files.put(id, content);
			SchoolServer.send(ex, 200, "text/plain", id);
		});
		http.createContext(READ, ex -> {
			byte[] content = files.get(ex.getRequestURI().getPath().substring(READ.length()));
			if (content == null) {
				SchoolServer.send(ex, 404, "text/plain", "not found");
			} else {
				SchoolServer.send(ex, 200, "application/octet-stream", content);
			}
		});
	}

	/** The body of the first part of a multipart/form-data request, or null. */
	static byte[] firstPart(byte[] body, String contentType) {
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		byte[] boundary = ("\r\n--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
		int end = start < 0 ? -1 : indexOf(body, boundary, start);
		return end < 0 ? null : Arrays.copyOfRange(body, start + 4, end);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
