/*
 * Shows the chat screen: a ViewPager of child fragments bound to a sliding tab strip, plus a
 * banner that reports network and chat-connection trouble. The receiver `myReceiver` is registered
 * in `onActivityCreated` and unregistered in `onDestroy`. It handles network-state and
 * reconnect-result broadcasts, and these drive the banner. The receiver `messageBeceiver` is
 * registered only between `onResume` and `onPause`, and it pops up incoming messages while the
 * screen is in front. Tapping the banner opens system settings when there is no network, or
 * broadcasts a reconnect request when the network is up but the chat connection is down. A
 * successful reconnect result then routes any pending push payload from the activity's launch
 * intent to its target screen.
 */
package com.obravik.xdet.fragment;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obravik.chat.activity.ChatWindowActivity;
import com.obravik.chat.adapter.FramgentPagerAdapter;
import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.chat.entity.ChatEntity;
import com.obravik.chat.entity.MsgEntity;
import com.obravik.chat.utils.FaceConversionUtil;
import com.obravik.common.utils.JudgeConstancUtils;
import com.obravik.common.utils.NetworkUtils;
import com.obravik.common.utils.PerferencesUtils;
import com.obravik.common.utils.RegisterBroadCastUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.Constant;
import com.obravik.xdet.GlobalParameters;
import com.obravik.xdet.Manifest;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.ChooseTableActivity;
import com.obravik.xdet.activity.CommentActivity;
import com.obravik.xdet.activity.EvalTeacherTheachActivity;
import com.obravik.xdet.activity.MyEvalActivity;
import com.obravik.xdet.activity.NoticeContainerActivity;
import com.obravik.xdet.activity.StudentAttenceActivity;
import com.obravik.xdet.activity.TeachPerfActivity;
import com.obravik.xdet.activity.TimeTableActivity;
import com.obravik.xdet.activity.WebContentActivity;
import com.obravik.xdet.customui.AppMsgUtils;
import com.obravik.xdet.customui.PagerSlidingTabStrip;
import com.obravik.xdet.datamanager.AcountManager;
import com.obravik.xdet.entity.PushBundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 豆信
 */

