/*
 * Two static helpers that work as a pair: getViewBitmap draws a view into a new bitmap, and
 * saveImageToGallery writes a bitmap into the public pictures folder as a PNG.
 */
package com.solnomex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class SdkUtils {

	public static Bitmap getViewBitmap(View view) {
		// A view that hasn't been laid out yet has a width or height of 0, which createBitmap
		// rejects. Math.max keeps the bitmap at least 1×1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Saves the bitmap as a PNG in the pictures folder and tells the media scanner.
	 */
	public static void saveImageToGallery(Context context, Bitmap bitmap) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// The name embeds the current milliseconds, for example account_1700000000000.png, so
		// saves made in different milliseconds don't overwrite each other.
		File file = new File(dir, "account_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		} catch (Exception e) {
			Log.e("SdkUtils", "save image failed: " + e);
		}
	}
}
