/*
 * Copies the login result, adds channelId, signs the params together with the device headers, and
 * posts them to mainURL + "/v2/User/Verify". A result of 200 becomes a successful UToken. Every
 * other outcome, including network, JSON or missing-field errors, returns the empty UToken, whose
 * isSuc is false. The call blocks on the network.
 */
package com.u8.sdk.verify;

import android.util.Log;

import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.U8HttpUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Verifies a channel login with the back end.
 */
public class U8Verify {

	public static UToken auth(Map<String, String> loginResult) {
		// The copy keeps the caller's map from gaining channelId.
		Map<String, String> params = new HashMap<String, String>(loginResult);
		params.put("channelId", Integer.toString(U8SDK.getInstance().getCurrChannel()));
		Map<String, String> headers = U8HttpUtils.getHeaderParams();
		// The signature covers the headers as they are at this point, before X-App-Sign itself is
		// added.
		headers.put("X-App-Sign", U8HttpUtils.Sign(params, headers, U8SDK.getInstance().getAppKey()));
		String result = U8HttpUtils.sendPost(U8SDK.getInstance().getMainURL() + "/v2/User/Verify", params, headers);
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("result") == 200) {
				JSONObject data = json.getJSONObject("data");
				Map<String, String> extData = new HashMap<String, String>();
				JSONObject ext = data.optJSONObject("extData");
				if (ext != null) {
					for (Iterator<String> keys = ext.keys(); keys.hasNext();) {
						String key = keys.next();
						// A value that can't be read as a string throws into the catch, so the
						// whole verification then counts as failed.
						extData.put(key, ext.getString(key));
					}
				}
				return new UToken(data.getString("userId"), data.getString("accessToken"),
						data.optInt("realName") == 1, extData);
			}
		} catch (Exception e) {
			Log.e(U8SDK.TAG, "verify failed: " + result);
		}
		return new UToken();
	}
}
