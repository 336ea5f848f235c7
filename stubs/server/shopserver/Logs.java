/*
 * Part of the shop server stand-in (see ShopServer): uploads of files (multipart part "img") and
 * of the app's error logs, kept in the server's uploads folder.
 */
package shopserver;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

final class Logs {

	private Logs() {
	}

	static void register(final ShopServer server) {
		server.route("/api/app/sys/upload", call -> {
			call.user();
			return Collections.singletonList("/uploads/" + stored(call).getName());
		});
		server.route("/api/app/sys/uploadlogs", call -> {
			File file = stored(call);
			Map<String, Object> log = new LinkedHashMap<String, Object>();
			log.put("dvid", call.get("dvid"));
			log.put("fname", call.need("fname"));
			log.put("file", file.getPath());
			server.data.list("logs").add(log);
			return null;
		});
	}

	/** The uploaded file; a call without one is refused. */
	private static File stored(ShopServer.Call call) {
		File file = call.files.get("img");
		if (file == null) {
			throw new ShopServer.Refused("1", "没有上传文件");
		}
		return file;
	}
}
