package com.brirara;

import java.util.Arrays;
import java.util.List;

/**
 * What the channel's user part offers: login and logout, no exit of its own.
 */
public class UUser {
	private static UUser instance;
	private final List<String> supportedMethods = Arrays.asList("login", "logout");

	public static UUser getInstance() {
		if (instance == null) {
			instance = new UUser();
		}
		return instance;
	}

	/**
	 * True only for "login" and "logout"; "exit" or any other name, null included, gives false.
	 */
	public boolean isSupport(String method) {
		return supportedMethods.contains(method);
	}
}
