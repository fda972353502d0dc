package com.melvomex.utils.internal.base;

import com.melvomex.utils.internal.trace.GssTrace;

/**
 * The system messages (GSS10xx codes) of the utilities, from GssSystemMessages.properties beside
 * this class.
 */
public class GssSystemMessage {

    /**
     * Loaded when the class initialises. A missing bundle fails that initialisation, and the class
     * cannot be used at all.
     */
    public static final GssExternalMessage messages = new GssExternalMessage(GssTrace.getDefault(),
            "com.melvomex.utils.internal.base.GssSystemMessages", GssSystemMessage.class.getClassLoader()); //$NON-NLS-1$

    public static String getMessage(String code) {
        return messages.getMessage(code);
    }

    public static String getMessage(String code, String parm) {
        return messages.getMessage(code, parm);
    }
}
