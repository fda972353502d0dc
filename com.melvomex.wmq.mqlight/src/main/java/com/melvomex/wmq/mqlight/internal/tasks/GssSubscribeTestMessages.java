package com.melvomex.wmq.mqlight.internal.tasks;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.utils.GssBytes;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightCommon;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightSystemMessage;
import com.melvomex.wmq.mqlight.internal.msgs.IGssTestMessagesListener;
import com.melvomex.wmq.mqlight.internal.object.GssMQLightClient;
import com.melvomex.wmq.mqlight.internal.object.GssMQLightClientSubscriber;

import java.nio.ByteBuffer;

/**
 * This class is used to subscribe to messages on a topic
 */
public class GssSubscribeTestMessages extends GssTestMessagesWorker {
    
    public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015"; //$NON-NLS-1$
    
    private static final String THREAD_NAME = "GSS MQ Light subscribe on topic "; //$NON-NLS-1$
    
    /**
     * Loop delay in milliseconds; execute here sleeps a fixed 5000 ms instead of using it.
     */
    private static final int DEFAULT_GET_DELAY = 1000;
        
    private GssMQLightClientSubscriber gssMQLightClientSubscriber = null;
    private GssMQLightClient gssMQLightClient = null;
    
    private String shareName = null;
    /**
     * Replaced in the constructor; it is passed to subscribe along with autoConfirm.
     */
    private int credit = GssMQLightCommon.DEFAULT_CREDIT; 
    private boolean autoConfirm = false; 
    
    /**
     * Constructor
     * @param t - debug trace
     * @param messageListener - messages listener
     * @param id - listener id
     * @param client - reference to IBM MQ Light client
     * @param topic - IBM MQ Light topic name
     * @param count - number of test messages
     * @param qos - quality of service
     * @param ttl - time to live
     * @param share - IBM MQ Light shared subscription name     
     * @param cred - number of messages processed before outstanding confirmations force the callback to pause.
     * @param auto - indicates whether mode is auto-confirm or not
     */
     public GssSubscribeTestMessages(GssTrace t, IGssTestMessagesListener messageListener, Object id, 
                                     GssMQLightClient client, String topic, int count, 
                                     int qos, Long ttl, String share, int cred, boolean auto) {
        super(t, messageListener, id, count, qos, ttl);        
        t.in(1, "GssSubscribeTestMessages.GssSubscribeTestMessages"); //$NON-NLS-1$
        gssMQLightClient = client;
        topicName = topic;
        shareName = share;
        credit = cred;
        autoConfirm = auto;
        messageDelay = DEFAULT_GET_DELAY;
        // The subscriber is handed this worker, so that its destination listener can call back
        // notifyMessageReceived when messages arrive.
        gssMQLightClientSubscriber = new GssMQLightClientSubscriber(t, gssMQLightClient, this);
        // Renamed here because topicName was still the default when the superclass constructor set
        // the name.
        setName(getThreadName());
        if (GssTrace.isTracing) {
            t.info(1, "GssSubscribeTestMessages.GssSubscribeTestMessages",
                   300, 
                   "Listener id=" + id + ", client=" + client + ", messageCount=" + messageCount); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }     
        t.out(1, "GssSubscribeTestMessages.GssSubscribeTestMessages"); //$NON-NLS-1$
    }
    
