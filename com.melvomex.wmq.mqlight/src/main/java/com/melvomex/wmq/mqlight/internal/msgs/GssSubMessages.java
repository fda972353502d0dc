package com.melvomex.wmq.mqlight.internal.msgs;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightCommon;
import com.melvomex.wmq.mqlight.internal.object.GssMQLightClient;
import com.melvomex.wmq.mqlight.internal.tasks.GssSubscribeTestMessages;

/**
 * Subscribes to a topic to receive test messages.
 */
public class GssSubMessages extends GssAbstractMessages {
    /** Copyright */
    public static final String COPYRIGHT_NOTICE = "(c) Example Corp 2010, 2015";

    /** The running testMessages */
    private GssSubscribeTestMessages subMessageTask = null;
    /** Share name */
    private String shareName = null;
    /** Credit */
    private int credit = GssMQLightCommon.DEFAULT_CREDIT;
    /** Auto confirmation */
    private boolean autoConfirm = false;

    /**
     * Constructor.
     * 
     * @param t Trace
     * @param client Client
     * @param topString Topic string
     */
    public GssSubMessages(GssTrace t, GssMQLightClient client, String topString) {
        super(t, client, topString);
        // Sets the same default delay that the field already holds, so a subscriber starts at 1000
        // between gets.
        setMessageDelay(DEFAULT_GET_DELAY);
    }

    /**
     * Start the test messages
     * 
     * @param t Trace
     */
    @Override
    protected void start(GssTrace t) {
        t.in(1, "GssSubMessages.start");
        // The share name, credit and auto-confirm values are read now, so set them before start; a
        // null share name is passed through as it is.
        this.subMessageTask = new GssSubscribeTestMessages(t, 
            this.listener, 
            this.listenerId,
            this.gssMQLightClient,
            this.topicName,  
            getNumberOfMessages(), 
            getQualityOfService(), 
            getTimeToLive(),
            getShareName(),
            getCredit(),
            isAutoConfirm());
        this.subMessageTask.setMessageDelay(getMessageDelay());
        this.subMessageTask.start();
        t.out(1, "GssSubMessages.start");
        return;
    }

    /**
     * Stop the test messages
     * 
     * @param t Trace
     */
    @Override
    public void stop(GssTrace t) {
        t.in(1, "GssSubMessages.stop");
        // Safe to call before start: with no task there is nothing to close.
        if (this.subMessageTask != null) {
            this.subMessageTask.close(t);
        }
        t.out(1, "GssSubMessages.stop");
        return;
    }

    /**
     * Return current message rate
     */
    @Override
    public int getCurrentMessageRate() {
        // Returns -1 (UNKNOWN_MESSAGE_RATE) until start has created the task.
        if (this.subMessageTask != null) {
            return this.subMessageTask.getCurrentMessageRate();
        } else {
            return UNKNOWN_MESSAGE_RATE;
        }
    }

    /**
     * @return the shareName
     */
    public String getShareName() {
        return shareName;
    }

    /**
     * @param shareName the shareName to set
     */
    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    /**
     * @return the credit
     */
    public int getCredit() {
        return credit;
    }

    /**
     * @param credit the credit to set
     */
    public void setCredit(int credit) {
        // The default credit is 1024; the value is not checked, and zero or negative values pass
        // straight to the task.
        this.credit = credit;
    }

    /**
     * @return the autoConfirm
     */
    public boolean isAutoConfirm() {
        return autoConfirm;
    }

    /**
     * @param autoConfirm the autoConfirm to set
     */
    public void setAutoConfirm(boolean autoConfirm) {
        this.autoConfirm = autoConfirm;
    }
}
