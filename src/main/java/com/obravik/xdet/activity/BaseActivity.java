/*
 * Base activity with the setup and teardown that its screens share. On create it subscribes to the
 * event bus, styles the support action bar, initialises the shared image loader and adds itself to
 * the application's activity list; on destroy it undoes the list, binding and subscription steps.
 * When the application holds no role, loadBaseData rebuilds the session from the persisted account
 * and school addresses, starts a school detail refresh handled by saveSchoolDetail, and creates a
 * Student, Teacher or ClassTeacher role. Navigation overrides add slide animations, and the
 * toActivity helpers start a screen only when its intent resolves.
 */
package com.obravik.xdet.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obravik.common.utils.ActivityUtils;
import com.obravik.common.utils.AnimateFirstDisplayListener;
import com.obravik.common.utils.DialogManager;
import com.obravik.common.utils.EventBusUtils;
import com.obravik.common.utils.PerferencesUtils;
import com.obravik.common.utils.VersionUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.GlobalParameters;
import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.customui.SwipeBackLayout;
import com.obravik.xdet.datamanager.CommonManager;
import com.obravik.xdet.dbmanager.AcountPersistence;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Role;
import com.obravik.xdet.entity.SchoolDetail;
import com.obravik.xdet.entity.Student;
import com.obravik.xdet.entity.Teacher;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 
 * <p/>
 * Description: 所有Activity的基类<br>
 */
public class BaseActivity extends SwipeBackAppCompatActivity
{

	/**
	 * Log tag for the lifecycle messages below.
	 */
	private static final String TAG = "BaseActivity";

