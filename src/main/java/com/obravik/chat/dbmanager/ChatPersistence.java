/*
 * Stores and reads a signed-in user's chat data in four tables through one shared DataBaseHelper:
 * messages in chat_msg, one summary row per conversation in lastest_chat_msg, the roster in
 * friends_table, and joined rooms in chat_group. Callers pass ContentValues keyed with their own
 * names, which MESSAGE_COLUMNS and GROUP_COLUMNS translate into column names. Friend requests are
 * ordinary chat_msg rows whose chattype is check, and queryLastestMessage attaches them to the
 * check conversation row. Every statement filters on userid, so rows of different accounts on the
 * device are kept apart.
 */
package com.obravik.chat.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obravik.chat.entity.ChatEntity;
import com.obravik.chat.entity.Friends;
import com.obravik.chat.entity.MUCInfo;
import com.obravik.chat.entity.MsgEntity;
import com.obravik.common.database.DataBaseHelper;
import com.obravik.xdet.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录（chat_msg）、会话列表（lastest_chat_msg）、好友（friends_table）和群组（chat_group）的存取。
 * userid 为当前用户 id，target 为对方或群组的 JID。
 */
public class ChatPersistence {
	/**
	 * Rows per page in queryMessages.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * chattype value that marks a friend-request message.
	 */
	private static final String CHECK = MsgEntity.MsgType.check.name();

	/** 消息的 ContentValues 键（MsgPresistener）与 chat_msg 列的对应 */
	private static final String[][] MESSAGE_COLUMNS = { { "userid", "user" }, { "username", "username" },
			{ "nickname", "nickname" }, { "targetID", "reciver" }, { "content", "content" },
			{ "chattype", "chattype" }, { "date", "date" }, { "type", "type" }, { "msgtype", "msgtype" },
			{ "name", "filename" }, { "size", "filesize" }, { "path", "filepath" }, { "preview", "preview" },
			{ "status", "status" }, { "from", "fromuser" }, { "read", "read" } };
	/**
	 * Keys copied unchanged into lastest_chat_msg, whose columns share these names.
	 */
	private static final String[] LASTEST_COLUMNS = { "userid", "username", "nickname", "targetID", "content",
			"chattype", "date", "badgecount" };
	/**
	 * Maps caller keys to chat_group columns; user and groupID are added by insertGroup itself.
	 */
	private static final String[][] GROUP_COLUMNS = { { "gname", "groupname" }, { "gnumber", "groupnumber" },
			{ "gimage", "groupimage" } };

	/**
	 * Lazily created singleton; getInstance is synchronized so two threads cannot build two
	 * copies.
	 */
	private static ChatPersistence instance;
	private final DataBaseHelper db;

	private ChatPersistence(Context context) {
		db = DataBaseHelper.getInstance(context);
	}

