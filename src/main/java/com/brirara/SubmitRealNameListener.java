/*
 * Submit-button handler that reads and trims both inputs and stores them on the activity. It
 * starts the server request only when both are non-empty.
 */
package com.brirara;

import android.view.View;

import com.u8.sdk.utils.ResourceHelper;

final class SubmitRealNameListener implements View.OnClickListener {
    final RealNameActivity activity;

    SubmitRealNameListener(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.realName = activity.nameInput.getText().toString().trim();
        activity.idCard = activity.idCardInput.getText().toString().trim();
        // The name is checked first, so when both fields are empty only the missing-name toast
        // appears; input made only of spaces counts as empty after trim.
        if ((activity.realName == null) || ("".equals(activity.realName))) {
            activity.sendHandlerMessage(10, activity.getString(ResourceHelper.getIdentifier(activity, "R.string.ml_RealNameActivity_2")));
        } else if ((activity.idCard == null) || ("".equals(activity.idCard))) {
            activity.sendHandlerMessage(10, activity.getString(ResourceHelper.getIdentifier(activity, "R.string.ml_RealNameActivity_3")));
        } else {
            // The network call runs off the main thread, and each valid click starts a new thread.
            new RealNameRequestThread(activity, activity.realName, activity.idCard).start();
        }
    }
}
