package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Questionnaires (list, questions with the student's answers, submitting answers) and the
 * statistics reports: the overview, the paged lists and each report's page. The reports count the
 * complaints of each complaint type ("complaints", "complaintypes"), the answers to each
 * questionnaire ("questionnaireAnswers") and the ratings of each teacher ("ratings", the "teachers"
 * of role teacher).
 */
class SurveyRoutes {
	private static final String Q = SchoolServer.APP + "/questionnaireController/";
	private static final String STATS = SchoolServer.API + "/statistics/";
	private static final String[] COMPLAINT_STATES = {"未受理", "已答复", "已完成", "已撤销", "已投诉"};

	static void register(final SchoolServer s) {
		s.tlsOnly(Q + "addQuestionnaireAnswer.html");
		s.api(Q + "selectQuestionnaireList.html", c -> {
			JsonArray list = new JsonArray();
			for (JsonObject q : s.where("questionnaires", "school_id", c.p("school_id"))) {
				if (within(q, c, "twoSchool_id") && within(q, c, "f_id") && within(q, c, "class_id")) {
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
			all.add("complainli", SchoolServer.page(reports(s, c, "4"), 1, 3));
			all.add("questionli", SchoolServer.page(reports(s, c, "2"), 1, 3));
			all.add("teacherli", SchoolServer.page(reports(s, c, "3"), 1, 3));
			return all;
		});
		s.api(STATS + "complainList.html", c -> SchoolServer.page(reports(s, c, "4"), c));
		s.api(STATS + "questionList.html", c -> SchoolServer.page(reports(s, c, "2"), c));
		s.api(STATS + "teacherList.html", c -> SchoolServer.page(reports(s, c, "3"), c));
	}

	/** A report's page: type 2 a questionnaire, 3 a teacher, 4 a complaint type (the id's). */
	static String report(SchoolServer s, String id, String type) {
		StringBuilder body = new StringBuilder();
		if ("2".equals(type)) {
			JsonObject q = s.require("questionnaires", "id", id, "没有此报表");
			questionnaireReport(s, q, body);
			return AccountRoutes.page(SchoolServer.str(q, "title") + " 问卷统计", body.toString());
		} else if ("3".equals(type)) {
			JsonObject teacher = RatingRoutes.scored(s, s.require("teachers", "id", id, "没有此报表"));
			body.append("<p>点评数：").append(SchoolServer.str(teacher, "cou")).append("</p><p>平均星级：")
					.append(SchoolServer.str(teacher, "sco")).append("</p>");
			return AccountRoutes.page(SchoolServer.str(teacher, "name") + " 点评统计", body.toString());
		} else if (!"4".equals(type)) {
			throw new SchoolServer.Fail("1001", "没有此报表");
		}
		JsonObject kind = s.require("complaintypes", "id", id, "没有此报表");
		int[] counts = new int[COMPLAINT_STATES.length];
		List<JsonObject> complaints = s.where("complaints", "typeid", id);
		for (JsonObject complaint : complaints) {
			counts[Integer.parseInt(SchoolServer.str(complaint, "state")) - 1]++;
		}
		body.append("<p>投诉总数：").append(complaints.size()).append("</p><ul>");
		for (int i = 0; i < counts.length; i++) {
			body.append("<li>").append(COMPLAINT_STATES[i]).append("：").append(counts[i]).append("</li>");
		}
		body.append("</ul>");
		return AccountRoutes.page(SchoolServer.str(kind, "name") + " 投诉统计", body.toString());
	}

	/** Each question with how often each option was chosen, or the written answers. */
	private static void questionnaireReport(SchoolServer s, JsonObject q, StringBuilder body) {
		List<JsonObject> sheets = s.where("questionnaireAnswers", "questionnaire_id", SchoolServer.str(q, "id"));
		JsonArray questions = q.getAsJsonArray("questions");
		body.append("<p>答卷数：").append(sheets.size()).append("</p>");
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
			for (JsonObject sheet : sheets) {
				String[] parts = SchoolServer.str(sheet, "answer").split("[|][|]", -1);
				if (i >= parts.length) {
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

	/**
	 * The school's reports of one kind as {id, title}: 2 its questionnaires; 3 the teachers and 4
	 * the complaint types, which the data keeps for its one school (in "schools").
	 */
	private static List<JsonObject> reports(SchoolServer s, SchoolServer.Call c, String type) {
		List<JsonObject> rows = "2".equals(type) ? s.where("questionnaires", "school_id", c.p("schoolid"))
				: s.find("schools", "id", c.p("schoolid")) == null ? new ArrayList<JsonObject>()
				: "3".equals(type) ? s.where("teachers", "role", "teacher") : s.where("complaintypes");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject row : rows) {
			JsonObject item = new JsonObject();
			item.add("id", row.get("id"));
			item.addProperty("title", SchoolServer.str(row, "2".equals(type) ? "title" : "name"));
			list.add(item);
		}
		return list;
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
		return s.find("questionnaireAnswers", "questionnaire_id", questionnaire, "student_id", student);
	}
}
