package com.solnomex.account;

import android.os.Bundle;
import android.view.View;

/**
 * Registration of an account the user types: no made-up account and no way further on.
 */
public class AccountRegist extends GeneralRegist {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the made-up-account button and the button that leads on, after the parent has
		// wired them up.
		optionButton.setVisibility(View.GONE);
		accountRegistButton.setVisibility(View.GONE);
	}
}
