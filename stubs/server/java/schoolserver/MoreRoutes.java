/*
 * Stand-in for the More tab's paths: the avatar download and upload of the data API, the version
 * check and the feedback of the common data server with the APK it points at, a student's class
 * and class teacher, the help page, and the push server's offline-message setting and logout.
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * State (seed-more.json, merged into the server's data): "version" the newest version held,
 * "avatars" uid → Base64 of the last uploaded avatar, "feedbacks" the feedback received,
 * "pushSettings" uid → offline-message status.
 */
class MoreRoutes {
	private static final String APK = "/apk/";

	static void register(final SchoolServer s, HttpServer http) throws IOException {
		try (InputStream in = MoreRoutes.class.getResourceAsStream("seed-more.json")) {
			JsonObject seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
			for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : seed.entrySet()) {
				s.data().add(e.getKey(), e.getValue());
			}
		}
		// Binary answers: the avatar held for the uid; exactly "image/jpeg", as the app accepts.
		http.createContext("/account/avatar/getavatar", ex -> {
			JsonObject avatars = s.data().getAsJsonObject("avatars");
			String uid = query(ex.getRequestURI().getRawQuery()).get("uid");
			if (uid == null || !avatars.has(uid)) {
				SchoolServer.send(ex, 404, "text/plain", "no avatar");
			} else {
				SchoolServer.send(ex, 200, "image/jpeg", Base64.getDecoder().decode(avatars.get(uid).getAsString()));
			}
		});
		http.createContext("/account/avatar/postavatar", ex -> {
			String uid = query(ex.getRequestURI().getRawQuery()).get("uid");
			byte[] image = FileRoutes.firstPart(SchoolServer.readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"));
			if (s.find("accounts", "uid", String.valueOf(uid)) == null || image == null || image.length == 0) {
				SchoolServer.send(ex, 400, "text/plain", "bad avatar");
				return;
			}
			s.data().getAsJsonObject("avatars").addProperty(uid, Base64.getEncoder().encodeToString(image));
			SchoolServer.send(ex, 200, "text/plain", "ok");
		});
		// The APK of the held version: "size" bytes made from its name.
		http.createContext(APK, ex -> {
			JsonObject version = s.data().getAsJsonObject("version");
			if (!ex.getRequestURI().getPath().equals(APK + version.get("name").getAsString())) {
				SchoolServer.send(ex, 404, "text/plain", "not found");
				return;
			}
			byte[] apk = new byte[version.get("size").getAsInt()];
			byte[] name = version.get("name").getAsString().getBytes(StandardCharsets.UTF_8);
			for (int i = 0; i < apk.length; i++) {
				apk[i] = name[i % name.length];
			}
			SchoolServer.send(ex, 200, "application/vnd.android.package-archive", apk);
		});
		// A newer version than the app's vcode is offered; otherwise a non-1 code, which the app
		// reads as "already the newest".
		// The help centre page of the settings screen, titled with the school's name.
		http.createContext("/help/", ex -> SchoolServer.send(ex, 200, "text/html; charset=utf-8",
				"<html><body><h1>" + s.data().getAsJsonObject("school").get("name").getAsString() + " 帮助中心</h1></body></html>"));
		s.route("/version/check/", p -> {
			JsonObject version = s.data().getAsJsonObject("version");
			if (!isSchool(s, p.get("sid")) || p.get("vcode") == null) {
				return SchoolServer.reply(-1);
			}
			if (version.get("vcode").getAsInt() <= Integer.parseInt(p.get("vcode"))) {
				return SchoolServer.reply(0);
			}
			JsonObject result = new JsonObject();
			result.addProperty("url", s.baseUrl() + APK + version.get("name").getAsString());
			result.add("content", version.get("content"));
			result.addProperty("filelenght", String.format("%.1fK", version.get("size").getAsInt() / 1024f));
			result.add("isenforce", version.get("isenforce"));
			return SchoolServer.ok(result);
		});
		s.route("/version/support", p -> {
			if (!isSchool(s, p.get("sid")) || isEmpty(p.get("content")) || isEmpty(p.get("contact"))) {
				return SchoolServer.reply(-1);
			}
			s.data().getAsJsonArray("feedbacks").add(new Gson().toJsonTree(p));
			return SchoolServer.reply(1);
		});
		// The user info of a student: the class and its class teacher, from the seed's lists.
		s.route("/student/basis/", p -> {
			JsonObject student = s.find("students", "id", String.valueOf(p.get("uid")));
			if (student == null) {
				return SchoolServer.reply(AccountRoutes.UNKNOWN_ACCOUNT);
			}
			JsonObject cls = s.find("classes", "id", student.get("cid").getAsString());
			JsonObject teacher = new JsonObject();
			teacher.add("tid", cls.get("teacher"));
			teacher.add("name", s.find("accounts", "uid", cls.get("teacher").getAsString()).get("name"));
			teacher.addProperty("phone", "");
			JsonObject result = new JsonObject();
			result.add("cid", cls.get("id"));
			result.add("name", cls.get("name"));
			result.add("scode", student.get("code"));
			JsonArray teachers = new JsonArray();
			teachers.add(teacher);
			result.add("teacher", teachers);
			return SchoolServer.ok(result);
		});
		s.route("/setting", p -> {
			if (s.find("accounts", "uid", String.valueOf(p.get("user"))) == null) {
				return SchoolServer.reply(AccountRoutes.UNKNOWN_ACCOUNT);
			}
			s.data().getAsJsonObject("pushSettings").addProperty(p.get("user"), p.get("status"));
			return SchoolServer.reply(1);
		});
		s.route("/logout", p ->
				SchoolServer.reply(s.find("accounts", "uid", String.valueOf(p.get("user"))) == null ? AccountRoutes.UNKNOWN_ACCOUNT : 1));
	}

	private static boolean isSchool(SchoolServer s, String sid) {
		return s.data().getAsJsonObject("school").get("id").getAsString().equals(sid);
	}

	private static boolean isEmpty(String text) {
		return text == null || text.trim().isEmpty();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		SchoolServer.parseForm(raw, params);
		return params;
	}
}
