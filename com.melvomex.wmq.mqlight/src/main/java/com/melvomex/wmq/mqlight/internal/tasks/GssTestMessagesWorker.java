package com.melvomex.wmq.mqlight.internal.tasks;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightCommon;
import com.melvomex.wmq.mqlight.internal.msgs.IGssTestMessagesListener;

import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Semaphore;

/**
 * This abstract class provides a generic implementation for GSS MQ Light worker threads.
 */
public abstract class GssTestMessagesWorker extends Thread implements IGssTestMessageRate {
    
    public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015"; //$NON-NLS-1$
    
    protected static final String GSS_TEST_MESSAGE = "Hello from GSS"; //$NON-NLS-1$
    /**
     * SimpleDateFormat is not thread-safe, so each worker thread has its own.
     */
    private static final ThreadLocal<DateFormat> dateFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("HH:mm:ss.SSS")); //$NON-NLS-1$
            
    protected int messageCount = 0;    
    protected GssException gssException = null;    
    protected int messageDelay = 0;
    protected IGssTestMessagesListener listener = null;
    protected Object listenerId = null;
    
    /**
     * Starts true, so a close that comes before execute still stops the loop.
     */
    protected volatile boolean open = true;
    protected long timestamp = 0; 
    
    private int currentMessageRate = 0; 
    protected int currentMessageCount = 0; 
    protected GssTestMessageRate worker = null;
    private GssTestMessagesWorker myself = null;
    
    protected boolean startNotified = false;    
    
    private volatile boolean sleeping = false;
        
        /**
         * A single permit guards currentMessageCount between this worker and its rate thread.
         */
        private Semaphore semaphore = new Semaphore(1);
    
    protected Long timeToLive = new Long(GssMQLightCommon.DEFAULT_MESSAGE_TTL);
    protected int qualityOfService = GssMQLightCommon.QOS_AT_LEAST_ONCE;      
    protected String topicName = GssMQLightCommon.DEFAULT_TOPIC_NAME;
        
    
    // Used for formatting timestamps
    private Date date = null;
    
    /**
     * GssTestMessagesWorker constructor
     * @param t - debug trace
     * @param messageListener - messages listener
     * @param id - listener id
     * @param count - number of test messages to send
     * @param qos - quality of service
     * @param ttl - time to live
     */
    public GssTestMessagesWorker(GssTrace t, IGssTestMessagesListener messageListener, Object id, 
                                 int count, int qos, Long ttl) {
        t.in(1, "GssTestMessagesWorker.GssTestMessagesWorker"); //$NON-NLS-1$
        listener = messageListener;
        listenerId = id;
        messageCount = count;
        qualityOfService = qos;
        timeToLive = ttl;
        // Called from the base constructor, so a subclass sees its own fields still at their
        // initial values.
        setName(getThreadName());
        t.out(1, "GssTestMessagesWorker.GssTestMessagesWorker"); //$NON-NLS-1$
    }

    /**
     * Abstract method for executing the message Worker thread
     * @param t - debug trace
     */
    public abstract void execute(GssTrace t);
    
    /**
     * Get the thread specific thread name
     * @return the thread name specific to the worker thread   
     */
    public abstract String getThreadName();
         
    /**
     * Notify the listener that messages started flowing
     */
    protected void notifyListenerOfStart(GssTrace t) {
        // Reports start at most once and never after close.
        if (!startNotified && open && listener != null) {
            startNotified = true;
            listener.started(t, listenerId);
        }
    }
    
    /**
     * Sleep wrapper
     * @param millis - number of milliseconds to sleep
     */
    protected void sleep(int millis) {
        try {
            sleeping = true;
            Thread.sleep(millis);
        }
        catch (InterruptedException e) {
            // Ignore any interrupts
        }
        // The flag is cleared even when an interrupt cut the sleep short.
        sleeping = false;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        GssTrace t = GssTrace.getDefault();
        t.in(1, "GssTestMessagesWorker.run");         //$NON-NLS-1$
        if (GssTrace.isTracing) {
            t.info(1, "GssTestMessagesWorker.run",  //$NON-NLS-1$
                    300, "Starting worker thread for listener id=" + listenerId); //$NON-NLS-1$
        }
        myself = this;        
        // Create the rate calculator worker thread
        worker = new GssTestMessageRate(t, this, listenerId);
        execute(t);
        if (listener != null) {
            // finish is always called after execute with the error, or null, and the final count.
            listener.finish(t, gssException, listenerId, currentMessageCount);    
        }
        if (GssTrace.isTracing) {
            t.info(1, "GssTestMessagesWorker.run",  //$NON-NLS-1$
                    300, "Stopped worker thread for listener id=" + listenerId); //$NON-NLS-1$
        }
        t.out(1, "GssTestMessagesWorker.run");         //$NON-NLS-1$
    }

    /**
     * Signal that we want to stop processing messages
     * @param t - debug trace
     */
    public void close(GssTrace t) {
        t.in(1, "GssTestMessagesWorker.close"); //$NON-NLS-1$
        open = false;
        // Interrupts only while sleeping so that blocking client calls are not disturbed.
        if (sleeping) {
            myself.interrupt();
        }
        if (worker != null) {
            worker.close(t);
            worker = null;
        }
        t.out(1, "GssTestMessagesWorker.close"); //$NON-NLS-1$
    }
    
    /**
     * Get GssException object that contains details of any error signalled
     * @return GssException object 
     */
    public GssException getGssException() {
        return gssException;
    }
    
    /**
     * Set the time delay between requesting the next message from IBM MQ Light service
     * @param delay - the delay between retrieving message from IBM MQ Light (in milliseconds)
     */
    public void setMessageDelay(int delay) {
        messageDelay = delay;        
    }
    
    /**
     * Set message count
     * @param count - number of messages
     */
    public void setMessageCount(int count) {
        messageCount = count;
    }    
    
    /**
     * Get the current number of processed messages
     * @return current number of processed messages
     */
    @Override
    public int getCurrentMessageCount() {
        return currentMessageCount;
    }
    
    /**
     * Set the current number of messages per second
     * @param rate - number of messages per second
     */
    @Override
    public void setCurrentMessageRate(int rate) {
        currentMessageRate = rate;
    }
    
    /**
     * Get the number of messages per second
     * @return number of messages per second
     */
    public int getCurrentMessageRate() {
        return currentMessageRate;
    }
    
        @Override
        public Semaphore getSemaphore() {
            return semaphore;
        }

        /**
         * Counts a processed message; the semaphore keeps this in step with rate sampling.
         */
        public void updateCurrentMessageCount(GssTrace t) {
            try {
                semaphore.acquireUninterruptibly();          
            }
            catch (Exception e) {
                if (GssTrace.isTracing) {
                    t.info(1, "GssTestMessagesWorker.updateCurrentMessageCount",  //$NON-NLS-1$
                            900, "Error acquiring semaphore: " + e.getMessage());  //$NON-NLS-1$
                }
            }    
            currentMessageCount++;
            semaphore.release();
        }
        
        
    /**
     * Get the current timestamp as a string
     * @return the current timestamp
     **/
    protected String getTimestamp() {
        date = new Date();
        return dateFormat.get().format(date);
    }
    
    /**
     * Pad the text with '*' characters or truncate it to the given length
     */
    protected String generateMessageData(GssTrace t, String text, int len) {
        t.in(1, "GssTestMessagesWorker.generateMessageData");
        StringBuffer sb = new StringBuffer(text);
        // Text is padded with '*' or cut to len, e.g. "ab" with len 4 gives "ab**" and with len 1
        // gives "a".
        if (len == text.length()) {
            t.out(1, "GssTestMessagesWorker.generateMessageData");
            return text;
        }
        else if (len > text.length()) {
            int padding = len - text.length();
            String filler = "*";
            for (int index = 0 ; index < padding ; index++) {
                sb.append(filler);
            }
        }
        else {
            sb.setLength(len);
        }
        t.out(1, "GssTestMessagesWorker.generateMessageData");
        return sb.toString();
    }

    /**
     * Build a buffer of the given length, padding the data with zero bytes when longer
     */
    protected ByteBuffer generateMessageData(GssTrace t, ByteBuffer buffer, int len) {
        ByteBuffer sb = ByteBuffer.allocate(len);
        byte filler = 0;
        t.in(1, "GssTestMessagesWorker.generateMessageData");
        if (len == buffer.limit()) {
            t.out(1, "GssTestMessagesWorker.generateMessageData");
            return buffer;
        }
        try {
            if (len > buffer.limit()) {
                // A duplicate is copied, so the source buffer's position is left as it was.
                sb.put(buffer.duplicate());
                int position = sb.position();
                for (int index = position ; index < len ; index++) {
                    sb.put(filler);
                }
                sb.flip();
            }
            else {
                // For a shorter len the result is zero-filled and none of the source is copied.
                sb.limit(len);
            }
        }
        catch (Exception e) {
            sb = buffer;
            if (GssTrace.isTracing) {
                t.info(1, "GssTestMessagesWorker.generateMessageData",  //$NON-NLS-1$
                        900, "Error allocating ByteBuffer: " + e.getMessage());  //$NON-NLS-1$
            }
        }
        t.out(1, "GssTestMessagesWorker.generateMessageData");
        return sb;        
    }    

}
