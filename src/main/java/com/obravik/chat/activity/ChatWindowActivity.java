/*
 * Runs one chat conversation screen, either one-to-one or group, with the peer or room named by
 * the "User" extra. Messages are read page by page from ChatPersistence into listMessages, which
 * ChatWindowAdapter displays. Every path that adds or changes a message re-sorts that list with
 * ChatEntityComparator and then notifies the adapter. Text is sent straight through
 * app.xmppapiManager(). Photos and files come back through activity results and pass through
 * sendFileMessage, which uploads first and then sends. Voice is recorded by a press-and-hold touch
 * flow with a 60-second limit, counted down by a Timer that posts to a Handler. Three broadcast
 * receivers, registered in onCreate and unregistered in onDestroy, deliver incoming messages, send
 * receipts and playback state.
 */
package com.obravik.chat.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuCompat;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obravik.chat.adapter.ChatWindowAdapter;
import com.obravik.chat.adapter.MenuAdapter;
import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.chat.entity.ChatEntity;
import com.obravik.chat.entity.ChatEntity.SEND_STATUS;
import com.obravik.chat.entity.Friends;
import com.obravik.chat.entity.MsgEntity.MsgType;
import com.obravik.chat.network.utils.FileServerManager;
import com.obravik.chat.network.utils.XMPPAPIManager.ResponseListener;
import com.obravik.chat.ui.utils.DialogItemOnClicked;
import com.obravik.chat.ui.utils.DialogManager;
import com.obravik.chat.utils.Base64Utils;
import com.obravik.chat.utils.ChatEntityComparator;
import com.obravik.chat.utils.FaceConversionUtil;
import com.obravik.chat.utils.FileUtils;
import com.obravik.chat.utils.MediaManager;
import com.obravik.chat.utils.MsgPresistener;
import com.obravik.common.utils.ActivityUtils;
import com.obravik.common.utils.FileExploer;
import com.obravik.common.utils.NetworkUtils;
import com.obravik.common.utils.SoundMeter;
import com.obravik.common.utils.XDDateUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.Constant;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.BaseActivity;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.AppMsgUtils;
import com.obravik.xdet.entity.Response.ResponseStatus;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The listener interfaces route clicks from the audio and send buttons, grid taps from the
 * attachment menu, and proximity sensor readings (registered only while resumed) into this
 * activity.
 */
public class ChatWindowActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, SensorEventListener {

	private static final String TAG = "ChatWindowActivity";
	private ListView chatListView;
	private ChatWindowAdapter chatAdapter;
	private List<ChatEntity> listMessages;
	/**
	 * The peer or room identifier from the "User" extra. It is the second key in every
	 * ChatPersistence query and the recipient of every send.
	 */
	private String user;
	/**
	 * The signed-in user's own id from app.getRole(). It is the first key in every ChatPersistence
	 * call.
	 */
	private String userId;
	private String userName;
	private EditText contentText;
	private Button sendBtn;
	private ChatMessageBroadcastReciver msgReciver;
	/**
	 * Parsed with MsgType.valueOf, so an extra that is not a constant name makes onCreate throw
	 * IllegalArgumentException. It selects group or single send calls and the options menu.
	 */
	private MsgType chatType;
	private ImageView addPanelView;
	private TextView pressToRecordBtn;
	private ImageButton audioBtn;
	private LinearLayout canelRecLayout;
	private View rcChat_popup;
	private ImageView volume;
	private ImageView img1;
	private ImageView sc_img1;
	private LinearLayout voice_rcd_hint_rcding;
	private LinearLayout voice_rcd_hint_loading;
	private LinearLayout voice_rcd_hint_tooshort;
	private LinearLayout menuLayout;
	private LinearLayout linearLayout;
	private TextView hint_textview;
	private GridView menuGridView;
	private MenuAdapter menuAdapter;
	/**
	 * True while the text field is shown and false in voice mode. onTouchEvent runs the recording
	 * gestures only when this is false.
	 */
	private boolean isShowEditText;
	/**
	 * Both values are SystemClock.elapsedRealtime milliseconds. endRecord subtracts them to judge
	 * whether a recording is too short.
	 */
	private long startVoiceT, endVoiceT;
	private SensorManager _sensorManager = null;
	private Sensor mProximiny = null;
	private float f_proximiny;
	private AudioManager audioManager = null;
	private LinearLayout playModeLayout;
	private ImageView playModeIcon;
	private TextView playModeText;
	private ImageButton btn_face;
	private TextView timeAlertText;

	private Handler mHandler = new Handler();
	/**
	 * Stays true for the 500 ms the "too short" hint is shown, so the delayed runnable posted on
	 * press does not switch the popup to the recording hint.
	 */
	private boolean isShosrt = false;
	/**
	 * Recording state: 1 means idle and 2 means a recording is running. A press starts recording
	 * only at 1 and a release acts only at 2, so stray up events do nothing, and onDestroy stops
	 * the recorder only at 2.
	 */
	private int flag = 1;

	/**
	 * The file name of the current recording under Constant.Audio_Path. It is built from getDate()
	 * plus startVoiceT and reused to send or delete that recording.
	 */
	private String voiceName;
	/**
	 * The request codes for startActivityForResult, matched in onActivityResult. They are separate
	 * from the permission request codes 0 to 3.
	 */
	private final int CAMERA_WITH_DATA = 1001;
	private final int PHOTO_PICKED_WITH_DATA = 1002;
	private final int GET_FILE_TAG = 1004;
	private final int PHOTO_EXCESSIVE_TAG = 1005;
	private final int CAMRA_EXCESSIVE_TAG = 1006;

	private static final int TIME_LIMIT = 60;
	/**
	 * Seconds left, counted down by handler once per tick. TIME_LIMIT minus this value gives the
	 * elapsed seconds that endRecord reports.
	 */
	private int recordTimeLimit = TIME_LIMIT;
	private boolean isRecordTimeout = false;
	/**
	 * A 1-based page number passed to queryMessages. It grows each time the list is pulled to the
	 * top.
	 */
	private int msgPage = 1;
	private int unReadCount = 0;
	/**
	 * Set once a page returns fewer than 20 rows. After that, scrolling to the top stops querying.
	 */
	private boolean isLoadMsgDone = false;
	private Timer recordTimer;
	/**
	 * Set by doTakePhoto or by the album result before PhotoExcessiveActivity runs.
	 * sendFileMessage later uses it as the image file name and to derive the cache path.
	 */
	private String imageName;

