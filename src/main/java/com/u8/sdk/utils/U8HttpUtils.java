/*
 * Builds signed form POSTs to the back end. getHeaderParams gathers the device headers, and Sign
 * hashes the params, those headers and the app key. The caller stores the hash as a header and
 * then calls sendPost, which is what U8Verify does. The hash must be computed before the sign
 * header is added, or it would include itself. sendPost blocks on the network, and Android forbids
 * running it on the main thread.
 */
package com.u8.sdk.utils;

import android.os.Build;
import android.util.Log;

import com.u8.sdk.SDKTools;
import com.u8.sdk.U8SDK;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class U8HttpUtils {

	/**
	 * MD5 over the params' and then the headers' entries, each sorted by key, and the app key.
	 */
	public static String Sign(Map<String, String> params, Map<String, String> headers, String appKey) {
		StringBuilder text = new StringBuilder();
		// Params come first and headers second, each sorted by key on its own, and the two maps
		// are never merged. For example, params {b=2, a=1}, headers {X=9} and app key K give
		// "a=1&b=2&X=9&K".
		for (Map<String, String> map : new Map[] { params, headers }) {
			for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
				// A null value is appended as the text "null". A null key makes the TreeMap throw.
				text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		text.append(appKey);
		try {
			StringBuilder sign = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
				// The result is 32 lowercase hex digits.
				sign.append(String.format("%02x", b));
			}
			return sign.toString();
		} catch (Exception e) {
			// Every Java platform must provide MD5 and UTF-8, so this isn't expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Form POST; returns the body, or "" when the request fails.
	 */
	public static String sendPost(String url, Map<String, String> params, Map<String, String> headers) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// A null value is sent as empty. Keys and values are form-encoded, so "a b"
				// becomes "a+b".
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each get 10 seconds before the timeout lands in the catch.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Caller headers are set after Content-Type, so a caller header with the same name
			// replaces it.
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				connection.setRequestProperty(entry.getKey(), entry.getValue());
			}
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// For an HTTP error status getInputStream throws, so a 4xx or 5xx answer also yields
			// "".
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				result.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			return result.toString("UTF-8");
		} catch (Exception e) {
			Log.e(U8SDK.TAG, "post failed: " + url + " " + e);
			// Callers receive "" on any failure. Parsing it as JSON then fails, which U8Verify
			// turns into a failed token.
			return "";
		}
	}

	/**
	 * The device headers every request carries, in a new map that the caller may add to.
	 */
	public static Map<String, String> getHeaderParams() {
		U8SDK sdk = U8SDK.getInstance();
		Map<String, String> headers = new HashMap<String, String>();
		// X-App-IMEI and X-App-DeviceId carry the same value.
		headers.put("X-App-IMEI", sdk.getImei(sdk.getContext()));
		headers.put("X-App-AndroidId", SDKTools.getAndroidID(sdk.getContext()));
		headers.put("X-App-MAC", SDKTools.getMac());
		headers.put("X-App-DeviceId", sdk.getImei(sdk.getContext()));
		headers.put("X-App-DeviceModel", Build.MODEL);
		headers.put("X-App-PackId", sdk.getCurrChannelBid());
		headers.put("X-App-OS", "Android");
		headers.put("X-App-OSVersion", Build.VERSION.RELEASE);
		headers.put("X-App-NetType", SDKTools.GetNetworkType(sdk.getContext()));
		// The timestamp is taken when the map is built, and Sign covers it, so each request's
		// signature differs.
		headers.put("X-App-Time", System.currentTimeMillis() + "");
		// The header is left out entirely when extInfo is empty.
		if (sdk.getExtInfo().length() > 0) {
			headers.put("X-App-ExtInfo", sdk.getExtInfo());
		}
		return headers;
	}
}
