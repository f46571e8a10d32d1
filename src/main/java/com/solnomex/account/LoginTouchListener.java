/*
 * Swaps the background image of the Login screen's login, register and find-password buttons while
 * they are pressed. A pressed image is set on ACTION_DOWN and the normal one is restored on
 * release.
 */
package com.solnomex.account;

import android.view.MotionEvent;
import android.view.View;

import com.u8.sdk.utils.ResourceHelper;

final class LoginTouchListener implements View.OnTouchListener {
	final Login activity;

	LoginTouchListener(Login activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (view.getId() == activity.loginButton.getId()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				view.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_reg_2"));
			// For the login button only ACTION_UP restores the image; the register and find-password
			// buttons also restore on ACTION_CANCEL.
			if (event.getAction() == MotionEvent.ACTION_UP)
				view.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_reg_1"));
		} else if ((view.getId() == activity.registerButton.getId())
				|| (view.getId() == activity.findPasswordButton.getId())) {
			// The register and find-password buttons share one pair of images.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				view.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_reg_change_2"));
			if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
				view.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_reg_change_1"));
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs. Touches on any other view leave its background unchanged.
		return false;
	}
}