	/**
	 * Built on the main thread, so ticks posted from recordTimer's background thread are handled
	 * here on the UI thread. The Timer fires at once and then every second, so the 60th tick,
	 * which ends recording, arrives about 59 seconds after the press.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			recordTimeLimit--;
			// From 10 down to 1 remaining, a countdown replaces the hint text. For example, after
			// 50 ticks it shows 10 seconds left.
			if (recordTimeLimit <= 10 && recordTimeLimit > 0) {
				timeAlertText.setText("还可以说" + recordTimeLimit + "秒");
			}
			if (recordTimeLimit <= 0) {
				// isRecordTimeout keeps onTouchEvent from relabelling the button while the finger
				// is still down. endRecord resets flag to 1, so the later release does not send a
				// second time.
				isRecordTimeout = true;
				pressToRecordBtn.setText("按住说话");
				pressToRecordBtn
						.setBackgroundResource(R.drawable.press_speak_nomal);
				endRecord();
				cancelRecordTimer();
				timeAlertText.setText("向上滑动，取消发送");
			}

		}
	};
	/**
	 * The delay in milliseconds between amplitude reads while recording.
	 */
	private static final int POLL_INTERVAL = 300;
	/**
	 * The permission request codes passed to ActivityUtils.isPermissionOkAndRequest and matched in
	 * onRequestPermissionsResult to retry the matching action.
	 */
	private final int CODE_READ_SDCARD_REQUEST = 0;
    private final int CODE_CAMERA_REQUEST = 1;
    private final int CODE_SELECT_PHOTO_REQUEST = 2;
    private final int CODE_RECORD_AUDIO_REQUEST = 3;
    
