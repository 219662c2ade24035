/*
 * Stand-in for the account paths of the school's data API: login, logout, password change and the
 * account check of the forgotten-password screens.
 */
package schoolserver;

import com.google.gson.JsonObject;

/**
 * Accounts come from the seed list "accounts"; passwords are held as MD5 hex, as the app sends
 * them. Unknown account: {"response":-2}; wrong password: {"response":-3}.
 */
class AccountRoutes {

	static final int UNKNOWN_ACCOUNT = -2;
	static final int WRONG_PASSWORD = -3;

	static void register(final SchoolServer s) {
		s.route("/account/login/", p -> {
			JsonObject account = s.find("accounts", "logincode", String.valueOf(p.get("logincode")));
			if (account == null) {
				return SchoolServer.reply(UNKNOWN_ACCOUNT);
			}
			if (!account.get("password").getAsString().equalsIgnoreCase(p.get("password"))) {
				return SchoolServer.reply(WRONG_PASSWORD);
			}
			JsonObject user = SchoolServer.pick(account, "uid", "name", "dutiename", "type", "role");
			// "code" is the school's code: the app sends it back as the school of later requests.
			user.add("code", s.data().getAsJsonObject("school").get("code"));
			return SchoolServer.ok(user);
		});
		s.route("/account/logout/", p ->
				SchoolServer.reply(s.find("accounts", "uid", String.valueOf(p.get("uid"))) == null ? UNKNOWN_ACCOUNT : 1));
		s.route("/account/ModifyPwd/", p -> {
			JsonObject account = s.find("accounts", "uid", String.valueOf(p.get("uid")));
			if (account == null) {
				return SchoolServer.reply(UNKNOWN_ACCOUNT);
			}
			account.addProperty("password", p.get("pwd"));
			return SchoolServer.reply(1);
		});
		s.route("/forgetpwd/checkaccount", p -> {
			JsonObject account = s.find("accounts", "logincode", String.valueOf(p.get("logincode")));
			if (account == null) {
				return SchoolServer.reply(UNKNOWN_ACCOUNT);
			}
			JsonObject check = SchoolServer.pick(account, "question", "answer");
			check.add("id", account.get("uid"));
			return SchoolServer.ok(check);
		});
	}
}
