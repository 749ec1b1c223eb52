package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Grades (V3), exam schedule (V4), conduct records (V5, V6), conduct categories (V7) and the rules page. */
class AcademicRoutes {
	private static final String APP = "/appManager";

	static void register(final SchoolServer s) {
		s.raw("/exam/getResult.html", c -> {
			JsonObject user = AccountRoutes.byToken(s, c.p("token"));
			if (!c.p("idcard").equals(SchoolServer.str(user, "schoolnumber")) || !"1002".equals(c.p("schoolcode"))) {
				throw new SchoolServer.Fail("1001", "学号不符");
			}
			JsonArray info = new JsonArray();
			for (JsonObject grade : rows(s, "grades", "xh", c.p("idcard"))) {
				JsonObject row = grade.deepCopy();
				row.addProperty("sfzh", SchoolServer.str(user, "idcard"));
				info.add(row);
			}
			return list("info", info, "暂无成绩");
		});
		s.raw(APP + "/studentTestPlanController/selectStudentTestPlanList.html", c -> {
			JsonArray result = new JsonArray();
			List<JsonObject> exams = rows(s, "exams", "xh", c.p("xh"));
			exams.sort((a, b) -> SchoolServer.str(a, "kssj").compareTo(SchoolServer.str(b, "kssj")));
			for (JsonObject exam : exams) {
				if (c.p("xxdm").equals(SchoolServer.str(exam, "xxdm"))) {
					result.add(exam);
				}
			}
			return list("result", result, "暂无考试安排");
		});
		s.raw(APP + "/conductController/selectConductBySchoolnumber2.html", c -> {
			List<JsonObject> records = rows(s, "conducts", "studentId", c.p("studentId"));
			records.sort((a, b) -> SchoolServer.str(b, "updatetime").compareTo(SchoolServer.str(a, "updatetime")));
			int limit = Integer.parseInt(c.p("limit"));
			int from = (Integer.parseInt(c.p("start")) - 1) * limit;
			int total = 0;
			JsonArray result = new JsonArray();
			for (int i = 0; i < records.size(); i++) {
				JsonObject record = conduct(s, records.get(i));
				total += record.get("score").getAsInt();
				if (i >= from && i < from + limit) {
					result.add(record);
				}
			}
			JsonObject answer = new JsonObject();
			answer.addProperty("allScore", String.valueOf(total));
			answer.add("result", result);
			return answer;
		});
		s.raw(APP + "/conductController/selectConductById2.html", c -> {
			JsonArray result = new JsonArray();
			JsonObject record = s.find("conducts", "id", c.p("id"));
			if (record != null) {
				result.add(conduct(s, record));
			}
			JsonObject answer = new JsonObject();
			answer.add("result", result);
			return answer;
		});
		s.raw(APP + "/conductTypeController/selectConductByFatherId.html", c -> {
			JsonArray data = new JsonArray();
			for (JsonObject type : rows(s, "conductTypes", "fatherId", c.p("id"))) {
				data.add(SchoolServer.without(type, "id", "fatherId", "schoolid"));
			}
			JsonObject answer = new JsonObject();
			answer.add("data", data);
			return answer;
		});
		s.raw("/home/index/getBehavior", c -> {
			StringBuilder body = new StringBuilder();
			for (JsonObject category : rows(s, "conductTypes", "fatherId", "0")) {
				if (!c.p("schoolid").equals(SchoolServer.str(category, "schoolid"))) {
					continue;
				}
				body.append("<h2>").append(SchoolServer.str(category, "name")).append("</h2><ul>");
				for (JsonObject type : rows(s, "conductTypes", "fatherId", SchoolServer.str(category, "id"))) {
					body.append("<li>").append(SchoolServer.str(type, "name")).append(" ").append(SchoolServer.str(type, "score"))
							.append("分</li>");
				}
				body.append("</ul>");
			}
			JsonObject page = new JsonObject();
			page.addProperty("title", "操行分类");
			page.addProperty("body", body.length() == 0 ? "<p>暂无操行分类</p>" : body.toString());
			return AccountRoutes.page(page);
		});
	}

	/** The rows of the table whose key holds the value, in the table's order. */
	private static List<JsonObject> rows(SchoolServer s, String table, String key, String value) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement row : s.table(table)) {
			if (value.equals(SchoolServer.str(row.getAsJsonObject(), key))) {
				rows.add(row.getAsJsonObject());
			}
		}
		return rows;
	}

	/** {key: rows, msg}, the msg telling when there are none. */
	private static JsonObject list(String key, JsonArray rows, String none) {
		JsonObject answer = new JsonObject();
		answer.add(key, rows);
		answer.addProperty("msg", rows.size() == 0 ? none : "成功");
		return answer;
	}

	/** A conduct record with its category (typeName), its type (conductTypeName) and the type's score. */
	private static JsonObject conduct(SchoolServer s, JsonObject record) {
		JsonObject type = s.require("conductTypes", "id", SchoolServer.str(record, "conductTypeId"), "没有该操行类型");
		JsonObject category = s.require("conductTypes", "id", SchoolServer.str(type, "fatherId"), "没有该操行类型");
		JsonObject row = SchoolServer.without(record, "studentId", "conductTypeId");
		row.addProperty("typeName", SchoolServer.str(category, "name"));
		row.addProperty("conductTypeName", SchoolServer.str(type, "name"));
		row.addProperty("score", SchoolServer.str(type, "score"));
		return row;
	}
}
