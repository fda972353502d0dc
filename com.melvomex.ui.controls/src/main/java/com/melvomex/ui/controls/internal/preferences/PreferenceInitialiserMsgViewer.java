/*
 * Registers default values in a JFace preference store for each message viewer key, taking them
 * from MsgViewer's constants. Each full key is the caller's prefix joined to a constant key, so
 * several viewers can keep separate settings in one store. setDefault changes only the default
 * value, so values a user has already stored stay as they are.
 */
package com.melvomex.ui.controls.internal.preferences;

import com.melvomex.ui.controls.internal.msgviewer.MsgViewer;

import org.eclipse.jface.preference.IPreferenceStore;

//Class used to initialize default preference values.
@SuppressWarnings("nls")
public class PreferenceInitialiserMsgViewer {

	/**
	 * Example: a prefix of "a." gives the key "a.msgviewer.max.msgs". Call this before values are
	 * read, or reads of these keys fall back to the store's built-in zero or empty defaults.
	 */
	public static void initialisePreferences(IPreferenceStore prefStore, String preferenceStoreKeyPrefix) {
		prefStore.setDefault(preferenceStoreKeyPrefix+PreferenceConstantsMsgViewer.PREF_MSGVIEWER_MAX_MSGS,MsgViewer.DEFAULT_MAXMSGS);
		prefStore.setDefault(preferenceStoreKeyPrefix+PreferenceConstantsMsgViewer.PREF_MSGVIEWER_FONT_NAME,MsgViewer.DEFAULT_FONTNAME);
		prefStore.setDefault(preferenceStoreKeyPrefix+PreferenceConstantsMsgViewer.PREF_MSGVIEWER_FONT_STYLE,MsgViewer.DEFAULT_FONTSTYLE);
		prefStore.setDefault(preferenceStoreKeyPrefix+PreferenceConstantsMsgViewer.PREF_MSGVIEWER_FONT_SIZE,MsgViewer.DEFAULT_FONTSIZE);
		prefStore.setDefault(preferenceStoreKeyPrefix+PreferenceConstantsMsgViewer.PREF_MSGVIEWER_MAX_BYTES_STRING,MsgViewer.DEFAULT_MAXBYTES_STRING);
		prefStore.setDefault(preferenceStoreKeyPrefix+PreferenceConstantsMsgViewer.PREF_MSGVIEWER_MAX_BYTES_BYTEBUFFER,MsgViewer.DEFAULT_MAXBYTES_BYTEARRAY);
		// Strings are shown as strings by default, not as byte buffers.
		prefStore.setDefault(preferenceStoreKeyPrefix+PreferenceConstantsMsgViewer.PREF_MSGVIEWER_STRING_AS_BYTEBUFFER,PreferenceConstantsMsgViewer.PREF_MSGVIEWER_STRING_AS_BYTEBUFFER_VALUE_STRING);
	}
}
