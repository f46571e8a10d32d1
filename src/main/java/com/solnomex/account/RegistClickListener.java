/*
 * Routes clicks on the GeneralRegist screen by view id. The register button runs doRegister, the
 * option button calls onOptionClick, and the back and account-register buttons open Login or
 * AccountRegist and finish this activity.
 */
package com.solnomex.account;

import android.content.Intent;
import android.view.View;

final class RegistClickListener implements View.OnClickListener {
	final GeneralRegist activity;

	RegistClickListener(GeneralRegist activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == activity.registerButton.getId()) {
			activity.doRegister();
		} else if (view.getId() == activity.backButton.getId()) {
			Intent i = new Intent(activity, Login.class);
			activity.startActivity(i);
			activity.finish();
		} else if (view.getId() == activity.optionButton.getId()) {
			activity.onOptionClick();
		} else if (view.getId() == activity.accountRegistButton.getId()) {
			// Calling finish() after startActivity keeps the registration screen off the back
			// stack.
			Intent i = new Intent();
			i.setClass(activity, AccountRegist.class);
			activity.startActivity(i);
			activity.finish();
		}
	}
}
