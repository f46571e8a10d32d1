/*
 * Counts down on a background thread, lowering the FindPassword screen's remainingSeconds once per
 * second and posting each new value as message 14.
 */
package com.solnomex.account;

import android.os.SystemClock;

final class CountdownThread extends Thread {
	final FindPassword findPassword;

	CountdownThread(FindPassword findPassword, int seconds) {
		this.findPassword = findPassword;
		this.seconds = seconds;
	}

	private final int seconds;

	@Override
	public final void run() {
		this.findPassword.remainingSeconds = this.seconds;
		this.findPassword.onCountdownStart();
		// Other threads can lower remainingSeconds to end the loop early. With seconds 3, the loop
		// posts "2", "1" and "0", sleeping after each one.
		while (this.findPassword.remainingSeconds > 0) {
			this.findPassword.remainingSeconds -= 1;
			this.findPassword.sendHandlerMessage(14, Integer.toString(this.findPassword.remainingSeconds));
			SystemClock.sleep(1000L);
		}
	}
}
