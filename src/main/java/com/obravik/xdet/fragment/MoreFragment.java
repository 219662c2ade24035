/*
 * Builds the "more" tab. It shows a list whose header holds the current user's name, role line and
 * avatar, followed by three menu rows and a footer logout button. onActivityCreated sets the
 * action bar title, registers a broadcast receiver, fills the row data and views, and then asks
 * the role for its avatar; the result comes back in parserCompleteSuccess. The receiver only
 * raises imageUpdateTag, and the next onResume reloads the avatar from the cropped file. Logout
 * goes through a bottom popup, and ExitClick posts event-bus start and end tags that the
 * @Subscriber methods turn into showing and dismissing a progress dialog.
 */
package com.obravik.xdet.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obravik.common.utils.BroadCastUtils;
import com.obravik.common.utils.DialogManager;
import com.obravik.common.utils.EventBusUtils;
import com.obravik.common.utils.FileExploer;
import com.obravik.common.utils.PerferencesUtils;
import com.obravik.common.utils.Util;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.activity.AcountSecureActivity;
import com.obravik.xdet.activity.ExcessiveActivity;
import com.obravik.xdet.activity.LoginActivity;
import com.obravik.xdet.activity.MemoActivity;
import com.obravik.xdet.activity.SettingActivity;
import com.obravik.xdet.activity.UserInfoActivity;
import com.obravik.xdet.adapter.MoreListViewAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.CircleImageView;
import com.obravik.xdet.customui.ProgressWheel;
import com.obravik.xdet.customui.SelectPicPopupWindow;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Student;
import com.obravik.xdet.entity.Teacher;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 更多页面
 * <p/>
 * <ul>
 * <li>个人信息界面</li>
 * <li>我的备忘界面</li>
 * <li>账号安全界面</li>
 * <li>设置界面</li>
 * </ul>
 */
public class MoreFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,DataParserComplete {



	private TextView usernameText;// 用户姓名
	private TextView userAttributeText;// 用户属性，如老师、学生、安全员
	private ListView morelist;// List集合
	private List<HashMap<String, Object>> data;// 数据集合
	private MoreListViewAdapter adapter;// ListView适配器
	private View headerView;// ListView头部视图
	private View footerView;// ListView底部视图
	private Dialog dialogLogout;// 注销对话框
	private Button logoutButton;// 退出按钮
	private SelectPicPopupWindow exit_pop;// 自定义PopupWindow
	private RelativeLayout userinfo_lin;// 用户信息条目

	 private CircleImageView headImage;// 头像

	private ProgressWheel psWheel;// 进度条
	
	private RelativeLayout progressLayout;// 进度布局

	private View rootView;
	
	/**
	 * Raised by imageBroad after a new avatar upload and cleared in onResume, so the avatar file
	 * is decoded once per broadcast rather than on every resume.
	 */
	private boolean imageUpdateTag=false;//true表示头像更新过
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_more, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		ActionBar actionbar=activity.getSupportActionBar();
		actionbar.setTitle(getString(R.string.more));

		// The receiver registered here is unregistered in onDestroy, which ties its lifetime to
		// this fragment.
		BroadCastUtils.registerMyReceiver(getActivity(), "com.douwong.common.uploadheadimage",imageBroad);
		
