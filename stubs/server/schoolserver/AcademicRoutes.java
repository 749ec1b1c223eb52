package schoolserver;

import static schoolserver.SchoolServer.APP;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Grades, exam schedule, conduct records, conduct categories and the rules page. */
class AcademicRoutes {
	static void register(final SchoolServer s) {
		s.tlsOnly("/exam/getResult.html");
		s.raw("/exam/getResult.html", c -> {
			JsonObject user = AccountRoutes.byToken(s, c.p("token"));
			if (!c.p("idcard").equals(SchoolServer.str(user, "schoolnumber")) || !"1002".equals(c.p("schoolcode"))) {
				throw new SchoolServer.Fail("1001", "学号不符");
			}
			JsonArray info = new JsonArray();
			for (JsonObject grade : s.where("grades", "xh", c.p("idcard"))) {
				JsonObject row = grade.deepCopy();
				row.addProperty("sfzh", SchoolServer.str(user, "idcard"));
				info.add(row);
			}
			return list("info", info, "暂无成绩");
		});
		s.raw(APP + "/studentTestPlanController/selectStudentTestPlanList.html", c -> {
			JsonArray result = new JsonArray();
			List<JsonObject> exams = s.where("exams", "xh", c.p("xh"), "xxdm", c.p("xxdm"));
			exams.sort((a, b) -> SchoolServer.str(a, "kssj").compareTo(SchoolServer.str(b, "kssj")));
			exams.forEach(result::add);
			return list("result", result, "暂无考试安排");
		});
		s.raw(APP + "/conductController/selectConductBySchoolnumber2.html", c -> {
			List<JsonObject> records = new ArrayList<JsonObject>();
			int total = 0;
			for (JsonObject row : s.where("conducts", "studentId", c.p("studentId"))) {
				JsonObject record = conduct(s, row);
				total += record.get("score").getAsInt();
				records.add(record);
			}
			records.sort((a, b) -> SchoolServer.str(b, "updatetime").compareTo(SchoolServer.str(a, "updatetime")));
			JsonObject answer = new JsonObject();
			answer.addProperty("allScore", String.valueOf(total));
			answer.add("result", SchoolServer.page(records, Integer.parseInt(c.p("start")), Integer.parseInt(c.p("limit"))));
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
			for (JsonObject type : s.where("conductTypes", "fatherId", c.p("id"))) {
				data.add(SchoolServer.without(type, "id", "fatherId", "schoolid"));
			}
			JsonObject answer = new JsonObject();
			answer.add("data", data);
			return answer;
		});
		s.raw("/home/index/getBehavior", c -> {
			StringBuilder body = new StringBuilder();
			for (JsonObject category : s.where("conductTypes", "fatherId", "0", "schoolid", c.p("schoolid"))) {
				body.append("<h2>").append(SchoolServer.str(category, "name")).append("</h2><ul>");
				for (JsonObject type : s.where("conductTypes", "fatherId", SchoolServer.str(category, "id"))) {
					body.append("<li>").append(SchoolServer.str(type, "name")).append(" ").append(SchoolServer.str(type, "score"))
							.append("分</li>");
				}
				body.append("</ul>");
			}
			return AccountRoutes.page("操行分类", body.length() == 0 ? "<p>暂无操行分类</p>" : body.toString());
		});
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
