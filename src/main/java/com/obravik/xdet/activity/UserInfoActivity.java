/*
 * Shows the signed-in role's profile details and avatar, and lets the user replace the avatar with
 * a camera photo or a gallery image. Tapping the avatar opens a popup. Its two buttons check a
 * permission, then start either a capture or a gallery pick; if the permission still has to be
 * asked, onRequestPermissionsResult resumes the same action using the request code given to the
 * check. Either image's path goes to ExcessiveActivity along with the user ID, and when that
 * returns OK the avatar is reloaded from a file named after the user ID. The first avatar arrives
 * through parserCompleteSuccess after initHeadImage asks the role for it.
 */
package com.obravik.xdet.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obravik.chat.utils.FileUtils;
import com.obravik.common.utils.ActivityUtils;
import com.obravik.common.utils.FileExploer;
import com.obravik.common.utils.Util;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.CircleImageView;
import com.obravik.xdet.customui.SelectPicPopupWindow;
import com.obravik.xdet.entity.ClassTeacher;
import com.obravik.xdet.entity.ClassTeacherInfo;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Student;
import com.obravik.xdet.entity.StudentBasic;
import com.obravik.xdet.entity.Teacher;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.io.File;
import java.util.ArrayList;

public class UserInfoActivity extends BaseActivity implements OnClickListener, DataParserComplete {

