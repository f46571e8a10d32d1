/*
 * Main-thread step of InitTask that builds the "正在初始化" (initializing) loading dialog and stores it
 * on the SDK, where onPostExecute later dismisses it.
 */
package com.u8.sdk;

import com.u8.sdk.utils.LoadingDialog;

final class InitLoadingRunnable implements Runnable
{
	final InitTask task;

	InitLoadingRunnable(InitTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		task.sdk.loadingDialog = LoadingDialog.createLoadingDialog(U8SDK.getInstance().getContext(), "正在初始化");
		if (task.sdk.loadingDialog != null)
			task.sdk.loadingDialog.show();
	}
}
