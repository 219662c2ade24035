/*
 * Lets the user crop a picture and upload it as their avatar. A worker thread loads the file named
 * by the "filePath" extra, compresses it into `tempImagePath`, rotates it by its stored degree,
 * scales it to screen width and posts it to `handler`. `handler` either shows the bitmap in the
 * crop view or reports an invalid file and closes. Send writes the crop to `tempImagePath` and
 * uploads that file. Success saves the crop under `headImagePath + userid + ".jpg"`, broadcasts
 * the change and returns `RESULT_OK`. `onDestroy` removes the temporary file.
 */
package com.obravik.xdet.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.edmodo.cropper.CropImageView;
import com.obravik.common.utils.BitmapUtils;
import com.obravik.common.utils.BroadCastUtils;
import com.obravik.common.utils.CompressImgerUtils;
import com.obravik.common.utils.DialogManager;
import com.obravik.common.utils.Util;
import com.obravik.xdet.Constant;
import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.ImageLoadingDialog;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Teacher;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图像裁剪类
 */
public class ExcessiveActivity extends BaseActivity implements
		View.OnClickListener, DataParserComplete {

	/**
	 * Used three ways: as the compression output, then overwritten by the cropped image before
	 * upload, and finally deleted in `onDestroy`.
	 */
	public static final String tempImagePath = Constant.Image_Path + "tempImage.jpg";
	public static final String headImagePath = Constant.Image_Path;
	private CropImageView imageView;

	private Button sendBto;
	private String imagePath = "";
	private Bitmap bitmap;
	private Bitmap cropBitmap;
	private RelativeLayout rlBottom;
	private Button cancelBto;

	private ImageLoadingDialog dialog;
	private String userid;
	private RelativeLayout progressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_excessive_layout);
		inntActionBar();
		enableSwipe(false);
		progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
		// The "filePath" extra is required; `new File(null)` throws on a missing path.
		imagePath = getIntent().getStringExtra("filePath");
		userid = getIntent().getStringExtra("userid");
		imageView = (CropImageView) findViewById(R.id.image);
		sendBto = (Button) findViewById(R.id.sendBto);
		cancelBto = (Button) findViewById(R.id.cancelBto);
		rlBottom = (RelativeLayout) findViewById(R.id.excessive_layout);
		sendBto.setOnClickListener(this);
		cancelBto.setOnClickListener(this);
		File file = new File(imagePath);
		if (!file.exists()) {
			DialogManager.getInstance().showAutoDismissBottomMsg("图片文件已不存在");
			// Finishing here skips the loading dialog and the worker thread entirely.
			finish();
		} else {
			dialog = new ImageLoadingDialog(ExcessiveActivity.this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			new Thread(new Runnable() {
				public void run() {
					// The rotation is read from the original file, then applied to the compressed
					// bitmap.
					int degree = BitmapUtils.readPictureDegree(imagePath);
					bitmap = CompressImgerUtils.compressMaxImager(imagePath,tempImagePath);
					if (bitmap == null) {
						// Message 2 tells the handler the file could not be decoded; the handler
						// shows an error and closes the screen.
						handler.sendEmptyMessage(2);
						return;
					} else {
						bitmap =  BitmapUtils.rotateBitmapByDegree(bitmap, degree);
						// The scale factor is screen width divided by bitmap width, applied to
						// both axes to keep the aspect ratio. For example, a 1080-pixel screen and
						// a 2160x1440 bitmap give 0.5, producing 1080x720.
						float widthScale = Float.valueOf(Util.getScreenWidth(XDApplication.getGlobalContext()))
								/ (float)(bitmap.getWidth());
						Matrix matrixs = new Matrix();
						matrixs.postScale(widthScale, widthScale);
						Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrixs, true);
						Message message = handler.obtainMessage();
						message.what = 1;
						message.obj = scaledBitmap;
						handler.sendMessage(message);
					}
				}
			}).start();
		}
	}

	private void setImageParentSize(Bitmap bitmap) {
		// The space left for the image is screen height minus 60dp of chrome minus the bottom
		// button bar. For example, 1920 − 180 (60dp at density 3) − 150 = 1590 pixels.
		int height = Util.getScreenHeight(XDApplication.getGlobalContext())
				- Util.dip2px(XDApplication.getGlobalContext(), 60)
				- rlBottom.getHeight();
		// Height and width each take the larger of the computed size and the view's current size,
		// so the crop view never shrinks.
		if (imageView.getHeight() > height) {
			height = imageView.getHeight();
		}

		int width = Util.getScreenWidth(XDApplication.getGlobalContext());
		if (imageView.getWidth() > width) {
			width = imageView.getWidth();
		}
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.height = height;
		lp.width = width;
		imageView.setLayoutParams(lp);
		imageView.setImageBitmap(bitmap);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 with a bitmap attached shows the image; both handled branches dismiss
			// the loading dialog.
			if (msg.what == 1 && null != msg.obj) {
				Bitmap bitmap = (Bitmap) msg.obj;
				setImageParentSize(bitmap);
				dialog.dismiss();
			} else if (msg.what == 2) {
				dialog.dismiss();
				DialogManager.getInstance().showAutoDismissBottomMsg(
						"您所选择的不是有效的图片文件");
				finish();
			}
		};
	};

	private void inntActionBar() {
		getSupportActionBar().setTitle("裁剪头像");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handle = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			default:
				handle = super.onOptionsItemSelected(item);
		}
		return handle;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the temporary file whether or not an upload happened.
		File temp = new File(tempImagePath);
		if (temp.exists()) {
			temp.delete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelBto:
			finish();
			break;
		case R.id.sendBto:
			// The crop is written to disk before uploading, because `postUserAvatar` takes a file
			// path rather than a bitmap.
			cropBitmap = imageView.getCroppedImage();
			wirteBitmapToSDcard(cropBitmap, tempImagePath);
			if (new File(tempImagePath).exists()) {
				uploadHeadImage();
			} else {
				DialogManager.getInstance().showAutoDismissBottomMsg("头像保存失败");
			}
			break;
		default:
			break;
		}
	}

	private void uploadHeadImage() {

		progressLayout.setVisibility(View.VISIBLE);
		// The avatar type is 0 for a `Teacher` role and 1 for any other role.
		int type = 1;
		if (app.getRole() instanceof Teacher) {
			type = 0;
		}

		app.getRole().postUserAvatar(type, tempImagePath, this);

	}

	/**
	 * 写文件到SDcard
	 * 
	 * @param pathName
	 *            输出文件路径
	 */
	private void wirteBitmapToSDcard(Bitmap bm, String pathName) {
		FileOutputStream fos = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect. Any exception in this
			// method is printed and the output file is removed.
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			fos = new FileOutputStream(new File(pathName));
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			new File(pathName).delete();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		progressLayout.setVisibility(View.GONE);
		// The crop is saved to the lasting avatar path only after the server has accepted the
		// upload.
		wirteBitmapToSDcard(cropBitmap, headImagePath + userid + ".jpg");// 存储头像
		// Announces the new avatar to any receiver listening for this action.
		BroadCastUtils.sendMyBroadCast(ExcessiveActivity.this,
				"com.douwong.common.uploadheadimage");
		Intent data = new Intent();
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void parserCompleteFail(Response response) {
		progressLayout.setVisibility(View.GONE);
		AppMsg.makeText(ExcessiveActivity.this, response.alertString(),
				AppMsg.STYLE_INFO).show();
	}
}
