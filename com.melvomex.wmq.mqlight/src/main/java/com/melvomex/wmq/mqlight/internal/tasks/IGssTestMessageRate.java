package com.melvomex.wmq.mqlight.internal.tasks;

import java.util.concurrent.Semaphore;

/**
 * Interface implemented by GSS worker threads that need to participate in message rate calculation.
 */
public interface IGssTestMessageRate {
    
    /**
     * Implementations hand out one semaphore that guards the count for both the reader and the
     * writer.
     */
    public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015"; //$NON-NLS-1$
                                                                        
    /**
     * Get the current number of processed messages
     * @return number of processed messages
     */
    public abstract int getCurrentMessageCount();

    /**
     * Set the current number of messages per second
     * @param rate - number of messages per second
     */
    public abstract void setCurrentMessageRate(int rate);
    
    /**
     * Acquire semaphore so that we can read total number or messages sent/received
     * @return the semaphore 
     */
    public abstract Semaphore getSemaphore();

}
