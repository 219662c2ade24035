/*
 * Holds the single XMPP connection and routes traffic in both directions. login builds a fresh
 * connection, attaches listeners for messages, presence and stream closure, and only then
 * publishes it in the connection field and syncs the roster into the friends table. Send methods
 * stamp the packet id into the ChatEntity and push the message, or broadcast a failure when
 * offline. onMessage and onPresence turn receipts into status broadcasts, and turn chats, group
 * chats, file messages and friend requests into ChatEntity records that receive stores and
 * broadcasts.
 */
package com.obravik.chat.network.utils;

import android.content.Context;
import android.content.Intent;

import com.obravik.chat.asmack.extensions.MessageExtension;
import com.obravik.chat.asmack.extensions.ReplyMessageExtension;
import com.obravik.chat.asmack.extensions.SubPresenceExtension;
import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.chat.entity.ChatEntity;
import com.obravik.chat.entity.Friends;
import com.obravik.chat.entity.MsgEntity;
import com.obravik.chat.utils.Base64Utils;
import com.obravik.chat.utils.MsgPresistener;
import com.obravik.common.utils.LogUtils;
import com.obravik.common.utils.XDDateUtils;
import com.obravik.xdet.Constant;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.entity.Response;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.VCard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * XMPP 连接与消息收发：登录、单聊、群聊、文件消息、好友申请、花名册和名片。
 * 收到的消息存入数据库并广播 RECIVER_MESSAGE；服务器回执广播 MSG_SEND_STATUS；
 * 账号在别处登录时广播 CRUSH_DOWN_LINE。
 * 文件消息的类型、文件 id 和附加内容（缩略图、语音或"文件名|^|大小"的 base64）放在消息属性里。
 */
public class XMPPAPIManager {
	private static final String TAG = "XMPPAPIManager";
	private static final String PROP_FILE_TYPE = "fileType";
	private static final String PROP_FILE_ID = "fileId";
	private static final String PROP_BASE64 = "base64";
	private static final String PROP_NICKNAME = "nickname";
	private static final String PROP_ROOM_NAME = "roomName";
	/**
	 * Milliseconds that MultiUserChat.join waits for the server to confirm before it throws.
	 */
	private static final int JOIN_TIMEOUT = 10000;

	public interface ResponseListener {
		void response(Response.ResponseStatus code, Object obj);
	}

	private static XMPPAPIManager instance;

	/**
	 * Always the application context, so the singleton can outlive the activity that first asked
	 * for it.
	 */
	private final Context context;
	/**
	 * Null while logged out, and assigned only after a successful login. sendPacket, send and
	 * saveFriends copy it into a local first, so a concurrent logout cannot null it between the
	 * check and the use.
	 */
	private XMPPConnection connection;
	/**
	 * User id of the last successful login; logout leaves it in place.
	 */
	private String user;
	/**
	 * Filled by joinRoom and emptied by logout together with the connection.
	 */
	private final Map<String, MultiUserChat> rooms = new HashMap<String, MultiUserChat>();

	private XMPPAPIManager(Context context) {
		this.context = context;
	}

