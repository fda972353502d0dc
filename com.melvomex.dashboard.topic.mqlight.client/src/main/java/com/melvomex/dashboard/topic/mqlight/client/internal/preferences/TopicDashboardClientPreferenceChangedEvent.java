package com.melvomex.dashboard.topic.mqlight.client.internal.preferences;

import java.util.EventObject;

import org.eclipse.jface.preference.IPreferenceStore;

/** An event generated when any of the preferences for the MQLight Client
 * Topic Dashboard change.
 */
public class TopicDashboardClientPreferenceChangedEvent extends EventObject
{
	public final static String COPYRIGHT_NOTICE = "(c) Sample Corp 2010, 2015";
	
	private String preferenceType = null;
	private IPreferenceStore preferenceStore = null;

	/** Constructor */
    public TopicDashboardClientPreferenceChangedEvent(
    		Object source, 
    		String type, 
    		IPreferenceStore prefStore)
    {
        // The source is passed to EventObject, which rejects a null source, so a listener can
        // always call getSource; type and store are held as given and may be null.
        super(source);
        
        preferenceType = type;
        preferenceStore = prefStore;
    }

    /** @return the type of preferences that have changed */
	public String getPreferenceType()
	{
		return preferenceType;
	}

    /** @return the preference store containing the new preferences */
	public IPreferenceStore getPreferenceStore()
	{
		return preferenceStore;
	}

}
