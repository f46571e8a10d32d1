/*
 * A dialog with no title, built from a layout named at construction. The Builder looks up the
 * layout and its message, ok and cancel views by resource name, and sets the message text only
 * when it isn't empty. Clicking cancel calls the negative listener with BUTTON_NEGATIVE. Clicking
 * ok goes to a DialogButtonClickListener that is handed the Builder itself, which is why
 * positiveButton, positiveButtonListener and dialog are package-visible.
 */
package com.solnomex.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.u8.sdk.utils.ResourceHelper;

/**
 * The dialog that CustomDialog.Builder makes.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Builds a CustomDialog from a layout with a message and a positive and a negative button.
	 */
	public static class Builder {
		private final Context context;
		private final String layoutName;
		private final String message;
		View positiveButton;
		DialogInterface.OnClickListener positiveButtonListener;
		private DialogInterface.OnClickListener negativeButtonListener;
		CustomDialog dialog;

		public Builder(Context context, String layoutName, String message) {
			this.context = context;
			this.layoutName = layoutName;
			this.message = message;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener positive,
				DialogInterface.OnClickListener negative) {
			positiveButtonListener = positive;
			negativeButtonListener = negative;
			return this;
		}

		public CustomDialog createCommon() {
			dialog = new CustomDialog(context);
			// A window feature has to be requested before setContentView at the end of
			// createCommon, or Android throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = View.inflate(context, ResourceHelper.getIdentifier(context, layoutName), null);
			// An empty message leaves the layout's own text in place. A null message throws here.
			if (message.length() > 0) {
				((TextView) layout.findViewById(ResourceHelper.getIdentifier(context, "R.id.message"))).setText(message);
			}
			positiveButton = layout.findViewById(ResourceHelper.getIdentifier(context, "R.id.btn_ok"));
			positiveButton.setOnClickListener(new DialogButtonClickListener(this));
			layout.findViewById(ResourceHelper.getIdentifier(context, "R.id.btn_cancel")).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The listener is read when the click happens, not when the dialog is
							// built, so setPositiveButton must have supplied it by then.
							negativeButtonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
