/*
 * Stand-in for the school's common data server (school list and detail, server time) and for the
 * school-wide lists of the data API (server time, weeks and periods).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** School-level paths of the COMMON and API bases. */
class CommonRoutes {

	static void register(final SchoolServer s) {
		// COMMON: plain text; the app strips quotes and keys on the last two characters.
		s.route("/other/getdate", p -> now());
		// API: the app keeps the first ten characters of "date".
		s.route("/other/common/getdate", p -> {
			JsonObject reply = SchoolServer.reply(1);
			reply.addProperty("date", now());
			return reply;
		});
		s.route("/school/list", p -> {
			JsonObject school = s.data().getAsJsonObject("school");
			JsonArray list = new JsonArray();
			list.add(SchoolServer.pick(school, "id", "no", "name"));
			return SchoolServer.ok(list);
		});
		// The app caches the detail as comma-separated values, so no value may hold a comma.
		s.route("/school/Detail/", p -> {
			JsonObject school = s.data().getAsJsonObject("school");
			if (!school.get("id").getAsString().equals(p.get("sid"))) {
				return SchoolServer.reply(0);
			}
			JsonObject detail = SchoolServer.pick(school, "keycode", "code", "date", "log");
			for (String base : new String[] {"file", "api", "apioa", "home", "push"}) {
				detail.addProperty(base, s.baseUrl());
			}
			detail.addProperty("openfire", "127.0.0.1");
			return SchoolServer.ok(detail);
		});
		s.route("/other/weeksection/list", p -> {
			JsonObject result = new JsonObject();
			result.add("week", s.data().get("weeks"));
			result.add("period", s.data().get("periods"));
			return SchoolServer.ok(result);
		});
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
