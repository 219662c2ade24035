/*
 * Previews a photo before sending it. onCreate compresses the camera shot or picked file into
 * Cache_Path and shows the bitmap. Pressing send does three things: it copies a picked image into
 * Image_Path as JPEG, builds a thumbnail at most 200 pixels on its long side, and returns the
 * cache path ("cacehPath") and the thumbnail's base64 to the caller.
 */
package com.obravik.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obravik.chat.utils.ImageUtils;
import com.obravik.common.utils.CompressImgerUtils;
import com.obravik.common.utils.FileExploer;
import com.obravik.xdet.Constant;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.BaseActivity;
import com.obravik.xdet.customui.AppMsg;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 发送图片前的预览：把拍下的（filePath 为空时为 Image_Path + imageName）或选中的图片压缩到
 * Cache_Path + 不带扩展名的 imageName，发送时带回该路径（cacehPath）和缩略图的 base64
 */
public class PhotoExcessiveActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Longest side, in pixels, of the thumbnail returned as base64.
	 */
	private static final int THUMB_SIDE = 200;
	private String imageName;
	private String filePath;
	private String cachePath;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_excessive);
		initTitleBar("发送图片");
		imageName = getIntent().getStringExtra("imageName");
		filePath = getIntent().getStringExtra("filePath");
		// An empty or missing filePath means the image came from the camera and is stored at
		// Image_Path + imageName.
		String srcPath = filePath == null || filePath.length() == 0 ? Constant.Image_Path + imageName : filePath;
		FileExploer.createPath(Constant.Cache_Path);
		// Everything from the first dot on is cut, so "a.b.jpg" is cached as Cache_Path + "a".
		// imageName needs a dot, because indexOf returns -1 otherwise and substring then throws.
		cachePath = Constant.Cache_Path + imageName.substring(0, imageName.indexOf("."));
		bitmap = CompressImgerUtils.compressMaxImager(srcPath, cachePath);
		// A null result means the source could not be decoded as an image, so the screen closes
		// without setting a result.
		if (bitmap == null) {
			AppMsg.makeText(this, "您所选择的不是有效的图片文件", AppMsg.STYLE_INFO).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.photoImage)).setImageBitmap(bitmap);
		findViewById(R.id.sendBto).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 相册里的图片在 Image_Path 下也存一份，查看自己发出的图片时用
		if (filePath != null && filePath.length() > 0) {
			FileExploer.createPath(Constant.Image_Path);
			try {
				FileOutputStream out = new FileOutputStream(Constant.Image_Path + imageName);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Capped at 1 so small images are never enlarged. An 800x600 bitmap gives 200/800 = 0.25
		// and a 200x150 thumbnail, while a 120x90 bitmap stays 120x90.
		float scale = Math.min(1f, (float) THUMB_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		// Math.max keeps each side at least 1 pixel, which createScaledBitmap requires, even for
		// very thin images.
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		Intent data = new Intent();
		data.putExtra("cacehPath", cachePath);
		data.putExtra("base64", ImageUtils.imgToBase64(thumb));
		setResult(RESULT_OK, data);
		finish();
	}
}
