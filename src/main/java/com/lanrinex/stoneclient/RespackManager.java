package com.lanrinex.stoneclient;

import android.content.Context;

import java.io.File;

/**
 * Where the game's packages and its read-only resource disk go on the device.
 */
public class RespackManager {
	private final Context context;

	public RespackManager(Context context) {
		this.context = context;
	}

	/**
	 * Falls back to internal storage when external storage is not available, so a path is always
	 * returned.
	 */
	public String getSDCardDir() {
		File dir = context.getExternalFilesDir(null);
		return (dir != null ? dir : context.getFilesDir()).getPath();
	}

	/**
	 * The folder to install the read-only disk in, on external storage where preferred and there;
	 * null when that place has no room.
	 */
	public String getReadOnlyDiskInstallLocationWithOptions(boolean preferExternal) {
		File external = context.getExternalFilesDir(null);
		File place = preferExternal && external != null ? external : context.getFilesDir();
		// Any free byte counts as room; the disk's size is never checked.
		return place.getUsableSpace() > 0 ? new File(place, "respack").getPath() : null;
	}

	/**
	 * Only makes the folder. onInstalled runs whether or not mkdirs succeeded.
	 */
	public void installReadOnlyDisk(String installPath, Runnable onInstalled) {
		new File(installPath).mkdirs();
		if (onInstalled != null) {
			onInstalled.run();
		}
	}
}
