/*
 * Click handler for the real-name screen's cancel button; finishing the activity closes the form
 * without submitting anything.
 */
package com.brirara;

import android.view.View;

final class CloseRealNameListener implements View.OnClickListener {
  final RealNameActivity activity;

  CloseRealNameListener(RealNameActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
