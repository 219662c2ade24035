/*
 * Displays a chat image. A non-empty "imagerPath" extra is shown directly. Otherwise the local
 * path in "base64Str" is shown at once as a placeholder. If a "filename" id is also given, that
 * file is downloaded into Image_Path and shown in the placeholder's place once the download
 * reports success.
 */
package com.obravik.chat.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.obravik.chat.network.utils.FileServerManager;
import com.obravik.chat.network.utils.XMPPAPIManager;
import com.obravik.common.utils.FileExploer;
import com.obravik.xdet.Constant;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.BaseActivity;
import com.obravik.xdet.entity.Response;

/**
 * 查看聊天图片：imagerPath 为本地原图；为空时先显示 base64Str 指向的缩略图，
 * 再从文件服务器下载原图（filename 为文件 id）到 Image_Path 后显示
 */
public class ImageShower extends BaseActivity {
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_show);
		initTitleBar("查看图片");
		imageView = (ImageView) findViewById(R.id.iv_image_show);
		String imagerPath = getIntent().getStringExtra("imagerPath");
		if (imagerPath != null && imagerPath.length() > 0) {
			show(imagerPath);
			return;
		}
		show(getIntent().getStringExtra("base64Str"));
		final String filename = getIntent().getStringExtra("filename");
		if (filename != null && filename.length() > 0) {
			FileExploer.createPath(Constant.Image_Path);
			FileServerManager.downloadFile(filename, filename, Constant.Image_Path,
					new XMPPAPIManager.ResponseListener() {
						@Override
						public void response(Response.ResponseStatus code, Object obj) {
							// The callback can arrive after the user has left the screen;
							// isFinishing() keeps it from touching the view of a closing activity.
							if (code == Response.ResponseStatus.success && !isFinishing()) {
								show(Constant.Image_Path + filename);
							}
						}
					});
		}
	}

	private void show(String path) {
		// A null or missing path is ignored, leaving whatever image is already displayed.
		if (path != null && FileExploer.isFileExist(path)) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(path));
		}
	}
}
