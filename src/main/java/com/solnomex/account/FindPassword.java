/*
 * Runs the password-reset request screen. A click with a non-empty account starts a
 * CountdownThread given 60 and a SendVerifyCodeThread with the account. Both report back through
 * sendHandlerMessage, and the handler applies each message on the UI thread. The countdown state
 * lives in remainingSeconds, which onReply cuts short when the back end does not answer with
 * result 200.
 */
package com.solnomex.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solnomex.utils.LoadingDialog;
import com.u8.sdk.utils.ResourceHelper;

import org.json.JSONObject;

/**
 * Asks the back end for a password-reset code, and counts down before another can be asked for.
 */
public class FindPassword extends Activity {
	/**
	 * volatile so a write on one thread, such as onReply's on the UI thread, is seen by the
	 * others.
	 */
	volatile int remainingSeconds;
	private Button codeButton;
	private EditText accountInput;
	private Dialog loadingDialog;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The codes are 10 for a toast, 11 to open the loading dialog, 12 to close it, 14 to
			// show the seconds left and 16 for the back end's reply.
			switch (msg.what) {
			case 10:
				Toast.makeText(FindPassword.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 11:
				// Each code 11 makes a new dialog, and code 12 closes only the latest one.
				loadingDialog = LoadingDialog.createLoadingDialog(FindPassword.this, msg.obj.toString(), null, null);
				loadingDialog.show();
				break;
			case 12:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case 14:
				showSeconds(Integer.parseInt(msg.obj.toString()));
				break;
			case 16:
				onReply(msg.obj.toString());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getIdentifier(this, "R.layout.ml_tt_pw_retrieve"));
		accountInput = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_retrieve_username"));
		codeButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_getVcode"));
		codeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = accountInput.getText().toString().trim();
				// The account is trimmed, so one made only of blanks counts as empty and no
				// request is sent.
				if (account.length() == 0) {
					sendHandlerMessage(10, getString(ResourceHelper.getIdentifier(FindPassword.this,
							"R.string.ml_tt_login_2")));
				} else {
					new CountdownThread(FindPassword.this, 60).start();
					new SendVerifyCodeThread(FindPassword.this, account).start();
				}
			}
		});
	}

	final void onCountdownStart() {
		// The count goes as text and is parsed back under code 14.
		sendHandlerMessage(14, Integer.toString(remainingSeconds));
	}

	private void showSeconds(int seconds) {
		// The button is usable only at zero or below: 45, for example, shows the seconds-left text
		// with 45 and keeps the button disabled, while 0 restores the get-code text.
		codeButton.setEnabled(seconds <= 0);
		codeButton.setText(seconds > 0
				? getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_left_times"), seconds)
				: getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_get_vercode")));
	}

	private void onReply(String result) {
		int state = 0;
		try {
			JSONObject json = new JSONObject(result);
			state = json.getInt("result");
			Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A reply that can't be parsed leaves state at 0, so it also ends the countdown.
		if (state != 200) {
			// ends the countdown on its next tick
			remainingSeconds = 1;
		}
	}

	final void sendHandlerMessage(int what, String msg) {
		Message message = new Message();
		message.what = what;
		message.obj = msg;
		handler.sendMessage(message);
	}
}
