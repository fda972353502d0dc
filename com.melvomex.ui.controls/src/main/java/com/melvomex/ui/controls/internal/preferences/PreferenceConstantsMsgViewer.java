/*
 * Holds the message viewer's preference keys as relative names built under the "msgviewer."
 * prefix, plus the two integer values allowed for the string-as-bytebuffer setting; callers put
 * their own prefix in front of each key.
 */
package com.melvomex.ui.controls.internal.preferences;

@SuppressWarnings("nls")
public class PreferenceConstantsMsgViewer {
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2015";

	public static final String PREF_MSGVIEWER_PREFIX = "msgviewer.";
	public static final String PREF_MSGVIEWER_MAX_MSGS = PREF_MSGVIEWER_PREFIX + "max.msgs";
	public static final String PREF_MSGVIEWER_FONT_PREFIX = PREF_MSGVIEWER_PREFIX + "font.";
	public static final String PREF_MSGVIEWER_FONT_NAME = PREF_MSGVIEWER_FONT_PREFIX + "name";
	public static final String PREF_MSGVIEWER_FONT_STYLE = PREF_MSGVIEWER_FONT_PREFIX + "style";
	public static final String PREF_MSGVIEWER_FONT_SIZE = PREF_MSGVIEWER_FONT_PREFIX + "size";

	/**
	 * Only builds the two max-bytes keys, giving "msgviewer.max.bytes.string" and
	 * "msgviewer.max.bytes.bytebuffer".
	 */
	private static final String PREF_MSGVIEWER_MAX_BYTES_PREFIX = PREF_MSGVIEWER_PREFIX + "max.bytes.";
	public static final String PREF_MSGVIEWER_MAX_BYTES_STRING = PREF_MSGVIEWER_MAX_BYTES_PREFIX + "string";
	public static final String PREF_MSGVIEWER_MAX_BYTES_BYTEBUFFER = PREF_MSGVIEWER_MAX_BYTES_PREFIX + "bytebuffer";
	public static final String PREF_MSGVIEWER_STRING_AS_BYTEBUFFER = PREF_MSGVIEWER_PREFIX + "string.as.bytebuffer";
	/**
	 * These two values are stored under PREF_MSGVIEWER_STRING_AS_BYTEBUFFER; the initialiser makes
	 * 1 the default.
	 */
	public static final int PREF_MSGVIEWER_STRING_AS_BYTEBUFFER_VALUE_STRING = 1;
	public static final int PREF_MSGVIEWER_STRING_AS_BYTEBUFFER_VALUE_BYTEBUFFER = 2;
}
