/*
 * Runs the log-in screen. onCreate restores the saved name, password and two check states from
 * shared preferences, and starts a DelayedLoginThread when auto-login applies. A login click
 * validates the fields and starts a LoginThread. That thread's reply comes back through
 * sendHandlerMessage and the handler to handleLoginResult, which reports to MLGame's login
 * callback and saves the name. Register leaves this screen for GeneralRegist, which writes to the
 * same preferences.
 */
package com.solnomex.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.u8.sdk.utils.ResourceHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The log-in screen: name and password, remember-password and auto-login, and the ways to register
 * and to find a password.
 */
public class Login extends Activity implements View.OnClickListener {
	/**
	 * Preferences file shared with GeneralRegist, holding flag1, flag2, name and password.
	 */
	static final String PREFERENCES = "ml_tt_login";

	SharedPreferences preferences;
	boolean rememberPassword;
	boolean autoLogin;
	/**
	 * volatile so onClick's write on the UI thread is seen by other threads.
	 */
	volatile boolean autoLoginPending;
	String savedUserName;
	String savedPassword;
	View rememberPasswordCheck;
	View autoLoginCheck;
	View loginButton;
	View registerButton;
	View findPasswordButton;
	Dialog loadingDialog;
	private EditText userNameInput;
	private EditText passwordInput;
	private final Handler handler = new LoginHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getIdentifier(this, "R.layout.ml_tt_login"));
		userNameInput = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_general_name"));
		passwordInput = (EditText) findViewById(ResourceHelper.getIdentifier(this, "R.id.edt_psw"));
		rememberPasswordCheck = findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_select1"));
		autoLoginCheck = findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_select2"));
		loginButton = findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_login"));
		registerButton = findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_toregist"));
		findPasswordButton = findViewById(ResourceHelper.getIdentifier(this, "R.id.btn_forgetmm"));

		preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
		// As their use below shows, flag1 is remember-password and flag2 is auto-login, and both
		// default to false.
		rememberPassword = preferences.getBoolean("flag1", false);
		autoLogin = preferences.getBoolean("flag2", false);
		savedUserName = preferences.getString("name", "");
		savedPassword = preferences.getString("password", "");
		userNameInput.setText(savedUserName);
		// The name is always restored, but the password only when remember-password is on.
		if (rememberPassword) {
			passwordInput.setText(savedPassword);
		}
		rememberPasswordCheck.setBackgroundResource(ResourceHelper.getIdentifier(this,
				rememberPassword ? "R.drawable.ml_tt_check_2" : "R.drawable.ml_tt_check_1"));
		autoLoginCheck.setBackgroundResource(ResourceHelper.getIdentifier(this,
				autoLogin ? "R.drawable.ml_tt_check_2" : "R.drawable.ml_tt_check_1"));
		rememberPasswordCheck.setOnClickListener(new RememberPasswordClickListener(this));
		autoLoginCheck.setOnClickListener(new AutoLoginClickListener(this));
		LoginTouchListener touchListener = new LoginTouchListener(this);
		for (View button : new View[] { loginButton, registerButton, findPasswordButton }) {
			button.setOnTouchListener(touchListener);
			button.setOnClickListener(this);
		}
		// Auto-login needs the flag and both saved values non-empty, so a password saved as an
		// empty string stops it.
		if (autoLogin && savedUserName.length() > 0 && savedPassword.length() > 0) {
			new DelayedLoginThread(this).start();
		}
	}

	@Override
	public void onClick(View view) {
		// whatever the user starts first cancels a pending auto-login
		autoLoginPending = false;
		if (view == loginButton) {
			String userName = userNameInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			if (userName.length() == 0) {
				sendHandlerMessage(10, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_2")));
			} else if (password.length() == 0) {
				sendHandlerMessage(10, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_3")));
			} else {
				new LoginThread(this, userName, password).start();
			}
		} else if (view == registerButton) {
			// Login finishes here, so leaving registration does not return to this screen.
			startActivity(new Intent(this, GeneralRegist.class));
			finish();
		} else {
			// Only the three buttons use this listener, so the remaining case is the find-password
			// button, and Login stays open under it.
			startActivity(new Intent(this, FindPassword.class));
		}
	}

	final void sendHandlerMessage(int what, String msg) {
		Message message = new Message();
		message.what = what;
		message.obj = msg;
		handler.sendMessage(message);
	}

	static Map<String, String> toMap(JSONObject data) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		// Every top-level key becomes an entry; getString turns non-string values into text, and a
		// failure throws to the caller.
		for (Iterator<String> keys = data.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, data.getString(key));
		}
		return map;
	}

	final void handleLoginResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int state = json.getInt("result");
			// A non-200 result shows the back end's msg and passes that same code to onFailure.
			if (state != 200) {
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				MLGame.loginCallBack.onFailure(state);
				return;
			}
			JSONObject data = json.getJSONObject("data");
			// The name saved is the one in the reply's data, not the typed one. With
			// remember-password off, the password is saved as empty, so no later auto-login
			// starts.
			preferences.edit().putString("name", data.getString("userName"))
					.putString("password", rememberPassword ? passwordInput.getText().toString().trim() : "")
					.commit();
			MLGame.loginCallBack.onSuccess(toMap(data));
			finish();
		} catch (JSONException e) {
			Toast.makeText(this, getString(ResourceHelper.getIdentifier(this, "R.string.ml_tt_login_7")),
					Toast.LENGTH_SHORT).show();
			MLGame.loginCallBack.onFailure(-1);
		}
	}
}
