package com.melvomex.ui.controls.internal.meters;

import java.util.EventObject;

/**
 * <p>
 * This class wraps changes to the meter component with specific markers required for the meter
 */
public class MeterModifiedEvent extends EventObject
	{
	/**
	 * Carries only the source meter; listeners read the new range from it.
	 */
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets Co 2010, 2015";
	
	/**
	* Construct an MeterModifiedEvent
	* 
	* @param obj Source of event
	*/
	public MeterModifiedEvent(Object obj)
		{
		super(obj);
		}	
	}
