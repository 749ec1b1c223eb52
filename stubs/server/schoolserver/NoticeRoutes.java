package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The school's notices (a paged list and one page each), the user's own messages (list, read,
 * delete) and the messages pushed to a student, by category (list and one page each).
 */
class NoticeRoutes {
	private static final String API = "/appManagerInterface";
	private static final Pattern PAGE = Pattern.compile("/home/index/getpage/id/([^/]+)/type/([^/]+)");

	static void register(final SchoolServer s) {
		s.api(API + "/notify/list.html", c -> {
			AccountRoutes.byToken(s, c.p("token"));
			return page(where(s, "notices", "schoolid", c.p("schoolid")), c);
		});
		// type 1 is a notice; the others are reports
		s.raw("/home/index/getpage/", c -> {
			Matcher m = PAGE.matcher(c.path);
			if (!m.matches()) {
				throw new SchoolServer.Fail("1001", "no page");
			}
			return "1".equals(m.group(2)) ? html(s.require("notices", "id", m.group(1), "no page"), "text")
					: SurveyRoutes.report(s, m.group(1), m.group(2));
		});
		s.api(API + "/message/list.html", c -> page(where(s, "messages", "userid", c.p("userid")), c));
		s.api(API + "/message/info.html", c -> {
			own(s, c.p("id"), c.p("userid")).addProperty("is_read", "1");
			return null;
		});
		s.api(API + "/message/delete.html", c -> {
			String userid = SchoolServer.str(AccountRoutes.byToken(s, c.p("token")), "id");
			s.table("messages").remove(own(s, c.p("id"), userid));
			return null;
		});
		s.api("/appManager/message/getMessageList.html", c -> {
			JsonArray list = new JsonArray();
			for (JsonElement row : where(s, "pushmessages", "type", c.p("menu_id"))) {
				if (c.p("username").equals(SchoolServer.str(row.getAsJsonObject(), "username"))) {
					list.add(SchoolServer.without(row.getAsJsonObject(), "username", "content"));
				}
			}
			return list;
		});
		s.raw("/appManager/message/getMessageOneInfoHtml/", c -> {
			String id = c.path.substring(c.path.lastIndexOf('/') + 1).replace(".html", "");
			return html(s.require("pushmessages", "id", id, "no page"), "content");
		});
	}

	/** The rows of the table whose key holds the value. */
	static JsonArray where(SchoolServer s, String table, String key, String value) {
		JsonArray rows = new JsonArray();
		for (JsonElement row : s.table(table)) {
			if (value.equals(SchoolServer.str(row.getAsJsonObject(), key))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The request's page of the rows (page from 1, pagesize 10 unless given). */
	static JsonArray page(JsonArray rows, SchoolServer.Call c) {
		int size = c.p("pagesize").isEmpty() ? 10 : Integer.parseInt(c.p("pagesize"));
		int from = (Integer.parseInt(c.p("page")) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = Math.max(from, 0); i < Math.min(from + size, rows.size()); i++) {
			page.add(rows.get(i));
		}
		return page;
	}

	/** The user's message with that id. */
	private static JsonObject own(SchoolServer s, String id, String userid) {
		for (JsonElement row : where(s, "messages", "id", id)) {
			if (userid.equals(SchoolServer.str(row.getAsJsonObject(), "userid"))) {
				return row.getAsJsonObject();
			}
		}
		throw new SchoolServer.Fail("1001", "消息不存在");
	}

	/** A notice or message as a page: its title, time and the HTML under the key. */
	private static String html(JsonObject row, String key) {
		JsonObject page = new JsonObject();
		page.addProperty("title", SchoolServer.str(row, "title"));
		page.addProperty("body", "<p>" + SchoolServer.str(row, "createtime") + "</p>" + SchoolServer.str(row, key));
		return AccountRoutes.page(page);
	}
}
