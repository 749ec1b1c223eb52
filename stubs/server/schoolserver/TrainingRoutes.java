package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Training projects with their sign-ups, payments and refund requests; training scores;
 * work-study positions and applications; consultation types and threads. Every one is keyed by
 * the student number the app sends as "xh".
 */
class TrainingRoutes {
	private static final String PROJECT = SchoolServer.API + "/projectController/";
	private static final String WORK = SchoolServer.API + "/workStudyProgram";
	private static final String CONSULT = SchoolServer.API + "/consultationController/";
	/** What a project's detail gives when the student has no sign-up (nothing paid). */
	private static final String[] PAYMENT = {"namelistid", "payamount", "realamount", "refundamount", "overtime", "paytypename", "memo1"};

	static void register(final SchoolServer s) {
		s.tlsOnly(PROJECT + "getProjectList.html", PROJECT + "getProjectInfo.html", PROJECT + "addProjectSignUp.html",
				PROJECT + "updateProjectSignUp.html", CONSULT + "getConsultationList.html", CONSULT + "addConsultation.html");
		s.raw(PROJECT + "getProjectList.html", c -> {
			JsonArray rows = new JsonArray();
			for (JsonElement row : s.table("projects")) {
				JsonObject project = row.getAsJsonObject();
				JsonObject signup = s.find("projectsignups", "xh", c.p("xh"), "projectid", SchoolServer.str(project, "projectid"));
				JsonObject item = SchoolServer.only(project, "projectid", "projectname", "begindate", "enddate", "memo");
				item.addProperty("state", signup == null ? "未报名" : "已报名");
				item.addProperty("state1", signup == null ? "" : SchoolServer.str(signup, "state1"));
				rows.add(item);
			}
			return s.envelope("1000", rows.size() == 0 ? "暂无培训项目" : "成功", rows);
		});
		s.api(PROJECT + "getProjectInfo.html", c -> {
			JsonObject project = s.require("projects", "projectid", c.p("projectid"), "没有该培训项目").deepCopy();
			JsonObject signup = s.find("projectsignups", "xh", c.p("xh"), "projectid", c.p("projectid"));
			JsonObject user = c.p("xh").isEmpty() ? null : s.find("users", "schoolnumber", c.p("xh"));
			project.addProperty("state", signup == null ? "未报名" : "已报名");
			project.addProperty("state1", signup == null ? "" : SchoolServer.str(signup, "state1"));
			project.addProperty("schoolname", s.name("schools", c.p("schoolid")));
			project.addProperty("username", user == null ? "" : SchoolServer.str(user, "name"));
			for (String key : PAYMENT) {
				project.add(key, signup != null && signup.has(key) ? signup.get(key) : new JsonPrimitive(""));
			}
			return project;
		});
		s.api(PROJECT + "addProjectSignUp.html", c -> {
			s.require("projects", "projectid", c.p("projectid"), "没有该培训项目");
			if (s.find("projectsignups", "xh", c.p("xh"), "projectid", c.p("projectid")) != null) {
				throw new SchoolServer.Fail("1002", "已报名");
			}
			JsonObject signup = new JsonObject();
			signup.addProperty("xh", c.p("xh"));
			signup.addProperty("projectid", c.p("projectid"));
			signup.addProperty("state1", "未缴费");
			s.table("projectsignups").add(signup);
			return null;
		});
		s.raw(PROJECT + "updateProjectSignUp.html", c -> {
			JsonObject signup = s.find("projectsignups", "xh", c.p("xh"), "projectid", c.p("projectid"));
			if (signup == null || !"已缴费".equals(SchoolServer.str(signup, "state1"))) {
				throw new SchoolServer.Fail("1002", "该项目不能申请退费");
			}
			signup.addProperty("state1", "处理中");
			signup.addProperty("applyremark", c.p("applyremark"));
			return s.envelope("1000", "退费申请已提交，请等待处理", null);
		});
		s.raw(PROJECT + "getProjectScoreList.html", c -> {
			JsonArray found = new JsonArray();
			for (JsonElement row : s.table("scores")) {
				JsonObject score = row.getAsJsonObject();
				if (SchoolServer.str(score, "xzb").contains(c.p("xzb")) && SchoolServer.str(score, "kcmc").contains(c.p("kcmc"))) {
					found.add(score);
				}
			}
			if (found.size() == 0) {
				return s.envelope("1001", "没有查询到成绩", found);
			}
			return s.envelope("1000", "成功", SchoolServer.page(found.asList(), Integer.parseInt(c.p("start")), Integer.parseInt(c.p("limit"))));
		});

		s.api(WORK + "Controller/getWorkStudyProgramList.html", c -> {
			JsonArray rows = new JsonArray();
			for (JsonElement row : s.table("workprograms")) {
				rows.add(withState(s, row.getAsJsonObject(), c.p("xh")));
			}
			return rows;
		});
		s.api(WORK + "Controller/getWorkStudyProgramInfo.html",
				c -> withState(s, s.require("workprograms", "id", c.p("id"), "没有该岗位"), c.p("xh")));
		s.api(WORK + "SignUpController/addWorkStudyProgramSignUp.html", c -> {
			JsonObject program = s.require("workprograms", "id", c.p("programid"), "没有该岗位");
			if (!"4".equals(SchoolServer.str(withState(s, program, c.p("xh")), "state"))) {
				throw new SchoolServer.Fail("1002", "已报名该岗位");
			}
			JsonObject signup = new JsonObject();
			signup.addProperty("xh", c.p("xh"));
			signup.addProperty("programid", c.p("programid"));
			signup.addProperty("state", "3");
			s.table("worksignups").add(signup);
			return null;
		});

		s.api(CONSULT + "getConsultationTypeList.html", c -> s.table("consulttypes"));
		s.api(CONSULT + "getConsultationList.html", c -> SchoolServer.page(s.newest("consultations", "typeid", c.p("typeid"), "xh", c.p("xh")),
				Integer.parseInt(c.p("start")), Integer.parseInt(c.p("limit"))));
		s.api(CONSULT + "addConsultation.html", c -> {
			s.require("consulttypes", "id", c.p("typeid"), "没有该咨询类型");
			if (c.p("remark").isEmpty() || c.p("remark").length() > 300) {
				throw new SchoolServer.Fail("1002", "咨询内容应为1-300字");
			}
			JsonObject row = new JsonObject();
			row.addProperty("id", s.nextId("consultations"));
			row.addProperty("typeid", c.p("typeid"));
			row.addProperty("xh", c.p("xh"));
			row.addProperty("remark", c.p("remark"));
			row.addProperty("createtime", SchoolServer.now());
			row.addProperty("reply", "");
			s.table("consultations").add(row);
			return null;
		});
	}

	/** The position with the student's state: 1 taken on, 2 not taken on, 3 applied, 4 not applied. */
	private static JsonObject withState(SchoolServer s, JsonObject program, String xh) {
		JsonObject row = program.deepCopy();
		JsonObject signup = s.find("worksignups", "xh", xh, "programid", SchoolServer.str(program, "id"));
		row.add("state", signup == null ? new JsonPrimitive("4") : signup.get("state"));
		return row;
	}
}
