/*
 * Toggles auto-login from a click on the Login screen's auto-login box, changing the box images,
 * the activity's autoLogin and rememberPassword fields and the persisted flags "flag1" and
 * "flag2". Turning auto-login on also turns remember-password on, so auto-login is never left
 * enabled without it.
 */
package com.solnomex.account;

import android.view.View;

import com.u8.sdk.utils.ResourceHelper;

final class AutoLoginClickListener implements View.OnClickListener {
	final Login activity;

	AutoLoginClickListener(Login activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		try {
			if (this.activity.autoLogin) {
				this.activity.autoLoginCheck.setBackgroundResource(
						ResourceHelper.getIdentifier(this.activity, "R.drawable.ml_tt_check_1"));
				this.activity.autoLogin = false;
				// Turning auto-login off leaves rememberPassword and "flag1" unchanged.
				this.activity.preferences.edit().putBoolean("flag2", false).commit();
			} else {
				this.activity.rememberPasswordCheck.setBackgroundResource(
						ResourceHelper.getIdentifier(this.activity, "R.drawable.ml_tt_check_2"));
				this.activity.autoLoginCheck.setBackgroundResource(
						ResourceHelper.getIdentifier(this.activity, "R.drawable.ml_tt_check_2"));
				this.activity.rememberPassword = true;
				this.activity.autoLogin = true;
				this.activity.preferences.edit().putBoolean("flag1", true).commit();
				this.activity.preferences.edit().putBoolean("flag2", true).commit();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
