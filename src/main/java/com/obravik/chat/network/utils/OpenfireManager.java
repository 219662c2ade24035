/*
 * Runs the chat-server session for the signed-in role. loginOpenfire reads the saved password,
 * logs in on a new thread, broadcasts the outcome and, on success, sends a query for the user's
 * group rooms. createRoom sends a create-room request carrying school, class and teacher data, and
 * registers a one-shot receiver that queries the rooms again when the server says it is done.
 * joinRooms, also on its own thread, joins each room stored in the local database, asking for
 * history since the role's logout time.
 */
package com.obravik.chat.network.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obravik.chat.asmack.extensions.CreateRoomIQ;
import com.obravik.chat.asmack.extensions.QueryUserMucIQ;
import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.common.utils.KeyUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.common.utils.PerferencesUtils;
import com.obravik.xdet.Constant;
import com.obravik.xdet.GlobalParameters;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.Role;
import com.obravik.xdet.entity.Student;
import com.obravik.xdet.entity.StudentBasic;
import com.obravik.xdet.entity.Teacher;

import org.jivesoftware.smack.XMPPException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * 登录聊天服务器、查询并加入用户所在的群组、请服务器创建班级群组。
 * 网络操作都在后台线程里进行。
 */
public class OpenfireManager {
	private static final String TAG = "OpenfireManager";
	/**
	 * Non-null only while a create-room reply is awaited. A repeated createRoom call sends another
	 * request but does not register a second receiver.
	 */
	private static BroadcastReceiver createRoomReceiver;

	/**
	 * 用当前用户的 id 和登录密码登录，结果以 RECONNECT_RESULT 广播（status 1 成功，0 失败）；
	 * 成功后查询用户所在的群组。
	 */
	public static void loginOpenfire(final XDApplication app) {
		final Role role = app.getRole();
		// Returns at once when no one is signed in or a login is already running. The flag is
		// cleared in finally, so a failed attempt does not block the next one.
		if (role == null || app.isConnectingOf) {
			return;
		}
		app.isConnectingOf = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = Constant.RESPONSE_STATUS_FAIL;
				try {
					String nameAndPwd = PerferencesUtils.readSecureString(app, role.getSchoolId() + "LastNameAndPwd", "");
					// The saved value splits at the first '|', so "a|b|c" gives the password
					// "b|c". With no '|', indexOf returns -1 and the whole string is used. The
					// empty default gives an empty password.
					String password = nameAndPwd.substring(nameAndPwd.indexOf('|') + 1);
					app.xmppapiManager().login(GlobalParameters.getInstance().getOfURL(), role.getUserID(), password);
					status = Constant.RESPONSE_STATUS_SUCESS;
					app.setOffline(false);
				} catch (XMPPException e) {
					LogUtils.e(TAG, "login: " + e);
					app.setOffline(true);
				} finally {
					app.isConnectingOf = false;
				}
				// Sent after the finally block, so receivers already see isConnectingOf as false.
				Intent intent = new Intent("com.jbxx.net.RECONNECT_RESULT");
				intent.putExtra("status", status);
				app.sendBroadcast(intent);
				if (status == Constant.RESPONSE_STATUS_SUCESS) {
					queryRooms(app);
				}
			}
		}).start();
	}

	private static void queryRooms(XDApplication app) {
		QueryUserMucIQ iq = new QueryUserMucIQ();
		iq.setUid(app.getRole().getUserID());
		app.xmppapiManager().sendPacket(iq);
	}

	/**
	 * 服务器还没有用户的班级群组时，把用户的学校和班级信息发过去请它创建；创建完成后重新查询群组。
	 */
	public static void createRoom(final XDApplication app) {
		Role role = app.getRole();
		if (role == null) {
			return;
		}
		app.setNeedToCreateRoom(true);
		if (createRoomReceiver == null) {
			createRoomReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Unregisters on the first done broadcast. It clears the static slot only if
					// the slot still points to this receiver.
					app.unregisterReceiver(this);
					if (createRoomReceiver == this) {
						createRoomReceiver = null;
					}
					app.setNeedToCreateRoom(false);
					queryRooms(app);
				}
			};
			app.registerReceiver(createRoomReceiver, new IntentFilter(Constant.Broadcast.SERVER_CREATE_ROOM_DONE));
		}
		CreateRoomIQ iq = new CreateRoomIQ();
		iq.setType(org.jivesoftware.smack.packet.IQ.Type.SET);
		iq.setUid(role.getUserID());
		iq.setsCode(role.getCode());
		iq.setsName(PerferencesUtils.readSecureString(app, "SCHOOLNAME", ""));
		iq.setkCode(GlobalParameters.getInstance().getCheckKey());
		// appRoleType checks ClassTeacher first, then Teacher, and treats any other role as a
		// student.
		iq.setRole(String.valueOf(appRoleType(role).value()));
		iq.setApiPath(GlobalParameters.getInstance().getDataURL());
		iq.setSystime(KeyUtils.getSysTime());
		iq.setClassJson(classJson(role));
		iq.setTeacherJson(teacherJson(role));
		app.xmppapiManager().sendPacket(iq);
	}

	private static Constant.AppRoleType appRoleType(Role role) {
		if (role instanceof ClassTeacher) {
			return Constant.AppRoleType.classTeacher;
		}
		return role instanceof Teacher ? Constant.AppRoleType.teacher : Constant.AppRoleType.student;
	}

	/** 学生所在班级；教师由服务器按任课查找 */
	private static String classJson(Role role) {
		// Gives "[]" for a non-student or for a student with no basic record. Otherwise it gives
		// one object, such as [{"name":"<class>"}].
		JSONArray classes = new JSONArray();
		StudentBasic basic = role instanceof Student ? ((Student) role).getStudentBasic() : null;
		if (basic != null) {
			try {
				classes.put(new JSONObject().put("name", basic.getStudentClass()));
			} catch (JSONException e) {
				LogUtils.e(TAG, e.toString());
			}
		}
		return classes.toString();
	}

	private static String teacherJson(Role role) {
		JSONArray teachers = new JSONArray();
		try {
			// Only Teacher instances add an entry with their id and name; other roles send "[]".
			if (role instanceof Teacher) {
				teachers.put(new JSONObject().put("uid", role.getUserID()).put("name", role.getUserName()));
			}
		} catch (JSONException e) {
			LogUtils.e(TAG, e.toString());
		}
		return teachers.toString();
	}

	/**
	 * 加入数据库里记下的群组，补收上次离线之后的消息
	 */
	public static void joinRooms(final XDApplication app) {
		final Role role = app.getRole();
		if (role == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Date since = null;
				try {
					// A null or non-numeric logout time is logged. Like a zero or negative time,
					// it leaves since null, so joinRoom sets no history cutoff.
					long logout = Long.parseLong(role.getLogoutTime());
					since = logout > 0 ? new Date(logout) : null;
				} catch (NumberFormatException e) {
					LogUtils.e(TAG, "logout time: " + role.getLogoutTime());
				}
				for (String room : ChatPersistence.getInstance(app).queryGroups(role.getUserID())) {
					// Each room is tried separately, so one failed join is logged and the loop
					// goes on.
					try {
						app.xmppapiManager().joinRoom(room, since);
					} catch (XMPPException e) {
						LogUtils.e(TAG, "join " + room + ": " + e);
					}
				}
			}
		}).start();
	}
}
