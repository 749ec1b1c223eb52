package schoolserver;

import static schoolserver.SchoolServer.API;
import static schoolserver.SchoolServer.APP;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The school's notices (a paged list and one page each), the user's own messages (list, read,
 * delete) and the messages pushed to a student, by category (list and one page each).
 */
class NoticeRoutes {
	private static final Pattern PAGE = Pattern.compile("/home/index/getpage/id/([^/]+)/type/([^/]+)");

	static void register(final SchoolServer s) {
		s.api(API + "/notify/list.html", c -> {
			AccountRoutes.byToken(s, c.p("token"));
			return SchoolServer.page(s.where("notices", "schoolid", c.p("schoolid")), c);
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
		s.api(API + "/message/list.html", c -> SchoolServer.page(s.where("messages", "userid", c.p("userid")), c));
		s.api(API + "/message/info.html", c -> {
			s.own("messages", "id", c.p("id"), c.p("userid"), "消息不存在").addProperty("is_read", "1");
			return null;
		});
		s.api(API + "/message/delete.html", c -> {
			String userid = SchoolServer.str(AccountRoutes.byToken(s, c.p("token")), "id");
			s.table("messages").remove(s.own("messages", "id", c.p("id"), userid, "消息不存在"));
			return null;
		});
		s.api(APP + "/message/getMessageList.html", c -> {
			JsonArray list = new JsonArray();
			for (JsonObject row : s.where("pushmessages", "type", c.p("menu_id"), "username", c.p("username"))) {
				list.add(SchoolServer.without(row, "username", "content"));
			}
			return list;
		});
		s.raw(APP + "/message/getMessageOneInfoHtml/", c -> {
			String id = c.path.substring(c.path.lastIndexOf('/') + 1).replace(".html", "");
			return html(s.require("pushmessages", "id", id, "no page"), "content");
		});
	}

	/** A notice or message as a page: its title, time and the HTML under the key. */
	private static String html(JsonObject row, String key) {
		return AccountRoutes.page(SchoolServer.str(row, "title"),
				"<p>" + SchoolServer.str(row, "createtime") + "</p>" + SchoolServer.str(row, key));
	}
}
