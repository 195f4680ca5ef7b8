package com.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Asks the camera app for a picture, saves it as a JPEG in getFilesDir() and broadcasts its
 * absolute path in extra "imagepath". The action is the starting intent's extra "ipath" when
 * there is one (payImage, showImage), else "imagepath". Has no screen of its own.
 */
public class TakePhoteActivity extends Activity {

	static final int TAKE_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated instance is already waiting for the camera's result.
		if (savedInstanceState == null) {
			try {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			} catch (ActivityNotFoundException e) {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The only request is the camera's; its picture comes back as the Bitmap extra "data".
		Bitmap bitmap = data == null ? null : data.getParcelableExtra("data");
		if (resultCode == RESULT_OK && bitmap != null) {
			try {
				File file = File.createTempFile("photo", ".jpg", getFilesDir());
				FileOutputStream out = new FileOutputStream(file);
				boolean saved;
				try {
					saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
				if (saved) {
					String action = getIntent().getStringExtra("ipath");
					Intent intent = new Intent(action != null && action.length() > 0 ? action : "imagepath");
					intent.putExtra("imagepath", file.getAbsolutePath());
					sendBroadcast(intent);
				}
			} catch (IOException e) {
				Log.e("保存照片失败", e.getMessage() + "::");
			}
		}
		finish();
	}
}
