package com.melvomex.dashboard.topic.mqlight.client.internal.preferences;

import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardActivator;
import com.melvomex.ui.controls.internal.preferences.PreferencePageMsgViewerBase;

import org.eclipse.jface.preference.IPreferenceStore;

/*****************************************************************************
 * Used to specify the preferences for the configuration of the message viewer.
 *
 */
public class PreferencePageMsgViewer extends PreferencePageMsgViewerBase 
{
    /*****************************************************************************
     * Constants
     */

	public static final String COPYRIGHT_NOTICE = 
		    "(c) Sample Vendor 2010, 2015" ;

    /**
     * Page identifier. It must match the ID under which this page is registered.
     */
    public static final String ID = "com.melvomex.dashboard.topic.client.mqlight.preferences.PreferencePageMsgViewer";  //$NON-NLS-1$
  
    /*****************************************************************************
     * Methods
     */

    /**
     * Use the standard preference store for this plugin 
     */
    public IPreferenceStore getPreferenceStore() 
    {
        return ClientTopicDashboardActivator.getPrefStore();
    }

    /**
     * Get the prefix for preference store keys
     */
    public String getPreferenceStoreKeyPrefix()
    {
     // Prepended to the message viewer keys. The trailing dot separates the prefix from each key
     // name.
     return  "com.melvomex.dashboard.topic.client.preference.";
    }

    /**
     * String messages are supported
     */
    public boolean isSupportStringMessages()
    {
     // Returning true enables string message support in the message viewer preferences.
     return true;
    }
}
