package com.melvomex.wmq.mqlight.internal.msgs;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.object.GssMQLightClient;
import com.melvomex.wmq.mqlight.internal.object.GssMQLightClientPublisher;
import com.melvomex.wmq.mqlight.internal.tasks.GssPublishTestMessages;

/**
 * Publishes test messages to a topic.
 */
public class GssPubMessages extends GssAbstractMessages {
    /** Copyright */
    public static final String COPYRIGHT_NOTICE = "(c) Example Corp 2010, 2015";
    /** Unlimited messages */
    public static final int PUB_UNLIMITED_MESSAGES = Integer.MAX_VALUE;

    /** The running testMessages */
    private GssPublishTestMessages pubMessageTask = null;
    /** Client publisher */
    private GssMQLightClientPublisher gssMQLightClientPublisher = null;
    /** Message size */
    private int messageSize = "GSS test message for IBM MQ Light #".length();

    /**
     * Constructor.
     * 
     * @param t Trace
     * @param client Client
     * @param topString Topic string
     */
    public GssPubMessages(GssTrace t, GssMQLightClient client, String topString) {
        super(t, client, topString);
    }

    /**
     * Start the test messages
     * 
     * @param t Trace
     */
    @Override
    protected void start(GssTrace t) {
        t.in(1, "GssPubMessages.start");
        // A new publisher and task are built on every start; an earlier task is replaced without
        // being closed here, so call stop first.
        this.gssMQLightClientPublisher = new GssMQLightClientPublisher(t, gssMQLightClient);
        this.pubMessageTask = new GssPublishTestMessages(t, 
            this.listener, 
            this.listenerId, 
            gssMQLightClientPublisher,
            topicName, 
            getNumberOfMessages(), 
            getQualityOfService(), 
            getTimeToLive());
        // Delay and size go onto the task after construction but before it starts, so the first
        // message already uses them.
        this.pubMessageTask.setMessageDelay(getMessageDelay());
        this.pubMessageTask.setMessageSize(messageSize);
        this.pubMessageTask.start();
        t.out(1, "GssPubMessages.start");
        return;
    }

    /**
     * Stop the test messages
     * 
     * @param t Trace
     */
    @Override
    public void stop(GssTrace t) {
        t.in(1, "GssPubMessages.stop");
        // Stop before any start is a no-op, since the task is only created in start.
        if (this.pubMessageTask != null) {
            this.pubMessageTask.close(t);
        }
        t.out(1, "GssPubMessages.stop");
        return;
    }

    /**
     * Return current message rate
     */
    @Override
    public int getCurrentMessageRate() {
        // Until start has run there is no task, so the rate is reported as UNKNOWN_MESSAGE_RATE
        // (-1).
        if (this.pubMessageTask != null) {
            return this.pubMessageTask.getCurrentMessageRate();
        } else {
            return UNKNOWN_MESSAGE_RATE;
        }
    }

    /**
     * Set the message size
     * 
     * @param i
     */
    public void setMessageSize(int i) {
        // Only read in start, so a change takes effect on the next start. The default is the
        // length of the fixed message prefix text.
        this.messageSize = i;
    }
}
