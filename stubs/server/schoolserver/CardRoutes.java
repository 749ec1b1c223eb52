package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The campus card: balances and records per student number and paying a merchant whose QR code
 * was scanned. The payment is billing: it answers unpaid (code "1001" with the
 * receipt) unless a test sets the state's "billing" to "pay".
 */
class CardRoutes {
	private static final String API = SchoolServer.API + "/oneCardController";
	static int orders;

	static void register(final SchoolServer s) {
		s.tlsOnly("/einsun/card/getCardList.html", "/einsun/card/getRecordList.html", API + "/getShopinfo.html", API + "/paybyschoolnumber.html");
		s.raw("/einsun/card/getCardList.html", c -> {
			JsonObject balance = new JsonObject();
			balance.addProperty("balance", SchoolServer.str(card(s, c.p("token"), c.p("idcard")), "balance"));
			return info(balance);
		});
		s.raw("/einsun/card/getRecordList.html", c -> {
			card(s, c.p("token"), c.p("idcard"));
			// datecode 2/4/8: from 1/3/7 days ago up to yesterday, newest first
			LocalDate today = LocalDate.now();
			LocalDate from = today.minusDays(Integer.parseInt(c.p("datecode")) - 1);
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject record : s.where("cardrecords", "schoolnumber", c.p("idcard"))) {
				LocalDate day = LocalDate.parse(SchoolServer.str(dated(record), "rq"));
				if (!day.isBefore(from) && day.isBefore(today)) {
					rows.add(record);
				}
			}
			rows.sort((a, b) -> (SchoolServer.str(b, "rq") + SchoolServer.str(b, "sj")).compareTo(SchoolServer.str(a, "rq") + SchoolServer.str(a, "sj")));
			return info(rows.toArray());
		});
		s.api(API + "/getShopinfo.html", c -> {
			String str = c.p("str");
			int and = str.indexOf('&');
			JsonObject shop = and < 0 ? null : s.find("merchants", "fourid", str.substring(0, and), "robot", str.substring(and + 1));
			if (shop == null) {
				throw new SchoolServer.Fail("1001", "未找到该商户");
			}
			return SchoolServer.without(shop, "fourid", "robot");
		});
		s.raw(API + "/paybyschoolnumber.html", c -> {
			JsonObject user = AccountRoutes.tokenUser(s, c.p("token"));
			if (user == null || !c.p("userid").equals(SchoolServer.str(user, "id"))) {
				throw new SchoolServer.Fail("1003", "请重新登录");
			}
			if (!c.p("password").equals(SchoolServer.str(user, "password"))) {
				throw new SchoolServer.Fail("1002", "密码错误");
			}
			JsonObject shop = s.find("merchants", "fourid", c.p("fourid"), "robot", c.p("robot"));
			if (shop == null) {
				throw new SchoolServer.Fail("1004", "未找到该商户");
			}
			BigDecimal money;
			try {
				money = new BigDecimal(c.p("money")).setScale(2);
			} catch (ArithmeticException | NumberFormatException e) {
				money = BigDecimal.ZERO;
			}
			if (money.signum() <= 0) {
				throw new SchoolServer.Fail("1005", "请输入正确的金额");
			}
			JsonObject card = s.require("cards", "schoolnumber", SchoolServer.str(user, "schoolnumber"), "未找到一卡通");
			BigDecimal balance = new BigDecimal(SchoolServer.str(card, "balance"));
			if (balance.compareTo(money) < 0) {
				throw new SchoolServer.Fail("1006", "余额不足");
			}
			LocalDateTime now = LocalDateTime.now();
			JsonObject receipt = new JsonObject();
			receipt.addProperty("order", "null");
			receipt.addProperty("paytime1", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
			receipt.addProperty("shopname", SchoolServer.str(shop, "name"));
			receipt.addProperty("covmoney", money.toPlainString());
			if (!"pay".equals(SchoolServer.str(s.data, "billing"))) {
				receipt.addProperty("returntxt", "支付服务未确认本次付款，未扣款");
				return s.envelope("1001", "支付未完成", receipt);
			}
			card.addProperty("balance", balance.subtract(money).toPlainString());
			JsonObject record = new JsonObject();
			record.addProperty("schoolnumber", SchoolServer.str(card, "schoolnumber"));
			record.addProperty("rq", now.toLocalDate().toString());
			record.addProperty("sj", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
			record.addProperty("je", money.toPlainString());
			record.addProperty("yq", SchoolServer.str(card, "balance"));
			record.addProperty("jh", c.p("robot"));
			record.addProperty("lx", "X");
			record.addProperty("shopName", SchoolServer.str(shop, "name"));
			s.table("cardrecords").add(record);
			receipt.addProperty("order", "P" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (++orders));
			receipt.addProperty("returntxt", "");
			return s.envelope("1000", "支付成功", receipt);
		});
	}

	/** The card with the number, if it belongs to the user of the token. */
	private static JsonObject card(SchoolServer s, String token, String number) {
		JsonObject user = AccountRoutes.byToken(s, token);
		if (number.isEmpty() || !number.equals(SchoolServer.str(user, "schoolnumber"))) {
			throw new SchoolServer.Fail("1001", "无权查看该卡");
		}
		return s.require("cards", "schoolnumber", number, "未找到一卡通");
	}

	/** A seeded record's date, given in the data file as days before today. */
	private static JsonObject dated(JsonObject record) {
		if (record.has("daysAgo")) {
			record.addProperty("rq", LocalDate.now().minusDays(record.remove("daysAgo").getAsLong()).toString());
		}
		return record;
	}

	/** The card system's answer: {"info":[...]}. */
	private static JsonObject info(Object... rows) {
		JsonObject answer = new JsonObject();
		JsonArray info = new JsonArray();
		for (Object row : rows) {
			info.add((JsonElement) row);
		}
		answer.add("info", info);
		return answer;
	}
}
