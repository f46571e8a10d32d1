package com.solnomex.account;

import android.view.MotionEvent;
import android.view.View;

import com.u8.sdk.utils.ResourceHelper;

/**
 * Pressed and normal background images for the login screen buttons.
 */
final class LoginTouchListener implements View.OnTouchListener {
	final Login activity;

	LoginTouchListener(Login paramLogin) {
		activity = paramLogin;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if (paramView.getId() == activity.loginButton.getId()) {
			if (paramMotionEvent.getAction() == 0)
				paramView.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_reg_2"));
			// For the login button only ACTION_UP (1) restores the image; the secondary buttons
			// also restore on ACTION_CANCEL (3).
			if (paramMotionEvent.getAction() == 1)
				paramView.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_reg_1"));
		} else if ((paramView.getId() == activity.secondaryButton1.getId())
				|| (paramView.getId() == activity.secondaryButton2.getId())) {
			if (paramMotionEvent.getAction() == 0)
				paramView.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_reg_change_2"));
			if ((paramMotionEvent.getAction() == 1) || (paramMotionEvent.getAction() == 3))
				paramView.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_reg_change_1"));
		}
		// Returning false lets click handling go ahead.
		return false;
	}
}
