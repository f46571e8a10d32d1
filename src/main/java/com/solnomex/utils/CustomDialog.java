package com.solnomex.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that CustomDialog$Builder makes.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}
}
