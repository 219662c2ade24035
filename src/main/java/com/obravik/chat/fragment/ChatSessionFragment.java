/*
 * Shows the recent-conversation list for the logged-in user and routes taps on its rows. The list
 * is loaded from ChatPersistence's latest-message records, sorted with MsgEntityComparator and
 * shown through ChatSessionAdapter. A BroadcastReceiver registered in onActivityCreated and
 * unregistered in onDestroyView merges incoming chat messages and change notices into the same
 * list. Every change to listMessages is followed by a sort and notifyDataSetChanged, so the
 * adapter redraws in comparator order. Taps open a screen chosen by the row's user ID or message
 * type, and long taps delete a conversation from the database and the list.
 */
package com.obravik.chat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obravik.chat.activity.ChatWindowActivity;
import com.obravik.chat.activity.FriendRequestActivity;
import com.obravik.chat.adapter.ChatSessionAdapter;
import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.chat.entity.ChatEntity;
import com.obravik.chat.entity.MsgEntity;
import com.obravik.chat.ui.utils.DialogItemOnClicked;
import com.obravik.chat.ui.utils.DialogManager;
import com.obravik.chat.utils.MsgEntityComparator;
import com.obravik.common.utils.JudgeConstancUtils;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.common.utils.NetworkUtils;
import com.obravik.common.utils.PerferencesUtils;
import com.obravik.common.utils.LogUtils;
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
import com.obravik.xdet.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSessionFragment extends ChatBaseFragment implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	private static final String TAG=ChatSessionFragment.class.getName();
	private View rootView;
	private ListView msgListView;
	private MessageReciver msgReciver;
	private ChatSessionAdapter  listAdapter;
	/**
	 * Rows in display order; onItemClick and onItemLongClick index into it with the adapter
	 * position, so it must match what the adapter shows.
	 */
	private List<MsgEntity> listMessages;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_chat_session, container, false);
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "onActivityCreated");
		listMessages=new ArrayList<MsgEntity>();
		String user= app.getRole().getUserID();
		if(user!=null){
			if(NetworkUtils.isNetworkAvailable(getActivity())&&app.xmppapiManager().isConnect()){
				user=app.getRole().getUserID();
			}
			// Duplicates from the query are skipped through MsgEntity.equals, so each equal entity
			// appears once; with no user ID the list stays empty.
			List<MsgEntity> tmpEntities= ChatPersistence.getInstance(getActivity()).queryLastestMessage(user);
			if(!tmpEntities.isEmpty()){
				for(MsgEntity msgEntity:tmpEntities){
					if(!listMessages.contains(msgEntity)){
						listMessages.add(msgEntity);	
					}	
				}
			}
		}
		// Sorting before the adapter is built keeps the first draw in comparator order.
		Collections.sort(listMessages, new MsgEntityComparator());
		
		registerReceiver();
		msgListView=(ListView)rootView.findViewById(R.id.messageList);
		//显示最近会话列表，主要是上次聊天内容和时间
		listAdapter=new ChatSessionAdapter(getActivity(),listMessages,app.xmppapiManager(),imageLoader,options,animateFirstListener);
		msgListView.setAdapter(listAdapter);
		// The placeholder view appears whenever the adapter reports no rows.
		ListviewUtils.setEmptyListView(getActivity(), msgListView, "还没有消息数据");
		msgListView.setOnItemClickListener(this);
		msgListView.setOnItemLongClickListener(this);
	}
	/**
	 * Listens for two actions: a new chat message and a change to the recent-contact records.
	 */
	private void registerReceiver(){
		msgReciver=new MessageReciver();
		IntentFilter intentFilter=new IntentFilter();
		//接收新消息
		intentFilter.addAction("com.jbxx.net.RECIVER_MESSAGE");
		//更新最近联系人信息
		intentFilter.addAction("com.jbxx.net.LASTMESSAGE_INFO_CHANGE");
		// The permission argument means only senders holding CHAT_MESSAGE can deliver these
		// broadcasts to the receiver.
		getActivity().registerReceiver(msgReciver, intentFilter, Manifest.permission.CHAT_MESSAGE, null);
		listMessages=new ArrayList<MsgEntity>();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtils.e(TAG, "onResume");
		// Clearing and re-querying on every resume picks up unread counts and deletions made by
		// the screens opened from this list.
		listMessages.clear();
	    if(app.getRole().getUserID()!=null){
			List<MsgEntity> tmpEntities= ChatPersistence.getInstance(getActivity()).queryLastestMessage(app.getRole().getUserID());
			if(!tmpEntities.isEmpty()){
				for(MsgEntity msgEntity:tmpEntities){
					LogUtils.e(TAG, msgEntity.getBadgeCount()+"有没有刷新");
					if(!listMessages.contains(msgEntity)){
						listMessages.add(msgEntity);	
					}	
				}
			}
		}
       Collections.sort(listMessages, new MsgEntityComparator());
	   listAdapter.notifyDataSetChanged();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Each branch below starts a screen with the same slide-in animation and then calls
		// notifyDataSetChanged.
		MsgEntity msg= listMessages.get(position);
		String userid = msg.getUserID();
		//校园通知 聊天服务器id 为 40001001
		if(userid.equals(Constant.PushId.NOTIC)){
			try {
				// The notice row's content must be JSON with an "id" field; if parsing fails, only
				// the stack trace is printed and no screen opens.
				JSONObject noticJson=new JSONObject(msg.getContent());
				//跳转到通知
				Intent intent = new Intent(getActivity(), NoticeContainerActivity.class);
				intent.putExtra("pushNoticId", noticJson.getString("id"));
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				//点完之后刷新
				listAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(userid.equals(Constant.PushId.STUDENT_PERFORMANCE)){
			Intent intent = new Intent(getActivity(),TeachPerfActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			listAdapter.notifyDataSetChanged();
		}else if(userid.equals(Constant.PushId.STUDENT_ATTACE)){
			Intent intent = new Intent(getActivity(),StudentAttenceActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			listAdapter.notifyDataSetChanged();
		}else if(userid.equals(Constant.PushId.CHOOSE_TABLE)){
			Intent intent = new Intent(getActivity(),ChooseTableActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			listAdapter.notifyDataSetChanged();
		}else if(userid.equals(Constant.PushId.STUDENT_EVAL)){
			Intent intent = new Intent(getActivity(),MyEvalActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			listAdapter.notifyDataSetChanged();
		}else if(userid.equals(Constant.PushId.TEACHER_EVAL)){
			Intent intent = new Intent(getActivity(),EvalTeacherTheachActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			listAdapter.notifyDataSetChanged();
		}else if(userid.equals(Constant.PushId.STUDENT_COMMENT)){
			Intent intent = new Intent(getActivity(),CommentActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			listAdapter.notifyDataSetChanged();
		}else if(userid.equals(Constant.PushId.TIME_TABLE)){
			Intent intent = new Intent(getActivity(),TimeTableActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			listAdapter.notifyDataSetChanged();
		}else if(userid.length()==18&&!JudgeConstancUtils.isPashId(userid)){
				// 跳转前更新一下当前的消息未读数量
				ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), userid);
				// Reached for an 18-character ID that JudgeConstancUtils.isPashId rejects; its
				// unread count has already been updated before the content is parsed for a
				// relative "url".
				try {
					JSONObject jsonObject=new JSONObject(msg.getContent());
					String url=jsonObject.getString("url");
					Intent intent = new Intent(getActivity(),WebContentActivity.class);
					String fullurl=GlobalParameters.getInstance().getHomeURL()+url;
					intent.putExtra("url", fullurl);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					listAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}	
		
		}else {
			// Friend-request rows are aggregates; their bundled requests go to
			// FriendRequestActivity instead of a chat window.
			if(msg.getMsgType()==MsgEntity.MsgType.check){
				// The unread count for requests is stored under a fixed key rather than a user ID.
				ChatPersistence.getInstance(getActivity()).updateBadgeCount(app.getRole().getUserID(), "friend_apply_meg_id");
				//如果是好友请求，不用跳转到聊天界面,而是跳转到请求的界面
				Intent intent = new Intent(getActivity(), FriendRequestActivity.class);
	    		intent.putParcelableArrayListExtra("Info",  msg.getMsgEntities());
	    		getActivity().startActivity(intent);
	    		getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	    		listAdapter.notifyDataSetChanged();
			}else{
				//不是就跳转到聊天界面
	    		Intent intent = new Intent(getActivity(), ChatWindowActivity.class);
				// The chat type is passed as the string form of the MsgType enum, so the receiving
				// screen must parse it the same way.
				intent.putExtra("User", userid);//聊天用户
				intent.putExtra("chattype",String.valueOf(msg.getMsgType()));//聊天类型
				intent.putExtra("Username", msg.getUserName());
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				listAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onActivityCreated; without it the activity would keep
		// delivering broadcasts to a fragment whose views are gone.
		if(msgReciver!=null){
			getActivity().unregisterReceiver(msgReciver);
		}
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Values are captured as finals so the dialog callback still deletes the right
		// conversation after the list changes.
		MsgEntity msgEntity= listMessages.get(position);
		final String entityId = msgEntity.getUserID();
		//聊天类型
		final MsgEntity.MsgType type = msgEntity.getMsgType();
		//获得条目名称
		String entityName = msgEntity.getUserName();
		// Option index 0 deletes; index 1 and anything else dismiss without changes.
		DialogManager.showDialog(getActivity(), "删除-"+entityName+"-会话", new String[]{"删除","取消"}, new DialogItemOnClicked() {
			@Override
			public void itemOnClicked(int index) {
				switch (index) {
				case 0:
					//调用数据库删除相关的消息列表条目和聊天内容
					ChatPersistence.getInstance(getActivity()).deleteLastestMessage(app.getRole().getUserID(), entityId);
					ChatPersistence.getInstance(getActivity()).deleteMsgByReciver(app.getRole().getUserID(), entityId);
					if(type==MsgEntity.MsgType.check){
						ChatPersistence.getInstance(getActivity()).deleteAllApplyMsg(app.getRole().getUserID());
					}
					// Only the first row with a matching user ID is removed, and the loop stops
					// right away so the list is not modified while iteration continues.
					for(int i=0;i<listMessages.size();i++){
						MsgEntity entity = listMessages.get(i);
						if(entity.getUserID().equals(entityId)){
							listMessages.remove(entity);
							break;
						}
					}
					listAdapter.notifyDataSetChanged();
					break;
				case 1:
					break;
				default:
					break;
				}
				
			}
		});
		
		// Returning true consumes the long press so no item click fires as well.
		return true;
	}
	/**
	 * Runs on the main thread, so it can change listMessages and the adapter directly.
	 */
	class MessageReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			//刷新最近联系人 标记状态
			if(intent.getAction().equals("com.jbxx.net.LASTMESSAGE_INFO_CHANGE")){
				LogUtils.e(TAG, "接收到LASTMESSAGE_INFO_CHANGE广播____________________");
			   
				if(app.getRole().getUserID()!=null){
					List<MsgEntity> tmpEntities= ChatPersistence.getInstance(getActivity()).queryLastestMessage(app.getRole().getUserID());
					if(!tmpEntities.isEmpty()){
						for(MsgEntity msgEntity:tmpEntities){
							if(!listMessages.contains(msgEntity)){
								listMessages.add(msgEntity);	
							}else{
								listMessages.set(listMessages.indexOf(msgEntity), msgEntity);
							}	
						}
					}
				}
				 
			}else {
				if(listMessages==null){
					listMessages=new ArrayList<MsgEntity>();
				}
				// A new-message broadcast carries a ChatEntity under "Msg", which is copied field
				// by field into a list row.
				ChatEntity msg=(ChatEntity)intent.getExtras().get("Msg");
				MsgEntity mEntity= new MsgEntity();
				mEntity.setBadgeCount(msg.getUnReadCount());
				mEntity.setContent(msg.getMessage());
				mEntity.setDate(msg.getDate());
				mEntity.setMsgType(msg.getMsgType());
				mEntity.setUserID(msg.getUser());
				mEntity.setUserName(msg.getUserName());
				mEntity.setNickname(msg.getNickname());
				//好友申请消息
				if(msg.getMsgType()==MsgEntity.MsgType.check){
					MsgEntity checkEntity=null;
					for(MsgEntity entity:listMessages){
						if(entity.getMsgType()==MsgEntity.MsgType.check){
							checkEntity=entity;
							break;
						}
					}
					//如果消息列表里没有，我也要加上，并且还把这个人本身放进去
					if(checkEntity==null){

						// The first request creates the aggregate row with badge 1 and the fixed
						// user ID "check", so later taps and deletions recognise it.
						checkEntity= new MsgEntity();
						checkEntity.setBadgeCount(1);
						checkEntity.setContent(mEntity.getContent());
						checkEntity.setDate(msg.getDate());
						checkEntity.setMsgType(MsgEntity.MsgType.check);
						checkEntity.setUserID("check");
						checkEntity.setUserName(msg.getUserName());
						ArrayList<MsgEntity> mEntities = new ArrayList<MsgEntity>();
						mEntities.add(mEntity);
						checkEntity.setMsgEntities(mEntities);
						listMessages.add(checkEntity);
					}else{
						// A second request raises the badge from 1 to 2, so the content becomes
						// the latest applicant's name plus the "and others" text.
						checkEntity.setBadgeCount(checkEntity.getBadgeCount()+1);
						if(checkEntity.getBadgeCount()>1){
							checkEntity.setContent(mEntity.getUserName()+"等人申请加你为好友");
						}
						//还是加上
						checkEntity.getMsgEntities().add(mEntity);
					}
				}else{
					//根据设置播放提示音
					boolean status= PerferencesUtils.readSecureBoolean(getActivity(),app.getRole().getUserID()+"message_voice", false);
					if(status){
						// The completion listener releases each player, so every beep frees its
						// own MediaPlayer when playback ends.
						MediaPlayer mp=MediaPlayer.create(getActivity(), R.raw.beep);
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer player) {
								player.release();
							}
						});
						mp.start();
					}
					LogUtils.e(TAG, "广播过来的消息"+msg.toString());
					//已有则更新，没有就加上
					if(listMessages.contains(mEntity)){
						for(MsgEntity m:listMessages){
							if(m.getUserID().equals(msg.getUser())){
								m.setDate(msg.getDate());
								m.setMsgType(msg.getMsgType());
								m.setContent(msg.getMessage());
								m.setNickname(msg.getNickname());
								m.setBadgeCount(m.getBadgeCount()+1);
								break;
							}
						}
					}else{
						if(msg.getUser().equals("40009009@127.0.0.1")){
							//忽略掉帮助中心发来的消息
							return;
						}
						listMessages.add(mEntity);
					}	
				}
			   
				
			}
			// Both broadcast paths end here, so new or updated rows move to their sorted place
			// before the redraw.
			Collections.sort(listMessages, new MsgEntityComparator());
		    listAdapter.notifyDataSetChanged();
		  
		}
	}
	
}
