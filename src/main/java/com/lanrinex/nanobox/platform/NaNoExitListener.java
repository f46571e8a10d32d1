package com.lanrinex.nanobox.platform;

/**
 * Told when the game is to show its own exit dialog.
 */
public interface NaNoExitListener {
	/**
	 * Called only when the channel's user plug-in has no exit of its own.
	 */
	void onGameExit();
}
