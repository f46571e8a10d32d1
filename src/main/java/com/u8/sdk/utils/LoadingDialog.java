/*
 * Builds a title-less dialog from the usdk_loading layout that shows msg. Back and outside touches
 * don't close it, so whoever shows it must dismiss it.
 */
package com.u8.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class LoadingDialog {

	public static Dialog createLoadingDialog(Context context, String msg) {
		View view = View.inflate(context, ResourceHelper.getIdentifier(context, "R.layout.usdk_loading"), null);
		((TextView) view.findViewById(ResourceHelper.getIdentifier(context, "R.id.usdk_tipTextView"))).setText(msg);
		Dialog dialog = new Dialog(context);
		// A window feature has to be requested before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(view);
		return dialog;
	}
}
