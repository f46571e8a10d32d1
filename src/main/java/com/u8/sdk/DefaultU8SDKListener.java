/*
 * Implements IU8SDKListener with an empty body for every callback, so a subclass can override only
 * the events it cares about.
 */
package com.u8.sdk;

import com.u8.sdk.verify.UToken;

import java.util.Map;

public class DefaultU8SDKListener implements IU8SDKListener{

	@Override
	public void onResult(int code, String msg) {}

	@Override
	public void onPayResult(PayResult payResult) {}

	@Override
	public void onLoginResult(Map<String, String> loginResult) {}

	@Override
	public void onSwitchAccount(Map<String, String> loginResult) {}

	@Override
	public void onSwitchAccount() {}

	@Override
	public void onLogout() {}

	@Override
	public void onCustomData(String data) {}

	@Override
	public void onInitResult(InitResult result) {}

	@Override
	public void onAuthResult(UToken token) {}


}