		// The list must exist and be filled before initView, because the adapter is built over
		// this same list object and must see the three rows.
		data = new ArrayList<HashMap<String, Object>>();
		initData();
		initView(activity);
		// These listeners are attached only after initView, because initView is what assigns
		// morelist and logoutButton.
		morelist.setOnItemClickListener(this);
		logoutButton.setOnClickListener(this);
		initHeadImage();
	}

	/**
	 * Header and footer are inflated without a parent, because ListView adds them itself through
	 * addHeaderView and addFooterView.
	 */
	private void initView(AppCompatActivity activity){
		headerView = LayoutInflater.from(activity).inflate(
				R.layout.more_listview_header, null);
		footerView = LayoutInflater.from(activity).inflate(
				R.layout.more_listview_footer, null);

		usernameText = (TextView) headerView.findViewById(R.id.userNameText);
		userAttributeText = (TextView) headerView
				.findViewById(R.id.userAttributeText);
		
		headImage = (CircleImageView) headerView
				.findViewById(R.id.more_imge);
		
		usernameText.setText(app.getRole().getUserName());

		// The role type picks the second header line: students show their class only once basic
		// data has loaded, and other roles end up showing getDutiename.
		if(app.getRole() instanceof Student){
			// 学生显示班级
			Student std=(Student)app.getRole();
			if(std.getStudentBasic()!=null){
				userAttributeText.setText(std.getStudentBasic().getStudentClass());
			}
		}else if (app.getRole() instanceof ClassTeacher){
			userAttributeText.setText("班主任");
			userAttributeText.setText(app.getRole().getDutiename());
		}else{
			userAttributeText.setText("任课老师");
			userAttributeText.setText(app.getRole().getDutiename());
		}

		progressLayout = (RelativeLayout) rootView.findViewById(R.id.progressLayout);
		psWheel = (ProgressWheel) rootView.findViewById(R.id.pw_spinner);

		logoutButton = (Button) footerView.findViewById(R.id.logoutBtn);

		morelist = (ListView) rootView.findViewById(R.id.more_list);
		// Header and footer are added as non-selectable rows before setAdapter. Because the header
		// takes position 0, the three data rows sit at positions 1 to 3, which onItemClick relies
		// on.
		morelist.addHeaderView(headerView, null, false);
		morelist.addFooterView(footerView, null, false);

		userinfo_lin = (RelativeLayout) headerView
				.findViewById(R.id.userinfo_lin);
		userinfo_lin.setOnClickListener(this);

		adapter = new MoreListViewAdapter(getActivity(),
				data);
		morelist.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
      if(imageUpdateTag){
    	  imageUpdateTag=false;
    	  // The cropped avatar is read from headImagePath plus the user ID plus ".jpg"; for
    	  // example, user ID "1001" gives headImagePath + "1001.jpg".
    	  Bitmap cropBitmap = BitmapFactory.decodeFile(ExcessiveActivity.headImagePath+app.getRole().getUserID()+".jpg");
    	  headImage.setImageBitmap(cropBitmap);
      }
	}

	/**
	 * 初始化列表数据
	 */
	private void initData() {
		HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
		hashMap1.put("title", "我的备忘");
		hashMap1.put("image", R.drawable.more_memo);

		HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
		hashMap2.put("title", "账户安全");
		hashMap2.put("image", R.drawable.more_acount_secuer);

		HashMap<String, Object> hashMap3 = new HashMap<String, Object>();
		hashMap3.put("title", "设置");
		hashMap3.put("image", R.drawable.more_setting);

		data.add(hashMap1);
		data.add(hashMap2);
		data.add(hashMap3);
	}
	
	/**
	 * Requests the avatar with type 0 for any Teacher instance and 1 otherwise. It first sizes the
	 * view as a square one fifth of the screen width, so a 1080-pixel screen gives 216 by 216.
	 */
	private void initHeadImage() {
 	   //加载头像
 	   int type=1;
 	   if(app.getRole()  instanceof Teacher){
 		  type=0;
 	   }
	   ViewGroup.LayoutParams lp=headImage.getLayoutParams();
 	   lp.width=Util.getScreenWidth(XDApplication.getGlobalContext())/5;
 	   lp.height=lp.width;
 	   headImage.setLayoutParams(lp);
 	   // The avatar result arrives asynchronously in this fragment's parserCompleteSuccess as a
 	   // file path.
 	   app.getRole().userAvatar(type, this);
	}
	
	@Override
	public void parserCompleteSuccess(Object object) {
		// The result must be a path String. The size stays 0 when getFileSize throws, so an empty
		// or unreadable file is deleted and the default header image is shown instead.
		String imagepath = (String)object;
		File file=new File(imagepath);
		long size=0;
		try {
			size = FileExploer.getFileSize(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
 	   if(size>0)
 		  headImage.setImageURI(Uri.parse("file://"+imagepath));
 	   else{
 		   file.delete();
 		  headImage.setImageResource(R.drawable.user_default_header);
 	   }
	}
   
	/**
	 * A failure leaves the header image unchanged.
	 */
	@Override
	public void parserCompleteFail(Response response) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logoutBtn:
			// The popup is anchored at the bottom centre, and its confirm action is handled by
			// ExitClick.
			View popview = LayoutInflater.from(getActivity()).inflate(R.layout.exit_pop_dialog, null);
			exit_pop = new SelectPicPopupWindow(getActivity(), popview, null, new ExitClick());
			exit_pop.showAtLocation(popview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.userinfo_lin:
			// 个人信息界面
			if(app.getRole() instanceof Student){
				// A student whose basic data is still null is stopped here with a notice until
				// that data arrives.
				Student std=(Student)app.getRole();
				if(std.getStudentBasic()==null){
                   AppMsg.makeText(getActivity(), "数据加载中 请稍后再进行操作!", AppMsg.STYLE_INFO).show();
					return;
				}
			}
		    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
		    getActivity().startActivity(intent);
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated.
		getActivity().unregisterReceiver(imageBroad);
	}
    
	BroadcastReceiver imageBroad = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.e("UPLOADPATH", ExcessiveActivity.headImagePath+app.getRole().getUserID());
			imageUpdateTag=true;
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		
		// The header counts as position 0, so 1 opens the memo screen, 2 opens account security
		// and 3 opens settings.
		if (position == 1) {
			Intent intent = new Intent(getActivity(), MemoActivity.class);
			getActivity().startActivity(intent);
		}
		if (position == 2) {
			Intent intent = new Intent(getActivity(), AcountSecureActivity.class);
			getActivity().startActivity(intent);
		} else if (position == 3) {
			Intent intent = new Intent(getActivity(), SettingActivity.class);
			getActivity().startActivity(intent);
		}

	}
	/**
	 * 显示后台处理进度对话框
	 */
	@Subscriber(tag = "com.jbxx.net.TAG_MORE_LOGOUT_START")
	void dialogShow(String msg) {
		// The dialog is kept in a field so that dialogDismiss can close it when the end tag is
		// posted.
		dialogLogout = DialogManager.getInstance().getDialog(
				getActivity(), msg, false);
	}

	/**
	 * 取消后台处理进度对话框
	 */
	@Subscriber(tag = "com.jbxx.net.TAG_MORE_LOGOUT_END")
	void dialogDismiss(String msg) {
		// The null check covers an end tag that arrives before any dialog was created.
		if (dialogLogout != null)
			dialogLogout.dismiss();
	}
	
	/**
	 * Confirms logout from the popup. It dismisses the popup, posts the start tag to show
	 * progress, and asks the role to log out.
	 */
	public class ExitClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 隐藏提示对话框
			exit_pop.dismiss();
			// 发送后台处理开始通知
			EventBusUtils.postEvent("正在注销...",
					"com.jbxx.net.TAG_MORE_LOGOUT_START");
			
			app.getRole().logout(new DataParserComplete() {
				
				@Override
				public void parserCompleteSuccess(Object object) {
					// Both callbacks post the end tag first, so the progress dialog closes
					// whatever the outcome.
					EventBusUtils.postEvent("com.jbxx.net.TAG_MORE_LOGOUT_END",
							"com.jbxx.net.TAG_MORE_LOGOUT_END");
					// 设置退出状态
					PerferencesUtils.save(getActivity(),
							"CommonConfigFileName",
							"outLogin", String.valueOf(true));
                    // After saving outLogin as "true" in CommonConfigFileName, the XMPP session is
                    // closed, and then the login screen opens and the host activity finishes.
                    app.xmppapiManager().logout();

					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					getActivity().startActivity(intent);
					getActivity().finish();
				
				}
				
				@Override
				public void parserCompleteFail(Response response) {
					EventBusUtils.postEvent("com.jbxx.net.TAG_MORE_LOGOUT_END",
							"com.jbxx.net.TAG_MORE_LOGOUT_END");
					// A null response or a null error only closes the dialog. network_error shows
					// a fixed network message, and any other error shows its toString text.
					if (response == null || response.getError() == null)
						return;// 注销出错
					if (Response.ResponseError.network_error == response.getError()) {
						AppMsg.makeText(getActivity(), "网络连接异常，请检查网络",AppMsg.STYLE_INFO).show();
					} else if (response.getError().toString() != null) {
						AppMsg.makeText(getActivity(), response.getError().toString(),AppMsg.STYLE_INFO).show();
					}
				}
			});

		}
	}
}
