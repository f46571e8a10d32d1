/*
 * Dialog button handler that renders GeneralRegist's screenshotView to a bitmap and saves it to
 * the gallery through SdkUtils. It then dismisses the dialog and finishes the activity.
 */
package com.solnomex.account;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.solnomex.utils.SdkUtils;

final class SaveImageDismissListener implements DialogInterface.OnClickListener {
	final GeneralRegist activity;

	SaveImageDismissListener(GeneralRegist activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Bitmap bitmap = SdkUtils.getViewBitmap(activity.screenshotView);
		SdkUtils.saveImageToGallery(activity, bitmap);
		dialog.dismiss();
		activity.finish();
	}
}
