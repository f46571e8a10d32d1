/*
 * A login verification result. The no-argument constructor makes a failed token: isSuc is false,
 * the id and token are null, and extData is empty. The four-argument constructor makes a
 * successful one.
 */
package com.u8.sdk.verify;

import java.util.HashMap;
import java.util.Map;

/**
 * The back end's answer to a login verification.
 */
public class UToken {
	private boolean suc;
	private String userID;
	private String token;
	private boolean realName;
	/**
	 * The empty default means getExtData on a failed token returns an empty map, not null.
	 */
	private Map<String, String> extData = new HashMap<String, String>();

	public UToken() {
	}

	public UToken(String userID, String token, boolean realName, Map<String, String> extData) {
		this.suc = true;
		this.userID = userID;
		this.token = token;
		this.realName = realName;
		// The given map is kept as is, not copied, so changes to it show through getExtData.
		this.extData = extData;
	}

	public boolean isSuc() {
		return suc;
	}

	public String getUserID() {
		return userID;
	}

	public String getToken() {
		return token;
	}

	public boolean hasRealName() {
		return realName;
	}

	public Map<String, String> getExtData() {
		return extData;
	}
}