	public static synchronized XMPPAPIManager getInstance(Context context) {
		if (instance == null) {
			instance = new XMPPAPIManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 连接并登录（阻塞，须在后台线程调用）；用户名为用户 id
	 */
	public synchronized void login(String host, String username, String password) throws XMPPException {
		// Tears down any earlier session first, so a second login replaces the connection instead
		// of leaving two open.
		logout();
		SmackConfiguration.setLocalSocks5ProxyEnabled(false);
		ConnectionConfiguration config = new ConnectionConfiguration(host, Constant.SERVER_PORT,
				Constant.USER_SUFFIX.substring(1));
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		// Smack's automatic reconnection is off, so a dropped link stays down until login is
		// called again.
		config.setReconnectionAllowed(false);
		config.setSendPresence(true);
		XMPPConnection conn = new XMPPConnection(config);
		conn.connect();
		// Listeners are attached before login, so packets that arrive right after authentication
		// are not missed.
		conn.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				onMessage((Message) packet);
			}
		}, new PacketTypeFilter(Message.class));
		conn.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				onPresence((Presence) packet);
			}
		}, new PacketTypeFilter(Presence.class));
		conn.addConnectionListener(new ClosedListener());
		// Manual mode leaves incoming subscribe requests to onPresence instead of having Smack
		// answer them.
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
		try {
			conn.login(username, password);
		} catch (XMPPException e) {
			// A failed login disconnects the half-open connection. The field stays null because it
			// is assigned only after this block.
			conn.disconnect();
			throw e;
		}
		connection = conn;
		user = username;
		conn.getRoster().addRosterListener(new FriendsListener());
		// Syncs the roster once now; FriendsListener syncs it again whenever entries change.
		saveFriends();
	}

	public boolean isConnect() {
		return connection != null && connection.isConnected() && connection.isAuthenticated();
	}

	/** 当前用户 id */
	public String getUser() {
		return user;
	}

	/**
	 * Nulls the field before disconnecting, so callers that check it stop using this connection at
	 * once.
	 */
	public synchronized void logout() {
		rooms.clear();
		if (connection != null) {
			XMPPConnection conn = connection;
			connection = null;
			conn.disconnect();
		}
	}

	/**
	 * When not connected and authenticated, the IQ is dropped with no failure broadcast, unlike
	 * send for messages.
	 */
	public void sendPacket(IQ iq) {
		XMPPConnection conn = connection;
		if (conn != null && conn.isConnected() && conn.isAuthenticated()) {
			conn.sendPacket(iq);
		}
	}

	// ---------------- 发送消息 ----------------

	public void sendMessage(String toJid, String body, ChatEntity entity) {
		Message message = new Message(toJid, Message.Type.chat);
		message.setBody(body);
		send(message, entity);
	}

	/**
	 * Same as sendMessage, but the file type, file id and base64 payload are attached as message
	 * properties.
	 */
	public void setFileMessage(String toJid, String body, String fileType, String fileId, String base64,
			ChatEntity entity) {
		Message message = new Message(toJid, Message.Type.chat);
		message.setBody(body);
		putFile(message, fileType, fileId, base64);
		send(message, entity);
	}

	/**
	 * The room name travels as a property; onMessage on the receiving side puts it into the
	 * entity's user name.
	 */
	public void sendMultiChatMessage(String roomJid, String roomName, String body, ChatEntity entity) {
		Message message = new Message(roomJid, Message.Type.groupchat);
		message.setBody(body);
		message.setProperty(PROP_ROOM_NAME, roomName);
		send(message, entity);
	}

	public void sendMultiImageChatMessage(String roomJid, String roomName, String body, String fileType,
			String fileId, String base64, ChatEntity entity) {
		Message message = new Message(roomJid, Message.Type.groupchat);
		message.setBody(body);
		message.setProperty(PROP_ROOM_NAME, roomName);
		putFile(message, fileType, fileId, base64);
		send(message, entity);
	}

	private static void putFile(Message message, String fileType, String fileId, String base64) {
		message.setProperty(PROP_FILE_TYPE, fileType);
		message.setProperty(PROP_FILE_ID, fileId);
		message.setProperty(PROP_BASE64, base64);
	}

	/** 发送前记下消息 id，回执按它匹配；未连接时直接广播发送失败 */
	private void send(Message message, ChatEntity entity) {
		// The packet id is copied before sending because the server receipt carries it back and
		// sendStatus broadcasts it. That lets the stored message be matched both on success and on
		// the local failure below.
		entity.setOfMsgID(message.getPacketID());
		if (entity.getNickname() != null) {
			message.setProperty(PROP_NICKNAME, entity.getNickname());
		}
		XMPPConnection conn = connection;
		if (conn != null && conn.isConnected() && conn.isAuthenticated()) {
			conn.sendPacket(message);
		} else {
			sendStatus(Constant.RESPONSE_STATUS_FAIL, message.getPacketID(), null);
		}
	}

	/**
	 * time is the server timestamp from the receipt, or null for a local failure.
	 */
	private void sendStatus(int status, String msgId, String time) {
		Intent intent = new Intent("com.jbxx.net.MSG_SEND_STATUS");
		intent.putExtra("status", status);
		intent.putExtra("MsgID", msgId);
		intent.putExtra("time", time);
		context.sendBroadcast(intent);
	}

	// ---------------- 群组 ----------------

	/**
	 * 加入群组，昵称为自己的 JID，补收 since 之后的历史消息（阻塞，须在后台线程调用）
	 */
	public void joinRoom(String roomJid, Date since) throws XMPPException {
		// The nickname is the user's id plus USER_SUFFIX. onMessage compares it with the sender
		// resource to drop the room's echo of our own posts.
		MultiUserChat muc = new MultiUserChat(connection, roomJid);
		DiscussionHistory history = new DiscussionHistory();
		if (since != null) {
			history.setSince(since);
		}
		muc.join(user + Constant.USER_SUFFIX, null, history, JOIN_TIMEOUT);
		// Recorded only after a successful join; a timeout or refusal throws before this line.
		rooms.put(roomJid, muc);
	}

	// ---------------- 接收 ----------------

	private void onMessage(Message message) {
		ReplyMessageExtension reply = (ReplyMessageExtension) message.getExtension("reply",
				ReplyMessageExtension.NAMESPACE_STRING);
		MessageExtension time = (MessageExtension) message.getExtension("time", MessageExtension.NAMESPACE_STRING);
		// A reply extension marks a server receipt for one of our sent messages. It becomes a
		// success broadcast carrying the server time and is not stored.
		if (reply != null) {
			sendStatus(Constant.RESPONSE_STATUS_SUCESS, reply.getId(), time == null ? null : time.getTime());
			return;
		}
		// Bodyless and error messages are dropped.
		if (message.getBody() == null || message.getType() == Message.Type.error) {
			return;
		}
		String from = message.getFrom();
		String bare = StringUtils.parseBareAddress(from);
		// When the time extension is present, the server's time is used instead of the local
		// clock.
		ChatEntity entity = new ChatEntity(bare, StringUtils.parseName(bare), message.getBody(),
				time == null ? XDDateUtils.detaildateToLong(new Date()) : time.getTime(),
				Constant.MESSAGE_INCOMING_TYPE);
		entity.setFrom(from);
		Object nickname = message.getProperty(PROP_NICKNAME);
		if (message.getType() == Message.Type.groupchat) {
			// For a group sender address, the resource part is the member nickname chosen at join
			// time.
			String nick = StringUtils.parseResource(from);
			if (nick.length() == 0 || nick.equals(user + Constant.USER_SUFFIX)) {
				return; // 群的系统消息或自己发出的回显
			}
			entity.setMsgType(MsgEntity.MsgType.groupchat);
			if (message.getProperty(PROP_ROOM_NAME) != null) {
				entity.setUserName(String.valueOf(message.getProperty(PROP_ROOM_NAME)));
			}
			// A nickname property sent by the member takes priority over the room nickname.
			entity.setNickname(nickname == null ? nick : String.valueOf(nickname));
		} else {
			entity.setMsgType(MsgEntity.MsgType.chat);
			if (nickname != null) {
				entity.setUserName(String.valueOf(nickname));
			}
		}
		// Any non-null fileType marks a file message. A missing fileId or base64 property arrives
		// in readFile as the string "null", because String.valueOf turns null into "null".
		Object fileType = message.getProperty(PROP_FILE_TYPE);
		if (fileType != null) {
			readFile(entity, String.valueOf(fileType), String.valueOf(message.getProperty(PROP_FILE_ID)),
					String.valueOf(message.getProperty(PROP_BASE64)));
		}
		receive(entity);
	}

	/** 图片：预览为缩略图，文件名为原图的文件 id；语音："秒数|音频"；文件："文件名|^|大小"，需下载 */
	private static void readFile(ChatEntity entity, String fileType, String fileId, String base64) {
		if (Constant.IMAGE.equals(fileType)) {
			entity.setContentType(ChatEntity.MSG_TYPE.TYPE_IMAGE);
			entity.setFileName(fileId);
			entity.setFilePath("");
			entity.setPreview(base64);
		} else if (Constant.AUDIO.equals(fileType)) {
			entity.setContentType(ChatEntity.MSG_TYPE.TYPE_AUDIO);
			int split = base64.indexOf('|');
			entity.setFileSize(base64.substring(0, split));
			entity.setPreview(base64.substring(split + 1));
		} else if (Constant.FILE.equals(fileType)) {
			entity.setContentType(ChatEntity.MSG_TYPE.TYPE_FILE);
			String[] nameAndSize = Base64Utils.base64Decode(base64).split("\\|\\^\\|");
			entity.setFileName(nameAndSize[0]);
			entity.setFileSize(nameAndSize.length > 1 ? nameAndSize[1] : "");
			entity.setFilePath(fileId);
			entity.setStatus(ChatEntity.SEND_STATUS.undownload);
		}
	}

	private void receive(ChatEntity entity) {
		// Storing comes first, so the unread count read below can include this message.
		MsgPresistener.savedMessageToDB(context, user, entity.clone(), Constant.MSG_UNREAD);
		// All friend requests count under the single FRIEND_APPLY_MEG_ID entry; other messages
		// count per sender or room.
		String target = entity.getMsgType() == MsgEntity.MsgType.check ? Constant.FRIEND_APPLY_MEG_ID
				: entity.getUser();
		entity.setUnReadCount(ChatPersistence.getInstance(context).msgUnreadCount(user, target));
		Intent intent = new Intent(Constant.Broadcast.RECIVER_MESSAGE_STRING);
		intent.putExtra("Msg", entity);
		context.sendBroadcast(intent);
	}

	private void onPresence(Presence presence) {
		// Only subscribe requests are handled here.
		if (presence.getType() != Presence.Type.subscribe || connection == null) {
			return;
		}
		String from = StringUtils.parseBareAddress(presence.getFrom());
		RosterEntry entry = connection.getRoster().getEntry(from);
		if (entry != null) {
			// 已在自己的花名册里（自己先发起的申请，对方同意后回请）：直接同意
			Presence subscribed = new Presence(Presence.Type.subscribed);
			subscribed.setTo(from);
			connection.sendPacket(subscribed);
			return;
		}
		SubPresenceExtension name = (SubPresenceExtension) presence.getExtension("name",
				SubPresenceExtension.NAMESPACE_STRING);
		// The requester's display name comes from the name extension that addUser attaches to
		// outgoing requests. Without it, the local part of their address is used.
		ChatEntity entity = new ChatEntity(from, name == null ? StringUtils.parseName(from) : name.getName(),
				"请求添加你为好友", XDDateUtils.detaildateToLong(new Date()), Constant.MESSAGE_INCOMING_TYPE);
		entity.setFrom(presence.getFrom());
		entity.setMsgType(MsgEntity.MsgType.check);
		receive(entity);
	}

	// ---------------- 好友 ----------------

	/**
	 * 申请加好友：以 name 加入花名册，并发送带登录用户自己昵称的订阅请求；contact 为本地记下的好友状态
	 */
	public void addUser(String jid, String name, String group, int contact) {
		// Does nothing offline. The roster item is set before the subscribe, so it already exists
		// when the other side asks back; onPresence relies on that to accept their request
		// automatically.
		if (!isConnect()) {
			return;
		}
		addRosterItem(jid, name, group);
		Presence subscribe = new Presence(Presence.Type.subscribe);
		subscribe.setTo(jid);
		// Casts the stored context to XDApplication, so the singleton must be created from that
		// application.
		subscribe.addExtension(new SubPresenceExtension(((XDApplication) context).getRole().getUserName()));
		connection.sendPacket(subscribe);
	}

	/** 同意对方的申请，并回请对方，成为双向好友 */
	public void acceptRosterRequest(String jid, String name, String group) {
		if (!isConnect()) {
			return;
		}
		// subscribed grants the other side's request. The following subscribe asks for ours, which
		// their onPresence accepts because they already hold us in their roster.
		Presence subscribed = new Presence(Presence.Type.subscribed);
		subscribed.setTo(jid);
		connection.sendPacket(subscribed);
		addRosterItem(jid, name, group);
		Presence subscribe = new Presence(Presence.Type.subscribe);
		subscribe.setTo(jid);
		connection.sendPacket(subscribe);
	}

	private void addRosterItem(String jid, String name, String group) {
		RosterPacket rosterPacket = new RosterPacket();
		// A roster SET adds or updates the entry under one group; no reply is awaited.
		rosterPacket.setType(IQ.Type.SET);
		RosterPacket.Item item = new RosterPacket.Item(jid, name);
		item.addGroupName(group);
		rosterPacket.addRosterItem(item);
		connection.sendPacket(rosterPacket);
	}

	/** 从不为 null：未连接或没有出席信息时为离线 */
	public Presence getUserPresence(String jid) {
		if (!isConnect()) {
			return new Presence(Presence.Type.unavailable);
		}
		return connection.getRoster().getPresence(jid);
	}

	/** 从不为 null：取不到时为空名片 */
	public VCard getUserVCard(String jid) {
		VCard vCard = new VCard();
		if (isConnect()) {
			try {
				vCard.load(connection, jid);
			} catch (XMPPException e) {
				LogUtils.e(TAG, "vCard " + jid + ": " + e);
			}
		}
		return vCard;
	}

	/** 把花名册写入好友表：双向为好友，已发申请未通过为等待验证 */
	private void saveFriends() {
		XMPPConnection conn = connection;
		if (conn == null) {
			return;
		}
		List<Friends> friends = new ArrayList<Friends>();
		for (RosterEntry entry : conn.getRoster().getEntries()) {
			RosterPacket.ItemType type = entry.getType();
			// both and to mean we get their presence, so they count as friends. Other types appear
			// only while our own request is pending, and all remaining entries stay out of the
			// table.
			if (type == RosterPacket.ItemType.both || type == RosterPacket.ItemType.to) {
				friends.add(new Friends(entry.getUser(), entry.getName(), Friends.FRIEND));
			} else if (entry.getStatus() == RosterPacket.ItemStatus.SUBSCRIPTION_PENDING) {
				friends.add(new Friends(entry.getUser(), entry.getName(), Friends.WAITING));
			}
		}
		// The full list built from the roster is passed on each call, keyed by the current user.
		ChatPersistence.getInstance(context).saveFriends(user, friends);
		context.sendBroadcast(new Intent(Constant.Broadcast.FRIENDS_INFO_CHANGE));
	}

	private class FriendsListener implements RosterListener {
		@Override
		public void entriesAdded(Collection<String> addresses) {
			saveFriends();
		}

		@Override
		public void entriesUpdated(Collection<String> addresses) {
			saveFriends();
		}

		@Override
		public void entriesDeleted(Collection<String> addresses) {
			saveFriends();
		}

		/**
		 * Presence is read on demand through getUserPresence, so these updates are ignored.
		 */
		@Override
		public void presenceChanged(Presence presence) {
		}
	}

	/** 账号在别处登录（conflict）时通知被挤下线 */
	private class ClosedListener implements ConnectionListener {
		@Override
		public void connectionClosedOnError(Exception e) {
			// Only a stream error with code "conflict" triggers the broadcast. With reconnection
			// off, other errors just leave the link closed.
			if (e instanceof XMPPException && ((XMPPException) e).getStreamError() != null
					&& "conflict".equals(((XMPPException) e).getStreamError().getCode())) {
				context.sendBroadcast(new Intent("com.jbxx.net.CRUSH_DOWN_LINE"));
			}
		}

		@Override
		public void connectionClosed() {
		}

		@Override
		public void reconnectingIn(int seconds) {
		}

		@Override
		public void reconnectionSuccessful() {
		}

		@Override
		public void reconnectionFailed(Exception e) {
		}
	}
}