	public static synchronized ChatPersistence getInstance(Context context) {
		if (instance == null) {
			// The application context is kept instead of the caller's, so the singleton does not
			// hold on to an activity.
			instance = new ChatPersistence(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Copies only the keys present in from, renames each through its pair, and stores every value
	 * as its String form. For example, an Integer 3 under "read" becomes "3" in column read.
	 * Absent keys are left out, while a key present with null is written as null.
	 */
	private static ContentValues map(ContentValues from, String[][] keysToColumns) {
		ContentValues to = new ContentValues();
		for (String[] pair : keysToColumns) {
			if (from.containsKey(pair[0])) {
				Object value = from.get(pair[0]);
				to.put(pair[1], value == null ? null : String.valueOf(value));
			}
		}
		return to;
	}

	private int count(String sql, String... args) {
		Cursor cursor = db.rawQueryquery(sql, args);
		// Returns the first column of the first row, or 0 when the query yields no rows; the
		// cursor is closed in both cases.
		int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}

	// ---------------- chat_msg ----------------

	public void insertMessage(ContentValues values) {
		db.getWritableDatabase().insert("chat_msg", null, map(values, MESSAGE_COLUMNS));
	}

	/**
	 * 按时间倒序分页，每页 20 条，page 从 1 开始
	 */
	public List<ChatEntity> queryMessages(String userid, String target, int page) {
		List<ChatEntity> list = new ArrayList<ChatEntity>();
		// Limit and offset are bound as strings, so the SQL casts turn them back into integers.
		// Page 3 gives limit 20 offset 40, which is the 41st to 60th newest messages; page 1
		// starts at offset 0.
		Cursor c = db.rawQueryquery("select * from chat_msg where user=? and reciver=? order by date desc limit cast(? as integer) offset cast(? as integer)",
				new String[] { userid, target, String.valueOf(PAGE_SIZE), String.valueOf((page - 1) * PAGE_SIZE) });
		while (c.moveToNext()) {
			ChatEntity e = new ChatEntity(c.getString(c.getColumnIndex("reciver")),
					c.getString(c.getColumnIndex("username")), c.getString(c.getColumnIndex("content")),
					c.getString(c.getColumnIndex("date")), c.getString(c.getColumnIndex("type")));
			// _id is the row id, used as the message id.
			e.setMsgID(c.getInt(c.getColumnIndex("_id")));
			e.setNickname(c.getString(c.getColumnIndex("nickname")));
			e.setMsgType(MsgEntity.MsgType.fromString(c.getString(c.getColumnIndex("chattype"))));
			e.setContentType(c.getInt(c.getColumnIndex("msgtype")));
			e.setFileName(c.getString(c.getColumnIndex("filename")));
			e.setFileSize(c.getString(c.getColumnIndex("filesize")));
			e.setFilePath(c.getString(c.getColumnIndex("filepath")));
			e.setPreview(c.getString(c.getColumnIndex("preview")));
			e.setStatus(ChatEntity.SEND_STATUS.fromString(c.getString(c.getColumnIndex("status"))));
			e.setFrom(c.getString(c.getColumnIndex("fromuser")));
			list.add(e);
		}
		c.close();
		return list;
	}

	/** 会话中未读消息条数 */
	public int getUnReadCount(String userid, String target) {
		// Counts rows whose read column equals Constant.MSG_UNREAD.
		return count("select count(*) from chat_msg where user=? and reciver=? and read=?", userid, target,
				Constant.MSG_UNREAD);
	}

	/** 会话中的消息全部标为已读 */
	public void upateMessageStatus(String userid, String target) {
		db.update("update chat_msg set read=? where user=? and reciver=?",
				new String[] { Constant.MSG_READED, userid, target });
	}

	/**
	 * Sets the send status of the messages matching conversation and date. Here, as in the other
	 * updates below, date serves as the message key.
	 */
	public void upateMessageStatus(String userid, String target, String date, String status) {
		db.update("update chat_msg set status=? where user=? and reciver=? and date=?",
				new String[] { status, userid, target, date });
	}

	/** 回执到达：更新状态，newDate 不为空时改用服务器时间 */
	public void updateMsgStatusAndDate(String userid, String target, String status, String newDate, String oldDate) {
		// oldDate locates the row before it is changed. With newDate null the date stays as it
		// was; otherwise the row takes newDate, and later lookups must use newDate.
		db.update("update chat_msg set status=?, date=? where user=? and reciver=? and date=?",
				new String[] { status, newDate == null ? oldDate : newDate, userid, target, oldDate });
	}

	public void updateFilePath(String userid, String target, String date, String path) {
		db.update("update chat_msg set filepath=? where user=? and reciver=? and date=?",
				new String[] { path, userid, target, date });
	}

	public void cleanMessageBase64(String userid, String target, String date) {
		// Clears only the stored preview, leaving the rest of the message intact.
		db.update("update chat_msg set preview='' where user=? and reciver=? and date=?",
				new String[] { userid, target, date });
	}

	public void deleteMsgByReciverAndData(String userid, String target, String date) {
		db.executeSQL("delete from chat_msg where user=? and reciver=? and date=?",
				new String[] { userid, target, date });
	}

	public void deleteMsgByReciver(String userid, String target) {
		db.executeSQL("delete from chat_msg where user=? and reciver=?", new String[] { userid, target });
	}

	// ---------------- 好友申请（chattype = check） ----------------

	/** 对方是否发来过好友申请 */
	public boolean queryApplyMsg(String userid, String target) {
		// True when at least one check row from target exists.
		return count("select count(*) from chat_msg where user=? and reciver=? and chattype=?", userid, target,
				CHECK) > 0;
	}

	/** 除 target 外已没有别的好友申请 */
	public boolean queryLastApplyMsg(String userid, String target) {
		// True when no check row remains from anyone other than target: zero such rows gives true,
		// and a single other request gives false.
		return count("select count(*) from chat_msg where user=? and reciver<>? and chattype=?", userid, target,
				CHECK) == 0;
	}

	public void deleteApplyMsg(String userid, String target) {
		db.executeSQL("delete from chat_msg where user=? and reciver=? and chattype=?",
				new String[] { userid, target, CHECK });
	}

	public void deleteAllApplyMsg(String userid) {
		db.executeSQL("delete from chat_msg where user=? and chattype=?", new String[] { userid, CHECK });
	}

	// ---------------- lastest_chat_msg ----------------

	/** 每个会话一行，已有则更新 */
	public void insertLastestChat(ContentValues values) {
		// Only the listed columns are copied, with values stored as strings.
		ContentValues row = new ContentValues();
		for (String column : LASTEST_COLUMNS) {
			if (values.containsKey(column)) {
				Object value = values.get(column);
				row.put(column, value == null ? null : String.valueOf(value));
			}
		}
		// userid and targetID are read from values itself and identify the conversation row.
		String[] key = { values.getAsString("userid"), values.getAsString("targetID") };
		// An existing row is updated with only the columns supplied, so a column such as
		// badgecount keeps its stored value when values lacks it.
		if (count("select count(*) from lastest_chat_msg where userid=? and targetID=?", key) > 0) {
			db.update("lastest_chat_msg", row, "userid=? and targetID=?", key);
		} else {
			db.getWritableDatabase().insert("lastest_chat_msg", null, row);
		}
	}

	/**
	 * 会话列表，新的在前；好友申请会话带上每条申请
	 */
	public List<MsgEntity> queryLastestMessage(String userid) {
		List<MsgEntity> list = new ArrayList<MsgEntity>();
		Cursor c = db.rawQueryquery("select * from lastest_chat_msg where userid=? order by date desc",
				new String[] { userid });
		while (c.moveToNext()) {
			MsgEntity entity = new MsgEntity("", c.getString(c.getColumnIndex("targetID")),
					c.getString(c.getColumnIndex("username")), c.getString(c.getColumnIndex("content")),
					c.getInt(c.getColumnIndex("badgecount")),
					MsgEntity.MsgType.fromString(c.getString(c.getColumnIndex("chattype"))),
					c.getString(c.getColumnIndex("date")));
			entity.setNickname(c.getString(c.getColumnIndex("nickname")));
			// The friend-request summary row gets the full list of requests, loaded with one extra
			// query for each such row.
			if (entity.getMsgType() == MsgEntity.MsgType.check) {
				entity.setMsgEntities(queryApplyMessages(userid));
			}
			list.add(entity);
		}
		c.close();
		return list;
	}

	private ArrayList<MsgEntity> queryApplyMessages(String userid) {
		ArrayList<MsgEntity> list = new ArrayList<MsgEntity>();
		Cursor c = db.rawQueryquery("select * from chat_msg where user=? and chattype=? order by date desc",
				new String[] { userid, CHECK });
		while (c.moveToNext()) {
			MsgEntity apply = new MsgEntity("", c.getString(c.getColumnIndex("reciver")),
					c.getString(c.getColumnIndex("username")), c.getString(c.getColumnIndex("content")), 0,
					MsgEntity.MsgType.check, c.getString(c.getColumnIndex("date")));
			// Duplicates are dropped using MsgEntity's own equality, so what counts as the same
			// request is decided there.
			if (!list.contains(apply)) {
				list.add(apply);
			}
		}
		c.close();
		return list;
	}

	/** 会话的未读角标数 */
	public int msgUnreadCount(String userid, String target) {
		// Reuses count, which returns the first column: here the stored badgecount, or 0 when the
		// conversation has no row.
		return count("select badgecount from lastest_chat_msg where userid=? and targetID=?", userid, target);
	}

	/** 会话已读，角标清零 */
	public void updateBadgeCount(String userid, String target) {
		// Only the badge is reset; the read flags in chat_msg are changed separately by
		// upateMessageStatus.
		db.update("update lastest_chat_msg set badgecount=0 where userid=? and targetID=?",
				new String[] { userid, target });
	}

	public void deleteLastestMessage(String userid, String target) {
		db.executeSQL("delete from lastest_chat_msg where userid=? and targetID=?", new String[] { userid, target });
	}

	public void deleteLastestCheckMessage(String userid) {
		// The friend-request conversation is stored under the fixed target
		// Constant.FRIEND_APPLY_MEG_ID.
		deleteLastestMessage(userid, Constant.FRIEND_APPLY_MEG_ID);
	}

	// ---------------- friends_table ----------------

	/** 用当前花名册替换好友表 */
	public void saveFriends(String userid, List<Friends> friends) {
		// Deletes the user's whole roster first, so anyone missing from friends is gone
		// afterwards, and an empty list leaves this user with no rows.
		db.executeSQL("delete from friends_table where user=?", new String[] { userid });
		for (Friends f : friends) {
			// friendstatus is written as "0" for every row; the relation itself goes in
			// friendcontact.
			db.insert("insert into friends_table (user,frienduser,friendname,friendcontact,friendstatus) values (?,?,?,?,?)",
					new String[] { userid, f.getUser(), f.getName(), String.valueOf(f.getContact()), "0" });
		}
	}

	/** 好友表：好友和等待验证的联系人 */
	public List<Friends> queryFriends(String userid) {
		List<Friends> list = new ArrayList<Friends>();
		Cursor c = db.rawQueryquery("select frienduser,friendname,friendcontact from friends_table where user=?",
				new String[] { userid });
		while (c.moveToNext()) {
			list.add(new Friends(c.getString(0), c.getString(1), c.getInt(2)));
		}
		c.close();
		return list;
	}

	/**
	 * 0 已申请、等待验证；1 好友；2 不是好友
	 */
	public int queryFriendContact(String userid, String target) {
		Cursor c = db.rawQueryquery("select friendcontact from friends_table where user=? and frienduser=?",
				new String[] { userid, target });
		// No row means target is not on the roster, which is reported as NOT_FRIEND (2).
		int contact = c.moveToFirst() ? c.getInt(0) : Friends.NOT_FRIEND;
		c.close();
		return contact;
	}

	// ---------------- chat_group ----------------

	public void insertGroup(String userid, String groupID, ContentValues values) {
		// Same check-then-write pattern as insertLastestChat; on update, only the mapped columns
		// change.
		ContentValues row = map(values, GROUP_COLUMNS);
		String[] key = { userid, groupID };
		if (count("select count(*) from chat_group where user=? and groupID=?", key) > 0) {
			db.update("chat_group", row, "user=? and groupID=?", key);
		} else {
			// Key columns are set only on insert; on update they are already fixed by the where
			// clause.
			row.put("user", userid);
			row.put("groupID", groupID);
			db.getWritableDatabase().insert("chat_group", null, row);
		}
	}

	/** 用户所在的群组：房间 JID 和房间名 */
	public List<MUCInfo> queryGroupInfos(String userid) {
		List<MUCInfo> list = new ArrayList<MUCInfo>();
		Cursor c = db.rawQueryquery("select groupID,groupname from chat_group where user=?", new String[] { userid });
		while (c.moveToNext()) {
			MUCInfo info = new MUCInfo();
			info.setRoom(c.getString(0));
			info.setRoomname(c.getString(1));
			list.add(info);
		}
		c.close();
		return list;
	}

	/** 用户所在群组的 JID */
	public List<String> queryGroups(String userid) {
		List<String> rooms = new ArrayList<String>();
		Cursor c = db.rawQueryquery("select groupID from chat_group where user=?", new String[] { userid });
		while (c.moveToNext()) {
			rooms.add(c.getString(0));
		}
		c.close();
		return rooms;
	}
}
