package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Leave requests: the types, a student's dormitory, submitting, my list, revoking, the detail with
 * its approval opinions, and the QR pass (code.php) drawn for a request's trade number.
 */
class LeaveRoutes {
	private static final String API = SchoolServer.API + "/leave";

	static void register(final SchoolServer s) {
		s.api(API + "/typeList.html", c -> s.table("leavetypes"));
		s.api(API + "/getNumber.html", c -> {
			String number = c.params.containsKey("userid")
					? SchoolServer.str(s.require("users", "id", c.p("userid"), "用户不存在"), "schoolnumber")
					: c.p("schoolnumber");
			JsonObject dormitory = s.find("dormitories", "schoolnumber", number);
			JsonObject result = new JsonObject();
			result.addProperty("schoolnumber", number);
			result.addProperty("dormitoryinfo", dormitory == null ? "" : SchoolServer.str(dormitory, "dormitoryinfo"));
			return result;
		});
		s.api(API + "/submit.html", c -> {
			JsonObject user = AccountRoutes.byToken(s, c.p("token"));
			s.require("leavetypes", "id", c.p("typeid"), "请假类型不存在");
			JsonObject leave = s.filed("leaves", "QJ", user);
			for (String key : new String[] {"typeid", "opentime", "overtime", "text", "floor_info", "parent_tel",
					"urgent_username", "urgent_tel", "schoolnumber", "isbrilliant"}) {
				leave.addProperty(key, c.p(key));
			}
			leave.addProperty("types", "1");
			leave.addProperty("statu", "处理中");
			leave.add("yijian", new JsonArray());
			s.table("leaves").add(leave);
			return null;
		});
		s.api(API + "/myList.html", c -> {
			String userid = SchoolServer.str(AccountRoutes.byToken(s, c.p("token")), "id");
			JsonArray page = new JsonArray();
			for (JsonElement e : SchoolServer.page(s.newest("leaves", "userid", userid), c)) {
				JsonObject leave = e.getAsJsonObject();
				JsonObject row = SchoolServer.only(leave, "id", "trade_sn", "types", "statu", "opentime", "text", "createtime");
				row.addProperty("leavetypeid", s.name("leavetypes", SchoolServer.str(leave, "typeid")));
				page.add(row);
			}
			return page;
		});
		s.api(API + "/revocation.html", c -> {
			String userid = SchoolServer.str(AccountRoutes.byToken(s, c.p("token")), "id");
			JsonObject leave = s.own("leaves", "id", c.p("id"), userid, "请假记录不存在");
			String statu = SchoolServer.str(leave, "statu");
			if (!"1".equals(SchoolServer.str(leave, "types"))) {
				throw new SchoolServer.Fail("1001", "该请假已撤销");
			} else if ("同意".equals(statu) || "拒绝".equals(statu)) {
				throw new SchoolServer.Fail("1001", "该请假已审批，不能撤销");
			}
			leave.addProperty("types", "2");
			return null;
		});
		s.api(API + "/info.html", c -> {
			JsonObject leave = s.require("leaves", "trade_sn", c.p("trade_sn"), "请假记录不存在");
			JsonObject info = s.detail(leave, "types", "statu", "trade_sn", "opentime", "text", "parent_tel", "urgent_username",
					"urgent_tel");
			info.addProperty("typename", s.name("leavetypes", SchoolServer.str(leave, "typeid")));
			info.add("endtime", leave.get("overtime"));
			return info;
		});
		s.api(API + "/statu.html", c -> {
			JsonObject leave = s.require("leaves", "trade_sn", c.p("trade_sn"), "请假记录不存在");
			JsonObject result = new JsonObject();
			result.add("statu", leave.get("statu"));
			result.add("yijian", leave.get("yijian"));
			return result;
		});
		s.raw("/code.php", c -> qr(c.p("text")));
	}

	/** The text as a QR code: a PNG, black modules on white. */
	static byte[] qr(String text) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 350, 350);
			BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (WriterException | IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
