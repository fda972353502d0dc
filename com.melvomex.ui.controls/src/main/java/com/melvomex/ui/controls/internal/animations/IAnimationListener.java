package com.melvomex.ui.controls.internal.animations;

/**
 * An animation listener.
 * Listeners are called on the animation thread, not on the UI thread.
 */
public interface IAnimationListener
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2015" ;
	/**
	 * Animation complete event.
	 * 
	 * @param event the event.
	 */
	public void animationComplete( AnimationCompleteEvent event ) ;
}
