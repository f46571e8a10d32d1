/*
 * Listener for the splash animation that calls finishSplash once the animation ends. Start and
 * repeat events are ignored.
 */
package com.u8.sdk;

import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener
{
	final SplashActivity activity;
	
	SplashAnimationListener(SplashActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		activity.finishSplash();
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation)
	{
		
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		
	}

}
