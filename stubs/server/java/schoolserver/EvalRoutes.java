/*
 * Stand-in for the teaching paths of the school's data API: term comments, exams and marks, students
 * rating teachers, teachers evaluating students, and elective selection (grab seats, score
 * allocation, module choice). State comes from seed-eval.json and changes with each submission.
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lists answer {"response":1,"result":[...]}, or {"response":0} when empty (the app shows "no data").
 * A submission the state refuses (a full course, a count outside min/max, a selection already
 * submitted, a class that is not the teacher's) answers {"response":-1}.
 */
class EvalRoutes {

	static final int REFUSED = -1;

	private final SchoolServer s;

	private EvalRoutes(SchoolServer s) {
		this.s = s;
	}

	static void register(final SchoolServer server) {
		try (InputStream in = EvalRoutes.class.getResourceAsStream("seed-eval.json")) {
			JsonObject seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				server.data().add(e.getKey(), e.getValue());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		new EvalRoutes(server).routes();
	}

	private void routes() {
		// common lists
		s.route("/other/year/list", p -> list(all("years"), "id", "name", "pid", "type", "active", "no"));
		s.route("/classteacher/common/classlist", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject c : where("classes", "teacher", p.get("uid"))) {
				JsonObject o = row(c, "id", "name");
				o.addProperty("no", out.size() + 1);
				out.add(o);
			}
			return list(out);
		});
		s.route("/classteacher/common/classstudent", p -> list(where("students", "cid", p.get("cid")), "id", "name", "code"));
		// tid is a teaching (teacher, class, subject) or a class
		s.route("/teacher/common/teachstudent", p -> list(where("students", "cid", classOf(p.get("tid"))), "id", "name", "code", "cid"));
		comments();
		exams();
		appraisals();
		evaluations();
		electives();
	}

	// ---- term comments ----

	private void comments() {
		s.route("/student/comment/data", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject c : where("comments", "sid", p.get("uid"))) {
				JsonObject o = row(c, "id", "content", "date");
				o.add("teacher", account(c.get("uid").getAsString()).get("name"));
				o.add("year", s.find("years", "id", c.get("yid").getAsString()).get("name"));
				o.addProperty("no", out.size() + 1);
				out.add(o);
			}
			return list(out);
		});
		s.route("/classteacher/comment/review", p -> list(comments(p.get("cid"), p.get("yid"), null), "id:sid"));
		s.route("/classteacher/comment/detail", p -> {
			List<JsonObject> found = comments(p.get("cid"), p.get("yid"), p.get("uid"));
			if (found.isEmpty()) {
				return SchoolServer.reply(0);
			}
			JsonObject o = row(found.get(0), "id", "content", "date");
			o.add("teacher", account(found.get(0).get("uid").getAsString()).get("name"));
			return SchoolServer.ok(o);
		});
		s.route("/classteacher/comment/submit", p -> {
			JsonObject cls = s.find("classes", "id", p.get("cid"));
			JsonObject st = s.find("students", "id", p.get("sid"));
			if (cls == null || st == null || !is(cls, "teacher", p.get("uid")) || !is(st, "cid", p.get("cid"))) {
				return SchoolServer.reply(REFUSED);
			}
			List<JsonObject> found = comments(p.get("cid"), p.get("yid"), p.get("sid"));
			JsonObject c = found.isEmpty() ? added("comments", "cm") : found.get(0);
			put(c, "cid", p.get("cid"), "yid", p.get("yid"), "sid", p.get("sid"), "uid", p.get("uid"), "content", p.get("content"), "date", today());
			return SchoolServer.reply(1);
		});
	}

	private List<JsonObject> comments(String cid, String yid, String sid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : all("comments")) {
			if (is(c, "cid", cid) && is(c, "yid", yid) && (sid == null || is(c, "sid", sid))) {
				out.add(c);
			}
		}
		return out;
	}

	// ---- exams and marks ----

	private void exams() {
		s.route("/student/exam/list", p -> {
			Set<String> eids = new HashSet<String>();
			for (JsonObject m : where("marks", "sid", p.get("uid"))) {
				eids.add(m.get("eid").getAsString());
			}
			return list(in("exams", eids), "id", "name", "no");
		});
		s.route("/student/exam/data", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject m : where("marks", "sid", p.get("uid"))) {
				if (is(m, "eid", p.get("eid"))) {
					JsonObject sub = s.find("subjects", "id", m.get("subject").getAsString());
					JsonObject o = new JsonObject();
					o.add("id", sub.get("id"));
					o.add("subject", sub.get("name"));
					o.add("score", m.get("score"));
					o.add("no", sub.get("no"));
					out.add(o);
				}
			}
			return list(out);
		});
		s.route("/teacher/exam/list", p -> {
			Set<String> eids = new HashSet<String>();
			for (JsonObject t : where("teachings", "teacher", p.get("uid"))) {
				for (JsonObject m : classMarks(null, t.get("cid").getAsString(), t.get("subject").getAsString())) {
					eids.add(m.get("eid").getAsString());
				}
			}
			return list(in("exams", eids), "id", "name", "no");
		});
		s.route("/teacher/exam/teach", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject t : where("teachings", "teacher", p.get("uid"))) {
				if (!classMarks(p.get("eid"), t.get("cid").getAsString(), t.get("subject").getAsString()).isEmpty()) {
					JsonObject o = new JsonObject();
					o.add("id", t.get("id"));
					o.add("name", s.find("classes", "id", t.get("cid").getAsString()).get("name"));
					o.add("no", t.get("no"));
					out.add(o);
				}
			}
			return list(out);
		});
		s.route("/teacher/exam/data", p -> {
			JsonObject t = s.find("teachings", "id", p.get("tid"));
			return t == null ? SchoolServer.reply(0)
					: ranked(classMarks(p.get("eid"), t.get("cid").getAsString(), t.get("subject").getAsString()));
		});
		s.route("/classteacher/exam/list", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject c : where("classes", "teacher", p.get("uid"))) {
				for (JsonObject e : all("exams")) {
					if (is(e, "yid", p.get("yid")) && !classMarks(e.get("id").getAsString(), c.get("id").getAsString(), null).isEmpty()) {
						JsonObject o = row(e, "id", "name", "no");
						o.add("cid", c.get("id"));
						o.add("cname", c.get("name"));
						out.add(o);
					}
				}
			}
			return list(out);
		});
		s.route("/classteacher/exam/subject", p -> {
			Set<String> ids = new HashSet<String>();
			for (JsonObject m : classMarks(p.get("eid"), p.get("cid"), null)) {
				ids.add(m.get("subject").getAsString());
			}
			return list(in("subjects", ids), "id", "subject:name", "no");
		});
		s.route("/classteacher/exam/data", p -> ranked(classMarks(p.get("eid"), p.get("cid"), p.get("sid"))));
	}

	/** Marks of the students of class cid; eid and subject null mean any. */
	private List<JsonObject> classMarks(String eid, String cid, String subject) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : all("marks")) {
			JsonObject st = s.find("students", "id", m.get("sid").getAsString());
			if (is(st, "cid", cid) && (eid == null || is(m, "eid", eid)) && (subject == null || is(m, "subject", subject))) {
				out.add(m);
			}
		}
		return out;
	}

	/** {id,code,name,score,rank}; rank 1 is the highest score, equal scores share a rank. */
	private JsonObject ranked(List<JsonObject> marks) {
		JsonArray out = new JsonArray();
		for (JsonObject m : marks) {
			int rank = 1;
			for (JsonObject other : marks) {
				if (other.get("score").getAsDouble() > m.get("score").getAsDouble()) {
					rank++;
				}
			}
			JsonObject st = s.find("students", "id", m.get("sid").getAsString());
			JsonObject o = row(st, "id", "code", "name");
			o.add("score", m.get("score"));
			o.addProperty("rank", rank);
			out.add(o);
		}
		return list(out);
	}

	// ---- students rate their teachers ----

	private void appraisals() {
		s.route("/student/appraiseteacher/list", p -> list(all("appraisals"), "id", "name", "enddate", "no", "status"));
		s.route("/teacher/appraiseteacher/list", p -> list(all("appraisals"), "id", "name", "enddate", "no", "status"));
		s.route("/student/appraiseteacher/teacher", p -> {
			JsonObject st = s.find("students", "id", p.get("uid"));
			JsonArray out = new JsonArray();
			for (JsonObject t : st == null ? new ArrayList<JsonObject>() : where("teachings", "cid", st.get("cid").getAsString())) {
				JsonObject o = new JsonObject();
				o.add("uid", t.get("teacher"));
				o.add("teacher", account(t.get("teacher").getAsString()).get("name"));
				o.add("gid", s.find("classes", "id", t.get("cid").getAsString()).get("gid"));
				o.add("tid", t.get("id"));
				o.add("tname", s.find("subjects", "id", t.get("subject").getAsString()).get("name"));
				o.add("no", t.get("no"));
				o.addProperty("status", appraisal(p.get("aid"), t.get("id").getAsString(), p.get("uid")) == null ? 0 : 1);
				out.add(o);
			}
			return list(out);
		});
		s.route("/student/appraiseteacher/project", p -> {
			JsonObject answer = appraisal(p.get("aid"), p.get("tid"), p.get("sid"));
			JsonArray out = new JsonArray();
			for (JsonObject pr : all("appraisalProjects")) {
				JsonObject o = row(pr, "id", "name", "type", "select", "no");
				String id = pr.get("id").getAsString();
				o.addProperty("content", answer != null && answer.getAsJsonObject("content").has(id)
						? answer.getAsJsonObject("content").get(id).getAsString() : "");
				List<String> chosen = answer != null && answer.getAsJsonObject("option").has(id)
						? Arrays.asList(answer.getAsJsonObject("option").get(id).getAsString().split(",")) : new ArrayList<String>();
				JsonArray options = new JsonArray();
				for (JsonElement e : pr.getAsJsonArray("option")) {
					JsonObject opt = row(e.getAsJsonObject(), "id", "name", "no");
					opt.addProperty("status", chosen.contains(opt.get("id").getAsString()) ? 1 : 0);
					options.add(opt);
				}
				o.add("option", options);
				out.add(o);
			}
			return list(out);
		});
		s.route("/student/appraiseteacher/post", p -> {
			JsonObject t = s.find("teachings", "id", p.get("tid"));
			if (t == null || !is(t, "teacher", p.get("uid")) || s.find("appraisals", "id", p.get("aid")) == null) {
				return SchoolServer.reply(REFUSED);
			}
			JsonObject options = new JsonObject();
			for (JsonElement e : new JsonParser().parse(p.get("option")).getAsJsonArray()) {
				options.add(e.getAsJsonObject().get("ProjectId").getAsString(), e.getAsJsonObject().get("OptionString"));
			}
			JsonObject content = new JsonObject();
			for (JsonElement e : new JsonParser().parse(p.get("content")).getAsJsonArray()) {
				content.add(e.getAsJsonObject().get("ProjectId").getAsString(), e.getAsJsonObject().get("Content"));
			}
			JsonObject a = appraisal(p.get("aid"), p.get("tid"), p.get("sid"));
			if (a == null) {
				a = added("appraisalAnswers", "aa");
				put(a, "aid", p.get("aid"), "tid", p.get("tid"), "sid", p.get("sid"));
			}
			a.add("option", options);
			a.add("content", content);
			return SchoolServer.reply(1);
		});
		s.route("/teacher/appraiseteacher/teach", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject t : where("teachings", "teacher", p.get("uid"))) {
				JsonObject o = new JsonObject();
				o.add("id", t.get("id"));
				o.add("name", s.find("classes", "id", t.get("cid").getAsString()).get("name"));
				o.add("no", t.get("no"));
				out.add(o);
			}
			return list(out);
		});
		// objective projects of one teaching: the share of its raters that chose each option
		s.route("/teacher/appraiseteacher/data", p -> {
			List<JsonObject> answers = new ArrayList<JsonObject>();
			for (JsonObject a : where("appraisalAnswers", "tid", p.get("tid"))) {
				if (is(a, "aid", p.get("aid"))) {
					answers.add(a);
				}
			}
			if (answers.isEmpty()) {
				return SchoolServer.reply(0);
			}
			JsonArray out = new JsonArray();
			for (JsonObject pr : where("appraisalProjects", "type", "0")) {
				String pid = pr.get("id").getAsString();
				JsonObject o = row(pr, "pid:id", "name", "no");
				JsonArray options = new JsonArray();
				for (JsonElement e : pr.getAsJsonArray("option")) {
					String oid = e.getAsJsonObject().get("id").getAsString();
					int n = 0;
					for (JsonObject a : answers) {
						if (a.getAsJsonObject("option").has(pid)
								&& Arrays.asList(a.getAsJsonObject("option").get(pid).getAsString().split(",")).contains(oid)) {
							n++;
						}
					}
					JsonObject opt = row(e.getAsJsonObject(), "oid:id", "name");
					opt.addProperty("rate", Math.round(100.0 * n / answers.size()));
					options.add(opt);
				}
				o.add("option", options);
				out.add(o);
			}
			return list(out);
		});
	}

	private JsonObject appraisal(String aid, String tid, String sid) {
		for (JsonObject a : all("appraisalAnswers")) {
			if (is(a, "aid", aid) && is(a, "tid", tid) && is(a, "sid", sid)) {
				return a;
			}
		}
		return null;
	}

	// ---- teachers evaluate students ----

	private void evaluations() {
		s.route("/teacher/evaluatestudent/list", p -> list(all("evaluations"), "id", "name", "enddate", "no", "status"));
		s.route("/student/evaluatestudent/list", p -> list(all("evaluations"), "id", "name", "enddate", "no", "status"));
		s.route("/classteacher/evaluatestudent/list", p -> list(all("evaluations"), "id", "name", "enddate", "no", "status"));
		s.route("/teacher/evaluatestudent/teach", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject t : where("teachings", "teacher", p.get("uid"))) {
				JsonObject c = s.find("classes", "id", t.get("cid").getAsString());
				JsonObject o = new JsonObject();
				o.add("id", t.get("id"));
				o.add("name", c.get("name"));
				o.add("gid", c.get("gid"));
				o.add("no", t.get("no"));
				out.add(o);
			}
			return list(out);
		});
		s.route("/classteacher/evaluatestudent/teach", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject c : where("classes", "teacher", p.get("uid"))) {
				JsonObject o = row(c, "id", "name", "gid");
				o.addProperty("no", out.size() + 1);
				out.add(o);
			}
			return list(out);
		});
		s.route("/teacher/evaluatestudent/project", p -> list(all("evaluationProjects"), "id", "name", "no", "option"));
		s.route("/teacher/evaluatestudent/student", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject a : evaluated(p.get("eid"), p.get("tid"), null)) {
				int score = score(a);
				JsonObject o = new JsonObject();
				o.add("id", a.get("sid"));
				o.addProperty("level", level(score));
				o.addProperty("score", String.valueOf(score));
				out.add(o);
			}
			return list(out);
		});
		s.route("/teacher/evaluatestudent/detail", p -> {
			List<JsonObject> found = evaluated(p.get("eid"), p.get("tid"), p.get("uid"));
			JsonArray out = new JsonArray();
			if (!found.isEmpty()) {
				for (Map.Entry<String, JsonElement> e : found.get(0).getAsJsonObject("option").entrySet()) {
					JsonObject o = new JsonObject();
					o.addProperty("pid", e.getKey());
					o.add("oid", e.getValue());
					out.add(o);
				}
			}
			return list(out);
		});
		s.route("/teacher/evaluatestudent/Post", p -> {
			JsonObject t = s.find("teachings", "id", p.get("tid"));
			JsonObject st = s.find("students", "id", p.get("sid"));
			if (t == null || st == null || !is(t, "teacher", p.get("uid")) || !is(st, "cid", t.get("cid").getAsString())) {
				return SchoolServer.reply(REFUSED);
			}
			JsonObject options = new JsonObject();
			for (JsonElement e : new JsonParser().parse(p.get("option")).getAsJsonArray()) {
				options.add(e.getAsJsonObject().get("ProjectId").getAsString(), e.getAsJsonObject().get("OptionId"));
			}
			List<JsonObject> found = evaluated(p.get("eid"), p.get("tid"), p.get("sid"));
			JsonObject a = found.isEmpty() ? added("evaluationAnswers", "ea") : found.get(0);
			put(a, "eid", p.get("eid"), "tid", p.get("tid"), "sid", p.get("sid"));
			a.add("option", options);
			JsonObject r = new JsonObject();
			r.add("id", a.get("id"));
			return SchoolServer.ok(r);
		});
		// a student's results: one "subject" per teaching that evaluated the student
		s.route("/student/evaluatestudent/subject", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject a : evaluated(p.get("eid"), null, p.get("uid"))) {
				JsonObject t = s.find("teachings", "id", a.get("tid").getAsString());
				JsonObject o = new JsonObject();
				o.add("id", t.get("id"));
				o.add("name", s.find("subjects", "id", t.get("subject").getAsString()).get("name"));
				o.add("gid", s.find("classes", "id", t.get("cid").getAsString()).get("gid"));
				o.add("no", t.get("no"));
				out.add(o);
			}
			return list(out);
		});
		s.route("/student/evaluatestudent/data", p -> {
			List<JsonObject> found = evaluated(p.get("eid"), p.get("tid"), p.get("uid"));
			JsonArray out = new JsonArray();
			if (!found.isEmpty()) {
				for (JsonObject pr : all("evaluationProjects")) {
					JsonObject opt = option(pr, found.get(0));
					if (opt != null) {
						JsonObject o = row(pr, "id", "name", "no");
						o.add("option", opt.get("name"));
						o.add("score", opt.get("score"));
						out.add(o);
					}
				}
			}
			return list(out);
		});
	}

	private List<JsonObject> evaluated(String eid, String tid, String sid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : all("evaluationAnswers")) {
			if (is(a, "eid", eid) && (tid == null || is(a, "tid", tid)) && (sid == null || is(a, "sid", sid))) {
				out.add(a);
			}
		}
		return out;
	}

	/** The option of project pr that answer a chose, or null. */
	private JsonObject option(JsonObject pr, JsonObject a) {
		JsonObject chosen = a.getAsJsonObject("option");
		String pid = pr.get("id").getAsString();
		for (JsonElement e : pr.getAsJsonArray("option")) {
			if (chosen.has(pid) && is(e.getAsJsonObject(), "id", chosen.get(pid).getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private int score(JsonObject a) {
		int score = 0;
		for (JsonObject pr : all("evaluationProjects")) {
			JsonObject opt = option(pr, a);
			score += opt == null ? 0 : opt.get("score").getAsInt();
		}
		return score;
	}

	/** The level from the share of the highest possible score. */
	private String level(int score) {
		int best = 0;
		for (JsonObject pr : all("evaluationProjects")) {
			int max = 0;
			for (JsonElement e : pr.getAsJsonArray("option")) {
				max = Math.max(max, e.getAsJsonObject().get("score").getAsInt());
			}
			best += max;
		}
		return score * 10 >= best * 9 ? "优秀" : score * 10 >= best * 7 ? "良好" : "待提高";
	}

	// ---- electives ----

	private void electives() {
		s.route("/student/elective/list", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject e : all("electives")) {
				JsonObject o = row(e, "id", "name", "gid", "enddate", "sdate", "type", "status", "no");
				o.addProperty("pstatus", submitted(e.get("id").getAsString(), p.get("uid")) ? 1 : 0);
				out.add(o);
			}
			return list(out);
		});
		// one row per seat (day and period) of the round: the student's choice there, or id "0"
		s.route("/student/elective/electivedetail", p -> {
			JsonObject round = s.find("electives", "id", p.get("eid"));
			if (round == null || !round.has("seats")) {
				return SchoolServer.reply(0);
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : round.getAsJsonArray("seats")) {
				JsonObject seat = e.getAsJsonObject();
				JsonObject o = new JsonObject();
				put(o, "id", "0", "name", "", "score", "0", "courseid", "0", "classid", "0");
				for (JsonObject c : choices(p.get("eid"), p.get("uid"))) {
					JsonObject k = s.find("electiveClasses", "id", c.get("classid").getAsString());
					if (covers(k, seat)) {
						put(o, "id", c.get("id").getAsString(), "name", k.get("name").getAsString(), "score", c.get("score").getAsString(),
								"courseid", k.get("cid").getAsString(), "classid", k.get("id").getAsString());
					}
				}
				o.add("wid", seat.get("wid"));
				o.add("pid", seat.get("pid"));
				o.addProperty("no", out.size() + 1);
				out.add(o);
			}
			return list(out);
		});
		s.route("/student/elective/course", p -> {
			JsonObject seat = new JsonObject();
			put(seat, "wid", p.get("wid"), "pid", p.get("pid"));
			JsonArray out = new JsonArray();
			for (JsonObject k : where("electiveClasses", "eid", p.get("eid"))) {
				if (covers(k, seat)) {
					JsonObject o = row(k, "id", "name", "teacher", "classcount", "cid", "no", "schedule");
					o.addProperty("selectcount", where("electiveChoices", "classid", k.get("id").getAsString()).size());
					out.add(o);
				}
			}
			return list(out);
		});
		s.route("/student/elective/post", p -> {
			JsonObject k = s.find("electiveClasses", "id", p.get("cid"));
			if (k == null || !is(k, "eid", p.get("eid")) || submitted(p.get("eid"), p.get("uid"))
					|| where("electiveChoices", "classid", p.get("cid")).size() >= k.get("classcount").getAsInt()) {
				return SchoolServer.reply(REFUSED);
			}
			for (JsonObject c : choices(p.get("eid"), p.get("uid"))) {
				JsonObject other = s.find("electiveClasses", "id", c.get("classid").getAsString());
				for (JsonElement e : k.getAsJsonArray("schedule")) {
					if (is(other, "cid", k.get("cid").getAsString()) || covers(other, e.getAsJsonObject())) {
						return SchoolServer.reply(REFUSED);
					}
				}
			}
			JsonObject c = added("electiveChoices", "r");
			put(c, "eid", p.get("eid"), "uid", p.get("uid"), "classid", p.get("cid"), "score", p.get("score"));
			JsonObject r = new JsonObject();
			r.add("id", c.get("id"));
			return SchoolServer.ok(r);
		});
		s.route("/student/elective/delete", p -> {
			for (JsonObject c : choices(p.get("eid"), p.get("uid"))) {
				if (is(c, "id", p.get("rid")) && !submitted(p.get("eid"), p.get("uid"))) {
					s.data().getAsJsonArray("electiveChoices").remove(c);
					return SchoolServer.reply(1);
				}
			}
			return SchoolServer.reply(REFUSED);
		});
		// submitting needs every seat of the round taken
		s.route("/student/elective/status", p -> {
			JsonObject round = s.find("electives", "id", p.get("eid"));
			if (round == null || choices(p.get("eid"), p.get("uid")).size() < round.getAsJsonArray("seats").size()) {
				return SchoolServer.reply(REFUSED);
			}
			markSubmitted(p.get("eid"), p.get("uid"));
			return SchoolServer.reply(1);
		});
		s.route("/student/Elective/Score", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject c : where("scoreChoices", "uid", p.get("uid"))) {
				if (is(c, "eid", p.get("eid"))) {
					JsonObject o = row(s.find("scoreCourses", "id", c.get("ecid").getAsString()), "id", "cid", "rname", "schedule", "tname", "name", "no");
					o.add("score", c.get("score"));
					out.add(o);
				}
			}
			return limits(p.get("eid"), list(out));
		});
		s.route("/student/Elective/ScoreDetail", p -> list(where("scoreCourses", "eid", p.get("eid")), "id", "cid", "rname", "schedule", "tname", "name", "no"));
		// json=[{"ecid","cid","score"}]: between min and max courses, scores 0..100 in all
		s.route("/student/Elective/PostScore", p -> {
			JsonArray chosen = new JsonParser().parse(p.get("json")).getAsJsonArray();
			JsonObject round = s.find("electives", "id", p.get("eid"));
			int total = 0;
			for (JsonElement e : chosen) {
				JsonObject course = s.find("scoreCourses", "id", e.getAsJsonObject().get("ecid").getAsString());
				if (course == null || !is(course, "eid", p.get("eid"))) {
					return SchoolServer.reply(REFUSED);
				}
				total += e.getAsJsonObject().get("score").getAsInt();
			}
			if (round == null || !withinLimits(round, chosen.size()) || total > 100) {
				return SchoolServer.reply(REFUSED);
			}
			removeChoices("scoreChoices", p.get("eid"), p.get("uid"));
			for (JsonElement e : chosen) {
				JsonObject c = added("scoreChoices", "sr");
				put(c, "eid", p.get("eid"), "uid", p.get("uid"), "ecid", e.getAsJsonObject().get("ecid").getAsString(),
						"score", e.getAsJsonObject().get("score").getAsString());
			}
			markSubmitted(p.get("eid"), p.get("uid"));
			return SchoolServer.reply(1);
		});
		s.route("/student/Elective/Model", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject c : where("modelChoices", "uid", p.get("uid"))) {
				if (is(c, "eid", p.get("eid"))) {
					out.add(row(s.find("modelCourses", "id", c.get("mid").getAsString()), "id", "name", "no"));
				}
			}
			return limits(p.get("eid"), list(out));
		});
		s.route("/student/Elective/ModelDetail", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject m : where("modelCourses", "eid", p.get("eid"))) {
				JsonObject o = row(m, "id", "name", "no", "count", "max", "min");
				o.addProperty("include", where("modelChoices", "mid", m.get("id").getAsString()).size());
				out.add(o);
			}
			return list(out);
		});
		// list="id,id": between min and max modules of this round
		s.route("/student/Elective/PostModel", p -> {
			JsonObject round = s.find("electives", "id", p.get("eid"));
			List<String> ids = p.get("list") == null || p.get("list").isEmpty() ? new ArrayList<String>() : Arrays.asList(p.get("list").split(","));
			for (String id : ids) {
				JsonObject m = s.find("modelCourses", "id", id);
				if (m == null || !is(m, "eid", p.get("eid"))) {
					return SchoolServer.reply(REFUSED);
				}
			}
			if (round == null || !withinLimits(round, ids.size())) {
				return SchoolServer.reply(REFUSED);
			}
			removeChoices("modelChoices", p.get("eid"), p.get("uid"));
			for (String id : ids) {
				put(added("modelChoices", "mr"), "eid", p.get("eid"), "uid", p.get("uid"), "mid", id);
			}
			markSubmitted(p.get("eid"), p.get("uid"));
			return SchoolServer.reply(1);
		});
	}

	private List<JsonObject> choices(String eid, String uid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : where("electiveChoices", "uid", uid)) {
			if (is(c, "eid", eid)) {
				out.add(c);
			}
		}
		return out;
	}

	/** Whether the schedule of elective class k holds the day and period of seat. */
	private static boolean covers(JsonObject k, JsonObject seat) {
		for (JsonElement e : k.getAsJsonArray("schedule")) {
			if (is(e.getAsJsonObject(), "wid", seat.get("wid").getAsString()) && is(e.getAsJsonObject(), "pid", seat.get("pid").getAsString())) {
				return true;
			}
		}
		return false;
	}

	private boolean submitted(String eid, String uid) {
		return s.data().getAsJsonArray("electiveSubmitted").contains(new Gson().toJsonTree(eid + "/" + uid));
	}

	private void markSubmitted(String eid, String uid) {
		if (!submitted(eid, uid)) {
			s.data().getAsJsonArray("electiveSubmitted").add(eid + "/" + uid);
		}
	}

	private static boolean withinLimits(JsonObject round, int count) {
		return count >= round.get("min").getAsInt() && count <= round.get("max").getAsInt();
	}

	/** Adds the round's "max" and "min" at the top level, as the app reads them even on failure. */
	private JsonObject limits(String eid, JsonObject reply) {
		JsonObject round = s.find("electives", "id", eid);
		reply.add("max", round == null ? new Gson().toJsonTree(0) : round.get("max"));
		reply.add("min", round == null ? new Gson().toJsonTree(0) : round.get("min"));
		return reply;
	}

	private void removeChoices(String list, String eid, String uid) {
		for (JsonObject c : where(list, "uid", uid)) {
			if (is(c, "eid", eid)) {
				s.data().getAsJsonArray(list).remove(c);
			}
		}
	}

	// ---- helpers ----

	private List<JsonObject> all(String list) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : s.data().getAsJsonArray(list)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private List<JsonObject> where(String list, String field, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : all(list)) {
			if (is(o, field, value)) {
				out.add(o);
			}
		}
		return out;
	}

	private List<JsonObject> in(String list, Set<String> ids) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : all(list)) {
			if (ids.contains(o.get("id").getAsString())) {
				out.add(o);
			}
		}
		return out;
	}

	private static boolean is(JsonObject o, String field, String value) {
		return o != null && value != null && o.has(field) && o.get(field).getAsString().equals(value);
	}

	private JsonObject account(String uid) {
		return s.find("accounts", "uid", uid);
	}

	/** The class of a teaching id, or the id itself. */
	private String classOf(String tid) {
		JsonObject t = s.find("teachings", "id", tid);
		return t == null ? tid : t.get("cid").getAsString();
	}

	/** A new object with a fresh "id" (prefix + number), added to list. */
	private JsonObject added(String list, String prefix) {
		JsonArray array = s.data().getAsJsonArray(list);
		JsonObject o = new JsonObject();
		int n = array.size() + 1;
		while (s.find(list, "id", prefix + n) != null) {
			n++;
		}
		o.addProperty("id", prefix + n);
		array.add(o);
		return o;
	}

	private static void put(JsonObject o, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			o.addProperty(pairs[i], pairs[i + 1]);
		}
	}

	/** A copy of o with the given fields; "out:in" renames field in to out. */
	private static JsonObject row(JsonObject o, String... fields) {
		JsonObject copy = new JsonObject();
		for (String f : fields) {
			String[] names = f.split(":");
			copy.add(names[0], o.get(names[names.length - 1]));
		}
		return copy;
	}

	private static JsonObject list(List<JsonObject> items, String... fields) {
		JsonArray out = new JsonArray();
		for (JsonObject o : items) {
			out.add(row(o, fields));
		}
		return list(out);
	}

	private static JsonObject list(JsonArray items) {
		return SchoolServer.list(items);
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
