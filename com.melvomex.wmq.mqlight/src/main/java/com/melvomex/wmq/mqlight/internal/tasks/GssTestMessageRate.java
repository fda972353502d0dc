package com.melvomex.wmq.mqlight.internal.tasks;

import com.melvomex.utils.internal.trace.GssTrace;

/**
 * This thread is used to calculate the number of messages per second to/from IBM MQ Light service
 */
public class GssTestMessageRate extends Thread {

    public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015"; //$NON-NLS-1$
    
    private static final String THREAD_NAME = "GSS message rate";         //$NON-NLS-1$

    /**
     * Milliseconds between samples, so by default one rate figure per second.
     */
    private static final int DEFAULT_SLEEP_INTERVAL = 1000;
    
    private int sleepInterval = DEFAULT_SLEEP_INTERVAL;
    private IGssTestMessageRate listener = null;
    private volatile GssTestMessageRate myself = null;
    private volatile boolean open = false;
    
    private int currentMessageCount = 0;
    private int previousMessageCount = 0;
    private int messageRate = 0;
    
    private Object listenerId = null;
    
    private long previousTimestamp = 0l; 
    
    /**
     * GssTestMessageRate constructor
     * @param t - debug trace
     * @param rateListener - object whose message rate is calculated
     * @param id - listener id
     */
    public GssTestMessageRate(GssTrace t, IGssTestMessageRate rateListener, Object id) {
        // The start call below begins sampling immediately; the thread stops only when close is
        // called.
        t.in(1, "GssTestMessageRate.GssTestMessageRate"); //$NON-NLS-1$
        listener = rateListener;
        listenerId = id;
        setName(THREAD_NAME);
        // Set before start, so a close at any time after construction stops the loop.
        open = true;
        myself = this;
        // Starting inside the constructor means run can begin before the caller gets the object
        // back.
        start();
        t.out(1, "GssTestMessageRate.GssTestMessageRate"); //$NON-NLS-1$
    }
    
    /**
     * Execute method to calculate message rate
     * @param t - debug trace
     */
    private void execute(GssTrace t) {
        t.in(1, "GssTestMessageRate.execute"); //$NON-NLS-1$
        previousTimestamp = System.currentTimeMillis();
        try {
            while (open) {
                if (sleepInterval > 0) {
                    // Interrupts are swallowed by sleep, so after close the loop still runs one
                    // more sample before checking open.
                    sleep(sleepInterval);
                }                
                calculateRate(t);
            }
        }
        catch (Exception e) {
            if (GssTrace.isTracing) {
                t.info(1, "GssTestMessageRate.execute",  //$NON-NLS-1$
                        900, "Error: " + e.getMessage());  //$NON-NLS-1$
            }
        }
        t.out(1, "GssTestMessageRate.execute"); //$NON-NLS-1$
    }
    
    /**
     * Sleep wrapper
     * @param millis - number of milliseconds to sleep
     */
    private void sleep(int millis) {
        try {
            Thread.sleep(millis);
        }
        catch (InterruptedException e) {
            // Ignore any interrupts
        }
    }
    
    /**
     * Stop calculating the message rate
     * @param t - debug trace
     */
    public void close(GssTrace t) {
        t.in(1, "GssTestMessageRate.close"); //$NON-NLS-1$
        // myself is set in the constructor, so a close before run has begun also stops the loop.
        if (myself != null) {
            open = false;
            myself.interrupt();
        }
        t.out(1, "GssTestMessageRate.close"); //$NON-NLS-1$
    }
    
    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        GssTrace t = GssTrace.getDefault();
        t.in(1, "GssTestMessageRate.run");         //$NON-NLS-1$
        if (GssTrace.isTracing) {
            t.info(1, "GssTestMessageRate.run",  //$NON-NLS-1$
                    300, "Start calculating message rate for listener id=" + listenerId); //$NON-NLS-1$
            
        }
        execute(t);
        if (GssTrace.isTracing) {
            t.info(1, "GssTestMessageRate.run",  //$NON-NLS-1$
                    300, "Stop calculating message rate for listener id=" + listenerId); //$NON-NLS-1$
        }
        t.out(1, "GssTestMessageRate.run");         //$NON-NLS-1$
    }

    /**
     * Calculate message rate
     */
    private void calculateRate(GssTrace t)  {
        long currentTimestamp = 0l;
        t.in(1, "GssTestMessageRate.calculateRate"); //$NON-NLS-1$
        try {
            // Uninterruptible, so a close while waiting cannot skip the lock; the count is read
            // and the permit released only once it is held.
            listener.getSemaphore().acquireUninterruptibly();          
        }
        catch (Exception e) {
            if (GssTrace.isTracing) {
                t.info(1, "GssTestMessageRate.calculateRate",  //$NON-NLS-1$
                        900, "Error acquiring semaphore: " + e.getMessage());  //$NON-NLS-1$
            }
        }    
        currentTimestamp = System.currentTimeMillis();
        currentMessageCount = listener.getCurrentMessageCount();
        listener.getSemaphore().release();
        // Elapsed time in seconds; e.g. 50 more messages over 1000 ms gives 50.0/1.0 = 50 per
        // second.
        float diff = (currentTimestamp - previousTimestamp)/1000.0f;
        if (diff > 0) {
            // The float rate is cut toward zero, e.g. 12.8 per second is reported as 12.
            messageRate = (int) ((currentMessageCount - previousMessageCount) / diff);
        }
        else {
            // With no measurable time gone by, the raw count difference is used to avoid dividing
            // by zero.
            messageRate = currentMessageCount - previousMessageCount;            
        }
        listener.setCurrentMessageRate(messageRate);
        previousTimestamp = currentTimestamp;
        previousMessageCount = currentMessageCount;
        t.out(1, "GssTestMessageRate.calculateRate", messageRate); //$NON-NLS-1$
    }
}
