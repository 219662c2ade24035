/*
 * Binds a list of chat messages to list rows, inflating an incoming or outgoing layout for each
 * message and filling it as emoticon text, an image preview, a voice clip or a file attachment.
 * getView also resolves the sender's avatar, fetching the sender type on a worker thread and
 * posting the image load back to the UI thread. It turns base64 payloads into files and saves
 * their paths through ChatPersistence. Click handlers read back the message and position that
 * getView tagged on each bubble, then open, play, download or cancel; a long press offers
 * deletion, which also maintains the latest-chat record. Avatar load results fill two user-id
 * lists that later getView calls check to skip users whose avatar failed.
 */
package com.obravik.chat.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.obravik.chat.activity.ImageShower;
import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.chat.entity.ChatEntity;
import com.obravik.chat.entity.MsgEntity;
import com.obravik.chat.network.utils.FileServerManager;
import com.obravik.chat.network.utils.XMPPAPIManager;
import com.obravik.chat.ui.utils.AudioMessageLenght;
import com.obravik.chat.ui.utils.DialogItemOnClicked;
import com.obravik.chat.ui.utils.DialogManager;
import com.obravik.chat.utils.Base64Utils;
import com.obravik.chat.utils.FaceConversionUtil;
import com.obravik.chat.utils.FileOpenUtils;
import com.obravik.chat.utils.FileUtils;
import com.obravik.chat.utils.ImageUtils;
import com.obravik.chat.utils.MediaManager;
import com.obravik.common.utils.AnimateFirstDisplayListener;
import com.obravik.common.utils.AvatarUriUtils;
import com.obravik.common.utils.FileExploer;
import com.obravik.common.utils.XDDateUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.Constant;
import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.dbmanager.UserTypePersistence;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Teacher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click and long-click listener for every bubble; the handlers recover which message
 * was hit from tags set in getView, so no per-row listener objects are created.
 */
