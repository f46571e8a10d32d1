/*
 * Main-thread runnable that creates a loading dialog for an OrderTask and stores it on the task,
 * so onPostExecute can dismiss it later.
 */
package com.brirara;

import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.LoadingDialog;

final class ShowLoadingDialogTask implements Runnable {
  final OrderTask task;

  ShowLoadingDialogTask(OrderTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    task.loadingDialog = LoadingDialog.createLoadingDialog(
    		U8SDK.getInstance().getContext(), "加载中");
    if (task.loadingDialog != null) {
      task.loadingDialog.show();
    }
  }
}
