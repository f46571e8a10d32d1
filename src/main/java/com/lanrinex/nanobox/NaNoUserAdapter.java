/*
 * Lists what NaNoPlatform asks of a channel's user plug-in; exit is called only when
 * isSupportMethod("exit") is true.
 */
package com.lanrinex.nanobox;

import com.lanrinex.nanobox.param.UserExtraData;

/**
 * A channel's user plug-in.
 */
public abstract class NaNoUserAdapter {
	public abstract void login();

	public abstract void logout();

	public abstract void exit();

	public abstract void submitExtraData(UserExtraData data);

	public abstract boolean isSupportMethod(String key);
}
