/*
 * Exposes one drawable ID from the app's generated R class to the client code.
 */
package com.lanrinex.stoneclient;

import com.galdarix.aligames.R;

public class Resources {
	/** The notification icon. */
	public static final int DefaultIcon = R.drawable.ic_launcher;
}
