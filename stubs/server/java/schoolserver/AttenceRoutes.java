/*
 * Stand-in for the attendance and timetable paths of the school's data API: roll call (periods of
 * a day, students, options, statuses, submit), attendance records of a student, a teacher, a class
 * and the whole school, the school year list, grades and classes, and the timetables of a student,
 * a teacher and a class with each lesson's details. State: seed-attence.json, merged into the
 * server's data; a submitted roll call changes the "attendance" list.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static schoolserver.SchoolServer.list;

/**
 * "teachings" are a class's subjects with their teacher; "schedule" puts a teach at a period on some
 * days of the week (1 Monday … 7 Sunday); a lesson's id is the schedule id and the day. Attendance
 * records hold the student, teach, period id, option and date (seeded as days before today);
 * option "0" (normal) removes one. Lists answer {"response":0} when empty; record lists are
 * paged, newest first.
 */
class AttenceRoutes {

	static final int PAGE = 10;

	static void register(final SchoolServer s) {
		try (InputStream in = AttenceRoutes.class.getResourceAsStream("seed-attence.json")) {
			JsonObject seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				s.data().add(e.getKey(), e.getValue());
			}
			// seeded records are dated relative to the day the server starts
			for (JsonElement a : s.data().getAsJsonArray("attendance")) {
				Calendar day = Calendar.getInstance();
				day.add(Calendar.DATE, -a.getAsJsonObject().remove("daysAgo").getAsInt());
				a.getAsJsonObject().addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.route("/other/common/getgrade", p -> list(s.data().getAsJsonArray("grades")));
		s.route("/other/common/getclass", p -> list(select(s, "classes", c -> c.get("gid").getAsString().equals(p.get("gid")), "gid", "id", "name")));
		s.route("/teacher/attendance/option", p -> list(s.data().getAsJsonArray("attenceOptions")));

		// the lessons of one day: of a teacher (getdate) or of a class (getalldate)
		s.route("/teacher/attendance/getdate", p -> list(dayLessons(s, p.get("date"), t -> t.get("teacher").getAsString().equals(p.get("uid")))));
		s.route("/teacher/attendance/getalldate", p -> list(dayLessons(s, p.get("date"), t -> t.get("cid").getAsString().equals(p.get("cid")))));
		s.route("/teacher/attendance/status", p -> {
			JsonArray result = new JsonArray();
			for (JsonObject a : records(s, a -> a.get("teach").getAsString().equals(p.get("tid"))
					&& a.get("pid").getAsString().equals(p.get("pid")) && a.get("date").getAsString().equals(p.get("date")))) {
				result.add(SchoolServer.pick(a, "sid", "oid"));
			}
			return list(result);
		});
		s.route("/teacher/attendance/submit", p -> {
			if (s.find("teachings", "id", String.valueOf(p.get("tid"))) == null || s.find("students", "id", String.valueOf(p.get("sid"))) == null) {
				return SchoolServer.reply(0);
			}
			JsonArray all = s.data().getAsJsonArray("attendance");
			for (JsonObject a : records(s, a -> a.get("sid").getAsString().equals(p.get("sid")) && a.get("teach").getAsString().equals(p.get("tid"))
					&& a.get("pid").getAsString().equals(p.get("pid")) && a.get("date").getAsString().equals(p.get("date")))) {
				all.remove(a);
			}
			JsonObject id = new JsonObject();
			id.addProperty("id", "a" + (all.size() + 1) + "_" + System.nanoTime());
			if (!"0".equals(p.get("oid"))) {
				JsonObject a = new JsonObject();
				a.add("id", id.get("id"));
				for (String[] f : new String[][] {{"sid", "sid"}, {"teach", "tid"}, {"pid", "pid"}, {"oid", "oid"}, {"date", "date"}, {"uid", "uid"}, {"yid", "yid"}}) {
					a.addProperty(f[0], p.get(f[1]));
				}
				all.add(a);
			}
			return SchoolServer.ok(id);
		});

		// attendance records: a student's, a teacher's, a class's, the school's
		s.route("/student/attendance/data", p -> page(s, p, a -> a.get("sid").getAsString().equals(p.get("uid")), true));
		s.route("/teacher/attendance/data", p -> page(s, p, a -> a.get("uid").getAsString().equals(p.get("uid")), false));
		s.route("/classteacher/attendance/data", p -> page(s, p, a -> classOf(s, a).get("id").getAsString().equals(p.get("cid")), false));
		s.route("/teacher/Attendance/SelectAllData", p -> page(s, p, a -> {
			JsonObject c = classOf(s, a);
			String date = a.get("date").getAsString();
			String[] range = blank(p.get("date")) ? null : p.get("date").split(",");
			return (blank(p.get("gid")) || c.get("gid").getAsString().equals(p.get("gid")))
					&& (blank(p.get("cid")) || c.get("id").getAsString().equals(p.get("cid")))
					&& (range == null || date.compareTo(range[0]) >= 0 && date.compareTo(range[range.length - 1]) <= 0);
		}, false));

		// timetables: {week, period, id, subject} of a student's class, a teacher, a class
		s.route("/student/schedule/", p -> {
			JsonObject student = s.find("students", "id", String.valueOf(p.get("uid")));
			return list(student == null ? new JsonArray() : lessons(s, t -> t.get("cid").equals(student.get("cid"))));
		});
		s.route("/teacher/schedule/", p -> list(lessons(s, t -> t.get("teacher").getAsString().equals(p.get("uid")))));
		s.route("/ClassTeacher/schedule/", p -> list(lessons(s, t -> t.get("cid").getAsString().equals(p.get("cid")))));
		SchoolServer.Route info = p -> {
			String[] id = String.valueOf(p.get("id")).split("_");
			JsonObject lesson = s.find("schedule", "id", id[0]);
			if (lesson == null) {
				return SchoolServer.reply(0);
			}
			JsonObject teach = s.find("teachings", "id", lesson.get("teach").getAsString());
			JsonObject detail = SchoolServer.pick(lesson, "room");
			detail.add("subject", subject(s, teach));
			detail.add("name", s.find("classes", "id", teach.get("cid").getAsString()).get("name"));
			detail.add("teacher", s.find("accounts", "uid", teach.get("teacher").getAsString()).get("name"));
			return SchoolServer.ok(detail);
		};
		s.route("/student/schedule/info", info);
		s.route("/teacher/schedule/info", info);
	}

	private static JsonElement subject(SchoolServer s, JsonObject teaching) {
		return s.find("subjects", "id", teaching.get("subject").getAsString()).get("name");
	}

	private static boolean blank(String v) {
		return v == null || v.isEmpty();
	}

	private static JsonArray select(SchoolServer s, String list, Predicate<JsonObject> which, String... fields) {
		JsonArray result = new JsonArray();
		for (JsonElement e : s.data().getAsJsonArray(list)) {
			if (which.test(e.getAsJsonObject())) {
				result.add(SchoolServer.pick(e.getAsJsonObject(), fields));
			}
		}
		return result;
	}

	/** Every lesson of the teachings that pass, as {week, period, id, subject}. */
	private static JsonArray lessons(SchoolServer s, Predicate<JsonObject> teachings) {
		JsonArray result = new JsonArray();
		for (JsonElement e : s.data().getAsJsonArray("schedule")) {
			JsonObject lesson = e.getAsJsonObject();
			JsonObject teach = s.find("teachings", "id", lesson.get("teach").getAsString());
			if (teachings.test(teach)) {
				for (JsonElement week : lesson.getAsJsonArray("weeks")) {
					JsonObject course = new JsonObject();
					course.add("week", week);
					course.add("period", lesson.get("period"));
					course.addProperty("id", lesson.get("id").getAsString() + "_" + week.getAsInt());
					course.add("subject", subject(s, teach));
					result.add(course);
				}
			}
		}
		return result;
	}

	/** The lessons on the weekday of date ("yyyy-MM-dd"), as {pid, name, tid, pno}. */
	private static JsonArray dayLessons(SchoolServer s, String date, Predicate<JsonObject> teachings) {
		Calendar day = Calendar.getInstance();
		try {
			day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException | NullPointerException e) {
			return new JsonArray();
		}
		int week = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		JsonArray result = new JsonArray();
		for (JsonElement e : lessons(s, teachings)) {
			JsonObject course = e.getAsJsonObject();
			if (course.get("week").getAsInt() == week) {
				JsonObject lesson = s.find("schedule", "id", course.get("id").getAsString().split("_")[0]);
				JsonObject period = s.find("periods", "no", course.get("period").getAsString());
				course.add("pid", period.get("id"));
				course.add("name", course.get("subject"));
				course.add("tid", lesson.get("teach"));
				course.add("pno", course.get("period"));
				result.add(SchoolServer.pick(course, "pid", "name", "tid", "pno"));
			}
		}
		return result;
	}

	private static List<JsonObject> records(SchoolServer s, Predicate<JsonObject> which) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonElement e : s.data().getAsJsonArray("attendance")) {
			if (which.test(e.getAsJsonObject())) {
				result.add(e.getAsJsonObject());
			}
		}
		return result;
	}

	private static JsonObject classOf(SchoolServer s, JsonObject record) {
		return s.find("classes", "id", s.find("teachings", "id", record.get("teach").getAsString()).get("cid").getAsString());
	}

	/**
	 * One page (parameter "page", from 1) of the records that pass, newest first. A student's
	 * record names the teacher; the others name the student (sname, sid) and give the option as
	 * "status", while a student's gives it as "sname".
	 */
	private static JsonObject page(SchoolServer s, Map<String, String> p, Predicate<JsonObject> which, boolean forStudent) {
		List<JsonObject> found = records(s, which);
		found.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
		int from = (Integer.parseInt(p.get("page")) - 1) * PAGE;
		JsonArray result = new JsonArray();
		for (int i = from; i < Math.min(from + PAGE, found.size()); i++) {
			JsonObject a = found.get(i);
			JsonObject teach = s.find("teachings", "id", a.get("teach").getAsString());
			String option = s.find("attenceOptions", "id", a.get("oid").getAsString()).get("name").getAsString();
			JsonObject row = SchoolServer.pick(a, "id", "date");
			row.add("tname", subject(s, teach));
			row.add("pname", s.find("periods", "id", a.get("pid").getAsString()).get("name"));
			row.addProperty("no", i + 1);
			if (forStudent) {
				row.addProperty("sname", option);
				row.add("teacher", s.find("accounts", "uid", teach.get("teacher").getAsString()).get("name"));
			} else {
				row.add("sname", s.find("students", "id", a.get("sid").getAsString()).get("name"));
				row.add("sid", a.get("sid"));
				row.addProperty("status", option);
			}
			result.add(row);
		}
		return list(result);
	}
}
