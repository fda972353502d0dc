package com.melvomex.utils.internal.base;

import com.melvomex.utils.internal.trace.GssTrace;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A table of messages for the user, loaded as a resource bundle by name with the given class loader.
 * Parameters in a text are written <code>{0}</code>, <code>{1}</code>, ...
 */
public class GssExternalMessage {

    private final ResourceBundle bundle;

    /**
     * @throws java.util.MissingResourceException when no bundle of that name can be found
     */
    public GssExternalMessage(GssTrace t, String bundleName, ClassLoader loader) {
        t.in(1, "GssExternalMessage.GssExternalMessage"); //$NON-NLS-1$
        // The bundle is fixed to the default locale at construction time. A later change of
        // default locale does not affect it.
        bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), loader);
        t.out(1, "GssExternalMessage.GssExternalMessage"); //$NON-NLS-1$
    }

    public String getMessage(String key) {
        // Throws MissingResourceException for an unknown key.
        return bundle.getString(key);
    }

    /**
     * MessageFormat treats a single quote as quoting, so a literal apostrophe in the text must be
     * written twice.
     */
    public String getMessage(String key, String parm) {
        return MessageFormat.format(bundle.getString(key), parm);
    }

    public String getMessage(String key, String[] parms) {
        return MessageFormat.format(bundle.getString(key), (Object[]) parms);
    }
}
