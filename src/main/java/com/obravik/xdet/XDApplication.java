/*
 * Application subclass that sets up process-wide services at start and holds the logged-in user's
 * state. onCreate configures JPush, the database, custom XMPP IQ and extension providers, the XMPP
 * manager, storage folders and crash logging. handleLoginSuccessEvent later saves the login and
 * installs a Student, Teacher or ClassTeacher as the Role that getRole returns. It also keeps a
 * list of open activities that finishActivity closes by name, plus a static context and Handler.
 */
package com.obravik.xdet;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.obravik.chat.asmack.extensions.CreateRoomIQProvider;
import com.obravik.chat.asmack.extensions.LoadRoomMemberIQProvider;
import com.obravik.chat.asmack.extensions.MUCPacketExtensionProvider;
import com.obravik.chat.asmack.extensions.MessageExtensionProvider;
import com.obravik.chat.asmack.extensions.ReplyMessageExtensionProvider;
import com.obravik.chat.asmack.extensions.SubPresenceRecProvider;
import com.obravik.chat.network.utils.XMPPAPIManager;
import com.obravik.common.database.DataBaseHelper;
import com.obravik.common.utils.CrashUtil;
import com.obravik.common.utils.FileExploer;
import com.obravik.common.utils.PerferencesUtils;
import com.obravik.common.utils.XDDateUtils;
import com.obravik.xdet.dbmanager.AcountPersistence;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.Role;
import com.obravik.xdet.entity.Student;
import com.obravik.xdet.entity.Teacher;
import com.obravik.xdet.entity.WeekAndPeriod;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.provider.ProviderManager;

public class XDApplication extends Application {
	/**
	 * Set in onCreate, so getGlobalContext returns null before the application has been created.
	 */
	static Context globalContext;
	/**
	 * Created in onCreate; finishActivity finishes activities from this list and removes them.
	 */
	public List<Activity> activityList;
	private Role role ;
	private WeekAndPeriod weekAndPeriod;
	private XMPPAPIManager xaManager;
	private boolean isNeedToCreateRoom;
	public boolean isNeedToReconnectOF = true;
	public boolean isConnectingOf = false;
	public boolean isRunningAtForeground;
	public boolean isLoadFace =false;
	
	private boolean isOffline = false;
	
	
	public boolean isOffline() {
		return isOffline;
	}

	public void setOffline(boolean isOffline) {
		this.isOffline = isOffline;
	}

	/**
	 * Created in onCreate, which runs on the main thread, so work posted through getHandler runs
	 * on that thread.
	 */
	private static Handler mHandler;


