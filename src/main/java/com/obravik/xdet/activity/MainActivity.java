/*
 * Hosts the five-tab main screen and keeps the user's session going around it. onCreate registers
 * six broadcast receivers and starts an update check. It then logs in again with stored
 * credentials unless the launching intent says login is not needed, builds the tabs and asks for
 * the current week and period. That result comes back through this class's own DataParserComplete
 * callbacks. Receivers and an event-bus subscriber react to chat, room, reconnect, update and
 * forced-logout signals, and they share the progress overlay and the chat badge. A second back
 * press within two seconds sends the offline-alert setting to the server, and only a successful
 * reply logs out and ends the process.
 */
package com.obravik.xdet.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.idescout.sql.SqlScoutServer;
import com.obravik.chat.entity.ChatEntity;
import com.obravik.chat.network.utils.OpenfireManager;
import com.obravik.chat.utils.NotiManager;
import com.obravik.common.service.NetworkStateService;
import com.obravik.common.utils.DialogManager;
import com.obravik.common.utils.EventBusUtils;
import com.obravik.common.utils.JudgeConstancUtils;
import com.obravik.common.utils.JudgeServiceisRun;
import com.obravik.common.utils.MD5;
import com.obravik.common.utils.PerferencesUtils;
import com.obravik.common.utils.UpdateManager;
import com.obravik.common.utils.VersionUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.Manifest;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.BadgeView;
import com.obravik.xdet.customui.ProgressWheel;
import com.obravik.xdet.datamanager.AcountManager;
import com.obravik.xdet.entity.ApkEntity;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.WeekAndPeriod;
import com.obravik.xdet.fragment.ChatFragment;
import com.obravik.xdet.fragment.MoreFragment;
import com.obravik.xdet.fragment.SchoolAppFragment;
import com.obravik.xdet.fragment.SchoolHomeFragment;
import com.obravik.xdet.fragment.StudyFragment;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.Constant;

import java.util.HashMap;
import java.util.Set;

import org.simple.eventbus.Subscriber;

public class MainActivity extends BaseActivity implements DataParserComplete{
	private final static String TAG = "MainActivity";
	private FragmentTabHost mTabHost;
	private RadioGroup mTabRg;
	private ActionBar actionBar;
	private BadgeView chatBadgeView;
	private ImageView chatView;
	/**
	 * Time of the last back press that showed the exit toast; the starting value 0 makes the first
	 * press always open a new two-second window.
	 */
	private long exitTime = 0;
	private LoadUserMucInfoDoneReceiver lmndReceiver ;
	private CreateMucReceiver cMucReceiver ;
	private ReconnectionOpenfireReceiver recOfReceiver;
	private MsgReceiver msgReceiver;
	private UpdataAppReceiver updataApp;
	private CrushDownLineReceiver cdlReceiver;
	/**
	 * Replaced each time MsgReceiver finds the chat connection offline; each timer hides the
	 * progress overlay after five seconds.
	 */
	private TimeCount timeCount;

	/**
	 * 进度条包括内容
	 */
	private RelativeLayout progressLayout;
	private ProgressWheel pw;

	private long pushTime = 0;

	/**
	 * Tab order: index i becomes tab i, so index 1 is ChatFragment, which the badge checks and the
	 * radio listener rely on.
	 */
	private final Class fragments[] = new Class[] { SchoolHomeFragment.class,
			ChatFragment.class,
			SchoolAppFragment.class,
			StudyFragment.class,
			MoreFragment.class,
			};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SqlScoutServer.create(this, getPackageName());
		super.onCreate(savedInstanceState);
		LogUtils.e(TAG, "onCreate");
		setContentView(R.layout.activity_main);
		// Every receiver registered here is unregistered in onDestroy, so a new receiver needs a
		// matching unregister call there.
		resigerBroadcastReciver();

		// The overlay is looked up before updateApk and checkUserInfo because their callbacks show
		// or hide it.
		progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
		pw = (ProgressWheel) findViewById(R.id.pw_spinner);

