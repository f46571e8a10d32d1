/*
 * Gives the GeneralRegist screen's back, register and account-register buttons pressed-state
 * images. Each switches to its pressed image on ACTION_DOWN and back to its normal image on
 * release.
 */
package com.solnomex.account;

import android.view.MotionEvent;
import android.view.View;

import com.u8.sdk.utils.ResourceHelper;

final class RegistTouchListener implements View.OnTouchListener {
	final GeneralRegist activity;

	RegistTouchListener(GeneralRegist activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (view.getId() == activity.backButton.getId()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				view.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_back_2"));
			// Only ACTION_UP restores the back button's image; the other two buttons also restore
			// on ACTION_CANCEL.
			if (event.getAction() == MotionEvent.ACTION_UP)
				view.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_back_1"));
		} else if (view.getId() == activity.registerButton.getId()) {
			// The register button reuses the ml_tt_reg image pair, and the account-register button
			// uses the ml_tt_reg_change pair.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				view.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_reg_2"));
			if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
				view.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_reg_1"));
		} else if (view.getId() == activity.accountRegistButton.getId()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				view.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_reg_change_2"));
			if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
				view.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_reg_change_1"));
		}
		// Returning false lets the view go on handling the touch, so its click listener still
		// fires.
		return false;
	}
}
