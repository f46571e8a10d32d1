/*
 * Cancel-button handler for the WebView pay page; finishing the activity returns to the activity
 * that started it.
 */
package com.brirara;

import android.view.View;

final class NetActivityCloseListener implements View.OnClickListener {
  final NetActivity activity;

  NetActivityCloseListener(NetActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    this.activity.finish();
  }
}
