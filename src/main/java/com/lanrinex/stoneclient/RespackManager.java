package com.lanrinex.stoneclient;

import android.content.Context;

import java.io.File;

/**
 * Where the game's packages and its read-only resource disk go on the device.
 */
public class RespackManager {
	private static final long DISK_SIZE = 64L * 1024 * 1024;
	private final Context context;

	public RespackManager(Context context) {
		this.context = context;
	}

	public String getSDCardDir() {
		File dir = context.getExternalFilesDir(null);
		return (dir != null ? dir : context.getFilesDir()).getPath();
	}

	/**
	 * The folder to install the read-only disk in, external storage first where preferred; null
	 * when no place has room for it.
	 */
	public String getReadOnlyDiskInstallLocationWithOptions(boolean preferExternal) {
		File external = context.getExternalFilesDir(null);
		File[] places = preferExternal ? new File[] { external, context.getFilesDir() }
				: new File[] { context.getFilesDir(), external };
		for (File place : places) {
			if (place != null && place.getUsableSpace() >= DISK_SIZE) {
				return new File(place, "respack").getPath();
			}
		}
		return null;
	}

	public void installReadOnlyDisk(String installPath, Runnable onInstalled) {
		new File(installPath).mkdirs();
		if (onInstalled != null) {
			onInstalled.run();
		}
	}
}
