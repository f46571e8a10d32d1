/*
 * Runs quick registration. Four buttons share one click listener and one touch listener.
 * doRegister checks the typed name and password and starts a RegisterThread to send them. The
 * reply comes back through sendHandlerMessage and the handler. handleRegisterResult then reports a
 * successful login to MLGame's callback before showing a dialog. The views are package-visible, so
 * AccountRegist can hide the option and account buttons.
 */
package com.solnomex.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.ResourceHelper;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quick registration: an account made up here, or typed, registered with the back end and logged
 * in.
 */
public class GeneralRegist extends Activity {
	/**
	 * The current U8 channel as text, read once in onCreate.
	 */
	String channelId;
	View registerButton;
	View backButton;
	View optionButton;
	View accountRegistButton;
	View screenshotView;
	Dialog loadingDialog;
	private EditText userNameInput;
	private EditText passwordInput;
	private String userName;
	private String password;
	private final Handler handler = new RegistHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getIdentifier(this, "R.layout.ml_tt_reg_general"));
		channelId = Integer.toString(U8SDK.getInstance().getCurrChannel());
		screenshotView = findViewById(ResourceHelper.getIdentifier(this, "R.id.layout_general_reg"));
		userNameInput = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_general_name"));
		passwordInput = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_general_pw"));
		registerButton = findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_general_reg"));
		backButton = findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_regtoback_login"));
		optionButton = findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_auto_create"));
		accountRegistButton = findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_tosave_reg"));
		RegistClickListener clickListener = new RegistClickListener(this);
		RegistTouchListener touchListener = new RegistTouchListener(this);
		// All four buttons share the same two listener objects.
		for (View button : new View[] { registerButton, backButton, optionButton, accountRegistButton }) {
			button.setOnClickListener(clickListener);
			button.setOnTouchListener(touchListener);
		}
	}

	final void doRegister() {
		// Kept in fields, so onRegisterSuccess later saves the values this attempt sent.
		userName = userNameInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		if (userName.length() == 0) {
			sendHandlerMessage(10, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_2")));
		} else if (password.length() == 0) {
			sendHandlerMessage(10, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_3")));
		} else {
			new RegisterThread(this, userName, password).start();
		}
	}

	final void onOptionClick() {
		Random random = new Random();
		// nextInt(90000000) gives 0 to 89999999, so the name is ml plus eight digits, from
		// ml10000000 to ml99999999.
		userNameInput.setText("ml" + (10000000 + random.nextInt(90000000)));
		// Likewise, a six-digit password from 100000 to 999999.
		passwordInput.setText(Integer.toString(100000 + random.nextInt(900000)));
	}

	final void onRegisterSuccess() {
		// Writes into Login's preferences under name and password, so the log-in screen shows the
		// name, and the password too when remember-password is on; commit writes at once.
		getSharedPreferences(Login.PREFERENCES, MODE_PRIVATE).edit().putString("name", userName)
				.putString("password", password).commit();
	}

	final void handleRegisterResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// Any result other than 200 shows the back end's msg and stops, with nothing reported
			// to the login callback.
			if (json.getInt("result") != 200) {
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				return;
			}
			// The game hears of the login before the dialog appears, whichever button is then
			// pressed.
			MLGame.loginCallBack.onSuccess(Login.toMap(json.getJSONObject("data")));
			// Not cancellable, so the user must press one of its two buttons.
			new AlertDialog.Builder(this).setCancelable(false)
					.setTitle(getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_reg_tishi")))
					.setMessage(getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_reg_tsnr")))
					.setPositiveButton(getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_reg_queding")),
							new SaveImageDismissListener(this))
					.setNegativeButton(getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_reg_quxiao")),
							new DismissFinishListener(this)).show();
		} catch (JSONException e) {
			// Reached when the reply is not JSON or lacks result, msg or data.
			Toast.makeText(this, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_10")),
					Toast.LENGTH_SHORT).show();
		}
	}

	final void sendHandlerMessage(int what, String msg) {
		Message message = new Message();
		message.what = what;
		message.obj = msg;
		handler.sendMessage(message);
	}
}