public class ChatWindowAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener{
	/**
	 * The caller's list itself is held: the delete handler removes entries from it directly, and
	 * status changes made here act on the same entity objects the caller holds.
	 */
	private List<ChatEntity> listMessages;
	private XMPPAPIManager serverAPIManager;
	private Activity context;
	private ImageLoader imageloader;
	private DisplayImageOptions options;
	private XDApplication app;
	/**
	 * Position of the last bubble clicked or long-pressed, -1 until the first; onClick compares
	 * against it to toggle audio, and the delete popup reads it when its item is tapped.
	 */
	private int currentItem = -1;
	/**
	 * The popup from the latest long press, kept so its delete handler can dismiss it.
	 */
	private PopupWindow pop;
	/**
	 * User ids whose avatar failed to load before any success; getView shows an empty URI for
	 * these instead of requesting again.
	 */
	private List<String> loadFailedUserid;
	private List<String> loadSuccedUserid;
	/**
	 * Last user id whose avatar getView set up; the load listener falls back to it when the
	 * finished view carries no user tag.
	 */
	private String currUserid;
	public ChatWindowAdapter(Activity context, List<ChatEntity> pList, XMPPAPIManager serverAPIManager,ImageLoader imageloader,
			DisplayImageOptions options,ImageLoadingListener animateFirstListener) {
		this.context = context;
		this.serverAPIManager = serverAPIManager;
		this.listMessages = pList;
		// The application object must be an XDApplication; its role supplies the signed-in user's
		// id for avatars and database keys.
		this.app = (XDApplication) context.getApplication();
		this.imageloader = imageloader;
		this.options = options;
		loadFailedUserid = new ArrayList<String>();
		loadSuccedUserid = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return listMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return listMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when a message is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parentGroup) {
		ViewHoler holer;
		final ChatEntity messages = listMessages.get(position);

		// Each call inflates a fresh row for the message's direction and builds a new holder, so
		// the passed view is not reused; type IN is matched case-insensitively, and anything else
		// gets the outgoing layout.
		if (messages.getType().equalsIgnoreCase("IN")) {
			holer = new ViewHoler();
			view = LayoutInflater.from(context).inflate(
					R.layout.chat_incoming_item, parentGroup, false);
			holer.headerImageView = (ImageView) view
					.findViewById(R.id.chatHeadImage);
			holer.textView = (TextView) view.findViewById(R.id.msgText);
			holer.msgTimeText = (TextView) view.findViewById(R.id.msgTime);
			holer.fileLayout = (RelativeLayout)view.findViewById(R.id.fileLayout);
			holer.fileAttLayout = (LinearLayout) view.findViewById(R.id.fileAtt);
			holer.previewImageView = (ImageView)view.findViewById(R.id.fileRreview);
			holer.memberNameText = (TextView)view.findViewById(R.id.memberName);
			holer.fileNameText = (TextView) view.findViewById(R.id.filenameText);
			holer.filesizeText = (TextView) view.findViewById(R.id.filesizeText);
			holer.bubbleLayout = (FrameLayout)view.findViewById(R.id.bubbleLayout);
			holer.msgLayout = (FrameLayout) view.findViewById(R.id.msgLayout);
			holer.preLayout = (RelativeLayout) view.findViewById(R.id.preLayout);
			holer.attTextView = (TextView) view.findViewById(R.id.attText);
			holer.msgImageView = (ImageView) view.findViewById(R.id.msgImageview);
			holer.filestatusText = (TextView) view.findViewById(R.id.fileStatusText);
			holer.progressBar = (ProgressBar) view.findViewById(R.id.loadprogress);
			// Incoming rows have no send spinner; the send-status block near the end only runs for
			// OUT messages, so this null is not dereferenced.
			holer.sendStatusView = null;

			view.setTag(holer);
			// The sender's nickname is shown on incoming rows; it is hidden again near the end for
			// one-to-one chats.
			holer.memberNameText.setText(messages.getNickname());
		} else {
			
			holer = new ViewHoler();
			view = LayoutInflater.from(context).inflate(
					R.layout.chat_outgoing_item, parentGroup, false);
			holer.headerImageView = (ImageView) view
					.findViewById(R.id.chatHeadImage);
			holer.textView = (TextView) view.findViewById(R.id.msgText);
			holer.msgTimeText = (TextView) view.findViewById(R.id.msgTime);
			holer.fileLayout = (RelativeLayout)view.findViewById(R.id.fileLayout);
			holer.fileAttLayout = (LinearLayout) view.findViewById(R.id.fileAtt);
			holer.previewImageView = (ImageView)view.findViewById(R.id.fileRreview);
			holer.fileNameText = (TextView) view.findViewById(R.id.filenameText);
			holer.bubbleLayout = (FrameLayout)view.findViewById(R.id.bubbleLayout);
			holer.msgLayout = (FrameLayout) view.findViewById(R.id.msgLayout);
			holer.preLayout = (RelativeLayout) view.findViewById(R.id.preLayout);
			holer.attTextView = (TextView) view.findViewById(R.id.attText);
			holer.msgImageView = (ImageView) view.findViewById(R.id.msgImageview);
			holer.filesizeText = (TextView) view.findViewById(R.id.filesizeText);
			holer.filestatusText = (TextView) view.findViewById(R.id.fileStatusText);
			holer.progressBar = (ProgressBar) view.findViewById(R.id.loadprogress);
			holer.sendStatusView = (ProgressBar) view.findViewById(R.id.sendProgressBar);
			// Outgoing rows have no member name; the check near the end guards on this null.
			holer.memberNameText = null;

			view.setTag(holer);
		}
		
		
		final String formString = messages.getFrom();
		String fromUser;
		// Only incoming messages with a live connection resolve the remote sender's avatar;
		// outgoing messages, and incoming ones while disconnected, show the signed-in user's
		// avatar in the else branch.
		if(messages.getType().equalsIgnoreCase("IN") && serverAPIManager.isConnect()){
			
			// The from address is split on '/': a group message takes the part after the slash, a
			// one-to-one message the part before it. For 'room@conf/x' the group sender is 'x';
			// for 'x@host/res' the chat sender is 'x@host'.
			String[] fromArray = formString.split("/");
			if(messages.getMsgType() == MsgEntity.MsgType.groupchat){
				fromUser = fromArray[1];
			}else{
				fromUser = fromArray[0];
			}
			
			currUserid = fromUser;
			// Tagging the avatar view with the sender lets the UI-thread callback and the load
			// listener tell which user the view currently belongs to.
			holer.headerImageView.setTag(R.string.first_params, fromUser);
			final String fromUserFinal = fromUser;
			final ImageView imageView =holer.headerImageView;
			
			// The sender type may need a vCard request over the connection, so the lookup runs on
			// a worker thread; each rendered incoming row starts one such thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					// An empty result means no type is cached locally. The vCard field is then
					// fetched and cached only when it is non-null, so a missing field is requested
					// again on the next render.
					String type = UserTypePersistence.selectUserType(context, fromUserFinal);
					if(type.length()==0){
						type = serverAPIManager.getUserVCard(fromUserFinal).getField("type");
						if(type!=null){
							UserTypePersistence.insetUserType(context, fromUserFinal, type);
						}
					}
					final String typeFinal = type;
					// Image loading touches the view, so it is posted back to the UI thread.
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The avatar URI is built from the part before '@', e.g. 'x' from
							// 'x@host', plus the type parsed as an integer.
							String tempUser = fromUserFinal.substring(0, fromUserFinal.indexOf("@"));
							// With no known type no avatar call is made, and the image view keeps
							// whatever it shows.
							// A row recycled for another sender meanwhile keeps that sender's avatar.
							if(typeFinal!=null && fromUserFinal.equals(imageView.getTag(R.string.first_params))){
								String imageUri = AvatarUriUtils.getUri(context, tempUser, Integer.parseInt(typeFinal));
								// Users in the failed list get an empty URI, so the loader does
								// not request their avatar again.
								if(!loadFailedUserid.contains(fromUserFinal)){
									imageloader.displayImage(imageUri, imageView, options, animateFirstListener);
									
								}else{
									imageloader.displayImage("", imageView, options, animateFirstListener);
								}
							}
						}
					});
				
					
				}
			}).start();
		}else{
			// Type 1 is used unless the role is a Teacher, which maps to 0; the same failed-list
			// check as above applies.
			currUserid = app.getRole().getUserID();
			holer.headerImageView.setTag(R.string.first_params, currUserid);
			int type = 1; //家长
			if(app.getRole() instanceof Teacher){
				type = 0;   //老师
			}
			String imageUri = AvatarUriUtils.getUri(context, app.getRole().getUserID(), type);
			if(!loadFailedUserid.contains(app.getRole().getUserID())){
				imageloader.displayImage(imageUri, holer.headerImageView, options, animateFirstListener);
			}else{
				imageloader.displayImage("", holer.headerImageView, options, animateFirstListener);
			}
		}
		
		
		
		// The bubble carries the entity and its position as a string; onClick and onLongClick read
		// both back, so these tags must be set before the listeners below can fire.
		holer.bubbleLayout.setTag(R.string.first_params, messages);
		holer.bubbleLayout.setTag(R.string.second_params, position+"");
		if (messages.getContentType() != ChatEntity.MSG_TYPE.TYPE_TEXT) {
			holer.msgLayout.setVisibility(View.GONE);
			holer.fileLayout.setVisibility(View.VISIBLE);
			if (messages.getContentType() == ChatEntity.MSG_TYPE.TYPE_IMAGE) {
				// Screen metrics choose how the preview is loaded: up to 800 pixels high it is set
				// by URI, while taller screens decode the file to a bitmap first.
				DisplayMetrics dm = new DisplayMetrics();
				context.getWindowManager().getDefaultDisplay().getMetrics(dm);
				int sceenHeight = dm.heightPixels; // 屏幕高（像素，如：800px）

				int sceenWight = dm.widthPixels; // 屏幕宽（像素，如：480px）
				LogUtils.e("whght height = ", "sceenHeight= " + sceenHeight
						+ "sceenWight=" + sceenWight);
				// Image rows show only the preview; the attachment strip with name and status is
				// hidden.
				holer.fileAttLayout.setVisibility(View.GONE);
				// The file name for a decoded preview is the message date with '-', ':' and spaces
				// removed, so '1-2 3:4' becomes '1234'.
				String imagename = messages.getDate().replace("-", "").replace(":", "").replace(" ", "");
				// A stored file path means the image is already on disk; otherwise the base64
				// preview is converted in the else branch.
				if(messages.getFilePath()!=null&&messages.getFilePath().length()>0){
					try {
						if (sceenHeight <= 800) {
							holer.previewImageView.setImageURI(Uri.parse("file://" + messages.getFilePath()));
						} else {
							Bitmap bitmap = null;
							BitmapFactory.Options options = new BitmapFactory.Options();
							bitmap = BitmapFactory.decodeFile(messages.getFilePath(),options);
							int width = options.outWidth;
							int height = options.outHeight;
							// A factor of 1 keeps the decoded width and height, so the scaled
							// bitmap matches the file's own size.
							width = (int) (width * 1);
							height = (int) (height * 1);
							bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
							holer.previewImageView.setImageBitmap(bitmap);
						}
					} catch (Exception e) {
						// Any decode or scaling failure shows the generic picture icon.
						holer.previewImageView.setImageResource(R.drawable.aio_icons_pic);
						
					}
				}else{
					// The base64 preview is written to a file once. The path is stored on the
					// entity and in the database, and the base64 text is cleared in both, so later
					// renders take the file-path branch.
					String filepath = ImageUtils.base64ToImageFile(
							messages.getPreview(), imagename);
					if (filepath != null) {
						messages.setFilePath(filepath);
						messages.setPreview("");
						ChatPersistence.getInstance(context).updateFilePath(app.getRole().getUserID(),
								messages.getUser(), messages.getDate(),
								filepath);
						ChatPersistence.getInstance(context).cleanMessageBase64(app.getRole().getUserID(),
								messages.getUser(), messages.getDate());
						
						try {
							if (sceenHeight <= 800) {
								holer.previewImageView.setImageURI(Uri.parse("file://"+filepath));
							} else {
								Bitmap bitmap = null;
								BitmapFactory.Options options = new BitmapFactory.Options();

								bitmap = BitmapFactory.decodeFile(filepath, options);
								int width = options.outWidth;
								int height = options.outHeight;

								width = (int) (width * 1);
								height = (int) (height * 1);
								bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
								holer.previewImageView.setImageBitmap(bitmap);
							}
						} catch (Exception e) {
							
						}
					}else{
						// No file could be written, so the generic picture icon stands in.
						holer.previewImageView.setImageResource(R.drawable.aio_icons_pic);
					}
					
				}
				
			} else if (messages.getContentType() == ChatEntity.MSG_TYPE.TYPE_AUDIO) {
				// Audio reuses the text bubble, hiding the text and showing a play strip sized to
				// the clip.
				holer.msgLayout.setVisibility(View.VISIBLE);
				holer.fileLayout.setVisibility(View.GONE);
				holer.textView.setVisibility(View.GONE);
				holer.preLayout.setVisibility(View.VISIBLE);
				// The file size field holds the clip time as a whole number: it is shown with two
				// quote marks and parsed with Integer.valueOf, which throws on non-numeric text.
				holer.attTextView.setText(messages.getFileSize()+"''");
				int audiotime = Integer.valueOf(messages.getFileSize());
				// The strip width comes from the clip time through AudioMessageLenght and is
				// applied as the strip's layout width.
				int lenght = AudioMessageLenght.showMessageLenght(context, audiotime);
				ViewGroup.LayoutParams params = holer.preLayout
						.getLayoutParams();
				params.width = lenght;
				holer.preLayout.setLayoutParams(params);
				if(messages.getType().equalsIgnoreCase("IN")){
					// The idle icon differs by direction to match the bubble's side.
					holer.msgImageView.setImageResource(R.drawable.qvip_bubble_aio_ptt_record_friend_nor);
				}else{
					holer.msgImageView.setImageResource(R.drawable.qvip_bubble_aio_ptt_record_user_nor);
				}
			} else if (messages.getContentType() == ChatEntity.MSG_TYPE.TYPE_FILE) {
				holer.fileAttLayout.setVisibility(View.VISIBLE);
				holer.fileNameText = (TextView) view
						.findViewById(R.id.filenameText);
				
				// Incoming files show download states and outgoing ones show send states. Only the
				// in-progress state shows the indeterminate bar, and a status not listed leaves
				// the text and bar as the layout defines them.
				if(messages.getType().equalsIgnoreCase("IN")){
					if(messages.getStatus() == ChatEntity.SEND_STATUS.undownload){
						holer.filestatusText.setText("\u672a\u4e0b\u8f7d");
						holer.progressBar.setVisibility(View.GONE);
					}else if(messages.getStatus() == ChatEntity.SEND_STATUS.download){
						holer.filestatusText.setText("\u5df2\u4e0b\u8f7d");
						holer.progressBar.setVisibility(View.GONE);
					}else if(messages.getStatus() == ChatEntity.SEND_STATUS.downloading){
						holer.filestatusText.setText("\u6b63\u5728\u4e0b\u8f7d...");
						holer.progressBar.setIndeterminate(true);
						holer.progressBar.setVisibility(View.VISIBLE);
					}else if(messages.getStatus() == ChatEntity.SEND_STATUS.fail){
						holer.filestatusText.setText("\u4e0b\u8f7d\u5931\u8d25");
						holer.progressBar.setVisibility(View.GONE);
					}else if(messages.getStatus() == ChatEntity.SEND_STATUS.canceldownload){
						holer.filestatusText.setText("\u5df2\u53d6\u6d88\u4e0b\u8f7d");
						holer.progressBar.setVisibility(View.GONE);
					}
				}else{
					if(messages.getStatus() == ChatEntity.SEND_STATUS.sending){
						holer.filestatusText.setText("\u6b63\u5728\u53d1\u9001...");
						holer.progressBar.setIndeterminate(true);
						holer.progressBar.setVisibility(View.VISIBLE);
					}else if(messages.getStatus() == ChatEntity.SEND_STATUS.sended){
						holer.filestatusText.setText("\u5df2\u53d1\u9001");
						holer.progressBar.setVisibility(View.GONE);
					}else if(messages.getStatus() == ChatEntity.SEND_STATUS.fail){
						holer.filestatusText.setText("\u53d1\u9001\u5931\u8d25");
						holer.progressBar.setVisibility(View.GONE);
					}else if(messages.getStatus() == ChatEntity.SEND_STATUS.cancelsend){
						holer.filestatusText.setText("\u5df2\u53d6\u6d88\u53d1\u9001");
						holer.progressBar.setVisibility(View.GONE);
					}
				}
				
				holer.fileNameText.setVisibility(View.VISIBLE);
				holer.filesizeText.setVisibility(View.VISIBLE);
				holer.fileNameText.setText(messages.getFileName());
				holer.filesizeText.setText(messages.getFileSize());
			}
		} else {
			holer.msgLayout.setVisibility(View.VISIBLE);
			holer.preLayout.setVisibility(View.GONE);
			holer.textView.setVisibility(View.VISIBLE);
			holer.fileLayout.setVisibility(View.GONE);
			// Plain text goes through FaceConversionUtil, whose span string is what the text view
			// shows.
			SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(
					context, messages.getMessage());
			holer.textView.setText(spannableString);
		}
		
		
		// Listeners sit on the bubble rather than the row, because isEnabled returns false for
		// every position.
		holer.bubbleLayout.setOnClickListener(this);
		holer.msgTimeText.setText(XDDateUtils.formatDateByLong(messages
				.getDate()));
		holer.bubbleLayout.setOnLongClickListener(this);
		
		// Only outgoing rows have a send spinner. It spins while a non-file message is sending;
		// file rows use their own progress bar and keep this one hidden.
		if(messages.getType().equals("OUT")){
			if (messages.getContentType() != ChatEntity.MSG_TYPE.TYPE_FILE) {
				if((messages.getStatus() == ChatEntity.SEND_STATUS.sending)){
					holer.sendStatusView.setIndeterminate(true);
					holer.sendStatusView.setVisibility(View.VISIBLE);
				}else{
					
					holer.sendStatusView.setIndeterminate(false);
					holer.sendStatusView.setVisibility(View.GONE);
				}
			}else{
				holer.sendStatusView.setIndeterminate(false);
				holer.sendStatusView.setVisibility(View.GONE);
			}
		}

		// Member names stay visible for group chats and are hidden for one-to-one chats.
		if(holer.memberNameText!=null&& messages.getMsgType() == MsgEntity.MsgType.chat){
			holer.memberNameText.setVisibility(View.GONE);
		}
		
		return view;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Rows are not selectable through the list; all interaction goes through the bubble
		// listeners.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public void onClick(View view) {
		// Both tags come from getView; the position was stored as a string and is parsed back
		// here.
		final ChatEntity cEntity = (ChatEntity) view.getTag(R.string.first_params);
		int pos = Integer.valueOf((String) view.getTag(R.string.second_params));
		boolean isClickedSameItem = false;
		// Clicking the same position twice lets an audio bubble stop playback instead of
		// restarting it.
		if(currentItem == pos){
			isClickedSameItem = true;
		}
		currentItem = pos;
		// File messages open a two-option dialog whose first option depends on direction and
		// status; the second option only closes the dialog.
		if(cEntity.getContentType() == ChatEntity.MSG_TYPE.TYPE_FILE){
			if (cEntity.getType().equals("OUT")) {
				// While a file is sending, the first option marks the message cancelled and
				// refreshes the list before calling FileServerManager.cancelRequest.
				if(cEntity.getStatus() == ChatEntity.SEND_STATUS.sending){
					DialogManager.showDialog(context, cEntity.getFileName(), 
							new String[]{"\u53d6\u6d88\u53d1\u9001","\u53d6\u6d88"}, 
							new DialogItemOnClicked() {
						
						@Override
						public void itemOnClicked(int pos) {
							if(pos == 0){
								cEntity.setStatus(ChatEntity.SEND_STATUS.cancelsend);
								notifyDataSetChanged();
								FileServerManager.cancelRequest(context);
							}
						}
					});
				}else if(cEntity.getStatus() == ChatEntity.SEND_STATUS.sended){
					DialogManager.showDialog(context, cEntity.getFileName(), 
							new String[]{"打开","\u53d6\u6d88"}, 
							new DialogItemOnClicked() {
						
						@Override
						public void itemOnClicked(int pos) {
							if(pos == 0){
								// A sent file opens from its local path through FileOpenUtils.
								FileOpenUtils.openFileByIntent(context, cEntity.getFilePath());
							}
						}
					});
				}

			} else {
				// For incoming files, a downloaded file can be opened and a running download
				// cancelled; every other status, including failed and cancelled, offers a fresh
				// download.
				if(cEntity.getStatus() == ChatEntity.SEND_STATUS.download){
					DialogManager.showDialog(context, cEntity.getFileName(), 
							new String[]{"打开","\u53d6\u6d88"}, 
							new DialogItemOnClicked() {
						
						@Override
						public void itemOnClicked(int pos) {
							if(pos == 0){
								FileOpenUtils.openFileByIntent(context, cEntity.getFilePath());
							}
						}
					});
				}else if(cEntity.getStatus() == ChatEntity.SEND_STATUS.downloading){
					DialogManager.showDialog(context, cEntity.getFileName(), 
							new String[]{"\u53d6\u6d88\u4e0b\u8f7d","\u53d6\u6d88"}, 
							new DialogItemOnClicked() {
						
						@Override
						public void itemOnClicked(int pos) {
							if(pos == 0){
								cEntity.setStatus(ChatEntity.SEND_STATUS.canceldownload);
								notifyDataSetChanged();
								FileServerManager.cancelRequest(context);
							}
						}
					});
				} else{
					DialogManager.showDialog(context, cEntity.getFileName(), 
							new String[]{"下载", "\u53d6\u6d88"}, 
							new DialogItemOnClicked() {
						@Override
						public void itemOnClicked(int pos) {
							if(pos==0){
								// The status is set and the list refreshed before the request
								// starts, so the row shows its spinner at once.
								cEntity.setStatus(ChatEntity.SEND_STATUS.downloading);
								notifyDataSetChanged();
								// Only the last path segment of the file name is used locally, so
								// 'a/b.txt' is saved as 'b.txt' under Constant.File_Path.
								final String localFileName = new File(cEntity.getFileName()).getName();
								FileServerManager.downloadFile(cEntity.getFilePath(), localFileName,Constant.File_Path, new XMPPAPIManager.ResponseListener() {

									@Override
									public void response(Response.ResponseStatus resultCode,
											Object responseObject) {
										// On success the new local path replaces the stored one in
										// memory and in the database; on failure only the status
										// changes.
										if(resultCode == Response.ResponseStatus.success){
											cEntity.setStatus(ChatEntity.SEND_STATUS.download);
											cEntity.setFilePath(Constant.File_Path+localFileName);
											ChatPersistence.getInstance(context).updateFilePath(app.getRole().getUserID(),
													cEntity.getUser(), cEntity.getDate(),
													cEntity.getFilePath());
										}else if(resultCode == Response.ResponseStatus.fail){
											cEntity.setStatus(ChatEntity.SEND_STATUS.fail);
										}
										// The status is persisted for every result; a code other
										// than success or fail leaves it as downloading.
										ChatPersistence.getInstance(context).upateMessageStatus(app.getRole().getUserID(), 
												cEntity.getUser(), cEntity.getDate(), 
												String.valueOf(cEntity.getStatus()));
										notifyDataSetChanged();
									}
								});
							}
						}
					});
				}
			}
		}else if(cEntity.getContentType() == ChatEntity.MSG_TYPE.TYPE_AUDIO){
			//如果正在播放，则停止
			if(isClickedSameItem){
				// A second click on the playing clip stops it; a second click when nothing plays
				// starts it again, the same as a first click.
				if(MediaManager.getInstance().isPlay()){
					MediaManager.getInstance().stopPlay();
				}else{
					// The play icon lives inside the clicked bubble, so it is looked up from that
					// view.
					final ImageView imageView = (ImageView) view.findViewById(R.id.msgImageview);
					if (cEntity.getType().equals("IN")) {
						FileExploer.createPath(Constant.Audio_Path);
						File file = null;
						String filename = cEntity.getDate().replace("-", "").replace(":", "").replace(" ", "");
						String filepath = Constant.Audio_Path+filename;
						// An incoming clip without a file path is decoded from its base64 preview
						// into Constant.Audio_Path, named by the stripped date as for images; the
						// path is then saved and the base64 cleared, as for image previews.
						if(cEntity.getFilePath()==null||cEntity.getFilePath().length()==0){
							file =  Base64Utils.base64ToFile(cEntity.getPreview(), filepath);
						}
						if(file!=null){
							cEntity.setFilePath(filepath);
							cEntity.setPreview("");
							
							ChatPersistence.getInstance(context).updateFilePath(app.getRole().getUserID(), 
									cEntity.getUser(), cEntity.getDate(),filepath);
							ChatPersistence.getInstance(context).cleanMessageBase64(app.getRole().getUserID(), 
									cEntity.getUser(), cEntity.getDate());
						}else if(cEntity.getFilePath()==null||cEntity.getFilePath().length()==0){
							// With no decoded file and no stored path there is nothing to play, so
							// the click ends here.
							return;
						}

						// The animated drawable runs until the completion callback sets the idle
						// icon back.
						imageView.setImageResource(R.drawable.audio_play_left_anim);
						AnimationDrawable frameAnimation;   
						frameAnimation = (AnimationDrawable)imageView.getDrawable();
						frameAnimation.start();
						// The completion callback restores the idle icon and sends the
						// audio-status broadcast so receivers learn that playback ended.
						MediaManager.getInstance().playMusic(cEntity.getFilePath(),new MediaManager.AudioPlayDone() {
							
							@Override
							public void audioPlayCompletion() {
								imageView.setImageResource(R.drawable.qvip_bubble_aio_ptt_record_friend_nor);
								Intent intent = new Intent("com.jbxx.net.AUDIO_PLAY_STATUS_CHANGE");
								context.sendBroadcast(intent);
								
							}
						});
					}else{
						imageView.setImageResource(R.drawable.audio_play_right_anim);
						AnimationDrawable frameAnimation;   
						frameAnimation = (AnimationDrawable)imageView.getDrawable();
						frameAnimation.start();
						MediaManager.getInstance().playMusic(cEntity.getFilePath(), new MediaManager.AudioPlayDone() {
							
							@Override
							public void audioPlayCompletion() {
								imageView.setImageResource(R.drawable.qvip_bubble_aio_ptt_record_user_nor);
								Intent intent = new Intent("com.jbxx.net.AUDIO_PLAY_STATUS_CHANGE");
								context.sendBroadcast(intent);
							}
						});
					}

					// A broadcast is also sent right after playback is requested, separate from
					// the one sent on completion.
					Intent intent = new Intent("com.jbxx.net.AUDIO_PLAY_STATUS_CHANGE");
					context.sendBroadcast(intent);
					
				}
			}else{
				// A click on a different bubble plays its clip directly, with the same decoding
				// steps as above.
				final ImageView imageView = (ImageView) view.findViewById(R.id.msgImageview);
				if (cEntity.getType().equals("IN")) {
					FileExploer.createPath(Constant.Audio_Path);
					File file = null;
					String filename = cEntity.getDate().replace("-", "").replace(":", "").replace(" ", "");
					String filepath = Constant.Audio_Path+filename;
					if(cEntity.getFilePath()==null||cEntity.getFilePath().length()==0){
						file =  Base64Utils.base64ToFile(cEntity.getPreview(), filepath);
					}
					if(file!=null){
						cEntity.setFilePath(filepath);
						cEntity.setPreview("");
						
						ChatPersistence.getInstance(context).updateFilePath(app.getRole().getUserID(), 
								cEntity.getUser(), cEntity.getDate(),filepath);
						ChatPersistence.getInstance(context).cleanMessageBase64(app.getRole().getUserID(), 
								cEntity.getUser(), cEntity.getDate());
					}else if(cEntity.getFilePath()==null||cEntity.getFilePath().length()==0){
						return;
					}

					imageView.setImageResource(R.drawable.audio_play_left_anim);
					AnimationDrawable frameAnimation;   
					frameAnimation = (AnimationDrawable)imageView.getDrawable();
					frameAnimation.start();
					MediaManager.getInstance().playMusic(cEntity.getFilePath(),new MediaManager.AudioPlayDone() {
						
						@Override
						public void audioPlayCompletion() {
							imageView.setImageResource(R.drawable.qvip_bubble_aio_ptt_record_friend_nor);
							Intent intent = new Intent("com.jbxx.net.AUDIO_PLAY_STATUS_CHANGE");
							context.sendBroadcast(intent);
							
						}
					});
				}else{
					imageView.setImageResource(R.drawable.audio_play_right_anim);
					AnimationDrawable frameAnimation;   
					frameAnimation = (AnimationDrawable)imageView.getDrawable();
					frameAnimation.start();
					MediaManager.getInstance().playMusic(cEntity.getFilePath(), new MediaManager.AudioPlayDone() {
						
						@Override
						public void audioPlayCompletion() {
							imageView.setImageResource(R.drawable.qvip_bubble_aio_ptt_record_user_nor);
							Intent intent = new Intent("com.jbxx.net.AUDIO_PLAY_STATUS_CHANGE");
							context.sendBroadcast(intent);
						}
					});
				}

				Intent intent = new Intent("com.jbxx.net.AUDIO_PLAY_STATUS_CHANGE");
				context.sendBroadcast(intent);
			}
		
		}else if(cEntity.getContentType() == ChatEntity.MSG_TYPE.TYPE_IMAGE){
			// Images open in ImageShower with a push-left transition.
			Intent showImge = new Intent(context,ImageShower.class);
			if(cEntity.getType().equalsIgnoreCase("IN")){
				// An incoming image is passed by path when a copy exists under
				// Constant.Image_Path. Otherwise an empty path is sent, with the entity's file
				// path under the base64Str key and the file name.
				if(FileExploer.isFileExist(Constant.Image_Path+cEntity.getFileName())){
					showImge.putExtra("imagerPath", Constant.Image_Path+cEntity.getFileName());
				}else{
					showImge.putExtra("imagerPath", "");
					showImge.putExtra("base64Str", cEntity.getFilePath());
					showImge.putExtra("filename", cEntity.getFileName());
				}
				
			}else{
				// Outgoing images are passed by their path under Constant.Image_Path.
				showImge.putExtra("imagerPath", Constant.Image_Path+cEntity.getFileName());
			}
			
			context.startActivity(showImge);
			context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	
	
	
	@Override
	public boolean onLongClick(final View view) {
		// The long-pressed position becomes currentItem; the delete handler reads currentItem when
		// its item is tapped, not now.
		int pos = Integer.valueOf((String) view.getTag(R.string.second_params));
		currentItem = pos;
		// Inflated with no parent because a popup window hosts it.
		View layoutview = LayoutInflater.from(context).inflate(
				R.layout.delete_chat_item_popwindow, null);
		TextView delete_textview = (TextView)layoutview.findViewById(R.id.delete_textview);
		delete_textview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
				String date = listMessages.get(currentItem).getDate();
				String reciver = listMessages.get(currentItem).getUser();
				int contentType = listMessages.get(currentItem).getContentType();
				String filepata = listMessages.get(currentItem).getFilePath();
				String filename = listMessages.get(currentItem).getFileName();
				// The database row is keyed by the signed-in user, the message's user and its
				// date; image and audio messages also remove their cached file.
				ChatPersistence.getInstance(context).deleteMsgByReciverAndData(app.getRole().getUserID(), reciver, date);
				if(contentType == ChatEntity.MSG_TYPE.TYPE_IMAGE || 
						contentType == ChatEntity.MSG_TYPE.TYPE_AUDIO){
					FileUtils.deleteCacheFile(filepata,filename);
				}
				// The int overload of remove drops the entry at that index.
				listMessages.remove(currentItem);
				
				Intent intent = new Intent("com.jbxx.net.LASTMESSAGE_INFO_CHANGE");
				// An emptied conversation loses its latest-message record; otherwise the record is
				// rewritten only when the removed message was the last one. With 5 messages,
				// deleting index 4 leaves size 4, equal to currentItem, and rewrites from the new
				// last entry; deleting index 2 changes nothing.
				if(listMessages.size()<=0){
				
					ChatPersistence.getInstance(context).deleteLastestMessage(app.getRole().getUserID(), reciver);
					context.sendBroadcast(intent);
				}else{
					if(currentItem == listMessages.size()){
						ChatEntity lastEntity = listMessages.get(listMessages.size()-1);
						ContentValues values = new ContentValues();
						String user = app.getRole().getUserID();
						// The stored user id drops everything from '@' on, so 'x@host' becomes
						// 'x'.
						if(user.contains("@")){
							user = user.substring(0 ,user.indexOf("@"));
						}
						values.put("userid",user);
						values.put("username", lastEntity.getUserName());
						values.put("nickname", lastEntity.getNickname());
						values.put("targetID",lastEntity.getUser());
						values.put("content", lastEntity.getMessage());
						values.put("chattype", String.valueOf(lastEntity.getMsgType()));
						values.put("date", lastEntity.getDate());
						// The rewritten record starts with a badge count of zero.
						values.put("badgecount", "0");
						ChatPersistence.getInstance(context).insertLastestChat(values);
						context.sendBroadcast(intent);
					}

				}
				
				
				notifyDataSetChanged();
			}
		});
		
		// The popup sizes to its content; focus and outside touch are enabled, with a blank
		// ColorDrawable as background.
		pop = new PopupWindow(layoutview,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable());
		
		int location[] = new int[2];   
		view.getLocationOnScreen(location);           //获取控件在手机屏幕上的位置  
		// getHeight returns the WRAP_CONTENT value -2 passed to the constructor, so the popup is
		// placed at the bubble's left edge and 58 pixels above its top.
		pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]-pop.getHeight()-60); 
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
	
	/**
	 * Holds the row's views. memberNameText is set only for incoming rows and sendStatusView only
	 * for outgoing ones; the other is null.
	 */
	class ViewHoler {
		ImageView headerImageView;
		TextView textView;
		RelativeLayout fileLayout;
		LinearLayout fileAttLayout;
		TextView memberNameText;
		ImageView previewImageView;
		TextView fileNameText;
		TextView filesizeText;
		TextView msgTimeText;
		ImageView msgImageView;
		TextView filestatusText;
		ProgressBar progressBar;
		FrameLayout bubbleLayout;
		FrameLayout msgLayout;
		RelativeLayout preLayout;
		TextView attTextView;
		ProgressBar sendStatusView;
	}
	
	private String userOf(View view) {
		// Avatar views carry their user id under first_params; a null view or a missing tag falls
		// back to currUserid, which may have been set by a later row.
		Object tag = view == null ? null : view.getTag(R.string.first_params);
		return tag != null ? (String) tag : currUserid;
	}

	 /**
	  * Records avatar load results against the user tagged on the view that finished, or
	  * currUserid when the view carries no user.
	  */
	 protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener(){

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
			// A user is marked failed only if none of their avatars has loaded yet; repeated
			// failures add repeated entries.
			String userid = userOf(view);
			LogUtils.e("ChatWindowAdapter", "加载图片失败currUserid = "+userid);
			if(!loadSuccedUserid.contains(userid)){
				loadFailedUserid.add(userid);
			}
			LogUtils.e("ChatWindowAdapter", "loadFailedUserid.size() ="+loadFailedUserid.size());
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			String userid = userOf(view);
			LogUtils.e("ChatWindowAdapter", "加载图片成功？currUserid = "+userid);
			// A success does not remove an earlier entry from the failed list; it only stops later
			// failures for that user from being recorded.
			loadSuccedUserid.add(userid);
		}

		 
	 };
}
