package com.u8.sdk.utils;

import android.content.Context;

/**
 * Looks a resource id up by its name, written as "R.type.name".
 */
public class ResourceHelper {

	public static int getIdentifier(Context context, String name) {
		// Needs exactly the form "R.type.name", e.g. "R.id.btn_ok" gives type "id" and name
		// "btn_ok". Fewer parts throw, and an unknown name returns 0.
		String[] parts = name.split("\\.");
		return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
	}
}