	@Override
	public void onCreate() {
		super.onCreate();
		globalContext = this.getApplicationContext();
		mHandler = new Handler();
		
		// 关闭极光推送的调试日志输出
		JPushInterface.setDebugMode(false); 	
		// 初始化极光推送SDK
		JPushInterface.init(this);

		activityList = new ArrayList<Activity>();
		//创建数据库
		DataBaseHelper.getInstance(getApplicationContext());
		isNeedToCreateRoom = false;
		
		//注册XMPP扩展解析器
		ProviderManager.getInstance().addIQProvider("query", "xdet:load:user:muc", new MUCPacketExtensionProvider(this));
		// Each provider is keyed by element name and namespace, and packets matching that pair are
		// parsed by it. All providers are registered before the XMPP manager is created below.
		ProviderManager.getInstance().addIQProvider("create", "xdet:create:room", new CreateRoomIQProvider(this));
		ProviderManager.getInstance().addIQProvider("load", "com:douwong:load:room:member", new LoadRoomMemberIQProvider(this));
		ProviderManager.getInstance().addExtensionProvider("name", "user:nickname:name", new SubPresenceRecProvider());
		ProviderManager.getInstance().addExtensionProvider("time", "chat:server:time", new MessageExtensionProvider());
		ProviderManager.getInstance().addExtensionProvider("reply", "douwong:xmpp:reply", new ReplyMessageExtensionProvider());
		
		//创建XMPP消息网络管理类
		xaManager = XMPPAPIManager.getInstance(getApplicationContext());
		
		// The media, file, cache and log folders are created before CrashUtil is given LOG_PATH.
		FileExploer.createPath(Constant.Audio_Path);
		FileExploer.createPath(Constant.Image_Path);
		FileExploer.createPath(Constant.File_Path);
		FileExploer.createPath(Constant.Cache_Path);
		FileExploer.createPath(Constant.LOG_PATH);
		
		CrashUtil.getInstance().init(getGlobalContext(),Constant.LOG_PATH);
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public WeekAndPeriod getWeekAndPeriod() {
		return weekAndPeriod;
	}

	public void setWeekAndPeriod(WeekAndPeriod weekAndPeriod) {
		this.weekAndPeriod = weekAndPeriod;
	}
	
	public static Handler getHandler() {
		return mHandler;
	}
	
	/**
	 * Reads the user fields from userInfo, saves the credentials and the login record, then builds
	 * the Role that matches the type and role codes.
	 */
	public void handleLoginSuccessEvent(HashMap<String, String> userInfo,String nameAndPwd,String schoolId) {
		// 实例化当前的用户
		String uid = userInfo.get("uid");
		String name = userInfo.get("name");
		String code = userInfo.get("code");
		String dutiename = userInfo.get("dutiename");
		// A missing or non-numeric type or role throws NumberFormatException before anything is
		// saved.
		int type = Integer.valueOf(userInfo.get("type"));
		int role = Integer.valueOf(userInfo.get("role"));
		// The pipe is escaped because split takes a regex; for "name|pwd", index 0 gives "name". A
		// string without a pipe yields the whole string.
		String loginName = nameAndPwd.split("\\|")[0];
		
		// The whole pair is stored per school under schoolId plus "LastNameAndPwd".
		PerferencesUtils.saveSecure(this,schoolId+"LastNameAndPwd", nameAndPwd);
		
		AcountPersistence.saveLoginSuccessUser(getApplicationContext(), code, uid, name, type, role, XDDateUtils.detailDateToSecond(new Date()),schoolId);
		// The current Role changes only for a student type, or for a teacher type whose role is
		// teacher or classTeacher. Any other combination leaves the previous Role in place, even
		// though the login has already been saved.
		if (Role.RoleType.valueOf(type) == Role.RoleType.student) {
			Role userRole = new Student(getApplicationContext(), uid, name, code,schoolId,loginName);
			// Only the Student branch also calls getStudentBasicInfo before the Role is set.
			userRole.setDutiename(dutiename);
			((Student)userRole).getStudentBasicInfo();//初始化学生基本信息
			setRole(userRole);
		} else if (Role.RoleType.valueOf(type) == Role.RoleType.teacher) {
			if(Role.TeacherType.valueOf(role) == Role.TeacherType.teacher){
				Role userRole = new Teacher(getApplicationContext(), uid, name, code,schoolId,loginName);
				userRole.setDutiename(dutiename);
				setRole(userRole);
			}else if(Role.TeacherType.valueOf(role) == Role.TeacherType.classTeacher){
				Role userRole = new ClassTeacher(getApplicationContext(), uid, name, code,schoolId,loginName);
				userRole.setDutiename(dutiename);
				setRole(userRole);
			}
		}
	}

	/**
	 * Checks up to 100 running tasks and reports true when the top or base activity of any task
	 * belongs to the com.obravik.xdet package.
	 */
	public boolean isAppRunning() {
		boolean isAppRunning = false;
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals("com.obravik.xdet")
					|| info.baseActivity.getPackageName().equals("com.obravik.xdet")) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}

	public XMPPAPIManager xmppapiManager() {
		return xaManager;
	}

	public boolean isNeedToCreateRoom() {
		return isNeedToCreateRoom;
	}

	public void setNeedToCreateRoom(boolean isNeedToCreateRoom) {
		this.isNeedToCreateRoom = isNeedToCreateRoom;
	}
	
	public boolean isLoadFace() {
		return isLoadFace;
	}

	public void setLoadFace(boolean isLoadFace) {
		this.isLoadFace = isLoadFace;
	}

	public static Context getGlobalContext() {
		return globalContext;
	}
	
	/**
	 * Finishes and removes the first listed activity whose component name text contains
	 * activityName. A null name, a null list or an empty list returns at once.
	 */
	public void finishActivity(String activityName) {
		if (null != activityName && null != activityList) {
			if (activityList.size() == 0) 
				return;
		}else {
			return;
		}
		
		for (Activity ac : activityList) {
			if (null != ac) {
				String clsName = ac.getComponentName().toString();
				if (clsName.contains(activityName)) {
					ac.finish();
					// Breaking right after the removal matters, because continuing the for-each
					// over a list that was just modified can throw
					// ConcurrentModificationException.
					activityList.remove(ac);
					break;
				}
			}
		}
	}
	
	/**
	 * MultiDex is installed in attachBaseContext, which runs before onCreate, so classes in
	 * secondary dex files can be loaded by then.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// 在Application方法中注册
		MultiDex.install(this);
	}
}
