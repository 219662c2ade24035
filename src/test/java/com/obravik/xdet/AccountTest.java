/*
 * Calls the account and common managers directly against the test server. Each reply is captured
 * in a Result and awaited on the main looper. The login helper hashes the password with MD5 before
 * sending it. The tests check the parsed user map, the role the app builds from that map, the
 * error kinds for bad credentials, the school detail fields, and a password change followed by
 * fresh logins.
 */
package com.obravik.xdet;

import com.obravik.common.utils.MD5;
import com.obravik.xdet.datamanager.AcountManager;
import com.obravik.xdet.datamanager.CommonManager;
import com.obravik.xdet.dbmanager.AcountPersistence;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.SchoolDetail;
import com.obravik.xdet.entity.Student;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Login, school detail and the forgotten-password change, through the app's managers and parsers. */
public class AccountTest extends AppTestBase {

	/**
	 * Returns after the first callback arrives; the caller then reads successes or failures,
	 * whichever was filled.
	 */
	private Result login(String code, String password) throws Exception {
		Result result = new Result();
		AcountManager.login(code, MD5.getMD5Str(password), "150", result);
		return result.await();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void loginMakesTheRoleOfTheAccount() throws Exception {
		Result student = login("student1", "stu123");
		HashMap<String, String> user = (HashMap<String, String>) student.successes.get(0);
		assertEquals("10001", user.get("uid"));
		// Passing the parsed map to the app makes its role a Student and records the uid as the
		// last user. A second login as the class teacher replaces the role.
		app.handleLoginSuccessEvent(user, "student1|stu123", Constant.VALUE_SCHOOL_ID);
		assertTrue(app.getRole() instanceof Student);
		assertEquals("10001", AcountPersistence.lastUserInfo(app).get("uid"));

		HashMap<String, String> teacher = (HashMap<String, String>) login("classteacher1", "cls123").successes.get(0);
		app.handleLoginSuccessEvent(teacher, "classteacher1|cls123", Constant.VALUE_SCHOOL_ID);
		assertTrue(app.getRole() instanceof ClassTeacher);
		assertEquals("班主任", app.getRole().getDutiename());
	}

	@Test
	public void wrongPasswordAndUnknownAccountAreTold() throws Exception {
		assertEquals(Response.ResponseError.password_error, login("teacher1", "nope").failures.get(0).getError());
		assertEquals(Response.ResponseError.username_error, login("nobody", "tea123").failures.get(0).getError());
	}

	@Test
	public void schoolDetailGivesTheServerAddressesAndKey() throws Exception {
		Result result = new Result();
		CommonManager.loadSchoolDetails("19000101000000", Constant.VALUE_SCHOOL_ID, "1.5.0", result);
		SchoolDetail detail = (SchoolDetail) result.await().successes.get(0);
		assertEquals(server.baseUrl(), detail.getApi());
		assertEquals("127.0.0.1", detail.getOpenfire());
		assertEquals("3517", detail.getKeycode());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void forgottenPasswordIsReplaced() throws Exception {
		Result check = new Result();
		CommonManager.pwdProble("student1", "1.5.0", "SC1709", check);
		Map<String, String> account = (Map<String, String>) check.await().successes.get(0);
		assertEquals("10001", account.get("id"));
		assertEquals("实验小学", account.get("answer"));

		Result change = new Result();
		CommonManager.modifyPassword(account.get("id"), "1.5.0", MD5.getMD5Str("new456"), change);
		// After the first answer, the test sleeps and idles the looper again, so a late second
		// callback would also be counted. calls() must still be 1.
		change.await();
		Thread.sleep(200);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, change.calls());
		assertEquals(1, change.successes.size());

		// The new password logs in, and the old one now fails with password_error.
		assertEquals(1, login("student1", "new456").successes.size());
		assertEquals(Response.ResponseError.password_error, login("student1", "stu123").failures.get(0).getError());
	}
}
