package com.melvomex.ui.controls.internal.animations;

import org.eclipse.swt.widgets.Event;

/**
 * Event sent when an animation completes.
 */
public class AnimationCompleteEvent extends Event
{
	/**
	 * Carries no extra fields; the type alone marks completion to listeners.
	 */
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2015" ;
	
}
