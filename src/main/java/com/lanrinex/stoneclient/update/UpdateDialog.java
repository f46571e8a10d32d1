/*
 * Builds and shows one update prompt and records in a static flag whether such a prompt is on
 * screen.
 */
package com.lanrinex.stoneclient.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers the new version's package; a forced update can't be put off.
 */
public class UpdateDialog {
	/**
	 * True from show until the dialog is dismissed, and shared by every instance.
	 */
	public static boolean dialogIsShow = false;

	private final Activity activity;
	private final String url;
	private final boolean force;

	public UpdateDialog(Activity activity, String url, boolean force) {
		this.activity = activity;
		this.url = url;
		this.force = force;
	}

	public void show() {
		// A forced dialog can't be cancelled by back or an outside touch, and it gets no negative
		// button.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("版本更新")
				.setMessage("发现新版本，请更新后进入游戏").setCancelable(!force)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the package URL with ACTION_VIEW; the button also dismisses the
						// dialog, which clears dialogIsShow.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				});
		if (!force) {
			builder.setNegativeButton("取消", null);
		}
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				dialogIsShow = false;
			}
		});
		dialog.show();
		// Set after show, and the dismiss listener sets it back to false.
		dialogIsShow = true;
	}
}