    /**
     * Execute method to subscribe and wait for test messages
     * @param t - debug trace
     */
    @Override
    public void execute(GssTrace t) {
        t.in(1, "GssSubscribeTestMessages.execute"); //$NON-NLS-1$        
        // Clears any earlier error so finish only reports what happened in this run.
        gssException = null;
        if (gssMQLightClientSubscriber != null) {
            if (gssMQLightClientSubscriber.subscribe(t, topicName, qualityOfService, 
                                                     timeToLive, shareName, credit, autoConfirm)) {
                notifyListenerOfStart(t);
                // Messages arrive through callbacks; this loop only watches the connection until
                // close clears open.
                while (open) {
                    if (GssTrace.isTracing) {
                        t.info(1, "GssSubscribeTestMessages.execute", 300, "Sleeping"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    // close can cut this wait short by interrupting the thread while sleeping is
                    // set.
                    sleep(5000);
                    // A client that has stopped ends the subscription with GSS6006, naming the
                    // service.
                    if (!gssMQLightClient.isStarted()) {
                        open = false;
                        gssException = new GssException(GssMQLightSystemMessage.getMessage("GSS6006", //$NON-NLS-1$
                            gssMQLightClient.getConnectionDetails().getServiceName()), "GSS6006", //$NON-NLS-1$
                            2);
                    }
                }
            }
            else {
                gssException = gssMQLightClientSubscriber.getGssException();
            }
        }
        t.out(1, "GssSubscribeTestMessages.execute"); //$NON-NLS-1$
    }    
        
    /* (non-Javadoc)
     * @see com.melvomex.wmq.mqlight.internal.tasks.GssTestMessagesWorker#getThreadName()
     */
    @Override
    public String getThreadName() {
        return THREAD_NAME + topicName;
    } 
    
    /**
     * Close the subscriber
     */
    @Override
    public void close(GssTrace t) {
        t.in(1, "GssSubscribeTestMessages.close"); //$NON-NLS-1$
        // Unsubscribes first, then the base close clears open and stops the rate thread.
        gssMQLightClientSubscriber.unsubscribe(t);
        super.close(t);
        t.out(1, "GssSubscribeTestMessages.close"); //$NON-NLS-1$
    }    
    
    /**
     * Notify message received when text message received
     * @param t - debug trace
     * @param msg - message data
     */
    public void notifyMessageReceived(GssTrace t, String msg) {
        t.in(1, "GssSubscribeTestMessages.notifyMessageReceived"); //$NON-NLS-1$        
        if (listener != null) {
            if (!GssCommon.isNotificationDataAsBytes()) {
                // Same truncation rules as on the publish side: the text is cut to the configured
                // length and the full length is still reported.
                int actualLength = msg.length();
                int notifyMsgLength = actualLength;
                if (actualLength > GssCommon.getNotificationStringLength()) {
                    notifyMsgLength = GssCommon.getNotificationStringLength();
                }
                if (notifyMsgLength < actualLength) {
                    String receivedMsg = msg.substring(0, notifyMsgLength);
                    if (GssTrace.isTracing) {
                        t.info(1, "GssSubscribeTestMessages.notifyMessageReceived",  //$NON-NLS-1$
                               300, "Truncated message text=" + receivedMsg); //$NON-NLS-1$
                    }
                    listener.messageReceived(t, getTimestamp(), receivedMsg, actualLength);
                }
                else {
                    if (GssTrace.isTracing) {
                        t.info(1, "GssSubscribeTestMessages.notifyMessageReceived",  //$NON-NLS-1$
                               300, "Message text=" + msg); //$NON-NLS-1$
                    }
                    listener.messageReceived(t, getTimestamp(), msg, actualLength);
                }
            }    
            else {
                notifyMessageReceived(t, ByteBuffer.wrap(msg.getBytes()));                
            }
        }            
        t.out(1, "GssSubscribeTestMessages.notifyMessageReceived"); //$NON-NLS-1$        
    }
    
    /**
     * Notify message received when byte message received
     * @param t - debug trace
     * @param msg - message data
     */
    public void notifyMessageReceived(GssTrace t, ByteBuffer msg) {
        t.in(1, "GssSubscribeTestMessages.notifyMessageReceived");             //$NON-NLS-1$
        if (listener != null) {
            // Uses the limit as the length, so the buffer should start at position 0.
            int actualLength = msg.limit();
            int notifyMsgLength = actualLength;
            if (notifyMsgLength > GssCommon.getNotificationBytesLength()) {
                notifyMsgLength = GssCommon.getNotificationBytesLength();
            }
            if (notifyMsgLength < actualLength) {
                // Truncation changes the limit on the received buffer itself.
                msg.limit(notifyMsgLength);
                if (GssTrace.isTracing) {
                    t.info(1, "GssSubscribeTestMessages.notifyMessageReceived",  //$NON-NLS-1$
                           300, "Message length changed from " + actualLength + " to " + notifyMsgLength); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
            }
            if (GssTrace.isTracing) {
                t.info(1, "GssSubscribeTestMessages.notifyMessageReceived",  //$NON-NLS-1$
                       300, "Message text=" + GssBytes.getByteBufferAsHexString(msg)); //$NON-NLS-1$
            }
            listener.messageReceived(t, getTimestamp(), msg, actualLength);    
        }            
        t.out(1, "GssSubscribeTestMessages.notifyMessageReceived");             //$NON-NLS-1$        
    }      
}
