/*
 * Holds shared constants for the MQ Light tooling: the URI prefixes, the default service host and
 * port, the topic, message timing and credit values, and two integer codes for quality of service
 * that getQOS turns into the client library's QOS enum.
 */
package com.melvomex.wmq.mqlight.internal.base;

import com.melvomex.utils.internal.trace.GssTrace;
import com.ibm.mqlight.api.QOS;

public abstract class GssMQLightCommon
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Labs 2010, 2015"; //$NON-NLS-1$

	public static final String APPLICATION_NAME = "Acme Labs WMQ for MQ Light"; //$NON-NLS-1$
	public static final String SERVICE_URI_HEADER = "amqp://";
	public static final String SERVICE_URI_HEADER_SSL = "amqs://";

	public static final String DEFAULT_SERVICE_HOST = "localhost";
	public static final int DEFAULT_SERVICE_PORT = 5672;

	public static final String DEFAULT_TOPIC_NAME = "test";
	public static final int DEFAULT_MESSAGE_TTL = 5*60*1000; // default to 5 minutes
	public static final int DEFAULT_SEND_DELAY = 100;
	public static final int DEFAULT_CREDIT = 1024;

	public static final int QOS_AT_LEAST_ONCE = 0;
	public static final int QOS_AT_MOST_ONCE  = 1;

	/**
	 * Maps the stored integer code to the library enum: 1 gives AT_MOST_ONCE, and every other
	 * value (0, or anything unrecognised such as 7) falls through to AT_LEAST_ONCE.
	 */
	public static QOS getQOS(GssTrace t, int qos)
	{
		t.in(1, "GssMQLightCommon.getQOS");

		QOS qosValue = QOS.AT_LEAST_ONCE;

		switch (qos)
		{
  	      // =============================================================
  	      // AT_MOST_ONCE
  	      // =============================================================
		case QOS_AT_MOST_ONCE:
			qosValue = QOS.AT_MOST_ONCE;
			break;

  	      // =============================================================
  	      // AT_LEAST_ONCE
  	      // =============================================================
		case QOS_AT_LEAST_ONCE:
		default:
			qosValue = QOS.AT_LEAST_ONCE;
		   break;
		}

		t.out(1, "GssMQLightCommon.getQOS");

		return qosValue;
	}

}