    /**
     * Codes 0 and 1 must equal the request codes that CarmeClick and PhotoClick pass to
     * ActivityUtils.isPermissionOkAndRequest, because onRequestPermissionsResult uses them to
     * choose between openAlbum and takePicture.
     */
    private final int CODE_SELECT_PHOTO_REQUEST = 0;
    private final int CODE_TAKE_PHOTO_REQUEST = 1;
    private CircleImageView headImage;
    private LinearLayout loadLayout;
    /**
     * These four codes route onActivityResult: 100 and 200 come back from the camera and the
     * gallery, 101 and 102 from ExcessiveActivity after it has received the chosen file.
     */
    private static final int CARME_CODE = 100; // 相机
    private static final int CARME_CODE_RESULT = 101;
    private static final int PHOTO_CODE = 200; // 相册
    private static final int PHOTO_CODE_RESULT = 102;
    private static final String TAG = "UserInfoActivity";
    /**
     * takePicture sets this before the camera starts, because the CARME_CODE result is read from
     * this path and not from the returned intent; being static, it is shared by every instance of
     * this activity.
     */
    private static String camreImagerPath;
    private SelectPicPopupWindow load_imger_pop;
    private TextView userinfo_name;
    private TextView userinfo_type;
    private TextView userinfo_class;
    private TextView userinfo_teacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("个人信息");
        initWidget();
        initHeadImage();
    }

    /**
     * Fills the labels by role type: a Student sees its class and the names of its class teachers,
     * while any other role reuses the same views as caption/value pairs for name and duty.
     */
    private void initWidget() {
        headImage = (CircleImageView) findViewById(R.id.userinfo_image);
        userinfo_name = (TextView) findViewById(R.id.userinfo_name);
        userinfo_class = (TextView) findViewById(R.id.userinfo_class);
        userinfo_type= (TextView) findViewById(R.id.userinfo_type);
        userinfo_teacher = (TextView) findViewById(R.id.userinfo_teacher);

        userinfo_name.setText(app.getRole().getUserName());
        if(app.getRole() instanceof Student){
            Student student = (Student)app.getRole();
            StudentBasic studentBasic = student.getStudentBasic();
            userinfo_class.setText(studentBasic.getStudentClass());
            ArrayList<ClassTeacherInfo> teacherInfos = studentBasic.getTeacherInfos();
            // Each name is followed by three spaces, e.g. two teachers A and B give "A   B   "; an
            // empty list leaves the view blank.
            String teacherNames = "";
            for (int i = 0; i < teacherInfos.size(); i++) {
                teacherNames += teacherInfos.get(i).getTeacherName()+"   ";
            }
            userinfo_teacher.setText(teacherNames);
        }else if(app.getRole() instanceof  ClassTeacher){
            userinfo_name.setText("姓名:");
            userinfo_class.setText(app.getRole().getUserName());
            userinfo_type.setText("个人职务:");
            userinfo_teacher.setText("班主任");
            userinfo_teacher.setText(app.getRole().getDutiename());
        }else{
            userinfo_name.setText("姓名:");
            userinfo_class.setText(app.getRole().getUserName());
            userinfo_type.setText("个人职务:");
            userinfo_teacher.setText("任课老师");
            userinfo_teacher.setText(app.getRole().getDutiename());
        }
        headImage.setOnClickListener(this);
    }

    /**
     * Makes the avatar a square a quarter of the screen width wide, e.g. a 1080 px screen gives
     * 270x270. It then asks the role for the avatar, passing type 0 for a Teacher and 1 otherwise;
     * the result comes back through this activity's DataParserComplete callbacks.
     */
    private void initHeadImage() {
        loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
        int type;// = 0 老师  = 1 其他
        type = 1;
        if(app.getRole() instanceof Teacher){
            type = 0;
        }
        ViewGroup.LayoutParams layoutParams = headImage.getLayoutParams();
        layoutParams.width = Util.getScreenWidth(XDApplication.getGlobalContext())/4;
        layoutParams.height = layoutParams.width;
        headImage.setLayoutParams(layoutParams);
        // Only parserCompleteSuccess hides loadLayout, so the loading view stays visible if the
        // avatar request fails.
        app.getRole().userAvatar(type,this);
    }


    /**
     * Checks CAMERA with request code 1 (CODE_TAKE_PHOTO_REQUEST): if already granted, the capture
     * starts at once, otherwise onRequestPermissionsResult calls takePicture after the grant.
     */
    public class PhotoClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            load_imger_pop.dismiss();
            if (ActivityUtils.isPermissionOkAndRequest(UserInfoActivity.this, Manifest.permission.CAMERA, CODE_TAKE_PHOTO_REQUEST)) {
                takePicture();
            }
        }
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE with request code 0 (CODE_SELECT_PHOTO_REQUEST) and opens the
     * gallery picker, either now or after the grant.
     */
    public class CarmeClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            load_imger_pop.dismiss();
            if (ActivityUtils.isPermissionOkAndRequest(UserInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, CODE_SELECT_PHOTO_REQUEST)) {
                openAlbum();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userinfo_image:
                // A new popup is inflated on every tap; load_imger_pop keeps the latest one so the
                // inner click classes can dismiss it.
                final View popview = LayoutInflater.from(this).inflate(R.layout.post_head_image_dialog, null);
                load_imger_pop = new SelectPicPopupWindow(this, popview, new PhotoClick(), new CarmeClick());
                load_imger_pop.showAtLocation(popview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture is ignored without a message; any other non-OK result is only
        // logged.
        if (requestCode == CARME_CODE) {
            if (resultCode == RESULT_OK) {  // resultCode == RESULT_OK  拍照成功
                LogUtils.e(TAG, "获取图片成功，path=" + camreImagerPath);
                Intent newIntent = new Intent(UserInfoActivity.this, ExcessiveActivity.class);
                newIntent.putExtra("filePath", camreImagerPath);
                newIntent.putExtra("userid", app.getRole().getUserID());
                startActivityForResult(newIntent, CARME_CODE_RESULT);
            } else if (resultCode != RESULT_CANCELED) {
                Log.e(TAG, "拍照失败");
            }
        } else if (requestCode == PHOTO_CODE) {
            if (resultCode == RESULT_OK) { // RESULT_OK表示已经成功获取图片
                // The picked URI is resolved to a file path; if either is null the user sees a
                // message and ExcessiveActivity is not started.
                Uri imaUri = data.getData();
                String filePath = FileUtils.getRealFilePath(imaUri);
                if (imaUri == null || filePath == null) {
                    Log.e(TAG, "从相册获取图片失败");
                    AppMsg.makeText(UserInfoActivity.this, "从相册获取图片失败", AppMsg.STYLE_INFO).show();
                } else {
                    Intent newIntent = new Intent(UserInfoActivity.this, ExcessiveActivity.class);
                    newIntent.putExtra("userid", app.getRole().getUserID());
                    newIntent.putExtra("filePath", filePath);
                    startActivityForResult(newIntent, PHOTO_CODE_RESULT);
                    Log.e(TAG, "获取图片成功，path=" + filePath);
                }
            }
        } else if (requestCode == PHOTO_CODE_RESULT || requestCode == CARME_CODE_RESULT) {
            if (resultCode == RESULT_OK) {
                // After either processing result returns OK, the avatar is decoded from
                // ExcessiveActivity.headImagePath plus the user ID plus ".jpg", so camera and
                // gallery changes end up at the same file.
                Bitmap bitmap = BitmapFactory.decodeFile(ExcessiveActivity.headImagePath + app.getRole().getUserID() + ".jpg");
                headImage.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Receives the local avatar path from the role's request, and the file size decides what is
     * shown. A non-empty file is displayed. A size of 0, which is also the value kept when
     * getFileSize throws, deletes the file and shows the default header image.
     */
    @Override
    public void parserCompleteSuccess(Object object) {
        loadLayout.setVisibility(View.GONE);
        String imagepath = (String) object;
        LogUtils.e(TAG, "imagepath = " + imagepath);
        File file = new File(imagepath);
        long size = 0;
        try {
            size = FileExploer.getFileSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (size > 0) {
            LogUtils.e(TAG, "size>0");
            headImage.setImageURI(Uri.parse("file://" + imagepath));
        } else {
            file.delete();
            headImage.setImageResource(R.drawable.user_default_header);
        }
    }

    @Override
    public void parserCompleteFail(Response response) {
    }

    public void openAlbum() {
        Intent intent = new Intent();
        intent.setType("image/*"); // 设置数据类型为图片类型
        intent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(intent, PHOTO_CODE); // 打开相册
    }

    /**
     * Does nothing, and shows no message, unless external storage reports "mounted". It names a
     * .jpg in the public Pictures folder after the current millisecond time and stores its path in
     * camreImagerPath before the launch, so onActivityResult can find the photo.
     */
    public void takePicture() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(path, System.currentTimeMillis() + ".jpg");
            camreImagerPath = file.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)); // 照片保存路径
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, CARME_CODE); // CARME_CODE请求码
        }
    }

    /**
     * The Up/Home button closes the screen with the slide-out animation pair also used by
     * WriteCommentActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A grant needs a non-empty results array whose first entry is PERMISSION_GRANTED; a denial,
     * or an empty array from an interrupted request, shows a message and does not start the
     * action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //需要处理权限的回调方法
        if (requestCode == CODE_SELECT_PHOTO_REQUEST) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else {
                AppMsg.makeText(UserInfoActivity.this, "无法获取相册图片读取权限", AppMsg.STYLE_INFO).showAtOnce();

            }
        }
        if (CODE_TAKE_PHOTO_REQUEST == requestCode) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                AppMsg.makeText(UserInfoActivity.this, "无法获取相机拍照权限", AppMsg.STYLE_INFO).showAtOnce();
            }
        }

    }

}
