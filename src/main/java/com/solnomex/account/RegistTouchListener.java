package com.solnomex.account;

import android.view.MotionEvent;
import android.view.View;

import com.u8.sdk.utils.ResourceHelper;

/**
 * Swaps button backgrounds between pressed (_2) and normal (_1) images.
 */
final class RegistTouchListener implements View.OnTouchListener {
	final GeneralRegist activity;

	RegistTouchListener(GeneralRegist paramGeneralRegist) {
		activity = paramGeneralRegist;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if (paramView.getId() == activity.backButton.getId()) {
			// Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL.
			if (paramMotionEvent.getAction() == 0)
				paramView.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_back_2"));
			// For the back button only ACTION_UP restores the image, so a cancelled touch leaves
			// the pressed image showing.
			if (paramMotionEvent.getAction() == 1)
				paramView.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_back_1"));
		} else if (paramView.getId() == activity.registerButton.getId()) {
			if (paramMotionEvent.getAction() == 0)
				paramView.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_reg_2"));
			if ((paramMotionEvent.getAction() == 1) || (paramMotionEvent.getAction() == 3))
				paramView.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_reg_1"));
		} else if (paramView.getId() == activity.accountRegistButton.getId()) {
			if (paramMotionEvent.getAction() == 0)
				paramView.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_reg_change_2"));
			if ((paramMotionEvent.getAction() == 1) || (paramMotionEvent.getAction() == 3))
				paramView.setBackgroundResource(ResourceHelper.getIdentifier(
						activity, "R.drawable.ml_tt_reg_change_1"));
		}
		// Returning false lets the click listener still receive the event.
		return false;
	}
}
