package com.melvomex.ui.controls.internal.animations;

import org.eclipse.swt.widgets.Event;

/**
 * Event sent when an animation completes.
 * Carries no extra fields; the type alone marks completion to listeners.
 */
public class AnimationCompleteEvent extends Event
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2015" ;
	
}
