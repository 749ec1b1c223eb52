package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Questionnaires (list, questions with the student's answers, submitting answers) and the
 * statistics reports: the overview, the paged lists and each report's page. The reports count the
 * data's complaints ("reportComplaints", one report per complaint type), questionnaire answers
 * ("questionnaireAnswers", one report per questionnaire) and teacher ratings ("reportRatings",
 * one report per teacher).
 */
class SurveyRoutes {
	private static final String Q = "/appManager/questionnaireController/";
	private static final String STATS = "/appManagerInterface/statistics/";
	private static final String[] COMPLAINT_STATES = {"未受理", "已答复", "已完成", "已撤销", "已投诉"};

	static void register(final SchoolServer s) {
		s.api(Q + "selectQuestionnaireList.html", c -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : s.table("questionnaires")) {
				JsonObject q = e.getAsJsonObject();
				if (c.p("school_id").equals(SchoolServer.str(q, "school_id")) && within(q, c, "twoSchool_id")
						&& within(q, c, "f_id") && within(q, c, "class_id")) {
					JsonObject row = SchoolServer.without(q, "questions", "content");
					row.addProperty("state", answer(s, SchoolServer.str(q, "id"), c.p("student_id")) == null ? "1" : "2");
					row.addProperty("status", status(q));
					list.add(row);
				}
			}
			return list;
		});
		// One row per question, each with the questionnaire's intro and the student's answer ("" if none).
		s.api(Q + "selectAnswerByIdAndStuId.html", c -> {
			JsonObject q = s.require("questionnaires", "id", c.p("id"), "问卷不存在");
			JsonObject answer = answer(s, c.p("id"), c.p("student_id"));
			String[] parts = answer == null ? new String[0] : SchoolServer.str(answer, "answer").split("[|][|]", -1);
			JsonArray rows = new JsonArray();
			JsonArray questions = q.getAsJsonArray("questions");
			for (int i = 0; i < questions.size(); i++) {
				JsonObject row = questions.get(i).getAsJsonObject().deepCopy();
				row.addProperty("title", SchoolServer.str(q, "title"));
				row.addProperty("content", SchoolServer.str(q, "content"));
				row.addProperty("answer", i < parts.length ? parts[i] : "");
				rows.add(row);
			}
			return rows;
		});
		s.api(Q + "addQuestionnaireAnswer.html", c -> {
			s.require("questionnaires", "id", c.p("questionnaire_id"), "问卷不存在");
			if (answer(s, c.p("questionnaire_id"), c.p("student_id")) != null) {
				throw new SchoolServer.Fail("1001", "您已提交过该问卷");
			}
			JsonObject answer = new JsonObject();
			answer.addProperty("questionnaire_id", c.p("questionnaire_id"));
			answer.addProperty("student_id", c.p("student_id"));
			answer.addProperty("answer", c.p("answer"));
			s.table("questionnaireAnswers").add(answer);
			return null;
		});
		s.api(STATS + "all.html", c -> {
			JsonObject all = new JsonObject();
			all.add("complainli", page(reports(s, c, "4"), 1, 3));
			all.add("questionli", page(reports(s, c, "2"), 1, 3));
			all.add("teacherli", page(reports(s, c, "3"), 1, 3));
			return all;
		});
		s.api(STATS + "complainList.html", c -> page(reports(s, c, "4"), Integer.parseInt(c.p("page")), Integer.parseInt(c.p("pagesize"))));
		s.api(STATS + "questionList.html", c -> page(reports(s, c, "2"), Integer.parseInt(c.p("page")), Integer.parseInt(c.p("pagesize"))));
		s.api(STATS + "teacherList.html", c -> page(reports(s, c, "3"), Integer.parseInt(c.p("page")), Integer.parseInt(c.p("pagesize"))));
	}

	/** A report's page: type 2 a questionnaire, 3 a teacher, 4 a complaint type (the id's). */
	static String report(SchoolServer s, String id, String type) {
		JsonObject page = new JsonObject();
		StringBuilder body = new StringBuilder();
		if ("2".equals(type)) {
			questionnaireReport(s, s.require("questionnaires", "id", id, "没有此报表"), page, body);
		} else if ("3".equals(type)) {
			int count = 0, stars = 0;
			for (JsonElement e : s.table("reportRatings")) {
				if (id.equals(SchoolServer.str(e.getAsJsonObject(), "teacherid"))) {
					count++;
					stars += e.getAsJsonObject().get("count").getAsInt();
					page.addProperty("title", SchoolServer.str(e.getAsJsonObject(), "teachername") + " 点评统计");
				}
			}
			body.append("<p>点评数：").append(count).append("</p><p>平均星级：")
					.append(count == 0 ? "0" : String.format("%.1f", stars / (double) count)).append("</p>");
		} else if ("4".equals(type)) {
			int[] counts = new int[COMPLAINT_STATES.length];
			int total = 0;
			for (JsonElement e : s.table("reportComplaints")) {
				if (id.equals(SchoolServer.str(e.getAsJsonObject(), "typeid"))) {
					total++;
					counts[e.getAsJsonObject().get("state").getAsInt() - 1]++;
					page.addProperty("title", SchoolServer.str(e.getAsJsonObject(), "typename") + " 投诉统计");
				}
			}
			body.append("<p>投诉总数：").append(total).append("</p><ul>");
			for (int i = 0; i < counts.length; i++) {
				body.append("<li>").append(COMPLAINT_STATES[i]).append("：").append(counts[i]).append("</li>");
			}
			body.append("</ul>");
		}
		if (!page.has("title")) {
			throw new SchoolServer.Fail("1001", "没有此报表");
		}
		page.addProperty("body", body.toString());
		return AccountRoutes.page(page);
	}

	/** Each question with how often each option was chosen, or the written answers. */
	private static void questionnaireReport(SchoolServer s, JsonObject q, JsonObject page, StringBuilder body) {
		String id = SchoolServer.str(q, "id");
		page.addProperty("title", SchoolServer.str(q, "title") + " 问卷统计");
		JsonArray questions = q.getAsJsonArray("questions");
		int sheets = 0;
		for (JsonElement e : s.table("questionnaireAnswers")) {
			sheets += id.equals(SchoolServer.str(e.getAsJsonObject(), "questionnaire_id")) ? 1 : 0;
		}
		body.append("<p>答卷数：").append(sheets).append("</p>");
		for (int i = 0; i < questions.size(); i++) {
			JsonObject question = questions.get(i).getAsJsonObject();
			boolean choice = "1".equals(SchoolServer.str(question, "type")) || "2".equals(SchoolServer.str(question, "type"));
			Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
			if (choice) {
				for (String option : SchoolServer.str(question, "options").split("[|][|]")) {
					counts.put("请填写".equals(option) ? "其他" : option, 0);
				}
			}
			body.append("<h3>").append(i + 1).append(".").append(SchoolServer.str(question, "matter_title")).append("</h3><ul>");
			for (JsonElement e : s.table("questionnaireAnswers")) {
				String[] parts = SchoolServer.str(e.getAsJsonObject(), "answer").split("[|][|]", -1);
				if (!id.equals(SchoolServer.str(e.getAsJsonObject(), "questionnaire_id")) || i >= parts.length) {
					continue;
				}
				if (!choice) {
					body.append("<li>").append(parts[i]).append("</li>");
					continue;
				}
				for (String part : parts[i].split("[&][&]")) {
					String key = counts.containsKey(part) ? part : "其他";
					counts.put(key, (counts.containsKey(key) ? counts.get(key) : 0) + 1);
				}
			}
			for (Map.Entry<String, Integer> count : counts.entrySet()) {
				body.append("<li>").append(count.getKey()).append("：").append(count.getValue()).append("</li>");
			}
			body.append("</ul>");
		}
	}

	/** The school's reports of one kind as {id, title}: 2 questionnaires, 3 teachers, 4 complaint types. */
	private static JsonArray reports(SchoolServer s, SchoolServer.Call c, String type) {
		String table = "2".equals(type) ? "questionnaires" : "3".equals(type) ? "reportRatings" : "reportComplaints";
		String schoolKey = "2".equals(type) ? "school_id" : "schoolid";
		String idKey = "2".equals(type) ? "id" : "3".equals(type) ? "teacherid" : "typeid";
		String titleKey = "2".equals(type) ? "title" : "3".equals(type) ? "teachername" : "typename";
		Map<String, String> titles = new LinkedHashMap<String, String>();
		for (JsonElement e : s.table(table)) {
			JsonObject row = e.getAsJsonObject();
			if (c.p("schoolid").equals(SchoolServer.str(row, schoolKey))) {
				titles.put(SchoolServer.str(row, idKey), SchoolServer.str(row, titleKey));
			}
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, String> title : titles.entrySet()) {
			JsonObject item = new JsonObject();
			item.addProperty("id", title.getKey());
			item.addProperty("title", title.getValue());
			list.add(item);
		}
		return list;
	}

	/** Page n (from 1) of the list, size rows a page. */
	private static JsonArray page(JsonArray list, int n, int size) {
		JsonArray rows = new JsonArray();
		for (int i = (n - 1) * size; i < Math.min(list.size(), n * size); i++) {
			rows.add(list.get(i));
		}
		return rows;
	}

	/** Whether the questionnaire is meant for the request's value of the key (empty: for everyone). */
	private static boolean within(JsonObject q, SchoolServer.Call c, String key) {
		return SchoolServer.str(q, key).isEmpty() || SchoolServer.str(q, key).equals(c.p(key));
	}

	/** "1" not started, "2" running, "3" ended, from the dates yyyy-MM-dd. */
	private static String status(JsonObject q) {
		String today = LocalDate.now().toString();
		return today.compareTo(SchoolServer.str(q, "starttime1")) < 0 ? "1"
				: today.compareTo(SchoolServer.str(q, "endtime1")) > 0 ? "3" : "2";
	}

	private static JsonObject answer(SchoolServer s, String questionnaire, String student) {
		for (JsonElement e : s.table("questionnaireAnswers")) {
			JsonObject row = e.getAsJsonObject();
			if (questionnaire.equals(SchoolServer.str(row, "questionnaire_id")) && student.equals(SchoolServer.str(row, "student_id"))) {
				return row;
			}
		}
		return null;
	}
}
