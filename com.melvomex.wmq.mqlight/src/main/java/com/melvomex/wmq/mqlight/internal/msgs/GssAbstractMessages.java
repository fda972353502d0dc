package com.melvomex.wmq.mqlight.internal.msgs;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightCommon;
import com.melvomex.wmq.mqlight.internal.object.GssMQLightClient;

/**
 * Base class for sending or receiving test messages on a topic.
 */
public abstract class GssAbstractMessages {
    /** Copyright */
    public static final String COPYRIGHT_NOTICE = "(c) Example Corp 2010, 2015";
    /** Default time between gets */
    public static final int DEFAULT_GET_DELAY = 1000;
    /** Unknown message rate */
    public static final int UNKNOWN_MESSAGE_RATE = -1;
    /** Get without a timeout */
    public static final int GET_WITHOUT_TIMEOUT = -1;
    /** Loop for unlimited messages */
    public static final int GET_UNLIMITED_MESSAGES = Integer.MAX_VALUE;
    /** Default trace variable to write to the console */
    protected static boolean writeToConsole = false;

    /** Client */
    protected GssMQLightClient gssMQLightClient = null;
    /** Topic name */
    protected String topicName = GssMQLightCommon.DEFAULT_TOPIC_NAME;
    /** Number of messages */
    private int numberOfMessages = 0;
    /** Delay between messages */
    private int messageDelay = DEFAULT_GET_DELAY;
    /** Message listener */
    protected IGssTestMessagesListener listener = null;
    /**  Message listener ID */
    protected Object listenerId = null;
    /** Time to live */
    private Long timeToLive = new Long(GssMQLightCommon.DEFAULT_MESSAGE_TTL);
    /** Quality of service */
    private int qualityOfService = GssMQLightCommon.QOS_AT_LEAST_ONCE;

    /**
     * Constructor.
     * 
     * @param t Trace
     * @param client Client
     * @param topStr Topic string
     */
    public GssAbstractMessages(GssTrace t, GssMQLightClient client, String topStr) {
        // The topic defaults to "test" but is always overwritten here, so a null topic string is
        // kept as null.
        t.in(1, "GssAbstractMessages.GssAbstractMessages");
        this.gssMQLightClient = client;
        this.topicName = topStr;
        if (GssTrace.isTracing) t.info(1, "GssAbstractMessages.GssAbstractMessages", 300, 
            "Client=" + client + ", topicString=" + topStr);
        t.out(1, "GssAbstractMessages.GssAbstractMessages");
        return;
    }

    /**
     * Start the test messages
     * 
     * @param t Trace
     * @param listener  Listener to register all callbacks to.
     * @param listenerId Listener ID
     * @param numberOfMessages Number of messages.
     */
    public void start(GssTrace t,
            IGssTestMessagesListener listener, 
            Object listenerId,
            int numberOfMessages) {	
        t.in(1, "GssAbstractMessages.start");
        this.listener = listener;
        this.listenerId = listenerId;
        this.numberOfMessages = numberOfMessages;
        // Subclasses read the listener, ID and count through fields and getters, so they must be
        // stored before the abstract start runs.
        start(t);
        t.out(1, "GssAbstractMessages.start");
    }

    /**
     * Set the delay between messages
     * 
     * @param i
     */
    public void setMessageDelay(int i) {
        // Setters only store the value; a started task copies it at start, so later changes here
        // don't reach a running task.
        this.messageDelay = i;
    }

    /**
     * @return -- the delay between messages
     */
    public int getMessageDelay() {
        return this.messageDelay;
    }

    /**
     * Set the number of messages
     * 
     * @param i
     */
    public void setNumberOfMessages(int i) {
        this.numberOfMessages = i;
    }

    /**
     * @return -- the number of messages
     */
    public int getNumberOfMessages() {
        return this.numberOfMessages;
    }

    /**
     * Set the time to live
     * 
     * @param i
     */
    public void setTimeToLive(Long i) {
        // The default is 300000 milliseconds (five minutes); null is accepted and passed through
        // unchanged to the task.
        this.timeToLive = i;
    }

    /**
     * @return -- the time to live
     */
    public Long getTimeToLive() {
        return this.timeToLive;
    }

    /**
     * @return the qualityOfService
     */
    public int getQualityOfService() {
        return qualityOfService;
    }

    /**
     * @param qualityOfService the qualityOfService to set
     */
    public void setQualityOfService(int qualityOfService) {
        // Stored as given and not range-checked; the task receives it only when start is called.
        this.qualityOfService = qualityOfService;
    }

    /**
     * Start the test messages 
     * 
     * @param t Trace
     */
    protected abstract void start(GssTrace t);

    /**
     * Stop test messages 
     * 
     * @param t Trace
     */
    public abstract void stop(GssTrace t);

    /**
     * Return current message rate
     */
    public abstract int getCurrentMessageRate();
}
