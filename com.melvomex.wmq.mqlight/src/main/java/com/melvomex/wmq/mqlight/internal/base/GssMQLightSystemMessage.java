/*
 * Loads an external message catalogue once, in the static initialiser, through this class's
 * loader, and passes lookups with zero, one or several inserts on to it.
 */
package com.melvomex.wmq.mqlight.internal.base;

import com.melvomex.utils.internal.base.GssExternalMessage;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;

public class GssMQLightSystemMessage
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Labs 2010, 2015"; //$NON-NLS-1$

	public static GssExternalMessage messages = null;

	static
	{
		loadMessages(GssTrace.getDefault());
	}

	/**
	 * Each successful call replaces messages. On failure the previous value is kept, which is null
	 * on the first load.
	 */
	public static void loadMessages(GssTrace t)
	{
		try
		{
			messages = new GssExternalMessage(t, "com.melvomex.wmq.mqlight.internal.base.GssMQLightSystemMessages", //$NON-NLS-1$
					GssMQLightSystemMessage.class.getClassLoader());
		}
		catch (Exception e)
		{
			// A load failure is only traced, so the getMessage methods rely on an earlier
			// successful load.
			if (GssTrace.isTracing)
			{
				GssTraceException.format(t, "GssMQLightSystemMessage.loadMessages",  //$NON-NLS-1$
						"Error loading GSS WMQ MQ Light system messages", e); //$NON-NLS-1$
			}
		}
	}

	public static String getMessage(String s)
	{
		return messages.getMessage(s);
	}

	public static String getMessage(String s, String in)
	{
		return messages.getMessage(s, in);
	}

	public static String getMessage(String s, String[] in)
	{
		return messages.getMessage(s, in);
	}

}
