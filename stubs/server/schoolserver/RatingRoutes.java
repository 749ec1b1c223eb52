package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Ratings: the lists of teachers, counsellors, canteens and shops (sorted by stars, type 1, or by
 * number of ratings, type 2; teachers filtered by faculty), the disciplines, an entity's detail
 * with its comments, rating one (students only; photos arrive as multipart files and are served
 * back under /img/upload/), and my evaluations with their deletion. An entity's score and count
 * are worked out from its ratings. Rating a finished complaint (type 104) fills its feedback.
 */
class RatingRoutes {
	private static final String API = SchoolServer.API + "/evaluate";
	/** My-evaluation tabs 1 to 4, by the kind of what was rated. */
	private static final String[] TABS = {"teacher", "counsellor", "store", "canteen"};

	static void register(final SchoolServer s) {
		s.api(API + "/teacherList.html", c -> list(s, staff(s, "teacher", "facultyid", c.p("facultyid")), c));
		s.api(API + "/counsellorList.html", c -> list(s, staff(s, "counsellor", "classroomid", c.p("classroomid")), c));
		s.api(API + "/storeList.html", c -> list(s, s.where("stores"), c));
		s.api(API + "/eatList.html", c -> list(s, s.where("canteens"), c));
		s.api(API + "/disciplineList.html", c -> s.table("disciplines"));
		s.api(API + "/teacherContent.html", c -> content(s, s.require("teachers", "id", c.p("teacherid"), "教师不存在")));
		s.api(API + "/liveContent.html", c -> content(s, live(s, c.p("liveid"))));
		s.api(API + "/submit.html", c -> {
			JsonObject user = AccountRoutes.byToken(s, c.p("token"));
			if (!"3".equals(SchoolServer.str(user, "app"))) {
				throw new SchoolServer.Fail("1001", "对不起,你不能评价");
			}
			int count = c.p("count").matches("[1-5]") ? Integer.parseInt(c.p("count")) : 0;
			if (count == 0 || c.p("text").trim().isEmpty()) {
				throw new SchoolServer.Fail("1001", "请填写评分和评价内容");
			}
			if ("104".equals(c.p("type"))) {
				JsonObject complaint = s.own("complaints", "id", c.p("id"), SchoolServer.str(user, "id"), "投诉不存在");
				if (!"3".equals(SchoolServer.str(complaint, "state"))) {
					throw new SchoolServer.Fail("1001", "只能评价已完成的投诉");
				}
				complaint.addProperty("con", c.p("text"));
				complaint.addProperty("sco", String.valueOf(count));
				return null;
			}
			JsonObject entity = "100".equals(c.p("type")) || "101".equals(c.p("type"))
					? s.require("teachers", "id", c.p("id"), "教师不存在") : live(s, c.p("id"));
			String id = s.nextId("ratings");
			JsonArray pictures = new JsonArray();
			for (Map.Entry<String, byte[]> file : c.files.entrySet()) {
				pictures.add(AccountRoutes.upload(s, "rating-" + id + "-" + file.getKey() + ".jpg", file.getValue()));
			}
			JsonObject rating = new JsonObject();
			rating.addProperty("id", id);
			rating.addProperty("kind", kind(s, entity));
			rating.add("target", entity.get("id"));
			rating.add("userid", user.get("id"));
			rating.add("name", user.get("nickname"));
			rating.add("pic", user.get("pic"));
			rating.addProperty("count", String.valueOf(count));
			rating.addProperty("text", c.p("text"));
			rating.addProperty("createtime", SchoolServer.now());
			rating.add("commentpic", pictures);
			s.table("ratings").add(rating);
			return null;
		});
		s.api(API + "/myAssessList.html", c -> {
			String userid = SchoolServer.str(AccountRoutes.byToken(s, c.p("token")), "id");
			String kind = c.p("type").matches("[1-4]") ? TABS[Integer.parseInt(c.p("type")) - 1] : "";
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject rating : s.newest("ratings", "userid", userid, "kind", kind)) {
				JsonObject entity = entity(s, rating);
				JsonObject row = new JsonObject();
				row.addProperty("type", c.p("type"));
				row.add("id", rating.get("id"));
				row.add("pic", entity.get("pic"));
				row.add("name", entity.get("name"));
				row.add("count", rating.get("count"));
				row.add("text", rating.get("text"));
				row.add("createtime", rating.get("createtime"));
				mine.add(row);
			}
			return SchoolServer.page(mine, c);
		});
		s.api(API + "/delete.html", c -> {
			String kind = c.p("type").matches("[1-4]") ? TABS[Integer.parseInt(c.p("type")) - 1] : "";
			JsonObject rating = s.find("ratings", "id", c.p("id"));
			if (rating == null || !kind.equals(SchoolServer.str(rating, "kind"))) {
				throw new SchoolServer.Fail("1001", "评价不存在");
			}
			s.table("ratings").remove(rating);
			return null;
		});
	}

	/** The teachers of the role, only those whose key holds the value unless it is empty. */
	private static List<JsonObject> staff(SchoolServer s, String role, String key, String value) {
		return value.isEmpty() ? s.where("teachers", "role", role) : s.where("teachers", "role", role, key, value);
	}

	/** A canteen or a shop: they share the ids of LIVECONTENT. */
	private static JsonObject live(SchoolServer s, String id) {
		JsonObject live = s.find("canteens", "id", id);
		return live != null ? live : s.require("stores", "id", id, "商家不存在");
	}

	/** teacher or counsellor (their role), canteen or store. */
	private static String kind(SchoolServer s, JsonObject entity) {
		String role = SchoolServer.str(entity, "role");
		return !role.isEmpty() ? role : s.table("canteens").contains(entity) ? "canteen" : "store";
	}

	private static JsonObject entity(SchoolServer s, JsonObject rating) {
		String kind = SchoolServer.str(rating, "kind");
		String table = "canteen".equals(kind) ? "canteens" : "store".equals(kind) ? "stores" : "teachers";
		return s.require(table, "id", SchoolServer.str(rating, "target"), "评价对象不存在");
	}

	/** The entity with its count (cou) and mean score (sco, and scoo for the label) of its ratings. */
	static JsonObject scored(SchoolServer s, JsonObject entity) {
		List<JsonObject> ratings = ratings(s, entity);
		float sum = 0;
		for (JsonObject rating : ratings) {
			sum += Float.parseFloat(SchoolServer.str(rating, "count"));
		}
		String score = String.format(java.util.Locale.ROOT, "%.1f", ratings.isEmpty() ? 0 : sum / ratings.size());
		JsonObject row = SchoolServer.without(entity, "role", "facultyid", "classroomid");
		row.addProperty("cou", String.valueOf(ratings.size()));
		row.addProperty("sco", score);
		row.addProperty("scoo", score);
		return row;
	}

	/** The entity's ratings, newest first. */
	private static List<JsonObject> ratings(SchoolServer s, JsonObject entity) {
		return s.newest("ratings", "kind", kind(s, entity), "target", SchoolServer.str(entity, "id"));
	}

	private static JsonArray list(SchoolServer s, List<JsonObject> entities, SchoolServer.Call c) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject entity : entities) {
			rows.add(scored(s, entity));
		}
		final String key = "1".equals(c.p("type")) ? "sco" : "2".equals(c.p("type")) ? "cou" : null;
		if (key != null) {
			Collections.sort(rows, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Float.compare(Float.parseFloat(SchoolServer.str(b, key)), Float.parseFloat(SchoolServer.str(a, key)));
				}
			});
		}
		return SchoolServer.page(rows, c);
	}

	private static JsonObject content(SchoolServer s, JsonObject entity) {
		JsonArray list = new JsonArray();
		for (JsonObject rating : ratings(s, entity)) {
			list.add(SchoolServer.without(rating, "id", "kind", "target", "userid"));
		}
		JsonObject result = new JsonObject();
		result.add("content", scored(s, entity));
		result.add("list", list);
		return result;
	}
}
