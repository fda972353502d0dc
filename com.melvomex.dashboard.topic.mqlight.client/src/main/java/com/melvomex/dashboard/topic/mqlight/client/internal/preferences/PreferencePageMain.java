/*
 * Describes the client topic dashboard to a shared preference-page base class. It names the
 * preference store, the localized sender and receiver view names and icons, and the preference
 * keys for each view's initial meter mode and message-viewer visibility. It also gives the integer
 * codes for the four meter types. The depth view is switched off, so every depth-related getter
 * returns null.
 */
package com.melvomex.dashboard.topic.mqlight.client.internal.preferences;

import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardActivator;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardIcons;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardString;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Image;

/**
 * Holds no state of its own; each hook returns a constant or a lookup.
 */
public class PreferencePageMain extends PreferencePageMainBase {

	public static final String	COPYRIGHT_NOTICE = "(c) Example Corp 2010, 2015";

	public static final String	ID = "com.melvomex.dashboard.topic.client.mqlight.preferences.PreferencePageMain";
	
	@Override
	public String getHelpId() {
		return "com.melvomex.dashboard.topic.mqlight.client.Preference_TopicDashboard";
	}

	@Override
	public IPreferenceStore getPreferenceStore() {
		// Returns the activator's shared store, so values saved through this page are the ones
		// other users of getPrefStore read.
		return ClientTopicDashboardActivator.getPrefStore();
	}

	/**
	 * Every preference key returned below begins with this prefix.
	 */
	public String getPreferenceStoreKeyPrefix() {
		return "com.melvomex.dashboard.topic.client.preference.";
	}

	@Override
	public String getSenderViewName() {
		return ClientTopicDashboardString.getMessage("View.Name.Sender");
	}

	@Override
	public String getReceiverViewName() {
		return ClientTopicDashboardString.getMessage("View.Name.Receiver");
	}

	@Override
	public boolean isDepthView() {
		// Reports no depth view, which is why the depth name, icon and key getters all return
		// null.
		return false;
	}

	@Override
	public String getDepthViewName() {
		return null;
	}

	@Override
	public Image getSenderViewIcon() {
		return ClientTopicDashboardIcons.get("com.melvomex.dashboard.icon.view.sender");
	}

	@Override
	public Image getReceiverViewIcon() {
		return ClientTopicDashboardIcons.get("com.melvomex.dashboard.icon.view.receiver");
	}

	@Override
	public Image getDepthViewIcon() {
		return null;
	}

	@Override
	public String getSenderViewInitialMeterTypePreferenceKey() {
		// The value stored under this key is one of the four meter-type codes returned further
		// down.
		return "com.melvomex.dashboard.topic.client.preference.presentation.initial.meter.mode.sender";
	}

	@Override
	public String getReceiverViewInitialMeterTypePreferenceKey() {
		return "com.melvomex.dashboard.topic.client.preference.presentation.initial.meter.mode.receiver";
	}

	@Override
	public String getDepthViewInitialMeterTypePreferenceKey() {
		return null;
	}

	@Override
	public int getGraphMeterTypePreferenceValue() {
		// Meter-type codes come from PreferenceConstantsTopicDashboardClient, so stored values
		// match what that class defines.
		return PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_INITIAL_METER_MODE_VALUE_GRAPH;
	}

	@Override
	public int getDialMeterTypePreferenceValue() {
		return PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_INITIAL_METER_MODE_VALUE_DIAL;
	}

	@Override
	public int getMeterMeterTypePreferenceValue() {
		return PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_INITIAL_METER_MODE_VALUE_METER;
	}

	@Override
	public int getFiguresMeterTypePreferenceValue() {
		return PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_INITIAL_METER_MODE_VALUE_FIGURES;
	}

	@Override
	public String getSenderViewShowMsgViewerPreferenceKey() {
		// Sender and receiver keep separate message-viewer settings under these two keys.
		return "com.melvomex.dashboard.topic.client.preference.presentation.show.msgviewer.sender";
	}

	@Override
	public String getReceiverViewShowMsgViewerPreferenceKey() {
		return "com.melvomex.dashboard.topic.client.preference.presentation.show.msgviewer.receiver";
	}

}
