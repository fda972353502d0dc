package com.melvomex.ui.controls.internal.preferences;

import org.eclipse.jface.preference.IPreferenceStore;

//Class used to initialize default preference values.
@SuppressWarnings("nls")
public class PreferenceInitialiserMsgViewer {

	/**
	 * Each key is the given prefix plus a constant, so one store can hold several viewers; the
	 * prefix must match getPreferenceStoreKeyPrefix of the page reading it.
	 */
	public static void initialisePreferences(IPreferenceStore prefStore, String preferenceStoreKeyPrefix) {
		prefStore.setDefault(preferenceStoreKeyPrefix+PreferenceConstantsMsgViewer.PREF_MSGVIEWER_MAX_MSGS,128);
		prefStore.setDefault(preferenceStoreKeyPrefix+PreferenceConstantsMsgViewer.PREF_MSGVIEWER_FONT_NAME,"Courier");
		// Style 0 matches SWT.NORMAL, a plain font.
		prefStore.setDefault(preferenceStoreKeyPrefix+PreferenceConstantsMsgViewer.PREF_MSGVIEWER_FONT_STYLE,0);
		prefStore.setDefault(preferenceStoreKeyPrefix+PreferenceConstantsMsgViewer.PREF_MSGVIEWER_FONT_SIZE,10);
		prefStore.setDefault(preferenceStoreKeyPrefix+PreferenceConstantsMsgViewer.PREF_MSGVIEWER_MAX_BYTES_STRING,64);
		prefStore.setDefault(preferenceStoreKeyPrefix+PreferenceConstantsMsgViewer.PREF_MSGVIEWER_MAX_BYTES_BYTEBUFFER,128);
		// By default strings are shown as strings, limited to 64 bytes, while byte buffers get
		// 128.
		prefStore.setDefault(preferenceStoreKeyPrefix+PreferenceConstantsMsgViewer.PREF_MSGVIEWER_STRING_AS_BYTEBUFFER,PreferenceConstantsMsgViewer.PREF_MSGVIEWER_STRING_AS_BYTEBUFFER_VALUE_STRING);
	}
}