	protected XDApplication app;
	// 异步任务对话框
	private Dialog dialog;
	// 图片加载器
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The default header shows for an empty URI, a failed load and while loading; images are
	 * cached in memory and on disc, a corner radius of 0 leaves them square, and
	 * resetViewBeforeLoading clears a reused view so it never shows the previous image.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.user_default_header).showImageOnFail(R.drawable.user_default_header)
			.showImageOnLoading(R.drawable.user_default_header).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0)).resetViewBeforeLoading(true).build();
	protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener()
	{
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason)
		{
			super.onLoadingFailed(imageUri, view, failReason);
			ImageView imageView = (ImageView) view;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LogUtils.e(TAG, "onCreate()");
		// Paired with removeSubscriber in onDestroy.
		EventBusUtils.addSubscriber(this);
		// The theme must supply a support action bar, since these calls use it directly.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		// A transparent icon keeps the up arrow while showing no logo.
		getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_action_bar_bg)));
		// app must be set before the activity list and role are used below.
		app = (XDApplication) getApplication();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		app.activityList.add(this);
		// A null role means no session is held in memory, so it is rebuilt from stored data.
		if (app.getRole() == null)
		{
			LogUtils.e(TAG, getClass().getName());
			loadBaseData();
		}
	}

	@Override
	public void setContentView(@LayoutRes int layoutResID)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Inflating here and passing the view on sends both overloads through the View overload,
		// so swipe-back and binding happen once.
		setContentView(layoutInflater.inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
		setDragEdge(SwipeBackLayout.DragEdge.LEFT);
		// Binding needs the view hierarchy already set, so it must follow super.setContentView.
		ButterKnife.bind(this);
	}

	protected void initTitleBar(String title)
	{
		// Unlike onCreate, these helpers do nothing when there is no action bar.
		if (getSupportActionBar() != null)
		{
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(title);
		}
	}

	protected void initTitleBar(String title, int iconRes)
	{
		if (getSupportActionBar() != null)
		{
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setIcon(iconRes);
			actionBar.setTitle(title);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		LogUtils.e(TAG, " onResume()");
		// MobclickAgent.onResume is paired with onPause below for session statistics.
		MobclickAgent.onResume(this);
		// When activity A opens B, A pauses (false) before B resumes (true), so the flag ends true
		// while any of these activities is in front.
		setRunningAtForegroundFlag(true);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		setRunningAtForegroundFlag(false);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// app is null if onCreate did not reach its assignment.
		if (app != null && app.activityList != null)
			app.activityList.remove(this);
		ButterKnife.unbind(this);
		EventBusUtils.removeSubscriber(this);
	}

	/**
	 * 设置处于前台的标志位
	 * 
	 * @param flag
	 */
	private void setRunningAtForegroundFlag(boolean flag)
	{
		if (app != null)
		{
			app.isRunningAtForeground = flag;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// After state is restored the role may be null, so the session is rebuilt as in onCreate.
		if (app.getRole() == null)
		{
			loadBaseData();
		}
	}
	

	/**
	 * Sets the server addresses from the school detail, keeps them under the school id (read back
	 * by loadBaseData) and sets the key system up with them.
	 */
	protected void saveSchoolDetail(SchoolDetail schoolDetail, String schoolId)
	{
		GlobalParameters.getInstance().setDataURL(schoolDetail.getApi());
		GlobalParameters.getInstance().setJbxxOAHttpPath(schoolDetail.getApioa());
		GlobalParameters.getInstance().setHomeURL(schoolDetail.getHomeURL());
		GlobalParameters.getInstance().setFileURL(schoolDetail.getFile());
		GlobalParameters.getInstance().setOfURL(schoolDetail.getOpenfire());
		GlobalParameters.getInstance().setCheckKey(schoolDetail.getKeycode());
		GlobalParameters.getInstance().setPushURL(schoolDetail.getPushURL());
		// Field order must match the indexes read in loadBaseData; changing one side without the
		// other shifts every address.
		String details = schoolDetail.getApi() + "," + schoolDetail.getHomeURL() + "," + schoolDetail.getFile() + "," + schoolDetail.getOpenfire() + "," + schoolDetail.getKeycode()
				+ "," + schoolDetail.getLogoURL() + "," + schoolDetail.getDate() + "," + schoolDetail.getCode() + "," + schoolDetail.getPushURL()+","+schoolDetail.getApioa();
		// Stored under schoolId, which loadBaseData reads back through the "SCHOOLID" preference
		// value.
		PerferencesUtils.saveSecure(this, schoolId, details);
		// Runs after the check key and addresses above are set.
		CommonManager.initKeySystem();
	}

	/**
	 * 恢复时，加载固有数据
	 * 
	 * @return
	 */
	protected boolean loadBaseData()
	{
		boolean result = false;
		// No stored account means nothing is changed and false is returned.
		HashMap<String, String> accountInfo = AcountPersistence.lastUserInfo(getApplicationContext());
		if (accountInfo != null)
		{
			String uid = accountInfo.get("uid");
			String name = accountInfo.get("name");
			String code = accountInfo.get("code");
			String schoolId = accountInfo.get("schoolId");
			// 上次的用户名密码
			String oldLoginInfo = "";
			// The previous login is stored as name, '|', then the rest; only the name is kept, so
			// "n1|p1" gives "n1".
			if (!TextUtils.isEmpty(schoolId))
				oldLoginInfo = PerferencesUtils.readSecureString(this, schoolId + "LastNameAndPwd", "");
			String oldName = "";
			if (!TextUtils.isEmpty(oldLoginInfo))
				oldName = oldLoginInfo.split("\\|")[0];
			// type and role must be stored as integer strings, or parsing throws.
			int type = Integer.valueOf(accountInfo.get("type"));
			int role = Integer.valueOf(accountInfo.get("role"));
			// SCHOOLID is the key under which saveSchoolDetail wrote the comma-joined addresses.
			String SCHOOLID = PerferencesUtils.readSecureString(this, "SCHOOLID", "");
			String url = PerferencesUtils.readSecureString(this, SCHOOLID, "");
			// Fields by index: 0 api, 1 home, 2 file, 3 openfire, 4 keycode, 5 logo, 6 date, 7
			// code, 8 push, 9 apioa. At least nine fields are needed, and split drops trailing
			// empty strings, so an empty apioa gives length 9 and leaves the OA path unset.
			String[] urls = url.split(",");
			String oldDate = urls[6];
			GlobalParameters.getInstance().setDataURL(urls[0]);
			GlobalParameters.getInstance().setHomeURL(urls[1]);
			GlobalParameters.getInstance().setFileURL(urls[2]);
			GlobalParameters.getInstance().setOfURL(urls[3]);
			GlobalParameters.getInstance().setCheckKey(urls[4]);
			GlobalParameters.getInstance().setPushURL(urls[9 - 1]);
			if (urls.length > 9)
				// urls长度大于9表示获取了户办学校OA的地址
				GlobalParameters.getInstance().setJbxxOAHttpPath(urls[10 - 1]);
			CommonManager.initKeySystem();
			// On success the callback stores the fresh details under SCHOOLID through
			// saveSchoolDetail, replacing the addresses set above; the role below is set whatever
			// the outcome.
			CommonManager.loadSchoolDetails(oldDate, SCHOOLID, VersionUtils.getVersionName(BaseActivity.this), new DataParserComplete()
			{
				@Override
				public void parserCompleteSuccess(Object object)
				{
					saveSchoolDetail((SchoolDetail) object, SCHOOLID);
				}
				
				@Override
				public void parserCompleteFail(Response response)
				{
					DialogManager.getInstance().showAutoDismissBottomMsg("数据获取失败");
					if (response.getError() == Response.ResponseError.exce_error)
					{
						
					}
				}
			});
			// The role comes from type, then teacher subtype; any other pair leaves the role null,
			// so a later onCreate tries again.
			if (Role.RoleType.valueOf(type) == Role.RoleType.student)
			{
				app.setRole(new Student(getApplicationContext(), uid, name, code, schoolId, oldName));
			} else if (Role.RoleType.valueOf(type) == Role.RoleType.teacher)
			{
				if (Role.TeacherType.valueOf(role) == Role.TeacherType.teacher)
				{
					app.setRole(new Teacher(getApplicationContext(), uid, name, code, schoolId, oldName));
				} else if (Role.TeacherType.valueOf(role) == Role.TeacherType.classTeacher)
				{
					app.setRole(new ClassTeacher(getApplicationContext(), uid, name, code, schoolId, oldName));
				}
			}
			
			// true means account data was found, even when no role was created.
			result = true;
		}
		return result;
	}

	public ImageLoader getImageLoader()
	{
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader)
	{
		this.imageLoader = imageLoader;
	}

	@Override
	public void unregisterReceiver(BroadcastReceiver receiver)
	{
		// Null receivers are ignored, and an error from unregistering, such as for a receiver not
		// registered, is printed instead of thrown.
		if (receiver != null)
		{
			try
			{
				super.unregisterReceiver(receiver);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	// 覆写startActivity，跳转时加上动画
	@Override
	public void startActivity(Intent intent)
	{
		super.startActivity(intent);
		// The transition is overridden right after the start so it applies to this switch.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	// 覆写startActivityForResult，跳转时加上动画
	@Override
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void startActivityForResult(Intent intent, int requestCode, Bundle options)
	{
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	// 覆写finish方法，加上返回动画
	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	// 覆写按下back键时的返回动画
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 覆写onOptionsItemSelected返回手势的处理
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result;
		switch (item.getItemId())
		{
			// 返回手势
			case android.R.id.home:
				// The up button finishes through finish(), so it plays the same back animation.
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	protected boolean toActivity(Activity vo, Class<?> cls)
	{
		return toActivityWithData(vo, null, cls);
	}

	protected boolean toActivityWithData(Activity vo, Bundle data, Class<?> cls)
	{
		// 标志 true  表示 成功， false 表示失败
		boolean flag = false;
		// Returns false without starting anything if the activity or class is null or the intent
		// is not available.
		if (vo != null && cls != null)
		{
			Intent intent = new Intent(vo, cls);
			if (data != null)
			{
				intent.putExtras(data);
			}
			if (ActivityUtils.isIntentAvailable(intent))
			{
				vo.startActivity(intent);
				flag = true;
			}
		}
		return flag;
	}

	protected boolean toActivityForResult(Activity vo, int requestCode, Class<?> cls)
	{
		return toActivityForResultWithData(vo, requestCode, null, cls);
	}

	/**
	 * Public, unlike the other navigation helpers, so other classes can start a screen for a
	 * result.
	 */
	public boolean toActivityForResultWithData(Activity vo, int requestCode, Bundle data, Class<?> cls)
	{
		// 标志 true  表示 成功， false 表示失败
		boolean flag = false;
		if (vo != null && cls != null)
		{
			Intent intent = new Intent(vo, cls);
			if (data != null)
			{
				intent.putExtras(data);
			}
			if (ActivityUtils.isIntentAvailable(intent))
			{
				vo.startActivityForResult(intent, requestCode);
				flag = true;
			}
		}
		return flag;
	}
	
	protected void showLoadingDialog()
	{
		// hideDialog dismisses whichever dialog was stored here last.
		dialog = DialogManager.getInstance().getDialog(this, "正在加载中...", true);
	}
	
	protected void hideDialog()
	{
		if (dialog != null)
		{
			dialog.dismiss();
			// Cleared after dismissal so a repeated call does nothing.
			dialog = null;
		}
		
	}
}
