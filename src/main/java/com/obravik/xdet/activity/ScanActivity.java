/*
 * Takes a photo with the system camera into a fixed file in the app's pictures folder, then reads
 * a QR code from it and shows the text. takePicture stores the file path in photoPath before it
 * opens the camera, and onActivityResult decodes that same path once the camera returns RESULT_OK.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obravik.xdet.R;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码签到：用系统相机拍照，识别照片中的二维码并显示其内容
 */
public class ScanActivity extends BaseActivity {

	/**
	 * Request code that links the camera result back to takePicture; onActivityResult ignores
	 * results with any other code.
	 */
	private static final int CARME_CODE = 100;
	/**
	 * 识别前把照片缩到长边不超过该像素
	 */
	private static final int MAX_SIDE = 1024;

	private TextView resultText;
	/**
	 * Absolute path of the file the camera writes to. It is set before each capture and read when
	 * the result comes back.
	 */
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		getSupportActionBar().setTitle(getString(R.string.scan_take_photo));
		resultText = (TextView) findViewById(R.id.tv_scan_result);
		findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
		// Only a fresh start opens the camera by itself. After the activity is recreated, the path
		// is rebuilt instead, so a pending camera result can still find the photo.
		if (savedInstanceState == null) {
			takePicture();
		} else {
			photoPath = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "scan.jpg").getAbsolutePath();
		}
	}

	private void takePicture() {
		File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "scan.jpg");
		photoPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, CARME_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CARME_CODE && resultCode == RESULT_OK) {
			String text = decode(photoPath);
			resultText.setText(text != null ? text : getString(R.string.scan_no_code));
		}
	}

	/**
	 * 返回照片中二维码的文字，没有识别到时返回 null
	 */
	private static String decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the sample size until the longer side fits MAX_SIDE. For a 4000x3000 photo the
		// longer side goes 4000, 2000, then 1000 at size 4, so the photo decodes to about
		// 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// The full decode gives null when the file is missing or is not an image, and that is
		// reported as "no code".
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		// TRY_HARDER makes the reader spend more time searching the image for a code.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			return new QRCodeReader().decode(image, hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
