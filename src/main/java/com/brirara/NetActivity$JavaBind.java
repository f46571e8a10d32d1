package com.brirara;

/**
 * The object the pay page sees as JavaBind.
 */
class NetActivity$JavaBind {
	final NetActivity activity;

	NetActivity$JavaBind(NetActivity activity) {
		this.activity = activity;
	}
}