	private ChatMsgSendStatusReceiver smssReciver;
	private AudioPlayStatusReciver apsReciver;

	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};

	/**
	 * Re-posts itself every POLL_INTERVAL, refreshing the volume icon until stop() removes it from
	 * mHandler.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			updateDisplay(soundMeter.getAmplitude());
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);

		}
	};
	private SoundMeter soundMeter;
	/**
	 * Message what 1 refreshes the badge count for this conversation. Any other value is ignored.
	 */
	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				ChatPersistence.getInstance(ChatWindowActivity.this)
						.updateBadgeCount(userId, user);
			} else if (msg.what == 2) {
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the app's chat notification, since the conversation is now on screen.
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(Constant.NOTIFICATION_ID);
		// Reads the peer, display name and chat type. A launch intent without extras would fail
		// here.
		Bundle bundle = this.getIntent().getExtras();
		user = bundle.getString("User");
		userName = bundle.getString("Username");
		chatType = MsgType.valueOf(bundle.getString("chattype"));
		LogUtils.e(TAG, "user =  " + user + "");
		LogUtils.e(TAG, "userName =  " + userName + "");
		LogUtils.e(TAG, "chatType =  " + chatType + "");
		setContentView(R.layout.activity_chat_window);
		userId = app.getRole().getUserID();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(userName);
		// With a network but no live connection, broadcasts the reconnect action instead of
		// connecting from this screen.
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (!app.xmppapiManager().isConnect()) {
				Intent intent = new Intent("com.jbxx.net.RECONNECT_OPENFIRE");
				sendBroadcast(intent);
			}
		}
		// Loads the first page and sorts it so the adapter shows messages in comparator order.
		listMessages = ChatPersistence.getInstance(this).queryMessages(userId,
				user, msgPage);
		Collections.sort(listMessages, new ChatEntityComparator());
		// Read before anything is shown. A count above 20 drives the "more unread" banner below
		// and the first top-of-list load.
		unReadCount = unReadCount();
		chatListView = (ListView) this.findViewById(R.id.chatListview);
		chatAdapter = new ChatWindowAdapter(this, listMessages,
				app.xmppapiManager(), imageLoader, options,
				animateFirstListener);
		chatListView.setAdapter(chatAdapter);
		// Starts at the last, newest row.
		chatListView.setSelection(listMessages.size() - 1);
		// Touching the list hides the keyboard. Returning false lets the list still scroll and
		// handle taps.
		chatListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeybroad();
				return false;
			}
		});
		chatListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				switch (scrollState) { // 当不滚动时
				case OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					if (chatListView.getLastVisiblePosition() == (chatListView
							.getCount() - 1)) {

					}

					// 判断滚动到顶部
					if (chatListView.getFirstVisiblePosition() == 0) {
						// Loads the next older page when an idle list rests at the top. For
						// example, if page 2 returns 7 rows, msgPage goes back to 1, isLoadMsgDone
						// becomes true, and the 7 rows are prepended. With 20 rows, loading
						// continues on the next pull.
						if (!isLoadMsgDone) {
							LogUtils.e("log", "滑到顶部");
							// The banner promised more unread messages above. The first older page
							// reaches them, so the banner is hidden and the count cleared.
							if (unReadCount > 20) {
								unReadCount = 0;
								linearLayout.setVisibility(View.GONE);
							}
							msgPage++;
							List<ChatEntity> tmpList = ChatPersistence
									.getInstance(ChatWindowActivity.this)
									.queryMessages(userId, user, msgPage);
							if (tmpList.isEmpty() || tmpList.size() < 20) {
								msgPage--;
								isLoadMsgDone = true;
							}
							if (!tmpList.isEmpty()) {
								Collections.sort(tmpList,
										new ChatEntityComparator());
								// Prepends the older rows and then re-sorts the whole list, so
								// ordering does not rely on the pages being disjoint or in order.
								listMessages.addAll(0, tmpList);
							}
							Collections.sort(listMessages,
									new ChatEntityComparator());
							chatAdapter.notifyDataSetChanged();
							// Selecting index tmpList.size() keeps on screen the row that was
							// first before the load, instead of jumping to the oldest row.
							chatListView.setSelection(tmpList.size());
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only logs. All loading happens in onScrollStateChanged, once scrolling settles.
				if (firstVisibleItem == 0) {
					if (!isLoadMsgDone) {

					}
				}

				if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
					LogUtils.e("log", "滑到底部");
				}

			}
		});
		contentText = (EditText) this.findViewById(R.id.enterEditText);
		sendBtn = (Button) this.findViewById(R.id.sendBtn);
		addPanelView = (ImageView) this.findViewById(R.id.moreFounction);
		pressToRecordBtn = (TextView) this.findViewById(R.id.recordAudioBtn);
		audioBtn = (ImageButton) this.findViewById(R.id.audioBtn);
		canelRecLayout = (LinearLayout) this.findViewById(R.id.del_re);
		rcChat_popup = this.findViewById(R.id.rcChat_popup);
		volume = (ImageView) this.findViewById(R.id.volume);
		img1 = (ImageView) this.findViewById(R.id.img1);
		sc_img1 = (ImageView) this.findViewById(R.id.sc_img1);
		voice_rcd_hint_rcding = (LinearLayout) this
				.findViewById(R.id.voice_rcd_hint_rcding);
		voice_rcd_hint_loading = (LinearLayout) this
				.findViewById(R.id.voice_rcd_hint_loading);
		voice_rcd_hint_tooshort = (LinearLayout) this
				.findViewById(R.id.voice_rcd_hint_tooshort);
		timeAlertText = (TextView) this.findViewById(R.id.timeAlertText);

		menuLayout = (LinearLayout) this.findViewById(R.id.meunLayout);
		linearLayout = (LinearLayout) this.findViewById(R.id.linearlayout);
		hint_textview = (TextView) this.findViewById(R.id.hint_textview);
		menuGridView = (GridView) this.findViewById(R.id.chatMenugridview);
		menuAdapter = new MenuAdapter(this);
		menuGridView.setAdapter(menuAdapter);
		menuGridView.setOnItemClickListener(this);

		// Playback starts in normal mode. The proximity sensor obtained here is only listened to
		// between onResume and onPause.
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_NORMAL);
		_sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mProximiny = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		playModeLayout = (LinearLayout) this
				.findViewById(R.id.playModeLayout);
		playModeIcon = (ImageView) this.findViewById(R.id.playModeIcon);
		playModeText = (TextView) this.findViewById(R.id.playModeText);
		btn_face = (ImageButton) this.findViewById(R.id.btn_face);
		// Toggles voice playback between the earpiece (MODE_IN_CALL with the voice-call volume
		// stream) and the loudspeaker (MODE_NORMAL with speakerphone on). The icon and label are
		// updated to match.
		playModeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (audioManager.getMode() == AudioManager.MODE_NORMAL) {
					audioManager.setSpeakerphoneOn(false);
					ChatWindowActivity.this
							.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
					audioManager.setMode(AudioManager.MODE_IN_CALL);
					playModeIcon.setImageResource(R.drawable.aio_speaker_phone_nor);
					playModeText.setText(R.string.play_mode_ic_call);
				} else if (audioManager.getMode() == AudioManager.MODE_IN_CALL) {
					audioManager.setSpeakerphoneOn(true);
					audioManager.setMode(AudioManager.MODE_NORMAL);
					playModeIcon.setImageResource(R.drawable.aio_speaker_phone_over);
					playModeText.setText(R.string.play_mode_over);
				}

			}
		});
		soundMeter = new SoundMeter();

		// Returning false leaves the touch unconsumed here, so the press-and-hold gestures are
		// handled in this activity's onTouchEvent.
		pressToRecordBtn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		audioBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		// Focusing the text field closes the attachment menu so the keyboard and the menu are not
		// both open.
		contentText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					menuLayout.setVisibility(View.GONE);
				}
			}
		});
		// Shows the send button only when the field has text. Otherwise the audio button is shown.
		// Clearing the field after sending swaps them back.
		contentText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (contentText.getText().toString().length() != 0) {
					sendBtn.setVisibility(View.VISIBLE);
					audioBtn.setVisibility(View.GONE);
				} else {
					audioBtn.setVisibility(View.VISIBLE);
					sendBtn.setVisibility(View.GONE);
				}
			}
		});
		isShowEditText = true;
		// For example, 27 unread gives a banner saying 7 more unread messages are above the first
		// page.
		if (unReadCount > 20) {
			linearLayout.setVisibility(View.VISIBLE);
			hint_textview.setText("还有" + (unReadCount - 20) + "条未读消息，下拉查看");
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jbxx.net.RECIVER_MESSAGE");
		msgReciver = new ChatMessageBroadcastReciver();
		// The first two receivers accept broadcasts only from senders holding the app's
		// CHAT_MESSAGE permission. The playback-state receiver has no permission.
		registerReceiver(msgReciver, filter, com.obravik.xdet.Manifest.permission.CHAT_MESSAGE, null);
		smssReciver = new ChatMsgSendStatusReceiver();
		IntentFilter filter2 = new IntentFilter(
				"com.jbxx.net.MSG_SEND_STATUS");
		registerReceiver(smssReciver, filter2, com.obravik.xdet.Manifest.permission.CHAT_MESSAGE, null);
		apsReciver = new AudioPlayStatusReciver();
		IntentFilter filter3 = new IntentFilter(
				"com.jbxx.net.AUDIO_PLAY_STATUS_CHANGE");
		registerReceiver(apsReciver, filter3);

		// Limits the swipe-back gesture's trigger range to 15.
		if (getSwipeBackLayout() != null) {
			getSwipeBackLayout().setTriggerRange(15);
		}
	}

	/**
	 * 去除listview的阴影
	 * 
	 * @param listView
	 */
	@TargetApi(9)
	private void cancelListviewFade(ListView listView) {
		// Uses reflection to reach AbsListView's private top and bottom edge-glow objects and set
		// their mGlow and mEdge drawables to transparent. Any missing class or field, or refused
		// access, is reported through MobclickAgent, and the list keeps its default glow.
		try {
			Class<?> c = Class.forName(AbsListView.class.getName());
			Field egtField = c.getDeclaredField("mEdgeGlowTop");
			Field egbBottom = c.getDeclaredField("mEdgeGlowBottom");
			egtField.setAccessible(true);
			egbBottom.setAccessible(true);
			Object egtObject = egtField.get(listView);
			Object egbObject = egbBottom.get(listView);
			Class<?> cc = Class.forName(egtObject.getClass().getName());
			Field mGlow = cc.getDeclaredField("mGlow");
			mGlow.setAccessible(true);
			mGlow.set(egtObject, new ColorDrawable(Color.TRANSPARENT));
			mGlow.set(egbObject, new ColorDrawable(Color.TRANSPARENT));
			Field mEdge = cc.getDeclaredField("mEdge");
			mEdge.setAccessible(true);
			mEdge.set(egtObject, new ColorDrawable(Color.TRANSPARENT));
			mEdge.set(egbObject, new ColorDrawable(Color.TRANSPARENT));
		} catch (ClassNotFoundException e) {
			MobclickAgent.reportError(this,
					"ClassNotFoundException" + e.toString());
		} catch (IllegalAccessException e) {
			MobclickAgent.reportError(this,
					"IllegalAccessException" + e.toString());
		} catch (NoSuchFieldException e) {
			MobclickAgent.reportError(this,
					"NoSuchFieldException" + e.toString());
		} catch (Exception e) {
			MobclickAgent.reportError(this, "Exception" + e.toString());
		}
	}

	/**
	 * Unread messages from this peer for the current user, as counted by ChatPersistence.
	 */
	public int unReadCount() {
		return ChatPersistence.getInstance(ChatWindowActivity.this)
				.getUnReadCount(userId, user);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu.add(title) gives the item id 0, which onOptionsItemSelected handles. Group chats
		// get a members item. One-to-one chats get an add-friend item plus the not-a-friend banner
		// unless the contact is already a friend.
		if (chatType == MsgType.groupchat) {
			MenuItem actionItem = menu.add("成员");
			actionItem.setIcon(R.drawable.group_member);
			MenuCompat.setShowAsAction(actionItem,
					MenuItem.SHOW_AS_ACTION_IF_ROOM);
		} else if (chatType == MsgType.chat) {
			int contact = ChatPersistence.getInstance(this)
					.queryFriendContact(userId, user);
			if (contact == Friends.WAITING) {
				linearLayout.setVisibility(View.VISIBLE);
				hint_textview.setText(getString(R.string.youer_no_friend));
				MenuItem actionItem = menu.add("加好友");
				actionItem.setIcon(R.drawable.create_contact);
				MenuCompat.setShowAsAction(actionItem,
						MenuItem.SHOW_AS_ACTION_IF_ROOM);
			} else if (contact == Friends.NOT_FRIEND) {
				linearLayout.setVisibility(View.VISIBLE);
				hint_textview.setText(getString(R.string.youer_no_friend));
				linearLayout.setVisibility(View.VISIBLE);
				MenuItem actionItem = menu.add("加好友");
				actionItem.setIcon(R.drawable.create_contact);
				MenuCompat.setShowAsAction(actionItem,
						MenuItem.SHOW_AS_ACTION_IF_ROOM);
			} else if (contact == Friends.FRIEND) {
				linearLayout.setVisibility(View.GONE);
			}
		}
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		// The single item added in onCreateOptionsMenu: members for a group, add-friend for a
		// single chat.
		case 0:
			if (chatType == MsgType.groupchat) {
				Intent intent = new Intent(this, GroupMemberActivity.class);
				intent.putExtra("room", user);
				startActivity(intent);
			} else if (chatType == MsgType.chat) {
				final boolean frieadApply;
				int contact = ChatPersistence.getInstance(ChatWindowActivity.this)
						.queryFriendContact(userId, user);
				// The status is queried again here because it may have changed since the menu was
				// built. Friends or a pending request end the action with a notice.
				if (contact == Friends.FRIEND) {
					AppMsg.makeText(ChatWindowActivity.this, "你们已经是好友",
							AppMsg.STYLE_INFO).show();
					if (linearLayout != null) {
						linearLayout.setVisibility(View.GONE);
					}
					return false;
				}
				if (contact == Friends.WAITING) {
					AppMsg.makeText(ChatWindowActivity.this,
							"已经发出了好友申请，正在等待对方验证！", AppMsg.STYLE_INFO).show();
					return false;
				}
				// True when the peer has already applied to befriend this user. In that case,
				// choosing the first dialog option accepts the request instead of sending a new
				// one.
				frieadApply = ChatPersistence
						.getInstance(ChatWindowActivity.this).queryApplyMsg(
								userId, user);
				String[] item1 = { "申请添加好友", "取消" };
				DialogManager.showDialog(ChatWindowActivity.this, "添加好友",
						item1, new DialogItemOnClicked() {

							@Override
							public void itemOnClicked(int pos) {
								// Only position 0, apply to add, does anything. Cancel simply
								// closes the dialog.
								switch (pos) {
								case 0:
									if (!app.xmppapiManager().isConnect()) {
										AppMsg.makeText(
												ChatWindowActivity.this,
												"未连接到服务器，请连接后再试",
												AppMsg.STYLE_INFO).show();
									} else {
										if (frieadApply) {
											app.xmppapiManager()
													.acceptRosterRequest(
															user, userName,
															"我的好友");
											AppMsg.makeText(
													ChatWindowActivity.this,
													"已经将" + userName + "加为好友",
													AppMsg.STYLE_INFO).show();
											linearLayout.setVisibility(View.GONE);
											
											// Deletes the stored application after accepting it.
											ChatPersistence.getInstance(
													ChatWindowActivity.this)
													.deleteApplyMsg(userId,
															user);
											// If no later application is stored, the latest check
											// message for this user is deleted and
											// LASTMESSAGE_INFO_CHANGE is broadcast to announce the
											// change.
											boolean isLastApplyMsg = ChatPersistence
													.getInstance(
															ChatWindowActivity.this)
													.queryLastApplyMsg(userId,
															user);
											if (isLastApplyMsg) {
												LogUtils.e("是不是刚好处理的是最好一条申请消息",
														"这么神奇  确实是最后一条");
												ChatPersistence
														.getInstance(
																ChatWindowActivity.this)
														.deleteLastestCheckMessage(
																userId);
												Intent intent = new Intent(
														"com.jbxx.net.LASTMESSAGE_INFO_CHANGE");
												sendBroadcast(intent);

											}
										} else {
											// Sends a roster request and records the peer as
											// WAITING, so the next menu press reports the pending
											// request.
											app.xmppapiManager().addUser(user,
													userName, "我的好友", Friends.WAITING);
											AppMsg.makeText(
													ChatWindowActivity.this,
													"已经向对方发起了好友申请",
													AppMsg.STYLE_INFO).show();
										}
									}
									break;
								}

							}
						}) ;

			}
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Sends the typed text as an outgoing entity marked sending, stores it as read, and appends it
	 * at once. ChatMsgSendStatusReceiver later sets sended or fail when a receipt broadcast
	 * carries a matching message id.
	 */
	public void sendBtnClicked() {
		if (!app.xmppapiManager().isConnect()) {
			AppMsg.makeText(ChatWindowActivity.this, "未连接到服务器，请连接后再试",
					AppMsg.STYLE_INFO).show();
		} else {
			ChatEntity messages = new ChatEntity(user, userName, contentText
					.getText().toString(),
					XDDateUtils.detaildateToLong(new Date()), "OUT");
			messages.setMsgType(chatType);
			messages.setNickname(app.getRole().getUserName());
			messages.setUserName(userName);
			messages.setContentType(ChatEntity.MSG_TYPE.TYPE_TEXT);
			messages.setStatus(SEND_STATUS.sending);
			// Group chats go through the multi-chat call with the room's display name. Everything
			// else goes through the one-to-one send.
			if (chatType == MsgType.groupchat) {
				app.xmppapiManager().sendMultiChatMessage(user, userName,
						contentText.getText().toString(), messages);
			} else {
				app.xmppapiManager().sendMessage(user,
						contentText.getText().toString(), messages);
			}
			MsgPresistener.savedMessageToDB(ChatWindowActivity.this,
					userId, messages, Constant.MSG_READED);
			listMessages.add(messages);
			Collections.sort(listMessages, new ChatEntityComparator());
			chatAdapter.notifyDataSetChanged();
			chatListView.setSelection(listMessages.size() - 1);
			// Clearing the field fires afterTextChanged, which swaps the send button back to the
			// audio button.
			contentText.setText("");
		}
	}

	private void hideKeybroad() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentText.getWindowToken(), 0);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.moreFounction:
			hideKeybroad();
			if (menuLayout.getVisibility() == View.GONE) {
				menuLayout.setVisibility(View.VISIBLE);
			} else {
				menuLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.sendBtn:
			menuLayout.setVisibility(View.GONE);
			sendBtnClicked();
			break;
		case R.id.audioBtn:
			// When the permission must first be requested, the mode switch runs later from
			// onRequestPermissionsResult once the permission is granted.
			if (ActivityUtils.isPermissionOkAndRequest(this, Manifest.permission.RECORD_AUDIO, CODE_RECORD_AUDIO_REQUEST)){
            	clickBtnRecordAudio();
            }
			break;
		default:
			break;
		}

	}

	/**
	 * Switches between text and voice input. Voice mode hides the field, shows the hold-to-talk
	 * button and disables the emoji button. The same call switches back.
	 */
	private void clickBtnRecordAudio() {
		hideKeybroad();
		menuLayout.setVisibility(View.GONE);
		if (isShowEditText) {
			contentText.setVisibility(View.GONE);
			pressToRecordBtn.setVisibility(View.VISIBLE);
			audioBtn.setImageResource(R.drawable.keybroad_message_selector);
			btn_face.setImageResource(R.drawable.skin_aio_record_pressed);
			btn_face.setEnabled(false);
		} else {
			contentText.setVisibility(View.VISIBLE);
			pressToRecordBtn.setVisibility(View.GONE);
			audioBtn.setImageResource(R.drawable.audio_message_selector);
			btn_face.setImageResource(R.drawable.face_bto_selector);
			btn_face.setEnabled(true);
		}
		isShowEditText = isShowEditText ? false : true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity hides the keyboard. Recording logic runs only when
		// connected and in voice mode.
		boolean handled = false;
		hideKeybroad();
		if (!app.xmppapiManager().isConnect()) {
			AppMsg.makeText(ChatWindowActivity.this, "未连接到服务器，请连接后再试",
					AppMsg.STYLE_INFO).show();
		} else {
			Log.e("OnTouchEvent", "开始录音");
			if (!isShowEditText) {
				// A new press clears the timeout from the previous recording, so the button can
				// show release-to-send again.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isRecordTimeout = false;
				}
				if (!isRecordTimeout) {
					isRecordTimeout = false;
					pressToRecordBtn.setText("松开发送");
				}

				// Window coordinates of the record button and the cancel area, compared with the
				// event's coordinates to decide where the finger is.
				int[] location = new int[2];
				pressToRecordBtn.getLocationInWindow(location);// 获取在当前窗口内的绝对坐标
				int btn_rc_Y = location[1];
				int btn_rc_X = location[0];
				int[] del_location = new int[2];
				canelRecLayout.getLocationInWindow(del_location);
				int del_Y = del_location[1];
				int del_x = del_location[0];
				// Starts recording only from idle, and only when the press lands below and to the
				// right of the record button's top-left corner.
				if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
					if (!Environment.getExternalStorageDirectory().exists()) {
						Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG)
								.show();
						return false;
					}
					System.out.println("2");
					if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
						System.out.println("3");
						pressToRecordBtn
								.setBackgroundResource(R.drawable.press_speak_perssed);
						rcChat_popup.setVisibility(View.VISIBLE);
						voice_rcd_hint_loading.setVisibility(View.VISIBLE);
						voice_rcd_hint_rcding.setVisibility(View.GONE);
						voice_rcd_hint_tooshort.setVisibility(View.GONE);
						// After 300 ms the loading hint gives way to the recording hint, unless a
						// too-short result is showing by then.
						mHandler.postDelayed(new Runnable() {
							public void run() {
								if (!isShosrt) {
									voice_rcd_hint_loading
											.setVisibility(View.GONE);
									voice_rcd_hint_rcding
											.setVisibility(View.VISIBLE);
								}
							}
						}, 300);
						img1.setVisibility(View.VISIBLE);
						canelRecLayout.setVisibility(View.GONE);
						startVoiceT = SystemClock.elapsedRealtime();
						// Builds a fresh file name, resets the 60-second budget and starts the
						// recorder before the countdown timer.
						voiceName = getDate() + startVoiceT + ".amr";
						recordTimeLimit = TIME_LIMIT;
						start(voiceName);
						// At most one timer exists. cancelRecordTimer nulls it, so the next press
						// creates a new one.
						if (recordTimer == null) {
							recordTimer = new Timer();
							recordTimer.schedule(new TimerTask() {

								@Override
								public void run() {
									handler.sendEmptyMessage(1);
								}
							}, 0, 1000);
						}

						flag = 2;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP
						&& flag == 2) {// 松开手势发送文件
					System.out.println("4");
					pressToRecordBtn.setText("按住说话");
					pressToRecordBtn
							.setBackgroundResource(R.drawable.press_speak_nomal);
					cancelRecordTimer();
					// Releasing inside the cancel area stops and deletes the recording without
					// sending. Releasing anywhere else hands over to endRecord, whose result
					// becomes the return value.
					if (event.getY() >= del_Y
							&& event.getY() <= del_Y + canelRecLayout.getHeight()
							&& event.getX() >= del_x
							&& event.getX() <= del_x + canelRecLayout.getWidth()) {// 取消文件发送
						rcChat_popup.setVisibility(View.GONE);
						img1.setVisibility(View.VISIBLE);
						canelRecLayout.setVisibility(View.GONE);
						stop();
						flag = 1;
						FileUtils.deleteCacheFile(Constant.Audio_Path
								+ voiceName, "");
					} else {
						return endRecord();
					}
				}
				// While the finger is above the record button, the cancel area is shown. It is
				// highlighted and animated when the finger is inside it. Moving back down restores
				// the microphone image.
				if (event.getY() < btn_rc_Y) {// 手势按下的位置不在语音录制按钮的范围内
					System.out.println("5");
					Animation mLitteAnimation = AnimationUtils.loadAnimation(
							this, R.anim.cancel_rc);
					Animation mBigAnimation = AnimationUtils.loadAnimation(this,
							R.anim.cancel_rc2);
					img1.setVisibility(View.GONE);
					canelRecLayout.setVisibility(View.VISIBLE);
					canelRecLayout
							.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
					if (event.getY() >= del_Y
							&& event.getY() <= del_Y + canelRecLayout.getHeight()
							&& event.getX() >= del_x
							&& event.getX() <= del_x + canelRecLayout.getWidth()) {
						canelRecLayout
								.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
						sc_img1.startAnimation(mLitteAnimation);
						sc_img1.startAnimation(mBigAnimation);
					}
				} else {
					img1.setVisibility(View.VISIBLE);
					canelRecLayout.setVisibility(View.GONE);
					canelRecLayout.setBackgroundResource(0);
				}
			}
			handled = super.onTouchEvent(event);
		}

		return handled;
	}

	/**
	 * Stops the one-second ticks and drops the Timer so the next press builds a new one.
	 */
	private void cancelRecordTimer() {
		recordTimer.cancel();
		recordTimer = null;
	}

	/**
	 * Stops recording and measures its length in tenths of a second. For example, 80 ms gives 0
	 * and shows the too-short hint for 500 ms. 2350 ms gives 23 and sends the file. Returns
	 * whether a message was sent.
	 */
	private boolean endRecord() {
		boolean sent = false;
		voice_rcd_hint_rcding.setVisibility(View.GONE);
		stop();
		endVoiceT = SystemClock.elapsedRealtime();
		flag = 1;
		int time = (int) ((endVoiceT - startVoiceT) / 100);
		if (time < 1) {
			isShosrt = true;
			voice_rcd_hint_loading.setVisibility(View.GONE);
			voice_rcd_hint_rcding.setVisibility(View.GONE);
			voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
			mHandler.postDelayed(new Runnable() {
				public void run() {
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					rcChat_popup.setVisibility(View.GONE);
					isShosrt = false;
				}
			}, 500);

		} else {
			// The voice payload is the elapsed seconds, a bar, and the file's Base64 content.
			// sendFileMessage later splits the seconds off at the first bar.
			String base64 = Base64Utils.fileToBase64(Constant.Audio_Path
					+ voiceName);
			// Because the Timer ticks once at the start, a 12.5-second recording has ticked 13
			// times. That leaves 47 and gives "13".
			String recordTime = (TIME_LIMIT - recordTimeLimit) + "";
			recordTimeLimit = TIME_LIMIT;
			sendFileMessage(Constant.Audio_Path + voiceName, voiceName, "[语音]",
					ChatEntity.MSG_TYPE.TYPE_AUDIO, "Audio", recordTime + "|" + base64);

			Log.e("Time", "time:" + (endVoiceT - startVoiceT) / 60);
			sent = true;
		}
		return sent;
	}

	/**
	 * Concatenates year, 1-based month, day, 24-hour hour, minute and second as unpadded numbers.
	 * For example, month 3 adds "3", not "03". Used as a prefix for voice and image file names.
	 */
	private String getDate() {
		Calendar c = Calendar.getInstance();

		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));
		String s = String.valueOf(c.get(Calendar.SECOND));

		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + month + day + hour + mins + s);
		return sbBuffer.toString();
	}

	/**
	 * Starts SoundMeter writing into Constant.Audio_Path and schedules the first amplitude poll.
	 */
	private void start(String name) {
		soundMeter.start(Constant.Audio_Path, name);
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * Removes pending poll and sleep tasks before stopping the meter, so no poll reads a stopped
	 * recorder. Then it resets the volume icon.
	 */
	private void stop() {
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		soundMeter.stop();
		volume.setImageResource(R.drawable.amp1);
	}

	/**
	 * Truncates the amplitude to an int and maps each pair of values to an icon. For example, 7.9
	 * becomes 7 and shows amp4. Values above 11, or negative, fall to amp7.
	 */
	private void updateDisplay(double amplitude) {
		switch ((int) amplitude) {
		case 0:
		case 1:
			volume.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			volume.setImageResource(R.drawable.amp2);
			break;
		case 4:
		case 5:
			volume.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			volume.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			volume.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			volume.setImageResource(R.drawable.amp6);
			break;
		default:
			volume.setImageResource(R.drawable.amp7);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver registered in onCreate is unregistered here.
		unregisterReceiver(msgReciver);
		unregisterReceiver(smssReciver);
		unregisterReceiver(apsReciver);
		// Cancels any running countdown and clears queued ticks, so no timeout handler runs on a
		// destroyed activity. A recording still in progress is stopped.
		if (recordTimer != null) {
			cancelRecordTimer();
		}
		handler.removeCallbacksAndMessages(null);
		if (flag == 2) {
			stop();
		}
		// Updates the stored status of this conversation's messages in ChatPersistence as the
		// screen closes.
		ChatPersistence.getInstance(ChatWindowActivity.this).upateMessageStatus(
				userId, user);

	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.e(TAG, "onPause()");
		// The proximity listener is removed while paused. The badge is refreshed and any voice
		// playback stopped.
		_sensorManager.unregisterListener(this);
		ChatPersistence.getInstance(ChatWindowActivity.this).updateBadgeCount(
				userId, user);
		MediaManager.getInstance().stopPlay();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-registers the proximity sensor paired with the unregister in onPause, and refreshes
		// the badge count.
		_sensorManager.registerListener(this, mProximiny,
				SensorManager.SENSOR_DELAY_NORMAL);
		ChatPersistence.getInstance(ChatWindowActivity.this).updateBadgeCount(
				userId, user);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Closes the menu first. Positions 0, 1 and 2 take a photo, pick from the album and pick a
		// file, each after its permission check.
		menuLayout.setVisibility(View.GONE);
		if (!app.xmppapiManager().isConnect()) {
			AppMsg.makeText(ChatWindowActivity.this, "未连接到服务器，请连接后再试",
					AppMsg.STYLE_INFO).show();
		} else {
			switch (position) {
			case 0:
				if (ActivityUtils.isPermissionOkAndRequest(this, Manifest.permission.CAMERA, CODE_CAMERA_REQUEST)){
                    clickTakePhoto();
                }
				break;
			case 1:
				if (ActivityUtils.isPermissionOkAndRequest(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, CODE_SELECT_PHOTO_REQUEST)){
                    doSelectImageFromLoacal();
                }
				break;
			case 2:
				if (ActivityUtils.isPermissionOkAndRequest(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, CODE_READ_SDCARD_REQUEST)){
                    clickAddFile();
                }
				break;
			default:
				break;
			}

		}
	}
	
	/**
	 * Launches the camera only when external storage exists. Otherwise it shows a toast.
	 */
	private void clickTakePhoto() {
		if (FileExploer.isExistExstorage()) {
			doTakePhoto();
		} else {
			Toast.makeText(this, "无SD卡，请插入SD卡后再试！", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Each code retries its action when the first result is granted and shows a notice
        // otherwise. Only index 0 is checked because each request asks for a single permission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == CODE_READ_SDCARD_REQUEST) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                clickAddFile();
            } else {
                AppMsg.makeText(this, "无法获取SD卡读取权限", AppMsg.STYLE_INFO).showAtOnce();
            }
        }
        if(CODE_SELECT_PHOTO_REQUEST == requestCode) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doSelectImageFromLoacal();
            } else {
                AppMsg.makeText(this, "无法获取相册图片查看权限", AppMsg.STYLE_INFO).showAtOnce();
            }
        }
        if(CODE_CAMERA_REQUEST == requestCode) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                clickTakePhoto();
            } else {
                AppMsg.makeText(this, "无法获取相机拍照权限", AppMsg.STYLE_INFO).showAtOnce();
            }
        }
        if(CODE_RECORD_AUDIO_REQUEST == requestCode) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                clickBtnRecordAudio();
            } else {
                AppMsg.makeText(this, "无法获取录制音频权限", AppMsg.STYLE_INFO).showAtOnce();
            }
        }
    }

	private void clickAddFile() {
		if (FileExploer.isExistExstorage()) {
			selectFileFromLocal();
		} else {
			Toast.makeText(this, "无SD卡，请插入SD卡后\t再试！", Toast.LENGTH_LONG).show();
		}
	}

	private void selectFileFromLocal() {
		Intent intent = new Intent(this, FileSelectActivity.class);
		startActivityForResult(intent, GET_FILE_TAG);
	}

	/**
	 * Opens an image picker on the external image store. When no app can handle the intent, a
	 * notice is shown instead of launching.
	 */
	private void doSelectImageFromLoacal() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
		openAlbumIntent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		if(ActivityUtils.isIntentAvailable(openAlbumIntent)) {
			startActivityForResult(openAlbumIntent, PHOTO_PICKED_WITH_DATA);
		} else {
			AppMsg.makeText(this, "没有可用的图片选择软件", AppMsg.STYLE_INFO).show();
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1. It closes both the buffer and
	 * the caller's input stream before returning the bytes.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	/**
	 * Stores imageName before launching so the camera result can find the file. The camera writes
	 * to Constant.Image_Path plus that name through EXTRA_OUTPUT.
	 */
	private void doTakePhoto() {
		imageName = getDate() + ".jpg";
		FileExploer.createPath(Constant.Image_Path);
		File file = new File(Constant.Image_Path + imageName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		if(ActivityUtils.isIntentAvailable(intent)) {
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} else {
			AppMsg.makeText(this, "没有可用的相机拍照软件", AppMsg.STYLE_INFO).show();
		}
	}
	/**
	 * Returns null for null bytes. The options are used only when given.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	/**
	 * Resolves a content Uri to a file path by reading the DATA column of the query's first row.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	/**
	 * Builds an outgoing file message, saves it as read and appends it. For images and files it
	 * uploads first and sends the message with the returned file id. Voice is sent at once, with
	 * its data inside the payload.
	 */
	private void sendFileMessage(final String path, final String filename,
			String content, final int contentType, final String fileType,
			final String base64) {
		if (!app.xmppapiManager().isConnect()) {
			AppMsg.makeText(ChatWindowActivity.this, "未连接到服务器，请连接后再试",
					AppMsg.STYLE_INFO).show();
		} else {
			try {
				Log.e("我到这里没有", "我到拍完相片了");
				final ChatEntity messages = new ChatEntity(user, userName,
						content,
						XDDateUtils.detaildateToLong(new Date()), "OUT");
				messages.setMsgType(chatType);
				messages.setContentType(contentType);
				messages.setNickname(app.getRole().getUserName());
				messages.setUserName(userName);
				messages.setFileName(filename);
				messages.setStatus(SEND_STATUS.sending);
				// For voice, the size field holds the seconds before the first bar, so "12|…"
				// stores "12". Files store a readable size. Images store Cache_Path plus imageName
				// without its extension, so "shot.jpg" becomes Cache_Path + "shot".
				if (fileType.equals("Audio")) {
					messages.setFilePath(path);
					String time = base64.substring(0, base64.indexOf("|"));
					messages.setFileSize(time);
				} else if (fileType.equals("File")) {
					messages.setFilePath(path);
					messages.setFileSize(FileExploer.getAutoFileOrFilesSize(path));
				} else {
					messages.setFilePath(Constant.Cache_Path + imageName.substring(0, imageName.indexOf(".")));
				}
				MsgPresistener.savedMessageToDB(ChatWindowActivity.this,
						userId, messages, Constant.MSG_READED);
				listMessages.add(messages);

				// On upload success the entity becomes sended and is persisted before the chat
				// message is sent with the server's file id. On failure it becomes fail and the
				// message is never sent.
				if (contentType != ChatEntity.MSG_TYPE.TYPE_AUDIO) {
					FileServerManager.uploadFile(path,
							new ResponseListener() {
								@Override
								public void response(ResponseStatus resultCode,
										Object responseObject) {
									if (resultCode == ResponseStatus.success) {
										String fileId = (String) responseObject;
										messages.setStatus(SEND_STATUS.sended);
										ChatPersistence.getInstance(
												ChatWindowActivity.this)
												.upateMessageStatus(
														userId,
														user,
														messages.getDate(),
														String.valueOf(messages
																.getStatus()));
										Collections.sort(listMessages,
												new ChatEntityComparator());
										chatAdapter.notifyDataSetChanged();
										if (chatType == MsgType.chat) {
											app.xmppapiManager().setFileMessage(
													user,
													messages.getMessage(),
													fileType, fileId, base64,
													messages);
										} else if (chatType == MsgType.groupchat) {
											app.xmppapiManager()
													.sendMultiImageChatMessage(
															user,
															userName,
															messages.getMessage(),
															fileType, fileId,
															base64, messages);
										}
									} else {
										messages.setStatus(SEND_STATUS.fail);
										ChatPersistence.getInstance(
												ChatWindowActivity.this)
												.upateMessageStatus(
														userId,
														user,
														messages.getDate(),
														String.valueOf(messages
																.getStatus()));
										Collections.sort(listMessages,
												new ChatEntityComparator());
										chatAdapter.notifyDataSetChanged();
									}

								}
							});
				} else {
					// Voice skips the upload, so a single space is passed as the file id and the
					// Base64 payload carries the audio.
					if (chatType == MsgType.chat) {
						app.xmppapiManager().setFileMessage(user, "[语音]",
								fileType, " ", base64, messages);
					} else if (chatType == MsgType.groupchat) {
						app.xmppapiManager().sendMultiImageChatMessage(user,
								userName, "[语音]", fileType, " ", base64,
								messages);
					}
				}
				// Shows the new message at once with status sending. The upload callback updates
				// the same entity later.
				Collections.sort(listMessages, new ChatEntityComparator());
				chatAdapter.notifyDataSetChanged();
				chatListView.setSelection(listMessages.size() - 1);
			} catch (Exception e) {
				Log.e("我到这里没有", e.toString());
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A successful capture goes to PhotoExcessiveActivity with the stored imageName and an
		// empty filePath. Its result returns under CAMRA_EXCESSIVE_TAG.
		case CAMERA_WITH_DATA:
			if (resultCode == RESULT_OK) {
				Intent excItent = new Intent(this,
						PhotoExcessiveActivity.class);
				if (imageName == null) {
					AppMsg.makeText(ChatWindowActivity.this, "获取相片错误，请重新拍摄！", AppMsg.STYLE_INFO).show();
				} else {
					excItent.putExtra("imageName", imageName);
					excItent.putExtra("filePath", "");
					startActivityForResult(excItent, CAMRA_EXCESSIVE_TAG);
				}
			}
			break;
		case PHOTO_PICKED_WITH_DATA:
			if (resultCode == RESULT_OK) {
				try {

					Uri originalUri = data.getData();
					Log.e("我到这晨", "文件名为" + getPath(originalUri));
					// The picked image's path and a fresh imageName are passed to
					// PhotoExcessiveActivity. Its result returns under PHOTO_EXCESSIVE_TAG.
					String path = getPath(originalUri);
					imageName = getDate() + ".jpg";
					Intent excItent = new Intent(this,
							PhotoExcessiveActivity.class);
					excItent.putExtra("imageName", imageName);
					excItent.putExtra("filePath", path);
					startActivityForResult(excItent, PHOTO_EXCESSIVE_TAG);
				} catch (Exception e) {
					Log.e("我到这里没有", e.toString());
				}

			}

			break;
		case GET_FILE_TAG:
			if (resultCode == RESULT_OK) {
				String path = data.getExtras().getString("Path");
				String name = data.getExtras().getString("Name");
				LogUtils.e("文件选取：", "Path:" + path + " name:" + name);
				String filesize = FileExploer.getAutoFileOrFilesSize(path);
				try {
					long size = FileExploer.getFileSize(new File(path));
					// 10 × 1024 × 1024 = 10,485,760 bytes. Larger files are rejected with a toast.
					// If the size cannot be read, the file is sent anyway.
					if (size > 10 * 1024 * 1024) {
						Toast.makeText(this, "目前应用只支持发送小于10M文件发送", Toast.LENGTH_LONG).show();
						return;
					}
				} catch (Exception e) {
					LogUtils.e("获取文件大小出错：", e.toString());
				}
				// The file payload is the Base64 of name, the "|^|" separator and the readable
				// size.
				String base64 = Base64Utils.base64Encode(name + "|^|" + filesize);
				sendFileMessage(path, name, "[文件]", ChatEntity.MSG_TYPE.TYPE_FILE, "File", base64);
			}
			break;
		case PHOTO_EXCESSIVE_TAG:
			if (resultCode == RESULT_OK) {
				// Both image results send the cache path and the Base64 returned by
				// PhotoExcessiveActivity, named by the imageName stored before that activity ran.
				String cacehPath = data.getStringExtra("cacehPath");
				String base64 = data.getStringExtra("base64");
				sendFileMessage(cacehPath, imageName, "[图片]", ChatEntity.MSG_TYPE.TYPE_IMAGE, "Image",
						base64);
			}
			break;
		case CAMRA_EXCESSIVE_TAG:
			if (resultCode == RESULT_OK) {
				String cacehPath = data.getStringExtra("cacehPath");
				String base64 = data.getStringExtra("base64");
				sendFileMessage(cacehPath, imageName, "[图片]", ChatEntity.MSG_TYPE.TYPE_IMAGE, "Image",
						base64);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A reading equal to the sensor's maximum range means nothing is close, so playback goes
		// to the loudspeaker. Any smaller reading routes it to the earpiece in call mode.
		f_proximiny = event.values[0];
		if (f_proximiny == mProximiny.getMaximumRange()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			audioManager.setSpeakerphoneOn(false);
		}
	}

	/**
	 * Messages from the open conversation are appended unless they are check messages. Messages
	 * from anyone else become an in-app notice with emoticons converted, showing sender, group
	 * nickname and text.
	 */
	class ChatMessageBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ChatEntity msg = (ChatEntity) intent.getExtras().get("Msg");
			if (msg.getUser().equals(user)) {
				if (msg.getMsgType() != MsgType.check) {
					listMessages.add(msg);
					Collections.sort(listMessages, new ChatEntityComparator());
					chatAdapter.notifyDataSetChanged();
					chatListView.setSelection(listMessages.size() - 1);
				}

			} else {
				String showContent = msg.getUserName() + ": ";
				SpannableString spannableString;
				if (msg.getMsgType() == MsgType.groupchat) {
					showContent += msg.getNickname() + ":" + msg.getMessage();
					spannableString = FaceConversionUtil
							.getInstace().getExpressionString(context,
									showContent);
				} else {
					showContent += msg.getMessage();
					spannableString = FaceConversionUtil
							.getInstace().getExpressionString(context,
									showContent);
				}
				AppMsgUtils.showChatMsg(ChatWindowActivity.this,
						spannableString);
			}

		}
	}

	class ChatMsgSendStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to sended with the receipt's time. A failure status clears the time, so the
			// entity keeps its original date.
			int status = intent.getExtras().getInt("status");
			String msgid = intent.getExtras().getString("MsgID");
			String time = intent.getExtras().getString("time");
			SEND_STATUS sendStatus = SEND_STATUS.sended;
			if(status == Constant.RESPONSE_STATUS_FAIL) {
				time = null;
				sendStatus = SEND_STATUS.fail;
			}
			LogUtils.e(TAG, "收到回执广播：" + msgid);
			// Only the first entity whose message id matches is updated. Its old date is passed
			// along so the stored row can be found after the date changes.
			for (ChatEntity entity : listMessages) {
				if (entity.getOfMsgID().equals(msgid)) {
					entity.setStatus(sendStatus);
					String oldTime = entity.getDate();
					entity.setDate(time == null ? entity.getDate() : time);
					ChatPersistence.getInstance(context).updateMsgStatusAndDate(userId, entity.getUser(), String.valueOf(entity.getStatus()), time, oldTime);
					break;
				}
			}
			// The list is re-sorted because a new date can move the message.
			Collections.sort(listMessages, new ChatEntityComparator());
			chatAdapter.notifyDataSetChanged();

		}

	}

	class AudioPlayStatusReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			// Shows the earpiece or speaker toggle while a voice message plays. When playback ends
			// it hides the toggle and resets to normal mode and the speaker icon.
			if (MediaManager.getInstance().isPlay()) {
				playModeLayout.setVisibility(View.VISIBLE);
			} else {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				playModeIcon.setImageResource(R.drawable.aio_speaker_phone_over);
				playModeText.setText(R.string.play_mode_over);
				playModeLayout.setVisibility(View.GONE);
			}

		}

	}

}