		updateApk();
		checkUserInfo();
		initView();
		// When login is skipped, checkUserInfo also calls initWeekAndPeriod, so in that case the
		// request is sent twice.
		initWeekAndPeriod();
		enableSwipe(false);
	}

	private void resigerBroadcastReciver() {
		lmndReceiver = new LoadUserMucInfoDoneReceiver();
		IntentFilter lmnditf = new IntentFilter(
				"com.jbxx.net.LOAD_USER_ROOM_INFO_DONE");
		registerReceiver(lmndReceiver, lmnditf);

		cMucReceiver = new CreateMucReceiver();
		IntentFilter cMucitf = new IntentFilter("com.jbxx.net.USER_NEED_CRENT_ROOM");
		registerReceiver(cMucReceiver, cMucitf);
		
		recOfReceiver = new ReconnectionOpenfireReceiver();
		IntentFilter recOfitf = new IntentFilter("com.jbxx.net.RECONNECT_OPENFIRE");
		registerReceiver(recOfReceiver, recOfitf);

		msgReceiver = new MsgReceiver();
		IntentFilter ntrecf = new IntentFilter("com.jbxx.net.RECIVER_MESSAGE");
		// This receiver takes broadcasts only from senders holding the CHAT_MESSAGE permission;
		// the other five accept any sender.
		registerReceiver(msgReceiver, ntrecf, Manifest.permission.CHAT_MESSAGE, null);


		updataApp = new UpdataAppReceiver();
		IntentFilter up = new IntentFilter("com.douwong.common.updataappbroadcast");
		registerReceiver(updataApp , up);
		
		cdlReceiver = new CrushDownLineReceiver();
		IntentFilter cdl = new IntentFilter("com.jbxx.net.CRUSH_DOWN_LINE");
		registerReceiver(cdlReceiver, cdl);
	}

	@Subscriber(tag = "com.jbxx.net.TAG_MAIN_MESSAGE_RECEIVE")
	void onMessageReceiver(String msg) {
		if (mTabHost.getCurrentTab() == 1 || chatBadgeView.isShown()) {
			//当前的tab是在聊天界面   或 气泡控件已经显示
		} else {
			chatBadgeView.show();
		}
	}

	/**
	 * 检查用户信息
	 */
	private void checkUserInfo() {
		// Defaults to true, so a missing intent, missing extras or a missing key all lead to an
		// automatic login.
		boolean isNeedToLogin = true;
		if (getIntent() != null && getIntent().getExtras() != null) {
			isNeedToLogin = getIntent().getExtras().getBoolean("needtologin", true);
		}

		if (isNeedToLogin) {
			progressLayout.setVisibility(View.VISIBLE);
			pw.spin();
			// The credential string is stored per school under the school id followed by
			// "LastNameAndPwd"; if it is empty no login is attempted and updateApk's callbacks are
			// left to hide the overlay.
			final String nameAndPwd = PerferencesUtils.readSecureString(MainActivity.this, app.getRole().getSchoolId()+ "LastNameAndPwd", "");
			LogUtils.e("checkUserInfo:", String.valueOf(app.getRole().getUserID()));
			if (!nameAndPwd.equals("")) {
				// Example: "user1|pw1" gives username "user1" and password "pw1"; the password is
				// sent as its MD5 hash along with the app version code.
				String[] info = nameAndPwd.split("\\|");
				String username = info[0];
				String pwd = info[1];
				String version = VersionUtils.getVersionCode(getApplicationContext());
				AcountManager.login(username, MD5.getMD5Str(pwd), version, new DataParserComplete() {
					@Override
					public void parserCompleteSuccess(Object object) {
						// The success path does not hide the overlay itself; it hands the result
						// to the application object and then opens the chat connection.
						app.handleLoginSuccessEvent((HashMap) object, nameAndPwd, app.getRole().getSchoolId());
						//重连openfire
						OpenfireManager.loginOpenfire(app);
					}

					@Override
					public void parserCompleteFail(Response response) {
						progressLayout.setVisibility(View.GONE);
						pw.stopSpinning();
						// Only username or password errors force a new login, by finishing every
						// tracked activity and opening LoginActivity; any other failure only hides
						// the overlay.
						if (response.getError() == Response.ResponseError.password_error || response.getError() == Response.ResponseError.username_error) {
							Toast.makeText(MainActivity.this, "身份验证错误，请重新登录", Toast.LENGTH_SHORT).show();
							for (Activity act : app.activityList) {
								act.finish();
							}
							Intent intent = new Intent(MainActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					}
				}); 
			}
		}else{
			// Login was already done before this screen opened, so only the chat connection is
			// started and the week and period are requested.
			OpenfireManager.loginOpenfire(app);
			initWeekAndPeriod();
		}
	}
	
	/**
	 * Asks the server for update info for the current school. On success the entity goes through
	 * handler so UpdateManager runs on the main looper. Both outcomes hide the overlay. Update
	 * broadcasts and one chat sender also call this.
	 */
	public void updateApk(){
		app.getRole().apkUpdate(app.getRole().getSchoolId(), new DataParserComplete() {
			@Override
			public void parserCompleteSuccess(Object object) {
				progressLayout.setVisibility(View.GONE);
				pw.stopSpinning();
				
				ApkEntity apkEntity = (ApkEntity) object;
				Message message = handler.obtainMessage();
				message.obj = apkEntity;
				handler.sendMessage(message);
			}

			@Override
			public void parserCompleteFail(Response response) {
				progressLayout.setVisibility(View.GONE);
				pw.stopSpinning();
			}
		});
	}

	
	/**
	 * 获取当天是上学期第几周和第几节课的状态
	 */
	private void initWeekAndPeriod() {
		// Passes this activity as the callback, so the result arrives in parserCompleteSuccess
		// below.
		app.getRole().getWeekAndPeriod(this);
	}

	private void initView() {
		// The stored device token is used as the push alias and is also posted to the server with
		// an "A_" prefix.
		String deviceToken = PerferencesUtils.readSecureString(this, "DeviceToken", "");
		JPushInterface.setAlias(this, deviceToken, new TagAliasCallback() {
					@Override
					public void gotResult(int i, String s, Set<String> strings) {
						LogUtils.e("UUID:", s);
					}
				});
		app.getRole().postJPushKey("A_" + deviceToken);
		JPushInterface.resumePush(getApplicationContext());

		actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);

		chatView = (ImageView) findViewById(R.id.chatBadgeView);
		chatBadgeView = new BadgeView(this, chatView);
		chatBadgeView.setBadgePosition(2);
		chatBadgeView.setBadgeMargin(10);
		chatBadgeView.setWidth(10);
		chatBadgeView.setHeight(10);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		int count = fragments.length;
		for (int i = 0; i < count; i++) {
			// The tag and indicator are just the index as text, e.g. "3" for StudyFragment; the
			// visible tab bar is the RadioGroup below.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec("" + i).setIndicator("" + i);
			mTabHost.addTab(tabSpec, fragments[i], null);
		}

		mTabRg = (RadioGroup) findViewById(R.id.tab_rg_menu);
		mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
						// Radio buttons map to tabs 0, 1, 2 and 4, and no case selects tab 3.
						// Choosing the chat button also hides the chat badge.
						switch (checkedId) {
							case R.id.tab_rb_1:
								mTabHost.setCurrentTab(0);
								break;
							case R.id.tab_rb_2:
								mTabHost.setCurrentTab(1);
								if (chatBadgeView.isShown()) {
									chatBadgeView.hide();
								}
								break;
							case R.id.tab_rb_3:
								mTabHost.setCurrentTab(2);
								break;
							case R.id.tab_rb_5:
								mTabHost.setCurrentTab(4);
								break;
						}
					}
				});
		// Opens on the chat tab, so at launch the badge checks treat the chat screen as already
		// visible.
		mTabHost.setCurrentTab(1);
	}
	
	
	@Override
	public void parserCompleteSuccess(Object object) {
		// Stores the week and period on the application object; the failure callback below does
		// nothing.
		WeekAndPeriod weekAndPeriods = (WeekAndPeriod) object;
		app.setWeekAndPeriod(weekAndPeriods);
	}

	@Override
	public void parserCompleteFail(Response response) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Shows the toast and consumes the event when this is the first press or more than
			// 2000 ms have passed. Example: presses at 10000 and 11500 ms start the exit, while
			// presses at 10000 and 12500 ms only show the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
				exitTime = System.currentTimeMillis();
				return false;
			} else {
				// Per-user flag with default true: true sends type "1" and false sends "0"; the
				// actual exit waits for OfflineMsgAlertImp.
				boolean status = PerferencesUtils.readSecureBoolean(this,app.getRole().getUserID() + "openfire_message", true);
				String type = "1";
				if (!status) {
					type = "0";
				}

				LogUtils.e(TAG, "退出时是否接收离线推送 type = " + type);
				app.getRole().settingOfflineMsgAlert(type,
						new OfflineMsgAlertImp());
			}
		}
		// Reached for every non-back key and on the second back press, which also gets the default
		// back handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only when the server accepts the setting does the app log out of chat, stop
	 * NetworkStateService if it is running, finish every tracked activity and call System.exit. On
	 * failure the server's message is shown and the app stays open.
	 */
	public class OfflineMsgAlertImp implements DataParserComplete {
		@Override
		public void parserCompleteSuccess(Object object) {
			app.xmppapiManager().logout();
			Intent intent = new Intent(MainActivity.this,NetworkStateService.class);
			if (JudgeServiceisRun.isRun(MainActivity.this, NetworkStateService.class.getName()))
				stopService(intent);
			for (Activity act : app.activityList) {
				act.finish();
			}
			System.exit(0);
		}

		@Override
		public void parserCompleteFail(Response response) {
			AppMsg.makeText(MainActivity.this, response.alertString(),
					AppMsg.STYLE_INFO).show();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the same six receivers as resigerBroadcastReciver; unregistering a receiver
		// that was never registered throws IllegalArgumentException.
		unregisterReceiver(cMucReceiver);
		unregisterReceiver(lmndReceiver);
		unregisterReceiver(msgReceiver);
		unregisterReceiver(recOfReceiver);
		unregisterReceiver(updataApp);
		unregisterReceiver(cdlReceiver);
	}
	
	Runnable updateRunnable = new Runnable() {
		public void run() {
			updateApk();
		}

	};

	/**
	 * Main-thread side of updateApk: it starts the update flow only when the entity is non-null
	 * and its URL is non-empty; otherwise nothing happens.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			final ApkEntity entity = (ApkEntity) msg.obj;
			if(entity != null){
				if(entity.getUrl().length()>0){
					progressLayout.setVisibility(View.GONE);
					pw.stopSpinning();
					UpdateManager updateManager = new UpdateManager(MainActivity.this, entity, true);
					updateManager.checkUpdateInfo();
				}
			}
		};
	};
	
	
	/**
	 * openfire离线
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Only onFinish does any work, by hiding the progress overlay when the countdown ends;
		 * ticks are ignored.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			progressLayout.setVisibility(View.GONE);
			pw.stopSpinning();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Handles only request code 0. The result is posted on the event bus so the screen that
		// asked can continue, and a denial also shows a bottom message about SD card read
		// permission.
		if (requestCode == 0) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				EventBusUtils.postEvent("", "com.jbxx.net.TAG_PERMISSION_OK");
			} else {
				EventBusUtils.postEvent("", "com.jbxx.net.TAG_PERMISSION_FAIL");
				DialogManager.getInstance().showAutoDismissBottomMsg("无法获取SD卡读取权限");
			}
		}
	}
	
	

	/**
	 * Runs the chat login again on every reconnect broadcast.
	 */
	class ReconnectionOpenfireReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			OpenfireManager.loginOpenfire(app);
		}
		
	}
	
	
	private class CrushDownLineReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Forced offline: finishes every tracked activity, logs out of chat, saves
			// outLogin=true in the common config file, then opens LoginActivity with crushTag set.
			for (Activity act : app.activityList) {
				act.finish();
			}
			app.xmppapiManager().logout();
			PerferencesUtils.save(MainActivity.this, "CommonConfigFileName", "outLogin", String.valueOf(true));
			Intent loginintent = new Intent(MainActivity.this, LoginActivity.class);
			loginintent.putExtra("crushTag", true);
			startActivity(loginintent);
		}
	}
	

	private class CreateMucReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent i) {
			OpenfireManager.createRoom(app);
		}
	}

	private class LoadUserMucInfoDoneReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent i) {
			OpenfireManager.joinRooms(app);
		}
	}

	public class MsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The chat message is read from the "Msg" extra.
			ChatEntity msg = (ChatEntity) intent.getExtras().get("Msg");
			// While offline no notification is shown: the overlay spins until a new five-second
			// TimeCount hides it, and the notification with Constant.NOTIFICATION_ID is cancelled.
			if (app.isOffline()) {//openfire已经离线
				if(progressLayout.getVisibility() != View.VISIBLE){
					progressLayout.setVisibility(View.VISIBLE);
					pw.spin();
				}
				timeCount = new TimeCount(5*1000, 1000);
				timeCount.start();
				NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				manager.cancel(Constant.NOTIFICATION_ID);
			} else {
				// Online: senders accepted by isPashId get a notification, and messages from one
				// fixed user id trigger an update check instead; other senders get neither.
				if(JudgeConstancUtils.isPashId(msg.getUser())){
					NotiManager.showDefaultNotification(context, msg);
				}else if(msg.getUser().equals("40009009@127.0.0.1")){
					LogUtils.e(TAG, "接收到软件更新");
					updateApk();
				}
			}
			// Whether or not the chat connection is online, the badge appears only when the chat
			// tab is not current and the app is not in the foreground.
			if (mTabHost.getCurrentTab() == 1) {
				// 当前的tab是在聊天界面
			} else if (app.isRunningAtForeground) {
				// app 在前台运行
			} else {
				if (!chatBadgeView.isShown()) {
					chatBadgeView.show();
				}
			}
		}
	}

	
	private class UpdataAppReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			updateApk();
		}
		
	}

}
