package com.jalveren.paiapp.until;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Picture helpers for the photos the camera screen saves. */
public class CommonMethod {

	/**
	 * The picture file at path scaled to width, keeping its aspect ratio (width <= 0 keeps the
	 * original size); null when the file is missing or not a picture.
	 */
	public static Bitmap getResizedImage(String path, int width) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null || width <= 0 || bitmap.getWidth() == width) {
			return bitmap;
		}
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	/** A half-size copy of bitmap (null stays null); bitmap itself is left as it is. */
	public static Bitmap comp(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
				Math.max(1, bitmap.getHeight() / 2), true);
	}
}
