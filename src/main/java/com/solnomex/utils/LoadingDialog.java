/*
 * Builds a title-less dialog from the ml_tt_loading layout that shows msg. Back presses and
 * outside touches don't close it, so the code that shows it must also close it.
 */
package com.solnomex.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.u8.sdk.utils.ResourceHelper;

public class LoadingDialog {

	/**
	 * A loading dialog showing msg; the listeners, where given, hear it cancelled or dismissed.
	 */
	public static Dialog createLoadingDialog(Context context, String msg,
			DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
		View view = View.inflate(context, ResourceHelper.getIdentifier(context, "R.layout.ml_tt_loading"), null);
		((TextView) view.findViewById(ResourceHelper.getIdentifier(context, "R.id.tipTextView"))).setText(msg);
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Because the dialog can't be cancelled by the user, the cancel listener runs only when
		// code calls cancel(). The dismiss listener runs on either cancel() or dismiss().
		dialog.setCancelable(false);
		dialog.setOnCancelListener(cancelListener);
		dialog.setOnDismissListener(dismissListener);
		dialog.setContentView(view);
		return dialog;
	}
}
