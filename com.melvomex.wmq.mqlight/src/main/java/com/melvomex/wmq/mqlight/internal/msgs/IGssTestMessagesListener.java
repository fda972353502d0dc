package com.melvomex.wmq.mqlight.internal.msgs;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;

import java.nio.ByteBuffer;

/**
 * Class to listen for events from the test messages.
 */
public interface IGssTestMessagesListener {
    /** Copyright */
    public static final String COPYRIGHT_NOTICE = "(c) Example Corp 2010, 2015";

    /**
     * The test messages task has started.
     * 
     * @param t Trace
     * @param id The unique identifier of the listener
     */
    public void started(GssTrace t, Object id);

    /**
     * The test messages task has finished.
     * 
     * @param t Trace
     * @param gssException Error returned (null if OK).
     * @param id The unique identifier of the listener
     * @param numberOfMessages Number of messages.
     */
    public void finish(GssTrace t, GssException gssException, Object id, int numberOfMessages);

    /**
     * A message has been sent
     * 
     * @param t Trace
     * @param timestamp Time the message was sent.
     * @param msg Message sent.
     * @param length Length of the message before any truncation.
     */
    public void messageSent(GssTrace t, String timestamp, String msg, int length);

    /**
     * A message has been sent
     * 
     * @param t Trace
     * @param timestamp Time the message was sent.
     * @param msg Message sent.
     * @param length Length of the message before any truncation.
     */
    public void messageSent(GssTrace t, String timestamp, ByteBuffer msg, int length);

    /**
     * A message has been received
     * 
     * @param t Trace
     * @param timestamp Time the message was received.
     * @param msg Message received.
     * @param length Length of the message before any truncation.
     */
    public void messageReceived(GssTrace t, String timestamp, String msg, int length);

    /**
     * A message has been received
     * 
     * @param t Trace
     * @param timestamp Time the message was received.
     * @param msg Message received.
     * @param length Length of the message before any truncation.
     */
    public void messageReceived(GssTrace t, String timestamp, ByteBuffer msg, int length);
}
