/*
 * Checks a version server for a newer build of the installed app and offers an update dialog.
 * run() is meant to execute on this worker thread: it calls checkNewVersion, which reads the
 * package name, version name and the "spid"/"hs_sp_channel" metadata, then queries the server that
 * getVersionCheckUrl picks from m_GidType. It parses the JSON reply into an AppVersionInfo, and if
 * that is non-null an UpdateDialog is posted to the UI thread. run() calls neither the download,
 * error-dialog nor resource-install helpers. setGidType should come before start(), because a null
 * m_GidType makes the switch throw, and checkNewVersion then returns null.
 */
package com.lanrinex.stoneclient.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lanrinex.stoneclient.MainActivity;
import com.lanrinex.stoneclient.RespackManager;
import com.lanrinex.stoneclient.UIThreadSynter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdate extends Thread {
	/**
	 * Fields start as "" rather than null, so trace() and the equals calls in run() work on an
	 * instance the server never filled.
	 */
	public static class AppVersionInfo {
		public String version = "";
		public String boForce = ""; //"1": 强制更新，"0": 不强制
		public String releaseDate = "";
		public String fullPackageURL = "";
		public String tinyPackageURL = "";
		public String packageName = "";
		public String channelName = "";

		public void trace() {
			Log.d("AppVerInfo", "version:" + version + "\r\n" + "boForce:"
					+ boForce + "\r\n" + "releaseDate:" + releaseDate + "\r\n"
					+ "fullPackageURL:" + fullPackageURL + "\r\n"
					+ "tinyPackageURL:" + tinyPackageURL + "\r\n"
					+ "packageName:" + packageName + "\r\n" + "channelName:"
					+ channelName + "\r\n");
		}
	}

	/**
	 * Mutable holder that lets the anonymous Runnable in installResource hand a result back, since
	 * the Runnable can only capture final locals.
	 */
	public static class OverlapedBoolean {
		public boolean value = false;
	}

	private static final String TAG = "VersionUpdate";
	private Activity mActivity = null;
	private RespackManager mRespackManager = null;
	private VersionUpdateListener mListener = null;

	/**
	 * Selects both the version-server host and the language of the error dialog.
	 */
	public MainActivity.GidType m_GidType;

	public VersionUpdate(final Activity activity, RespackManager respackMgr, VersionUpdateListener listener) {
		mActivity = activity;
		mRespackManager = respackMgr;
		mListener = listener;
	}

	public void setGidType(MainActivity.GidType gidType) {
		m_GidType = gidType;
	}

	/**
     * 检查是否有新的版本
     *
     * @return 一个类型是AppVersionInfo的对象
     */
    private AppVersionInfo checkNewVersion() {
        String packageName = "";
        String curVersion = "";
        String spid = "";
        String channelName = "";

        // 获取包名、当前版本号、spid、渠道号
        PackageManager pm = mActivity.getPackageManager();
        // If any lookup throws, for example because metaData is null, the empty defaults already
        // collected remain and the request is still attempted.
        try {
            ApplicationInfo info = pm.getApplicationInfo(mActivity.getPackageName(), 0);
            ApplicationInfo infoMetadata = pm.getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            PackageInfo pakageInfo = pm.getPackageInfo(mActivity.getPackageName(), 0);

            packageName = info.packageName;
            curVersion = pakageInfo.versionName;
            spid = infoMetadata.metaData.getString("spid");
            channelName = infoMetadata.metaData.getString("hs_sp_channel");
            // URLEncoder.encode throws on null, so a missing channel becomes "" and still yields a
            // valid query. spid needs no such guard, since it is only compared with
            // "machkf".equals.
            if (channelName == null) {
                channelName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 检查新版本的 http get 请求
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet request = null;

        try {
            String verUpURL = getVersionCheckUrl(spid);
            // For example, package com.a and version 1.2 with no channel give
            // "...android_ver.php?package=com.a&ver=1.2&channel=".
            verUpURL += "?package=" + URLEncoder.encode(packageName, "UTF-8")
                    + "&ver=" + URLEncoder.encode(curVersion, "UTF-8")
                    + "&channel=" + URLEncoder.encode(channelName, "UTF-8");
            request = new HttpGet(verUpURL);
            Log.d(TAG, "请求版本信息：" + verUpURL);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        AppVersionInfo appInfo = null;
        try {
            HttpResponse response = httpClient.execute(request);
            // Any non-200 status leaves appInfo null, which run() treats as "already up to date".
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                Log.d(TAG, "检查版本失败，服务器返回：" + response.getStatusLine().getStatusCode());
            } else {
                String strResult = EntityUtils.toString(response.getEntity());
                if (!TextUtils.isEmpty(strResult)) {
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        appInfo = new AppVersionInfo();

                        appInfo.packageName = packageName;
                        appInfo.channelName = channelName;
                        // getString throws JSONException for a missing key; that exception is
                        // caught just below, so parsing stops at the first absent field.
                        appInfo.version = jsonObject.getString("version");
                        appInfo.boForce = jsonObject.getString("boForce");
                        appInfo.releaseDate = jsonObject.getString("releaseDate");
                        appInfo.tinyPackageURL = jsonObject.getString("tinyPackage");
                        appInfo.fullPackageURL = jsonObject.getString("fullPackage");

                        Log.d(TAG, "返回版本信息：" + appInfo.version);

                        // This is a plain string equality test, not an ordering, so any server
                        // version that differs from the installed one counts as an update. The
                        // value "0" means the server has no information.
                        if (appInfo.version.equals(curVersion)) {
                            appInfo = null;
                        } else if (appInfo.version.equals("0")) {
                            Log.d(TAG, "没有版本信息：" + appInfo.version);
                            appInfo = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // request cannot be null here, because a failure while building it already returned.
        // abort() releases the connection whichever branch was taken.
        request.abort();
        return appInfo;
    }

	/**
	 * zh_CN and every other locale not listed use the default host. Only zh_TW switches host, and
	 * within it an spid of "machkf" picks a separate checking server.
	 */
	private String getVersionCheckUrl(String spid) {
		String verUpURL = "http://ver.update-cn.example/game/version/android_ver.php";
		switch (m_GidType) {
		case zh_CN:
			verUpURL = "http://ver.update-cn.example/game/version/android_ver.php";
			break;
		case zh_TW:
			verUpURL = "machkf".equals(spid) ? "http://chk.update-tw.example/game/version/android_ver.php" :
					"http://tw.update-tw.example/game/version/android_ver.php";
			break;
		default:
			break;
		}
		return verUpURL;
	}

	/**
	 * Saves the file as <SD card dir>/<package>_<version>.apk and returns it, or returns null on
	 * any failure. The output file is opened before the status code is checked, so it is created
	 * even when the download fails.
	 */
	private File downloadNewPackage(final String packageURL,
			AppVersionInfo ai) {
		OutputStream os = null;
		InputStream is = null;
		HttpURLConnection con = null;
		File apkFile = null;
		try {
			String savePath = mRespackManager.getSDCardDir()+"/" + ai.packageName
					+ "_" + ai.version + ".apk";
			apkFile = new File(savePath);
			URL url = new URL(packageURL);
			os = new FileOutputStream(apkFile);

			con = (HttpURLConnection) url.openConnection();
			is = con.getInputStream();
			con.connect();

			if (con.getResponseCode() == HttpStatus.SC_OK) {
				// This is -1 when the server sends no length, and the listener receives that value
				// unchanged as the total.
				long all = con.getContentLength();
				long current = 0;
				if (mListener != null) {
					mListener.onDownloadStart(packageURL, all);
				}

				int bufferSize = 1024 * 512;
				int size = 0;
				byte[] buffer = new byte[bufferSize];
				try {
					while ((size = is.read(buffer)) != -1) {
						// A zero-length read is treated as an incomplete download: the loop stops
						// and the result is null, but the partial file stays on disk.
						if (size == 0) {
							// 文件没有写完
							Log.d(TAG, "下载更新包" + packageURL + "错误");
							apkFile = null;
							break;
						}
						os.write(buffer, 0, size);
						current += size;
						if (mListener != null) {
							mListener.onDownloadProgress(packageURL, current,
									all);
						}
					}
					if (apkFile != null) {
						Log.d(TAG, "更新包" + packageURL + "下载完成！" + apkFile.getAbsolutePath()
								+ "大小：" + apkFile.length());
					}
				} catch (Exception e) {
					Log.d(TAG,
							"下载更新包" + packageURL + "异常：" + e.getMessage());
					apkFile = null;
				}
			} else {
				Log.d(TAG, "下载更新包" + packageURL + "失败：RC="
						+ con.getResponseCode());
				apkFile = null;
			}
		} catch (Exception e) {
			Log.d(TAG, "下载更新包" + packageURL + "异常：" + e.getMessage());
			apkFile = null;
		}

		// Cleanup runs on every path. An exception while closing is only logged and does not
		// change the returned file.
		try {
			if (con != null) {
				con.disconnect();
			}
			if (os != null) {
				os.close();
			} 
			if (is != null) {
				is.close();
			}

		} catch (Exception e) {
			Log.d(TAG, "下载更新包" + packageURL + "异常：" + e.getMessage());
		}

		// onDownloadComplete fires only for a successful download; failures end with no callback
		// after onDownloadStart.
		if (apkFile != null) {
			if (mListener != null) {
				mListener.onDownloadComplete(packageURL,
						apkFile.getAbsolutePath());
			}
		}
		return apkFile;
	}

	/**
	 * The dialog is built inside runOnUiThread, so this can be called from the worker thread. The
	 * title and button text follow m_GidType, and any locale not listed gets English.
	 */
	private void showVersionCheckError(final String strErrCode) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				String strTitle = "Game update";
				String strOK = "Close";
				switch (m_GidType) {
				case ko_KR:
					strTitle = "게임 업데이트";
					strOK = "가까운";
					break;
				case vn_VN:
					strTitle = "游戏更新";
					strOK = "关闭";
					break;
				case zh_HK:
					strTitle = "遊戲更新";
					strOK = "關閉";
					break;
				case zh_TW:
					strTitle = "遊戲更新";
					strOK = "關閉";
					break;
				case zh_CN:
					strTitle = "游戏更新";
					strOK = "关闭";
					break;
				default:
					break;
				}

				new AlertDialog.Builder(mActivity)
						.setTitle(strTitle)
						.setMessage(strErrCode)
						.setPositiveButton(strOK, null).show();
			}
		});
	}

	/**
	 * Asks the system package installer to open the APK through a file Uri carrying the Android
	 * archive MIME type.
	 */
	public static void installAPK(Context context, String apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkFile)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	public void run() {
		// 先检查游戏是否有新版本
		AppVersionInfo ai = checkNewVersion();
		
		if (ai != null) {
			Log.d(TAG, "发现新版本：" + ai.version);
			ai.trace();
			final AppVersionInfo newVer = ai;
			// Dialogs must be created on the UI thread, so the result is posted there. A boForce
			// of "1" asks UpdateDialog to make the update mandatory.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new UpdateDialog(mActivity, newVer.fullPackageURL,
						newVer.boForce.equals("1")).show();
				}
			});
		} else {
			Log.d(TAG, "已是最新版本");
		}
	}

	/**
	 * 安装SD卡只读磁盘包
	 * 
	 * @return 返回安装是否成功
	 */
	private boolean installResource() {
		// The value is read as soon as uiSynter.run returns, so it reflects the Runnable only if
		// that call waits for it to finish.
		final OverlapedBoolean runResult = new OverlapedBoolean();
		UIThreadSynter uiSynter = new UIThreadSynter(mActivity);
		uiSynter.run(new Runnable() {
			@Override
			public void run() {
				try {
					// 获取只读磁盘包的安装位置
					String installPath = mRespackManager.getReadOnlyDiskInstallLocationWithOptions(true);

					// A null path, which the log message treats as lack of free space, leaves the
					// result at its default of false.
					if (installPath == null)
					{
						Log.d(TAG, "系统可用空间不足，无法安装资源包");
					}
					else if ("".equals(installPath))
					{
						runResult.value = false;
					}
					else
					{
						//安装
						mRespackManager.installReadOnlyDisk(installPath, null);
						// Success is reported only when installReadOnlyDisk returns without
						// throwing. Any exception resets the result to false.
						runResult.value =true;
					}
				} catch (Exception e) {
					runResult.value = false;
				}
			}
		});
		return runResult.value;
	}
}
