/*
 * Toggles remember-password on the Login screen, updating the check images, the rememberPassword
 * and autoLogin fields and the persisted flags "flag1" and "flag2".
 */
package com.solnomex.account;

import android.view.View;

import com.u8.sdk.utils.ResourceHelper;

final class RememberPasswordClickListener implements View.OnClickListener {
	final Login activity;

	RememberPasswordClickListener(Login activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		try {
			if (this.activity.rememberPassword) {
				// Turning remember-password off also clears auto-login, which keeps the rule that
				// auto-login needs a remembered password.
				this.activity.rememberPasswordCheck.setBackgroundResource(
						ResourceHelper.getIdentifier(this.activity, "R.drawable.ml_tt_check_1"));
				this.activity.autoLoginCheck.setBackgroundResource(
						ResourceHelper.getIdentifier(this.activity, "R.drawable.ml_tt_check_1"));
				this.activity.rememberPassword = false;
				this.activity.autoLogin = false;
				this.activity.preferences.edit().putBoolean("flag1", false).commit();
				this.activity.preferences.edit().putBoolean("flag2", false).commit();
			} else {
				this.activity.rememberPasswordCheck.setBackgroundResource(
						ResourceHelper.getIdentifier(this.activity, "R.drawable.ml_tt_check_2"));
				// Turning remember-password on does not change autoLogin or "flag2".
				this.activity.rememberPassword = true;
				this.activity.preferences.edit().putBoolean("flag1", true).commit();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
