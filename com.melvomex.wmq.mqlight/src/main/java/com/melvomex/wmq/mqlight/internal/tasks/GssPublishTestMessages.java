/*
 * Publishes a counted series of numbered text messages to one topic through a publisher, as a
 * worker thread whose run method in the base class calls execute. Each pass builds a payload from
 * the base text plus the running count, sized to messageSize. It sends the payload, counts it
 * under the shared semaphore so the rate thread reads a consistent total, then reports it to the
 * listener. A failed send ends the loop, keeps the publisher's exception and closes the worker.
 * The notify methods shorten what the listener sees to the configured notification length but
 * still pass the full length.
 */
package com.melvomex.wmq.mqlight.internal.tasks;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.utils.GssBytes;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightCommon;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightSystemMessage;
import com.melvomex.wmq.mqlight.internal.msgs.IGssTestMessagesListener;
import com.melvomex.wmq.mqlight.internal.object.GssMQLightClientPublisher;

import java.nio.ByteBuffer;

/**
 * This class is used to publish messages
 */
public class GssPublishTestMessages extends GssTestMessagesWorker {
    
    public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015"; //$NON-NLS-1$
    
    private static final String THREAD_NAME = "GSS MQ Light send test messages"; //$NON-NLS-1$

    public static final String DEFAULT_STRING_TEXT = "GSS test message for IBM MQ Light #"; //$NON-NLS-1$
    private static final byte[] DEFAULT_BYTE_TEXT = { 0x47, 0x53, 0x53, 0x20, 0x74, 0x65, 0x73, 0x74, 0x20, 0x6D, 
                                                      0x65, 0x73, 0x73, 0x61, 0x67, 0x65, 0x20, 0x66, 0x6F, 0x72, 
                                                      0x20, 0x49, 0x42, 0x4D, 0x20, 0x4D, 0x51, 0x20, 0x4C, 0x69, 0x67, 0x68, 0x74 };    
    
    private String stringText = DEFAULT_STRING_TEXT;
    private ByteBuffer byteText = ByteBuffer.wrap(DEFAULT_BYTE_TEXT);
    
    private GssMQLightClientPublisher gssMQLightClientPublisher = null;
    
    /**
     * Field initialisers run in order, so stringText is already set here. The default size is the
     * base text length plus 10, leaving room for the appended count; any shortfall is padded with
     * '*'.
     */
    private int messageSize = stringText.length() + 10;

    /**
     * GssPublishTestMessages constructor
     * @param t - debug trace
     * @param messageListener - messages listener
     * @param id - listener id
     * @param publisher - publisher on the IBM MQ Light client
     * @param topic - IBM MQ Light topic name
     * @param count - number of test messages to send 
     * @param qos - quality of service
     * @param ttl - time to live
     */
    public GssPublishTestMessages(GssTrace t, IGssTestMessagesListener messageListener, Object id,
                                  GssMQLightClientPublisher publisher, String topic, int count, 
                                  int qos, Long ttl) {
        super(t, messageListener, id, count, qos, ttl);        
        t.in(1, "GssPublishTestMessages.GssPublishTestMessages"); //$NON-NLS-1$
        gssMQLightClientPublisher = publisher;
        // These are base-class fields, set after super returns so they replace the defaults from
        // the base initialisers.
        topicName = topic; 
        // A delay of zero or less skips the pause between sends, as the check in execute shows.
        messageDelay = GssMQLightCommon.DEFAULT_SEND_DELAY;
        if (GssTrace.isTracing) {
            t.info(1, "GssPublishTestMessages.GssPublishTestMessages",
                   300, 
                   "Listener id=" + id + ", client=" + publisher + ", messageCount=" + messageCount); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }        
        t.out(1, "GssPublishTestMessages.GssPublishTestMessages"); //$NON-NLS-1$
    }

