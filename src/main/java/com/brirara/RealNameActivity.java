/*
 * Screen where the player enters a real name and an ID card number. SubmitRealNameListener checks
 * both inputs and starts RealNameRequestThread. That thread reports progress and the server reply
 * through sendHandlerMessage to RealNameHandler on the main thread. The handler shows toasts and
 * the loading dialog, and it finishes the screen when the server reports success.
 */
package com.brirara;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.ResourceHelper;

public class RealNameActivity extends Activity {

    Button cancelButton;
    Button sureButton;
    EditText nameInput;
    EditText idCardInput;
    Dialog loadingDialog;
    String realName;
    String idCard;

    /**
     * Created while the activity is being constructed on the main thread, so its messages are
     * handled on that thread.
     */
    Handler handler = new RealNameHandler(this);

    /**
     * Called from both the worker thread and the main thread. The what codes are 10 for a toast,
     * 11 to show loading, 12 to hide loading and 19 for the server reply.
     */
    final void sendHandlerMessage(int what, String msg) {
        Message subMsg = new Message();
        subMsg.what = what;
        subMsg.obj = msg;
        if (handler != null) {
            handler.sendMessage(subMsg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getIdentifier(U8SDK.getInstance().getContext(), "R.layout.ml_real_name"));
        cancelButton = (Button) findViewById(ResourceHelper.getIdentifier(U8SDK.getInstance().getContext(), "R.id.ml_btn_cancel"));
        sureButton = (Button) findViewById(ResourceHelper.getIdentifier(U8SDK.getInstance().getContext(), "R.id.btn_sure"));
        nameInput = (EditText) findViewById(ResourceHelper.getIdentifier(U8SDK.getInstance().getContext(), "R.id.edt_IDname"));
        idCardInput = (EditText) findViewById(ResourceHelper.getIdentifier(U8SDK.getInstance().getContext(), "R.id.edt_IDcard"));
        cancelButton.setOnClickListener(new CloseRealNameListener(this));
        sureButton.setOnClickListener(new SubmitRealNameListener(this));
    }


}
