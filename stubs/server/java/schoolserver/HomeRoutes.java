/*
 * Stand-in for the home server's news paths (columns, article lists and pages), the data API's
 * notice paths (lists, read marks, unread count, readers, attachments, the department and class
 * directories, sending) and the OA server's meal-booking paths. State: seed-home.json, loaded into
 * server.data() at start and changed in place.
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Lists are paged by 10 ({@code page} from 1); a page past the end answers {"response":0} (no
 * data). Column id "0" lists the articles of every list-type column (the app gives the news column
 * that id). A notice is shown to the uids in its "receivers"; "reads" maps a uid to its read time.
 */
class HomeRoutes {

	private static final int PAGE_SIZE = 10;
	private static final String[] WEEK_NAMES = {"Mon", "Tues", "Wedness", "Thurs", "Fri", "Satur", "Sun"};

	static void register(final SchoolServer s) {
		load(s.data());
		s.route("/article/column", p -> {
			JsonArray columns = new JsonArray();
			for (JsonElement c : s.data().getAsJsonArray("columns")) {
				columns.add(SchoolServer.pick(c.getAsJsonObject(), "id", "name", "type"));
			}
			return SchoolServer.ok(columns);
		});
		s.route("/article/list", p -> {
			String cid = String.valueOf(p.get("cid"));
			List<JsonObject> articles = filter(s.data().getAsJsonArray("articles"), a -> cid.equals(a.get("cid").getAsString())
					|| "0".equals(cid) && isListColumn(s, a.get("cid").getAsString()));
			articles.sort(Comparator.comparing((JsonObject a) -> a.get("date").getAsString()).reversed());
			return page(articles, p.get("page"), a -> {
				JsonObject row = SchoolServer.pick(a, "id", "title", "summary", "date", "icon");
				row.addProperty("url", "/article/page?id=" + a.get("id").getAsString());
				return row;
			});
		});
		s.route("/article/page", p -> {
			JsonObject a = s.find("articles", "id", String.valueOf(p.get("id")));
			return a == null ? null : a.get("title").getAsString() + "\n\n" + a.get("body").getAsString();
		});

		s.route("/other/message/data", p -> noticeList(s, p, n -> isReceiver(n, p.get("uid"))));
		s.route("/other/message/DataEd", p -> noticeList(s, p, n -> n.get("sender").getAsString().equals(p.get("uid"))));
		s.route("/other/message/detail", p -> {
			JsonObject n = s.find("notices", "id", String.valueOf(p.get("id")));
			return n == null ? null : n.get("title").getAsString() + "\n\n" + n.get("content").getAsString();
		});
		s.route("/Other/Message/UpdateMsgRead", p -> {
			JsonObject n = s.find("notices", "id", String.valueOf(p.get("msgid")));
			if (n == null || !isReceiver(n, p.get("uid"))) {
				return SchoolServer.reply(0);
			}
			if (!n.getAsJsonObject("reads").has(p.get("uid"))) {
				n.getAsJsonObject("reads").addProperty(p.get("uid"), now());
			}
			return SchoolServer.reply(1);
		});
		s.route("/Other/Message/GetNotReadNum", p -> {
			String uid = p.get("uid");
			JsonObject reply = SchoolServer.reply(1);
			reply.addProperty("num", filter(s.data().getAsJsonArray("notices"),
					n -> isReceiver(n, uid) && !n.getAsJsonObject("reads").has(uid)).size());
			return reply;
		});
		s.route("/Other/Message/DataGetMgUser", p -> {
			JsonObject n = s.find("notices", "id", String.valueOf(p.get("msgid")));
			if (n == null) {
				return SchoolServer.reply(0);
			}
			JsonArray readers = new JsonArray();
			for (JsonElement r : n.getAsJsonArray("receivers")) {
				String uid = r.getAsString();
				JsonObject student = s.find("students", "id", uid);
				JsonObject reader = new JsonObject();
				reader.addProperty("groupname", student != null
						? s.find("classes", "id", student.get("cid").getAsString()).get("name").getAsString()
						: s.find("accounts", "uid", uid).get("dutiename").getAsString());
				String readTime = n.getAsJsonObject("reads").has(uid) ? n.getAsJsonObject("reads").get(uid).getAsString() : "";
				reader.addProperty("isread", readTime.isEmpty() ? 0 : 1);
				reader.addProperty("readdatetime", readTime);
				reader.addProperty("username", name(s, uid));
				reader.addProperty("usertype", student != null ? 1 : 0);
				readers.add(reader);
			}
			return SchoolServer.ok(readers);
		});
		s.route("/Other/Message/DataGetMgFile", p -> {
			JsonObject n = s.find("notices", "id", String.valueOf(p.get("msgid")));
			if (n == null) {
				return SchoolServer.reply(0);
			}
			JsonArray files = new JsonArray();
			JsonArray held = n.getAsJsonArray("files");
			for (int i = 0; i < held.size(); i++) {
				JsonObject file = new JsonObject();
				file.add("sourcename", held.get(i).getAsJsonObject().get("sourcename"));
				file.addProperty("sourceurl", s.baseUrl() + "/other/message/file?msgid=" + n.get("id").getAsString() + "&no=" + i);
				files.add(file);
			}
			return SchoolServer.ok(files);
		});
		s.route("/other/message/file", p -> {
			JsonObject n = s.find("notices", "id", String.valueOf(p.get("msgid")));
			return n == null ? null : n.getAsJsonArray("files").get(Integer.parseInt(p.get("no"))).getAsJsonObject().get("text").getAsString();
		});
		s.route("/other/message/deptuser", p -> {
			JsonArray depts = new JsonArray();
			for (JsonElement d : s.data().getAsJsonArray("departments")) {
				JsonObject dept = d.getAsJsonObject();
				JsonObject row = new JsonObject();
				row.add("deptid", dept.get("id"));
				row.add("deptname", dept.get("name"));
				row.add("deptno", dept.get("no"));
				JsonArray users = new JsonArray();
				for (JsonElement t : dept.getAsJsonArray("teachers")) {
					JsonObject user = new JsonObject();
					user.add("teacherid", t);
					user.addProperty("teachername", name(s, t.getAsString()));
					user.add("teachercode", t);
					users.add(user);
				}
				row.add("userlist", users);
				depts.add(row);
			}
			JsonObject reply = SchoolServer.reply(1);
			reply.add("data", depts);
			return reply;
		});
		s.route("/other/message/classstudent", p -> {
			JsonArray classes = new JsonArray();
			JsonArray held = s.data().getAsJsonArray("classes");
			for (int i = 0; i < held.size(); i++) {
				JsonObject c = held.get(i).getAsJsonObject();
				JsonObject row = new JsonObject();
				row.add("classid", c.get("id"));
				row.add("classname", c.get("name"));
				row.addProperty("classno", String.valueOf(i + 1));
				JsonArray students = new JsonArray();
				for (JsonObject st : filter(s.data().getAsJsonArray("students"), st -> st.get("cid").equals(c.get("id")))) {
					JsonObject student = new JsonObject();
					student.add("studentid", st.get("id"));
					student.add("studentname", st.get("name"));
					student.add("studentcode", st.get("code"));
					students.add(student);
				}
				row.add("slist", students);
				classes.add(row);
			}
			JsonObject reply = SchoolServer.reply(1);
			reply.addProperty("date", now());
			reply.add("data", classes);
			return reply;
		});
		s.route("/other/message/sendmsg", p -> {
			String title = p.get("title");
			String content = p.get("content");
			JsonArray receivers = new JsonArray();
			for (String uid : String.valueOf(p.get("recuid")).split(",")) {
				if (name(s, uid) != null) {
					receivers.add(uid);
				}
			}
			if (title == null || title.isEmpty() || content == null || content.isEmpty() || receivers.size() == 0
					|| s.find("accounts", "uid", String.valueOf(p.get("uid"))) == null) {
				return SchoolServer.reply(0);
			}
			JsonArray notices = s.data().getAsJsonArray("notices");
			JsonObject n = new JsonObject();
			n.addProperty("id", "n" + (notices.size() + 1));
			n.addProperty("type", 0);
			n.addProperty("sender", p.get("uid"));
			n.addProperty("title", title);
			n.addProperty("content", content);
			n.addProperty("date", now());
			n.add("receivers", receivers);
			n.add("files", new JsonArray());
			n.add("reads", new JsonObject());
			notices.add(n);
			return SchoolServer.reply(1);
		});

		// OA base, meal booking: {"code":1,"data":[...]}; counts are kept per user, day and meal.
		s.route("/spi/meal/getthisweek", p -> {
			LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY).plusDays("1".equals(p.get("nextweek")) ? 7 : 0);
			JsonObject meals = s.data().getAsJsonObject("meals");
			JsonArray days = new JsonArray();
			for (int i = 0; i < 7; i++) {
				String date = monday.plusDays(i).toString();
				JsonObject day = new JsonObject();
				day.addProperty("weekdate", date);
				day.addProperty("weekcode", i + 1);
				day.addProperty("weekname", WEEK_NAMES[i]);
				JsonArray booked = new JsonArray();
				for (int type = 1; type <= 3; type++) {
					String key = p.get("userid") + "|" + date + "|" + type;
					if (meals.has(key)) {
						JsonObject meal = new JsonObject();
						meal.add("count", meals.get(key));
						meal.addProperty("mealtype", type);
						booked.add(meal);
					}
				}
				day.add("bookdata", booked);
				days.add(day);
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("code", 1);
			reply.add("data", days);
			return reply;
		});
		s.route("/spi/meal/addmeal", p -> {
			JsonObject reply = new JsonObject();
			int count = Integer.parseInt(p.get("count"));
			if (p.get("userid") == null || p.get("orderdate") == null || count < 0) {
				reply.addProperty("code", 0);
				return reply;
			}
			s.data().getAsJsonObject("meals").addProperty(p.get("userid") + "|" + p.get("orderdate") + "|" + p.get("mealtype"), count);
			reply.addProperty("code", 1);
			return reply;
		});
	}

