/*
 * Callback interface for SDK events: init, login, account switch, logout, payment, auth token,
 * custom data, and a generic code/message result.
 */
package com.u8.sdk;

import com.u8.sdk.verify.UToken;

import java.util.Map;

public interface IU8SDKListener
{
  void onResult(int code, String msg);

  void onLoginResult(Map<String, String> loginResult);

  /**
   * Overloaded with a no-argument form, so implementers must provide both.
   */
  void onSwitchAccount(Map<String, String> loginResult);

  void onSwitchAccount();

  void onLogout();

  void onCustomData(String data);

  void onInitResult(InitResult result);

  void onAuthResult(UToken token);

  void onPayResult(PayResult payResult);
}
