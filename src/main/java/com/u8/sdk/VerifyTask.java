/*
 * Runs login verification in the background. A loading dialog is posted first, U8Verify.auth
 * checks the first map passed in, and the resulting token goes to onAuthResult after the dialog
 * closes.
 */
package com.u8.sdk;

import android.os.AsyncTask;

import com.u8.sdk.verify.U8Verify;
import com.u8.sdk.verify.UToken;

import java.util.Map;

final class VerifyTask extends AsyncTask
{
	final U8SDK sdk;

	VerifyTask(U8SDK sdk)
	{
		this.sdk = sdk;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		// params is cast to Map[] as a whole, so the array passed in must have that runtime type.
		// Only its first map is used.
		return U8Verify.auth(((Map[])params)[0]);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		UToken token = (UToken)result;
		if ((sdk.loadingDialog != null) && (sdk.loadingDialog.isShowing()))
			sdk.loadingDialog.dismiss();
		sdk.onAuthResult(token);
	}

	@Override
	protected final void onPreExecute()
	{
		U8SDK.getInstance().runOnMainThread(new VerifyLoadingRunnable(this));
	}
}