	/** Adds seed-home.json's lists to the state, each notice with an empty read map, and no meals. */
	private static void load(JsonObject data) {
		try (InputStream in = HomeRoutes.class.getResourceAsStream("seed-home.json")) {
			JsonObject seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				data.add(e.getKey(), e.getValue());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (JsonElement n : data.getAsJsonArray("notices")) {
			n.getAsJsonObject().add("reads", new JsonObject());
		}
		data.add("meals", new JsonObject());
	}

	private static Object noticeList(SchoolServer s, Map<String, String> p, Predicate<JsonObject> shown) {
		String type = p.containsKey("type") ? p.get("type") : "0";
		List<JsonObject> notices = filter(s.data().getAsJsonArray("notices"),
				n -> n.get("type").getAsString().equals(type) && shown.test(n));
		notices.sort(Comparator.comparing((JsonObject n) -> n.get("date").getAsString()).reversed());
		return page(notices, p.get("page"), n -> {
			JsonObject row = SchoolServer.pick(n, "id", "title", "date");
			String content = n.get("content").getAsString();
			row.addProperty("summary", content.length() > 30 ? content.substring(0, 30) : content);
			row.addProperty("user", name(s, n.get("sender").getAsString()));
			row.addProperty("no", notices.indexOf(n) + 1);
			return row;
		});
	}

	private interface Row {
		JsonObject of(JsonObject item);
	}

	/** The given page (from 1) of the items as rows, or {"response":0} when it holds none. */
	private static JsonObject page(List<JsonObject> items, String page, Row row) {
		int from = (Integer.parseInt(page == null ? "1" : page) - 1) * PAGE_SIZE;
		JsonArray result = new JsonArray();
		for (int i = Math.max(from, 0); i < Math.min(from + PAGE_SIZE, items.size()); i++) {
			result.add(row.of(items.get(i)));
		}
		return SchoolServer.list(result);
	}

	private static List<JsonObject> filter(JsonArray list, Predicate<JsonObject> keep) {
		List<JsonObject> kept = new ArrayList<JsonObject>();
		for (JsonElement e : list) {
			if (keep.test(e.getAsJsonObject())) {
				kept.add(e.getAsJsonObject());
			}
		}
		return kept;
	}

	private static boolean isListColumn(SchoolServer s, String cid) {
		JsonObject column = s.find("columns", "id", cid);
		return column != null && column.get("type").getAsInt() == 0;
	}

	private static boolean isReceiver(JsonObject notice, String uid) {
		for (JsonElement r : notice.getAsJsonArray("receivers")) {
			if (r.getAsString().equals(uid)) {
				return true;
			}
		}
		return false;
	}

	/** The name of an account or a student, or null for an unknown uid. */
	private static String name(SchoolServer s, String uid) {
		JsonObject account = s.find("accounts", "uid", uid);
		if (account != null) {
			return account.get("name").getAsString();
		}
		JsonObject student = s.find("students", "id", uid);
		return student == null ? null : student.get("name").getAsString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
