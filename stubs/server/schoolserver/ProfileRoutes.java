package schoolserver;

import static schoolserver.SchoolServer.API;

import com.google.gson.JsonObject;

/** The personal centre: the profile (fetch and save, with an uploaded picture), password, phone, real name. */
class ProfileRoutes {
	static void register(final SchoolServer s) {
		// A save carries the profile's fields (as a form, or multipart with the picture "pic"); a fetch only asks.
		s.api(API + "/user/myInfo.html", c -> {
			JsonObject user = AccountRoutes.byToken(s, c.p("token"));
			if (c.params.containsKey("nickname")) {
				user.addProperty("nickname", c.p("nickname"));
				user.addProperty("sex", c.p("sex"));
				user.addProperty("text", c.p("text"));
			}
			if (c.files.containsKey("pic")) {
				String name = "avatar-" + SchoolServer.str(user, "id") + "-" + s.nextId("uploads") + ".png";
				user.addProperty("pic", AccountRoutes.upload(s, name, c.files.get("pic")));
			}
			return SchoolServer.without(user, "password", "username", "idcard", "token");
		});
		s.api(API + "/user/alterPass.html", c -> {
			JsonObject user = AccountRoutes.byToken(s, c.p("token"));
			if (!c.p("oldpass").equals(SchoolServer.str(user, "password"))) {
				throw new SchoolServer.Fail("1001", "原密码错误");
			}
			if (c.p("onepass").isEmpty() || !c.p("onepass").equals(c.p("twopass"))) {
				throw new SchoolServer.Fail("1002", "两次密码不相同");
			}
			user.addProperty("password", c.p("onepass"));
			return null;
		});
		s.api(API + "/user/alterPhone.html", c -> {
			JsonObject user = AccountRoutes.byToken(s, c.p("token"));
			AccountRoutes.checkCode(s, c.p("mobile"), "3", c.p("code"));
			JsonObject holder = AccountRoutes.owner(s, c.p("mobile"));
			if (holder != null && holder != user) {
				throw new SchoolServer.Fail("1003", "该手机号已被绑定");
			}
			user.addProperty("phone", c.p("mobile"));
			return null;
		});
		s.api(API + "/user/verify.html", c -> {
			JsonObject user = AccountRoutes.byToken(s, c.p("token"));
			if (!c.p("name").equals(SchoolServer.str(user, "name")) || !c.p("number").equalsIgnoreCase(SchoolServer.str(user, "idcard"))) {
				throw new SchoolServer.Fail("1001", "姓名与身份证号不符");
			}
			user.addProperty("statu", "1");
			return null;
		});
	}
}
