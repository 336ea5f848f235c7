/*
 * Part of the shop server stand-in (see ShopServer): accounts, login and passwords. SMS is a plain
 * stand-in: the server keeps the code it "sent" and prints it.
 */
package shopserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Registers the account routes. Login looks the name up first as a user name and then as a mobile,
 * compares the given password with the stored one as is, and returns the token that server.login
 * gives. Heartbeat reads server.tokens and exit removes the entry. Both password resets need the
 * six-digit code that sendcode keeps in server.smsCodes, and bySms removes that code once it
 * matches. twice checks every new password.
 */
final class Accounts {

	private Accounts() {
	}

	static void register(final ShopServer server) {
		server.route("/api/app/user/login", call -> {
			String name = call.need("name");
			Map<String, Object> user = Data.find(server.data.list("users"), "name", name);
			if (user == null) {
				user = Data.find(server.data.list("users"), "mobile", name);
			}
			if (user == null || !call.get("pwd").equals(user.get("pwd"))) {
				throw new ShopServer.Refused("1", "用户名或密码错误");
			}
			String token = server.login(user);
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("id", user.get("id"));
			info.put("name", user.get("name"));
			info.put("mobile", user.get("mobile"));
			info.put("token", token);
			return new ShopServer.Top(info, "token", token);
		});
		server.route("/api/app/user/delayheartbeat", call -> {
			// No token is a guest, answered -401 as every other path; "false" is a session that ended.
			if (call.get("token").isEmpty()) {
				throw new ShopServer.Refused("-401", "请先登录");
			}
			return server.tokens.containsKey(call.get("token")) ? "true" : "false";
		});
		server.route("/api/app/user/exit", call -> {
			call.user();
			server.tokens.remove(call.get("token"));
			return null;
		});
		server.route("/api/app/user/sendcode", call -> {
			String mobile = call.need("ph");
			if (Data.find(server.data.list("users"), "mobile", mobile) == null) {
				throw new ShopServer.Refused("1", "该手机号未注册");
			}
			String code = String.format("%06d", new Random().nextInt(1000000));
			server.smsCodes.put(mobile, code);
			System.out.println("SMS to " + mobile + ": " + code);
			return null;
		});
		server.route("/api/app/user/findpwd", call -> {
			Map<String, Object> user = bySms(server, call, call.need("mobile"));
			user.put("pwd", twice(call.need("password"), call.need("passwordagin")));
			return null;
		});
		ShopServer.Route change = call -> {
			Map<String, Object> user = call.user();
			if (!call.get("oldpwd").equals(user.get("pwd"))) {
				throw new ShopServer.Refused("1", "原密码错误");
			}
			user.put("pwd", twice(call.need("newPwd"), call.need("renewPwd")));
			return null;
		};
		server.route("/api/app/user/updatepwd", change);
		server.route("/api/app/user/changepwd", change);
		server.route("/api/app/userinfo/setpayPwd", call -> {
			Map<String, Object> user = call.user();
			user.put("paypwd", twice(call.need("pwd"), call.need("repwd")));
			return null;
		});
		server.route("/api/app/userinfo/updpayPwd", call -> {
			Map<String, Object> user = call.user();
			if (!call.get("oldpwd").equals(user.get("paypwd"))) {
				throw new ShopServer.Refused("1", "原支付密码错误");
			}
			user.put("paypwd", twice(call.need("pwd"), call.need("repwd")));
			return null;
		});
		server.route("/api/app/userinfo/findPayPwd", call -> {
			Map<String, Object> user = bySms(server, call, call.need("mobile"));
			user.put("paypwd", twice(call.need("pwd"), call.need("repwd")));
			return null;
		});
	}

	/** The user of the mobile number, once the SMS code sent to it is given back. */
	private static Map<String, Object> bySms(ShopServer server, ShopServer.Call call, String mobile) {
		String code = server.smsCodes.get(mobile);
		if (code == null || !code.equals(call.get("sms").trim())) {
			throw new ShopServer.Refused("1", "验证码错误");
		}
		Map<String, Object> user = Data.find(server.data.list("users"), "mobile", mobile);
		if (user == null) {
			throw new ShopServer.Refused("1", "该手机号未注册");
		}
		server.smsCodes.remove(mobile);
		return user;
	}

	/** The new password, typed the same twice and at least six long. */
	private static String twice(String password, String again) {
		if (!password.equals(again)) {
			throw new ShopServer.Refused("1", "两次密码不一致");
		}
		if (password.length() < 6) {
			throw new ShopServer.Refused("1", "密码至少6位");
		}
		return password;
	}
}