    /**
     * Execute method to send test messages
     * @param t - debug trace
     */
    @Override
    public void execute(GssTrace t) {
        t.in(1, "GssPublishTestMessages.execute"); //$NON-NLS-1$        
        String stringToSendWithMsgNumber = null; 
        if (gssMQLightClientPublisher != null) {
            try {
                open = true;
                // The loop ends when messageCount messages have gone or when open is cleared,
                // either by a failed send or by close from another thread, which takes effect
                // after the current send.
                while (open && (currentMessageCount < messageCount)) {
                    // Example: on pass 3 the text is the base string plus "3", then padded with
                    // '*' or cut to messageSize.
                    stringToSendWithMsgNumber = generateMessageData(t, stringText + currentMessageCount, messageSize);                    
                    if (GssTrace.isTracing) {
                        t.info(1, "GssPublishTestMessages.execute", 
                               300, "Send message: " + stringToSendWithMsgNumber); //$NON-NLS-1$ 
                    }
                    if (gssMQLightClientPublisher.sendStringData(t, topicName, stringToSendWithMsgNumber, qualityOfService, timeToLive)) {
                        // This only notifies once, after the first successful send, because the
                        // base method sets startNotified.
                        notifyListenerOfStart(t);
                        // The count goes up before the listener is told, so the rate thread and
                        // the finish call both include this message.
                        updateCurrentMessageCount(t);
                        notifyMessageSent(t, stringToSendWithMsgNumber);                    
                        if (messageDelay > 0) {
                            // Close interrupts a sleeping worker, so the pause ends early and the
                            // loop sees open as false.
                            sleep(messageDelay);
                        }                    
                    }
                    else {
                        open = false;
                        // The publisher's exception is kept so that run passes it to the
                        // listener's finish call. Close also stops the rate thread.
                        gssException = gssMQLightClientPublisher.getGssException();
                        close(t);
                    }
                }
            }
            catch (Exception e) {
                if (GssTrace.isTracing) {
                    t.info(1, "GssPublishTestMessages.execute", 900, "Error sending message: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
                }
                // Any exception in the loop becomes a GSS6004 error naming the topic, and execute
                // then returns normally.
                gssException = new GssException(GssMQLightSystemMessage.getMessage("GSS6004", topicName), //$NON-NLS-1$
                    "GSS6004", 2); //$NON-NLS-1$
            }            
        }
        t.out(1, "GssPublishTestMessages.execute"); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see com.melvomex.wmq.mqlight.internal.tasks.GssTestMessagesWorker#getThreadName()
     */
    @Override
    public String getThreadName() {
        // This is a static constant, so it is already usable when the base constructor calls
        // getThreadName for setName.
        return THREAD_NAME;
    }

    /**
     * Notify message sent 
     * @param t - debug trace
     * @param msg - message data
     */
    public void notifyMessageSent(GssTrace t, String msg) {
        t.in(1, "GssPublishTestMessages.notifyMessageSent");             //$NON-NLS-1$
        if (listener != null) {
            // In text mode the string may be cut. Otherwise it is turned into bytes with the
            // platform default charset and passed to the ByteBuffer overload.
            if (!GssCommon.isNotificationDataAsBytes()) {
                int actualLength = msg.length();
                int notifyMsgLength = actualLength;
                // Example: with a notification length of 20 and a 43-character message, the first
                // 20 characters are passed, with actualLength 43.
                if (actualLength > GssCommon.getNotificationStringLength()) {
                    notifyMsgLength = GssCommon.getNotificationStringLength();
                }
                if (notifyMsgLength < actualLength) {
                    String truncatedMsg = msg.substring(0, notifyMsgLength);
                    if (GssTrace.isTracing) {
                        t.info(1, "GssPublishTestMessages.notifyMessageSent",  //$NON-NLS-1$
                               300, "Truncated message text=" + truncatedMsg); //$NON-NLS-1$
                    }
                    listener.messageSent(t, getTimestamp(), truncatedMsg, actualLength);
                }
                else {
                    if (GssTrace.isTracing) {
                        t.info(1, "GssPublishTestMessages.notifyMessageSent",  //$NON-NLS-1$
                               300, "Message text=" + msg); //$NON-NLS-1$
                    }
                    listener.messageSent(t, getTimestamp(), msg, actualLength);                    
                }
            }
            else {
                notifyMessageSent(t, ByteBuffer.wrap(msg.getBytes()));
            }
        }
        t.out(1, "GssPublishTestMessages.notifyMessageSent");             //$NON-NLS-1$        
    }
    
    /**
     * Notify message sent when byte message sent
     * @param t - debug trace
     * @param msg - message data
     */
    public void notifyMessageSent(GssTrace t, ByteBuffer msg) {
        t.in(1, "GssPublishTestMessages.notifyMessageSent");             //$NON-NLS-1$
        if (listener != null) {
            // The length comes from the limit, which for a freshly wrapped array equals the array
            // length.
            int actualLength = msg.limit();
            int notifyMsgLength = actualLength;
            if (notifyMsgLength > GssCommon.getNotificationBytesLength()) {
                notifyMsgLength = GssCommon.getNotificationBytesLength();
            }
            if (notifyMsgLength < actualLength) {
                // Lowering the limit shortens the caller's buffer in place, and it stays shortened
                // after return. actualLength still reports the full size.
                msg.limit(notifyMsgLength);
                if (GssTrace.isTracing) {
                    t.info(1, "GssPublishTestMessages.notifyMessageSent",  //$NON-NLS-1$
                           300, "Message length changed from " + actualLength + " to " + notifyMsgLength); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
            }
            if (GssTrace.isTracing) {
                t.info(1, "GssPublishTestMessages.notifyMessageSent",  //$NON-NLS-1$
                       300, "Message text=" + GssBytes.getByteBufferAsHexString(msg)); //$NON-NLS-1$
            }
            listener.messageSent(t, getTimestamp(), msg, actualLength);    
        }            
        t.out(1, "GssPublishTestMessages.notifyMessageSent");             //$NON-NLS-1$
    }    
    
    /**
     * Set message size
     * @param size - the message size to send messages with
     */
    public void setMessageSize(int size) {
        // This only affects payloads built after the call, and it sets the exact padded or
        // truncated length of each.
        messageSize = size;
    }
}
