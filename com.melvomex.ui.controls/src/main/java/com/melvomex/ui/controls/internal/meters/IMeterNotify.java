package com.melvomex.ui.controls.internal.meters;

/**
 * Interface for receiving notification of meter modifications. Designed for
 * receiving notification when range changed when in auto-ranging mode.
 * <p>
 * To set this feature use this code:
 *
 * <pre>
 * IMeterNotify listener = new IMeterNotify()
 * {
 * 	public void rangeModified(MeterModifiedEvent event)
 * 	{
 * 		// Store the new range form the meter somewhere.
 * 	} // rangeModified
 * }; // anonymous IMeterNotify
 * meter.addMeterModifiedListener(listener);
 * </pre>
 *
 * and similarly to remove the event handler:
 *
 * <pre>
 * meter.removeMeterModifiedListener(listener);
 * </pre>
 * </p>
 *
 * <p>
 * The listener is notified of the following follow events:
 * <li>Range modified when auto-range mode is active and minimum range always
 * zero is NOT set</li>
 * <li>Range chane when minimum range always zero is active</li> <P>
 * </p>
 *
 *
 */
public interface IMeterNotify {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets Co 2010, 2015";

	/**
	 * Called with the meter's new range whenever auto-ranging or the minimum-is-zero setting
	 * changes it, as described in the class comment above.
	 */
	void rangeModified(MeterModifiedEvent event);

} // interface IMeterNotify

// EOF
