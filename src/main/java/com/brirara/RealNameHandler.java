/*
 * Main-thread dispatcher for the real-name screen that acts on message codes sent through
 * RealNameActivity.sendHandlerMessage.
 */
package com.brirara;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solnomex.utils.LoadingDialog;
import com.u8.sdk.utils.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class RealNameHandler extends Handler {
  final RealNameActivity activity;

  RealNameHandler(RealNameActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
    // For code 10, msg.obj must be non-null because toString is called on it.
    case 10:
      Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT)
          .show();
      break;
    // For code 11, any existing loading dialog is dismissed first so only one is on screen; the
    // dialog text comes from resources, not from msg.obj.
    case 11:
      if (this.activity.loadingDialog != null) {
        this.activity.loadingDialog.dismiss();
      }
      this.activity.loadingDialog = LoadingDialog.createLoadingDialog(
          activity,
          this.activity.getString(ResourceHelper.getIdentifier(this.activity,
              "R.string.ml_RealNameActivity_4")), null, null);
      this.activity.loadingDialog.show();
      break;
    case 12:
      // For code 12, msg.obj is ignored, so the null the worker thread sends is fine.
      if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing())) {
        activity.loadingDialog.dismiss();
      }
      break;
    case 19:
      JSONObject json;
      try {
        // For code 19, obj is the raw server reply. Result 200 toasts the server's msg and closes
        // the screen, while any other result toasts msg and keeps the form open. Malformed JSON or
        // a missing field is only printed.
        json = new JSONObject(msg.obj.toString());
        int state = json.getInt("result");
        if (state == 200) {
          this.activity.sendHandlerMessage(10, json.getString("msg"));
          activity.finish();
        } else {
          this.activity.sendHandlerMessage(10, json.getString("msg"));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
