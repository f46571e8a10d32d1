/*
 * Carries the user ID from a successful channel login to the game's listener.
 */
package com.lanrinex.nanobox.verify;

public class LoginResult {
	private final String userId;

	public LoginResult(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
