/*
 * Reads device facts used in request headers. Each method returns a fallback instead of null: ""
 * for a missing Android ID or MAC, and "NONE" when no network is active.
 */
package com.u8.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts for the request headers.
 */
public class SDKTools {

	public static String getAndroidID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Mapping null to "" keeps a null value out of the header map.
		return id == null ? "" : id;
	}

	public static String getMac() {
		try {
			// Interfaces are visited in enumeration order, and the first one with a non-empty
			// hardware address wins.
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] address = nif.getHardwareAddress();
				if (address != null && address.length > 0) {
					StringBuilder mac = new StringBuilder();
					for (byte b : address) {
						// Each byte becomes two uppercase hex digits, with a colon before every
						// byte but the first. For example, bytes 0x02, 0x00, 0x5E give "02:00:5E".
						mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02X", b));
					}
					return mac.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String GetNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// The active network's type name, for example "WIFI" or "MOBILE", is sent as it is.
		return info == null ? "NONE" : info.getTypeName();
	}
}
