package com.u8.sdk;

import com.u8.sdk.verify.UToken;

import java.util.Map;

/**
 * Callbacks for SDK results. An implementer must provide all of them, or extend
 * DefaultU8SDKListener to receive no-op defaults.
 */
public abstract interface IU8SDKListener
{
  public abstract void onResult(int paramInt, String paramString);

  public abstract void onLoginResult(Map<String, String> paramMap);

  /**
   * The overload with no arguments reports a switch that has no login data.
   */
  public abstract void onSwitchAccount(Map<String, String> paramMap);

  public abstract void onSwitchAccount();

  public abstract void onLogout();

  public abstract void onCustomData(String paramString);

  public abstract void onInitResult(InitResult paramResult);

  public abstract void onAuthResult(UToken paramUToken);

  public abstract void onPayResult(PayResult paramResult);
}
