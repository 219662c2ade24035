/*
 * Stand-in for the school's OA server (approvals and data sharing), under /spi/: JSON bodies, the
 * user named by the header _x_logincode_, replies {"code":0,"data":...}. Requests move through
 * the approvers of their flow; lists are computed for the user; files are kept in memory. Flows,
 * a document in circulation, published data and their files come from seed-oa.json.
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

class OaRoutes {
	private static final int PAGE = 10;
	/** Detail, save and check-save names of each flow type (index = flowType). */
	private static final String[][] PATHS = {null,
			{"leavelook", "leavecheck", "leavesave", "leavechecksave"},
			{"workdetail", "workcheck", "worksave", "workchecksave"},
			{"revisionlook", "revisioncheck", "revisionsave", "revisionchecksave"},
			{"meetingdetail", "meetingcheck", "meetingsave", "meetingchecksave"},
			{"maintainlook", "maintaincheck", "maintainsave", "maintainchecksave"},
			{"vehiclelook", "vehiclecheck", "vehiclesave", "vehiclechecksave"},
			{"purchaselook", "purchasecheck", "purchasesave", "purchasechecksave"},
			{"receivedetail", "receivecheck", "receivesave", "receivechecksave"},
			{"documentdetail", "documentcheck", "documentsave", "documentchecksave"}};

	interface OaRoute {
		Object answer(JsonObject user, JsonObject body);
	}

	private final SchoolServer s;
	private final JsonObject oa;
	private final Map<String, OaRoute> routes = new ConcurrentHashMap<String, OaRoute>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	private OaRoutes(SchoolServer s, JsonObject oa) {
		this.s = s;
		this.oa = oa;
	}

	static void register(SchoolServer s, HttpServer http) throws IOException {
		JsonObject oa = new Gson().fromJson(new InputStreamReader(OaRoutes.class.getResourceAsStream("seed-oa.json"),
				StandardCharsets.UTF_8), JsonObject.class);
		s.data().add("oa", oa);
		OaRoutes r = new OaRoutes(s, oa);
		for (Map.Entry<String, JsonElement> f : oa.getAsJsonObject("files").entrySet()) {
			r.files.put(f.getKey(), f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
		}
		r.registerRoutes();
		http.createContext("/spi/", r::handle);
	}

	private void registerRoutes() {
		routes.put("work/waithandle", (u, b) -> list(u, b, "todo"));
		routes.put("work/finishedhandle", (u, b) -> list(u, b, "done"));
		routes.put("work/myread", (u, b) -> list(u, b, "copy"));
		routes.put("work/handle", (u, b) -> list(u, b, "mine"));
		routes.put("work/waithandlenumber", (u, b) -> ok(new Gson().toJsonTree(select(u, "todo").size())));
		for (int type = 1; type < PATHS.length; type++) {
			final int t = type;
			routes.put(PATHS[t][0], (u, b) -> detail(u, b, t, false));
			routes.put(PATHS[t][1], (u, b) -> detail(u, b, t, true));
			routes.put(PATHS[t][2], (u, b) -> save(u, b, t));
			routes.put(PATHS[t][3], this::checkSave);
		}
		routes.put("findwfSel", (u, b) -> ok(persons(u, b.has("flowkey") ? b.get("flowkey").getAsString() : "")));
		routes.put("findTeachers", (u, b) -> {
			JsonObject groups = new JsonObject();
			for (JsonElement p : persons(u, "")) {
				String dutie = s.find("accounts", "uid", p.getAsJsonObject().get("userid").getAsString()).get("dutiename").getAsString();
				if (!groups.has(dutie)) {
					JsonObject g = new JsonObject();
					g.addProperty("groupname", dutie);
					g.add("members", new JsonArray());
					groups.add(dutie, g);
				}
				groups.getAsJsonObject(dutie).getAsJsonArray("members").add(p);
			}
			JsonArray list = new JsonArray();
			groups.entrySet().forEach(e -> list.add(e.getValue()));
			return ok(list);
		});
		routes.put("workflowphotourl", (u, b) -> {
			int type = b.get("workflowtype").getAsInt();
			if (type < 1 || type >= PATHS.length) {
				return reply(0, null);
			}
			JsonObject data = new JsonObject();
			data.addProperty("photourl", s.baseUrl() + "/spi/flow/" + type + ".png");
			return reply(1, data);
		});
		routes.put("uploaddocument", (u, b) -> {
			JsonArray saved = new JsonArray();
			for (JsonElement e : b.getAsJsonArray("fileMessage")) {
				JsonObject f = e.getAsJsonObject();
				String url = "spi/file/" + (files.size() + 1) + "/" + f.get("sourcename").getAsString();
				files.put(url, Base64.getMimeDecoder().decode(f.get("content").getAsString()));
				JsonObject m = new JsonObject();
				m.add("sourcename", f.get("sourcename"));
				m.addProperty("sourceurl", url);
				saved.add(m);
			}
			return ok(saved);
		});
		routes.put("senddocumentreply", (u, b) -> {
			JsonObject req = request(b.get("bussnessId").getAsLong());
			if (req == null) {
				return reply(-1, null);
			}
			feedback(req, u, b.has("replycontent") ? b.get("replycontent").getAsString() : "");
			return ok(null);
		});
		routes.put("queryAlldata", (u, b) -> dataList(u, b, false));
		routes.put("myPublishdata", (u, b) -> dataList(u, b, true));
		routes.put("dataMessagelook", this::dataLook);
		routes.put("recipientreply", (u, b) -> {
			JsonObject receiver = receiver(data(b.get("dataid").getAsString()), u);
			if (receiver == null) {
				return reply(-1, null);
			}
			if (b.has("content")) {
				JsonObject c = new JsonObject();
				c.addProperty("time", now());
				c.add("message", b.get("content"));
				receiver.getAsJsonArray("comments").add(c);
			}
			if (b.has("file")) {
				receiver.getAsJsonArray("files").addAll(b.getAsJsonArray("file"));
			}
			receiver.addProperty("ishand", 1);
			return ok(null);
		});
		routes.put("jpushsave", (u, b) -> ok(null));
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/spi/".length());
		// other areas' paths on the same base (the meal booking) go to the common routes
		if (!routes.containsKey(path.replace(".html", "")) && !path.startsWith("flow/") && !files.containsKey("spi/" + path)) {
			s.handle(ex);
			return;
		}
		if ("GET".equals(ex.getRequestMethod())) {
			byte[] bytes = path.startsWith("flow/") ? flowPicture(path) : files.get("spi/" + path);
			if (bytes == null) {
				SchoolServer.send(ex, 404, "text/plain", "not found");
			} else {
				SchoolServer.send(ex, 200, path.startsWith("flow/") ? "image/png" : "application/octet-stream", bytes);
			}
			return;
		}
		OaRoute route = routes.get(path.replace(".html", ""));
		String body = new String(SchoolServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		JsonObject user = s.find("accounts", "logincode", String.valueOf(ex.getRequestHeaders().getFirst("_x_logincode_")));
		Object answer;
		if (route == null) {
			SchoolServer.send(ex, 404, "application/json", reply(-1, null).toString());
			return;
		} else if (user == null) {
			answer = reply(-2, null);
		} else {
			try {
				answer = route.answer(user, body.isEmpty() ? new JsonObject() : new Gson().fromJson(body, JsonObject.class));
			} catch (RuntimeException e) {
				e.printStackTrace();
				answer = reply(-1, null);
			}
		}
		SchoolServer.send(ex, 200, "application/json; charset=utf-8", answer.toString());
	}

	private static JsonObject reply(int code, JsonElement data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", code);
		reply.add("data", data);
		return reply;
	}

	private static JsonObject ok(JsonElement data) {
		return reply(0, data);
	}

	@SuppressWarnings("unchecked")
	private static <T extends JsonElement> T copy(T e) {
		return (T) new Gson().fromJson(e.toString(), e.getClass());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static String uid(JsonObject user) {
		return user.get("uid").getAsString();
	}

	private static boolean has(JsonObject o, String list, String uid) {
		for (JsonElement e : o.getAsJsonArray(list)) {
			if (e.getAsString().equals(uid)) {
				return true;
			}
		}
		return false;
	}

	/** Teachers other than the user, as approver choices of the flow key. */
	private JsonArray persons(JsonObject user, String flowkey) {
		JsonArray list = new JsonArray();
		for (JsonElement e : s.data().getAsJsonArray("accounts")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("type").getAsInt() == 0 && !uid(a).equals(uid(user))) {
				JsonObject p = new JsonObject();
				p.addProperty("flowkey", flowkey);
				p.add("id", a.get("uid"));
				p.add("userid", a.get("uid"));
				p.add("username", a.get("name"));
				list.add(p);
			}
		}
		return list;
	}

	// ---- approvals

	private JsonObject flow(int type) {
		return oa.getAsJsonObject("flows").getAsJsonObject(String.valueOf(type));
	}

	private JsonObject request(long id) {
		for (JsonElement e : oa.getAsJsonArray("requests")) {
			if (e.getAsJsonObject().get("bussnessId").getAsLong() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonArray select(JsonObject user, String which) {
		String uid = uid(user);
		JsonArray list = new JsonArray();
		JsonArray all = oa.getAsJsonArray("requests");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject r = all.get(i).getAsJsonObject();
			boolean in;
			if ("todo".equals(which)) {
				in = r.get("status").getAsInt() == 0 && uid.equals(r.get("approver").getAsString());
			} else if ("done".equals(which)) {
				in = has(r, "handledBy", uid);
			} else if ("copy".equals(which)) {
				in = has(r, "copyTo", uid);
			} else {
				in = uid.equals(r.get("applicant").getAsString());
			}
			if (in) {
				list.add(r);
			}
		}
		return list;
	}

	private JsonObject list(JsonObject user, JsonObject body, String which) {
		JsonArray all = select(user, which);
		int from = body.get("offset").getAsInt() * PAGE;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(from + PAGE, all.size()); i++) {
			JsonObject r = all.get(i).getAsJsonObject();
			JsonObject row = SchoolServer.pick(r, "bussnessId", "taskId", "flowType", "title", "subTitle", "userName", "date", "status");
			row.addProperty("isred", "copy".equals(which) ? (has(r, "readBy", uid(user)) ? 1 : 2) : 0);
			page.add(row);
		}
		return ok(page);
	}

	private JsonObject save(JsonObject user, JsonObject body, int type) {
		JsonObject flow = flow(type);
		String approver = body.has("authUser") ? body.get("authUser").getAsString() : "";
		JsonObject account = s.find("accounts", "uid", approver);
		if (flow == null || !body.has("name") || account == null || account.get("type").getAsInt() != 0) {
			return reply(-1, null);
		}
		JsonObject r = new JsonObject();
		long id = 1001 + oa.getAsJsonArray("requests").size();
		r.addProperty("bussnessId", id);
		r.addProperty("flowType", type);
		r.add("title", body.get("name"));
		r.add("subTitle", flow.get("name"));
		r.add("userName", user.get("name"));
		r.addProperty("date", now());
		r.addProperty("status", 0);
		r.addProperty("step", 0);
		r.addProperty("taskId", "t" + id + "-0");
		r.add("applicant", user.get("uid"));
		r.addProperty("approver", approver);
		r.add("handledBy", new JsonArray());
		r.add("copyTo", new JsonArray());
		r.add("readBy", new JsonArray());
		r.add("comments", new JsonArray());
		r.add("feedbacks", new JsonArray());
		r.add("form", body);
		oa.getAsJsonArray("requests").add(r);
		return ok(null);
	}

	private JsonObject detail(JsonObject user, JsonObject body, int type, boolean check) {
		JsonObject r = request(body.get("bussnessId").getAsLong());
		if (r == null || r.get("flowType").getAsInt() != type
				|| (check && !(r.get("taskId").getAsString().equals(body.has("taskId") ? body.get("taskId").getAsString() : "")
				&& uid(user).equals(r.get("approver").getAsString())))) {
			return reply(-1, null);
		}
		if (has(r, "copyTo", uid(user)) && !has(r, "readBy", uid(user))) {
			r.getAsJsonArray("readBy").add(uid(user));
		}
		JsonObject d = copy(r.getAsJsonObject("form"));
		d.remove("authUser");
		d.add("date", r.get("date"));
		d.add("userName", r.get("userName"));
		d.add("applyuserid", r.get("applicant"));
		d.add("applyusername", r.get("userName"));
		d.add("feedbacks", r.get("feedbacks"));
		for (JsonElement f : r.getAsJsonArray("feedbacks")) {
			if (uid(user).equals(f.getAsJsonObject().get("userid").getAsString())) {
				d.add("myfeedback", f.getAsJsonObject().get("feedback"));
			}
		}
		JsonArray steps = flow(type).getAsJsonArray("selflags");
		int step = r.get("step").getAsInt();
		d.add("selflag", steps.get(Math.min(step, steps.size() - 1)));
		d.addProperty("flowkey", flow(type).get("key").getAsString() + "_usertask" + (step + 1));
		JsonArray comments = copy(r.getAsJsonArray("comments"));
		if (r.get("status").getAsInt() == 0) {
			JsonObject approver = s.find("accounts", "uid", r.get("approver").getAsString());
			comments.add(comment(approver, "待审批"));
		}
		d.add("comments", comments);
		return ok(d);
	}

	private static JsonObject comment(JsonObject account, String message) {
		JsonObject c = new JsonObject();
		c.add("userId", account.get("name"));
		c.add("position", account.get("dutiename"));
		c.addProperty("message", message);
		c.addProperty("time", now());
		return c;
	}

	/** A receiver's feedback on a document; an empty one is none. */
	private static void feedback(JsonObject request, JsonObject user, String text) {
		if (text.trim().isEmpty()) {
			return;
		}
		JsonObject f = new JsonObject();
		f.add("userid", user.get("uid"));
		f.add("username", user.get("name"));
		f.addProperty("feedback", text);
		f.addProperty("date", now());
		request.getAsJsonArray("feedbacks").add(f);
	}

	/**
	 * Records the decision and moves the request to its next approver, or ends it; at the last step
	 * the persons it names (a document's receivers) get it with the copy-to users. An opinion sent
	 * as feedback is kept as one.
	 */
	private JsonObject checkSave(JsonObject user, JsonObject body) {
		JsonObject r = request(body.get("bussnessId").getAsLong());
		if (r == null || r.get("status").getAsInt() != 0 || !uid(user).equals(r.get("approver").getAsString())
				|| !r.get("taskId").getAsString().equals(body.has("taskId") ? body.get("taskId").getAsString() : "")) {
			return reply(-1, null);
		}
		boolean pass = "true".equals(body.has("usertaskPass") ? body.get("usertaskPass").getAsString() : "");
		JsonObject flow = flow(r.get("flowType").getAsInt());
		int step = r.get("step").getAsInt();
		boolean last = step + 1 >= flow.getAsJsonArray("selflags").size();
		String next = body.has("authUser") ? body.get("authUser").getAsString() : "";
		if (pass && !last && s.find("accounts", "uid", next) == null) {
			return reply(-1, null);
		}
		String opinion = body.has("comment_usertask") ? body.get("comment_usertask").getAsString() : "";
		r.getAsJsonArray("comments").add(comment(user, (pass ? "同意 " : "不同意 ") + opinion));
		r.getAsJsonArray("handledBy").add(uid(user));
		if (body.has("feedback")) {
			feedback(r, user, body.get("feedback").getAsString());
		}
		if (pass && !last) {
			r.addProperty("approver", next);
			r.addProperty("step", step + 1);
			r.addProperty("taskId", "t" + r.get("bussnessId").getAsLong() + "-" + (step + 1));
		} else {
			r.addProperty("status", pass ? 1 : -1);
			r.add("copyTo", copy(flow.getAsJsonArray("copyTo")));
			for (String id : ((body.has("readUser") ? body.get("readUser").getAsString() : "") + "," + (pass ? next : "")).split(",")) {
				if (!id.isEmpty()) {
					r.getAsJsonArray("copyTo").add(id);
				}
			}
		}
		return ok(null);
	}

	/** A box per approval step of the flow. */
	private byte[] flowPicture(String path) throws IOException {
		JsonObject flow = flow(Integer.parseInt(path.substring(5, path.indexOf('.'))));
		if (flow == null) {
			return null;
		}
		int steps = flow.getAsJsonArray("selflags").size();
		BufferedImage image = new BufferedImage(40 * steps + 40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), 30);
		g.setColor(Color.BLUE);
		for (int i = 0; i <= steps; i++) {
			g.fillRect(10 + 40 * i, 5, 20, 20);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ---- published data

	private JsonObject data(String id) {
		for (JsonElement e : oa.getAsJsonArray("data")) {
			if (e.getAsJsonObject().get("dataId").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject receiver(JsonObject data, JsonObject user) {
		if (data != null) {
			for (JsonElement e : data.getAsJsonArray("receivers")) {
				if (e.getAsJsonObject().get("userid").getAsString().equals(uid(user))) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private JsonObject dataList(JsonObject user, JsonObject body, boolean mine) {
		JsonArray all = new JsonArray();
		for (JsonElement e : oa.getAsJsonArray("data")) {
			JsonObject d = e.getAsJsonObject();
			if (mine ? d.get("publisher").getAsString().equals(uid(user)) : receiver(d, user) != null) {
				all.add(SchoolServer.pick(d, "dataId", "title", "createtime", "content"));
			}
		}
		JsonArray page = new JsonArray();
		int from = body.get("offset").getAsInt() * PAGE;
		for (int i = from; i < Math.min(from + PAGE, all.size()); i++) {
			page.add(all.get(i));
		}
		return ok(page);
	}

	private JsonObject dataLook(JsonObject user, JsonObject body) {
		JsonObject d = data(body.get("dataId").getAsString());
		if (d == null) {
			return reply(-1, null);
		}
		JsonObject receiver = receiver(d, user);
		if (receiver != null) {
			receiver.addProperty("isread", 1);
		}
		JsonObject look = SchoolServer.pick(d, "createtime", "type", "isfeedbackfile", "content", "attachfiles");
		look.add("publisher", s.find("accounts", "uid", d.get("publisher").getAsString()).get("name"));
		JsonArray receivers = new JsonArray();
		for (JsonElement e : d.getAsJsonArray("receivers")) {
			JsonObject rc = copy(e.getAsJsonObject());
			rc.add("username", s.find("accounts", "uid", rc.get("userid").getAsString()).get("name"));
			receivers.add(rc);
		}
		look.add("receivers", receivers);
		return ok(look);
	}
}