public class ChatFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ChatFragment";
    private FramgentPagerAdapter infoPagerAdapter;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private LinearLayout network_layout;
    private TextView warningText;
    private ImageView warningImageView;
    private ProgressBar progressBar;
    /**
     * Set in `onCreateView` and read in `onActivityCreated`, so every view lookup below depends on
     * `onCreateView` having run first.
     */
    private View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LogUtils.e(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.e(TAG, "onActivityCreated");
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionbar = activity.getSupportActionBar();
        // Assumes the host is an `AppCompatActivity` with a support action bar; a host without one
        // makes `actionbar` null here.
        actionbar.setTitle(getString(R.string.douxin));
        ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(Constant.NOTIFICATION_ID);
        // Both actions go to the same receiver, which branches on the action string. The receiver
        // stays registered until `onDestroy`, so banner updates also arrive while the fragment is
        // paused.
        RegisterBroadCastUtils.registerMyReceiver(getActivity(), "com.jbxx.net.NETWORKJUDGEBROADCAST", myReceiver);
        RegisterBroadCastUtils.registerMyReceiver(getActivity(), "com.jbxx.net.RECONNECT_RESULT", myReceiver);
        tabs = (PagerSlidingTabStrip) rootView
                .findViewById(R.id.tabs);
        network_layout = (LinearLayout) rootView.findViewById(R.id.network_layout);
        warningText = (TextView) rootView.findViewById(R.id.warningText);
        warningImageView = (ImageView) rootView.findViewById(R.id.warningRightView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.reConnectProgress);
        // The whole banner is clickable; `onClick` decides between opening settings and requesting
        // a reconnect.
        network_layout.setOnClickListener(this);
        tabs.setTextSize(18);
        pager = (ViewPager) rootView
                .findViewById(R.id.pager);
        infoPagerAdapter = new FramgentPagerAdapter(
                getChildFragmentManager());
        pager.setAdapter(infoPagerAdapter);
        // The tab strip reads its pages from the pager, so it is bound only after the adapter has
        // been set.
        tabs.setViewPager(pager);
        // Face data is loaded on a background thread only while the app flag says it is not
        // loaded. The flag is set after `getFileText` returns.
        if (!app.isLoadFace) {
            // The `Application` is captured before the thread starts, so the worker never calls
            // `getActivity()`, which returns null once the fragment is detached.
            final android.app.Application application = getActivity().getApplication();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FaceConversionUtil.getInstace().getFileText(
                            application);
                    app.setLoadFace(true);
                }
            }).start();
        }
    }

    /**
     * Shows the banner in one of three states: no network, connection failed, or hidden. On a
     * successful reconnect it also dispatches any pending push.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.jbxx.net.NETWORKJUDGEBROADCAST")) {
                // A missing extra counts as false, so the banner is hidden. A true value shows the
                // warning icon and the "network unavailable" text, with no progress bar.
                boolean isoff = intent.getBooleanExtra("network", false);
                LogUtils.e(TAG, "networkbroad" + isoff);
                if (isoff) {
                    warningImageView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    warningText.setText(R.string.net_unavailable);
                    network_layout.setVisibility(View.VISIBLE);
                } else {
                    network_layout.setVisibility(View.GONE);
                }
            } else if (action.equals("com.jbxx.net.RECONNECT_RESULT")) {
                // Only the success and fail constants change the UI; any other status leaves the
                // banner as it is.
                int status = intent.getExtras().getInt("status");
                LogUtils.e(TAG, "operfire连接结果广播 status = " + status);
                // The stored device token is posted for the current user on every reconnect
                // result, failed or not, with an empty string if none is saved.
                String deviceToken = PerferencesUtils.readSecureString(app, "DeviceToken", "");
                AcountManager.postDeviceTokenToOpenfire(app.getRole().getUserID(), deviceToken);
                // The banner switches from the spinning "connecting" state set in `onClick` back
                // to a static error with the warning icon.
                if (status == Constant.RESPONSE_STATUS_FAIL) {
                    network_layout.setVisibility(View.VISIBLE);
                    warningText.setText(R.string.of_connect_error);
                    warningImageView.setVisibility(View.VISIBLE);
                    progressBar.setIndeterminate(false);
                    progressBar.setVisibility(View.GONE);
                } else if (status == Constant.RESPONSE_STATUS_SUCESS) {
                    // The push payload is read from the host activity's launch intent and removed
                    // from it once handled, so later reconnects do not route it again.
                    Bundle bundle = getActivity().getIntent().getExtras();
                    if (bundle != null) {
                        // A bundle without a `pushBundle` parcelable simply hides the banner.
                        PushBundle pushBundle = bundle.getParcelable("pushBundle");
                        if (pushBundle != null) {
                            getActivity().getIntent().removeExtra("pushBundle");
                            handlerPushMsg(pushBundle);
                        }
                    }
                    // The banner is hidden whether or not a push was routed.
                    network_layout.setVisibility(View.GONE);
                    warningImageView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        private void handlerPushMsg(PushBundle pushBundle) {
            String uid = pushBundle.getUid() + "@127.0.0.1";
            if (uid.equals(Constant.PushId.NOTIC)) {
                Intent notic = new Intent(getActivity(), NoticeContainerActivity.class);

                try {
                    // The badge count is updated before the JSON is parsed, so it changes even
                    // when `att` is malformed and no screen opens.
                    ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), uid);
                    LogUtils.e(TAG, "att = " + pushBundle.getAtt());
                    // `att` must be a JSON object with an "id" string. Otherwise the
                    // `JSONException` is logged and the notice screen is not started.
                    notic.putExtra("pushNoticId", new JSONObject(pushBundle.getAtt()).getString("id"));
                    getActivity().startActivity(notic);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, "通知公告推送字段错误");
                }


            } else if (uid.equals(Constant.PushId.STUDENT_PERFORMANCE)) {
                // The branches below all share one pattern: start the activity, apply the slide-in
                // transition, then update the badge for this id.
                Intent intent = new Intent(getActivity(), TeachPerfActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), uid);
            } else if (uid.equals(Constant.PushId.STUDENT_ATTACE)) {
                Intent intent = new Intent(getActivity(), StudentAttenceActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), uid);
            } else if (uid.equals(Constant.PushId.CHOOSE_TABLE)) {
                Intent intent = new Intent(getActivity(), ChooseTableActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), uid);
            } else if (uid.equals(Constant.PushId.STUDENT_EVAL)) {
                Intent intent = new Intent(getActivity(), MyEvalActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), uid);
            } else if (uid.equals(Constant.PushId.TEACHER_EVAL)) {
                Intent intent = new Intent(getActivity(), EvalTeacherTheachActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), uid);
            } else if (uid.equals(Constant.PushId.STUDENT_COMMENT)) {
                Intent intent = new Intent(getActivity(), CommentActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), uid);
            } else if (uid.equals(Constant.PushId.TIME_TABLE)) {
                Intent intent = new Intent(getActivity(), TimeTableActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), uid);
            } else if (uid.length() == 18 && uid.equals("40009009@127.0.0.1")) {
                //此推送不做跳转
            } else if ((uid.length() == 18) && (!JudgeConstancUtils.isPashId(uid))) {
                // Reached for full ids of 18 characters that match none of the ids above and are
                // not push ids. Because the suffix is 10 characters, the raw uid here has 8
                // characters. The badge is updated first, then the "url" field of `att` is opened
                // in the web screen.
                ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), uid);
                try {
                    String url = new JSONObject(pushBundle.getAtt()).getString("url");
                    Intent intent = new Intent(getActivity(), WebContentActivity.class);
                    // The relative url is appended directly to the home URL. A home URL "H" and
                    // url "p" give "Hp", so any separator must come from one of the two parts.
                    String fullurl = GlobalParameters.getInstance().getHomeURL() + url;
                    intent.putExtra("url", fullurl);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other id is treated as a conversation partner and opens the chat window with
                // the id, chat type and display name from the push.
                Intent intent = new Intent(getActivity(), ChatWindowActivity.class);
                intent.putExtra("User", uid);
                intent.putExtra("chattype", pushBundle.getChatType());
                intent.putExtra("Username", pushBundle.getName());
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }

    };
    /**
     * Shows an in-app popup for each received message, prefixed with the sender's user name. No
     * popup appears while the app reports itself offline.
     */
    private BroadcastReceiver messageBeceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Assumes the broadcast carries a `ChatEntity` under "Msg"; the cast and the
            // dereferences below have no null checks.
            ChatEntity msg = (ChatEntity) intent.getExtras().get("Msg");
            String showContent = msg.getUserName() + ": ";
            SpannableString spannableString = null;

            // One-to-one chat text is converted to a spannable string with expressions. Senders
            // that are push ids or have 18-character ids get no popup.
            if (msg.getMsgType() == MsgEntity.MsgType.chat) {
                showContent = showContent + msg.getMessage();
                spannableString = FaceConversionUtil.getInstace()
                        .getExpressionString(context, showContent);
                if (JudgeConstancUtils.isPashId(msg.getUser()) || (msg.getUser().length() == 18) || app.isOffline()) {
                    //推送号、18位的id及离线时不显示弹性通知
                } else {
                    AppMsgUtils.showChatMsg(getActivity(), spannableString);
                }
            } else if (msg.getMsgType() == MsgEntity.MsgType.groupchat) {
                // Group messages read as "user: nickname:message".
                showContent = showContent + msg.getNickname() + ":"
                        + msg.getMessage();
                spannableString = FaceConversionUtil.getInstace()
                        .getExpressionString(context, showContent);
                if (app.isOffline()) {
                    //离线不发送弹性通知消息
                } else {
                    AppMsgUtils.showChatMsg(getActivity(), spannableString);
                }
            } else {
                // Other message types are shown as plain text, with no expression conversion.
                showContent = showContent + msg.getMessage();
                if (app.isOffline()) {
                    //离线不发送弹性通知消息
                } else {
                    AppMsgUtils.showChatMsg(getActivity(), showContent);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "onResume");
        // Only broadcasts from senders holding the `CHAT_MESSAGE` permission are delivered. The
        // receiver is removed again in `onPause`, so popups appear only while the screen is
        // resumed.
        getActivity().registerReceiver(messageBeceiver, new IntentFilter("com.jbxx.net.RECIVER_MESSAGE"), Manifest.permission.CHAT_MESSAGE, null);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            network_layout.setVisibility(View.GONE);
        }
        // The banner is hidden first, then shown again unless the network is up and the chat
        // connection is connected. For example, network up but disconnected leaves it visible with
        // the "network unavailable" text.
        if ((NetworkUtils.isNetworkAvailable(getActivity()) && !app.xmppapiManager()
                .isConnect()) || (!NetworkUtils.isNetworkAvailable(getActivity()))) {
            network_layout.setVisibility(View.VISIBLE);
            warningText.setText(R.string.net_unavailable);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(messageBeceiver);
    }

    @Override
    public void onClick(View v) {
        // With no network the user goes to system settings. With network and no chat connection, a
        // reconnect is requested. With both up, the tap does nothing.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        } else {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                if (!app.xmppapiManager().isConnect()) {
                    warningText.setText(R.string.of_connecting);
                    progressBar.setIndeterminate(true);
                    progressBar.setVisibility(View.VISIBLE);
                    warningImageView.setVisibility(View.GONE);
                    //触发连接openfire
                    Intent intent = new Intent("com.jbxx.net.RECONNECT_OPENFIRE");
                    // The outcome comes back as the reconnect-result broadcast handled by
                    // `myReceiver`, which replaces this spinning state.
                    getActivity().sendBroadcast(intent);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in `onActivityCreated`; `messageBeceiver` is handled
        // separately in `onPause`.
        getActivity().unregisterReceiver(myReceiver);
    }

}
