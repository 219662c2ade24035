/*
 * Stand-in for the common data server's list of the school's function models (the apps grid).
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * State (seed-start.json, merged into the server's data): "models", each with the user type it
 * belongs to ("0" teachers, "1" students). The school id must be the seed school's.
 */
class StartRoutes {

	static void register(final SchoolServer s) throws IOException {
		try (InputStream in = StartRoutes.class.getResourceAsStream("seed-start.json")) {
			JsonObject seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
			s.data().add("models", seed.get("models"));
		}
		s.route("/school/model", p -> {
			if (!s.data().getAsJsonObject("school").get("id").getAsString().equals(p.get("sid"))) {
				return SchoolServer.reply(0);
			}
			List<JsonObject> models = new ArrayList<JsonObject>();
			for (JsonElement e : s.data().getAsJsonArray("models")) {
				if (e.getAsJsonObject().get("type").getAsString().equals(p.get("type"))) {
					models.add(SchoolServer.pick(e.getAsJsonObject(), "id", "no", "name", "code"));
				}
			}
			models.sort(Comparator.comparingInt(m -> m.get("no").getAsInt()));
			JsonArray result = new JsonArray();
			models.forEach(result::add);
			return SchoolServer.ok(result);
		});
	}
}
