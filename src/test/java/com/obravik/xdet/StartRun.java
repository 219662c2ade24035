package com.obravik.xdet;

import com.obravik.xdet.activity.GuideActivity;
import com.obravik.xdet.activity.LoginActivity;
import com.obravik.xdet.activity.SelectSchoolActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.notification.Failure;

/**
 * The start command (README, "Start the app"): runs the app from its launcher activity with the
 * stand-in school server, printing each screen it reaches. Arguments: [account password]; with
 * them it goes on through the guide and the school choice, logs in and prints the main screen.
 */
public class StartRun extends AppTestBase {

	public static void main(String[] args) {
		if (args.length >= 2) {
			System.setProperty("start.account", args[0]);
			System.setProperty("start.password", args[1]);
		}
		org.junit.runner.Result result = JUnitCore.runClasses(StartRun.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Launcher launcher = new Launcher(System.out);
		launcher.start();
		launcher.rest();
		String account = System.getProperty("start.account");
		if (account == null)
			return;
		if (launcher.current instanceof GuideActivity) {
			launcher.passGuide();
			launcher.rest();
		}
		if (launcher.current instanceof SelectSchoolActivity) {
			launcher.chooseSchool(server.data().getAsJsonObject("school").get("name").getAsString());
			launcher.rest();
		}
		if (launcher.current instanceof LoginActivity) {
			launcher.login(account, System.getProperty("start.password"));
			launcher.rest();
		}
	}
}
