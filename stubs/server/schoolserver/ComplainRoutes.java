package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Complaints: the types, filing one, my list, revoking (only while unaccepted, state "1" to "4"),
 * the detail with its replies and approval opinions, and the appeal of a finished one (state "3"
 * to "5"). States: 1 未受理, 2 已答复, 3 已完成, 4 已撤销, 5 已申诉.
 */
class ComplainRoutes {
	private static final String API = SchoolServer.API + "/complain";
	private static final String[] DETAIL = {"state", "trade_sn", "title", "text", "resone", "restwo", "con", "sco"};

	static void register(final SchoolServer s) {
		s.api(API + "/typeList.html", c -> s.table("complaintypes"));
		s.api(API + "/submit.html", c -> {
			JsonObject user = AccountRoutes.byToken(s, c.p("token"));
			s.require("complaintypes", "id", c.p("typeid"), "投诉类型不存在");
			if (c.p("title").trim().isEmpty() || c.p("text").trim().isEmpty()) {
				throw new SchoolServer.Fail("1001", "请填写标题和内容");
			}
			JsonObject complaint = s.filed("complaints", "TS", user);
			complaint.addProperty("typeid", c.p("typeid"));
			complaint.addProperty("title", c.p("title"));
			complaint.addProperty("text", c.p("text"));
			complaint.addProperty("state", "1");
			for (String key : new String[] {"resone", "restwo", "con", "sco"}) {
				complaint.addProperty(key, "");
			}
			complaint.add("yijian", new JsonArray());
			s.table("complaints").add(complaint);
			return null;
		});
		s.api(API + "/myList.html", c -> {
			String userid = SchoolServer.str(AccountRoutes.byToken(s, c.p("token")), "id");
			JsonArray page = new JsonArray();
			for (JsonElement complaint : SchoolServer.page(s.newest("complaints", "userid", userid), c)) {
				page.add(SchoolServer.without(complaint.getAsJsonObject(), "userid", "typeid", "resone", "restwo", "con", "sco", "yijian"));
			}
			return page;
		});
		s.api(API + "/revocation.html", c -> {
			String userid = SchoolServer.str(AccountRoutes.byToken(s, c.p("token")), "id");
			JsonObject complaint = s.own("complaints", "trade_sn", c.p("trade_sn"), userid, "投诉不存在");
			if (!"1".equals(SchoolServer.str(complaint, "state"))) {
				throw new SchoolServer.Fail("1001", "只能撤销未受理的投诉");
			}
			complaint.addProperty("state", "4");
			return null;
		});
		s.api(API + "/newInfo.html", c -> {
			JsonObject complaint = s.require("complaints", "trade_sn", c.p("trade_sn"), "投诉不存在");
			JsonObject info = s.detail(complaint, DETAIL);
			info.addProperty("typename", s.name("complaintypes", SchoolServer.str(complaint, "typeid")));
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
			JsonObject info = SchoolServer.only(complaint, DETAIL);
			info.add("createtime", complaint.get("createtime"));
			return info;
		});
	}
}
