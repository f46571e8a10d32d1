/*
 * Bridges a worker thread to the activity's UI thread with a one-count latch.
 */
package com.lanrinex.stoneclient;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Runs a task on the UI thread and waits until it is done.
 */
public class UIThreadSynter {
	private final Activity activity;

	public UIThreadSynter(Activity activity) {
		this.activity = activity;
	}

	public void run(final Runnable task) {
		// On the main thread the task just runs inline, and no latch is needed.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
			return;
		}
		final CountDownLatch done = new CountDownLatch(1);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					done.countDown();
				}
			}
		});
		try {
			done.await();
		} catch (InterruptedException e) {
			// When interrupted, the caller returns possibly before the task has run, with its
			// interrupt flag restored.
			Thread.currentThread().interrupt();
		}
	}
}
