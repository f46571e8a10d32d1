package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a new package's download address for the user.
 */
public class Updater {
	private final Activity activity;

	Updater(Activity activity) {
		this.activity = activity;
	}

	public void GoUpdatePackage(String url) {
		// url is not checked. If no app handles it, startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
