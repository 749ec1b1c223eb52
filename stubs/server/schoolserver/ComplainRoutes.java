package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Complaints: the types, filing one, my list, revoking (only while unaccepted, state "1" to "4"),
 * the detail with its replies and approval opinions, and the appeal of a finished one (state "3"
 * to "5"). States: 1 未受理, 2 已答复, 3 已完成, 4 已撤销, 5 已申诉.
 */
class ComplainRoutes {
	private static final String API = "/appManagerInterface/complain";
	private static final String[] DETAIL = {"state", "trade_sn", "title", "text", "resone", "restwo", "con", "sco"};

	static void register(final SchoolServer s) {
		s.api(API + "/typeList.html", c -> s.table("complaintypes"));
		s.api(API + "/submit.html", c -> {
			JsonObject user = AccountRoutes.byToken(s, c.p("token"));
			s.require("complaintypes", "id", c.p("typeid"), "投诉类型不存在");
			if (c.p("title").trim().isEmpty() || c.p("text").trim().isEmpty()) {
				throw new SchoolServer.Fail("1001", "请填写标题和内容");
			}
			String id = String.valueOf(s.table("complaints").size() + 1);
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			JsonObject complaint = new JsonObject();
			complaint.addProperty("id", id);
			complaint.addProperty("trade_sn", "TS" + now.replaceAll("\\D", "") + id);
			complaint.addProperty("userid", SchoolServer.str(user, "id"));
			complaint.addProperty("typeid", c.p("typeid"));
			complaint.addProperty("title", c.p("title"));
			complaint.addProperty("text", c.p("text"));
			complaint.addProperty("state", "1");
			complaint.addProperty("createtime", now);
			for (String key : new String[] {"resone", "restwo", "con", "sco"}) {
				complaint.addProperty(key, "");
			}
			complaint.add("yijian", new JsonArray());
			s.table("complaints").add(complaint);
			return null;
		});
		s.api(API + "/myList.html", c -> {
			String userid = SchoolServer.str(AccountRoutes.byToken(s, c.p("token")), "id");
			int size = Integer.parseInt(c.p("pagesize"));
			int skip = (Integer.parseInt(c.p("page")) - 1) * size;
			JsonArray page = new JsonArray();
			JsonArray complaints = s.table("complaints");
			for (int i = complaints.size() - 1; i >= 0 && page.size() < size; i--) {
				JsonObject complaint = complaints.get(i).getAsJsonObject();
				if (userid.equals(SchoolServer.str(complaint, "userid")) && skip-- <= 0) {
					page.add(SchoolServer.without(complaint, "userid", "typeid", "resone", "restwo", "con", "sco", "yijian"));
				}
			}
			return page;
		});
		s.api(API + "/revocation.html", c -> {
			String userid = SchoolServer.str(AccountRoutes.byToken(s, c.p("token")), "id");
			JsonObject complaint = s.find("complaints", "trade_sn", c.p("trade_sn"));
			if (complaint == null || !userid.equals(SchoolServer.str(complaint, "userid"))) {
				throw new SchoolServer.Fail("1001", "投诉不存在");
			}
			if (!"1".equals(SchoolServer.str(complaint, "state"))) {
				throw new SchoolServer.Fail("1001", "只能撤销未受理的投诉");
			}
			complaint.addProperty("state", "4");
			return null;
		});
		s.api(API + "/newInfo.html", c -> {
			JsonObject complaint = s.require("complaints", "trade_sn", c.p("trade_sn"), "投诉不存在");
			JsonObject user = s.require("users", "id", SchoolServer.str(complaint, "userid"), "用户不存在");
			JsonObject classroom = s.find("classrooms", "id", SchoolServer.str(user, "classroomid"));
			JsonObject type = s.find("complaintypes", "id", SchoolServer.str(complaint, "typeid"));
			JsonObject info = new JsonObject();
			for (String key : DETAIL) {
				info.add(key, complaint.get(key));
			}
			info.addProperty("username", SchoolServer.str(user, "name"));
			info.addProperty("classroom", classroom == null ? "" : SchoolServer.str(classroom, "name"));
			info.addProperty("typename", type == null ? "" : SchoolServer.str(type, "name"));
			info.add("starttime", complaint.get("createtime"));
			return info;
		});
		s.api(API + "/statu.html", c -> {
			JsonObject complaint = s.require("complaints", "trade_sn", c.p("trade_sn"), "投诉不存在");
			JsonObject result = new JsonObject();
			result.add("statu", complaint.get("state"));
			result.add("yijian", complaint.get("yijian"));
			return result;
		});
		s.api(API + "/again.html", c -> {
			JsonObject complaint = s.require("complaints", "id", c.p("id"), "投诉不存在");
			if (!"3".equals(SchoolServer.str(complaint, "state"))) {
				throw new SchoolServer.Fail("1001", "只能对已完成的投诉再次投诉");
			}
			complaint.addProperty("state", "5");
			return null;
		});
		s.api(API + "/info.html", c -> {
			JsonObject complaint = s.require("complaints", "id", c.p("id"), "投诉不存在");
			JsonObject info = new JsonObject();
			for (String key : DETAIL) {
				info.add(key, complaint.get(key));
			}
			info.add("createtime", complaint.get("createtime"));
			return info;
		});
	}
}
