/*
 * Main-thread step of VerifyTask that shows a login-verification loading dialog and stores it on
 * the SDK for onPostExecute to dismiss. The text comes from the ml_login_verify string resource
 * when one exists.
 */
package com.u8.sdk;

import android.content.res.Resources;
import android.util.Log;

import com.u8.sdk.utils.LoadingDialog;
import com.u8.sdk.utils.ResourceHelper;

final class VerifyLoadingRunnable implements Runnable
{
	final VerifyTask task;

	VerifyLoadingRunnable(VerifyTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		String loginverify = "";
		try {
			// Only a missing resource is caught. The fallback below then chooses the text by the
			// device locale.
			loginverify = task.sdk.activity.getResources().getString(ResourceHelper.getIdentifier(task.sdk.activity, "R.string.ml_login_verify"));
		} catch (Resources.NotFoundException e) {			
			e.printStackTrace();
			// Fall back to a built-in text when the resource is missing
			String language = task.sdk.activity.getResources().getConfiguration().locale.getLanguage();
			Log.e("U8SDK", "language :"+language);
			// A language code ending in "en" gets the English text, and any other language gets
			// "登陆验证中" (verifying login).
			if(language.endsWith("en")){
    			loginverify = "login_verify";
    		}else{
    			loginverify = "登陆验证中";
    		}
		}
		task.sdk.loadingDialog = LoadingDialog.createLoadingDialog(U8SDK.getInstance()
				.getContext(), loginverify);
		// A null dialog is skipped rather than shown.
		if (task.sdk.loadingDialog != null)
			task.sdk.loadingDialog.show();
	}
}
