package com.lanrinex.stoneclient.update;

/**
 * Hears how a new package's download goes.
 */
public interface VersionUpdateListener {
	void onDownloadStart(String url, long total);

	/**
	 * current counts toward total for the download named by url.
	 */
	void onDownloadProgress(String url, long current, long total);

	void onDownloadComplete(String url, String path);
}
