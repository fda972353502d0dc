/*
 * Checks what test-message tasks hand to their listener, how they pad generated data, and how the
 * rate meter behaves. The listener appends, for each call, the text or the byte count it is handed
 * and then the length reported, so one list records the order and cutting of every notification.
 * The meter tests drive GssTestMessageRate through a fixed message count and a semaphore.
 * restoreDefaults puts back the global notification settings the tests change.
 */
package com.melvomex.wmq.mqlight.internal.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightConnection;
import com.melvomex.wmq.mqlight.internal.msgs.IGssTestMessagesListener;
import com.melvomex.wmq.mqlight.internal.object.GssMQLightClient;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.junit.After;
import org.junit.Test;

/** What the viewer is handed for a message, and the rate the meters show. */
public class GssTestMessagesRulesTest {

    private final GssTrace t = GssTrace.getDefault();
    /** Text or byte count handed on, then the length reported, for each notification. */
    private final List<Object> seen = new ArrayList<>();

    private final IGssTestMessagesListener listener = new IGssTestMessagesListener() {
        public void started(GssTrace t, Object id) { }
        public void finish(GssTrace t, GssException e, Object id, int n) { }
        public void messageSent(GssTrace t, String ts, String msg, int len) { seen.add(msg); seen.add(len); }
        public void messageSent(GssTrace t, String ts, ByteBuffer msg, int len) { seen.add(msg.remaining()); seen.add(len); }
        public void messageReceived(GssTrace t, String ts, String msg, int len) { seen.add(msg); seen.add(len); }
        public void messageReceived(GssTrace t, String ts, ByteBuffer msg, int len) { seen.add(msg.remaining()); seen.add(len); }
    };

    @After
    public void restoreDefaults() {
        // These settings are set through static GssCommon methods, so leaving them changed would
        // affect later tests.
        GssCommon.setNotificationDataType(1);
        GssCommon.setNotificationStringLength(64);
        GssCommon.setNotificationByteLength(128);
    }

    @Test
    public void messagesAreCutToTheNotificationLengths() {
        // The publishing task gets no client; only its notify and generate methods are used here.
        GssPublishTestMessages pub = new GssPublishTestMessages(t, listener, "id", null, "t", 1, 0, 1000L);
        GssSubscribeTestMessages sub = new GssSubscribeTestMessages(t, listener, "id",
            new GssMQLightClient(t, new GssMQLightConnection(t, "127.0.0.1", 1, "", "")), "t", 1, 0, 1000L, null, 10, true);
        // The lengths change after both tasks are built and the cut below follows them, so they
        // are read at notify time.
        GssCommon.setNotificationStringLength(10);
        GssCommon.setNotificationByteLength(4);
        pub.notifyMessageSent(t, "0123456789ABCDEF");
        sub.notifyMessageReceived(t, "abcdefghijklmnopqrstuvwxyz");
        sub.notifyMessageReceived(t, "short");
        GssCommon.setNotificationDataType(2);
        pub.notifyMessageSent(t, "0123456789");
        sub.notifyMessageReceived(t, "xy");
        // Data type 1 cuts text to 10 characters but reports the full length, 16 and 26, while
        // short stays whole at 5. Data type 2 hands on bytes cut to 4, so the 10-character text
        // gives 4 and 10, and xy gives 2 and 2.
        assertEquals(List.of("0123456789", 16, "abcdefghij", 26, "short", 5, 4, 10, 2, 2), seen);
    }

    @Test
    public void rateIsMessagesPerSecond() throws Exception {
        // An array so the anonymous class can write into it; it also serves as the monitor the
        // test waits on.
        final int[] rate = { -1 };
        GssTestMessageRate meter = new GssTestMessageRate(t, new IGssTestMessageRate() {
            public int getCurrentMessageCount() { return 30; }
            // Setting and notifying under the monitor means the waiting test cannot miss the first
            // rate.
            public void setCurrentMessageRate(int r) { synchronized (rate) { rate[0] = r; rate.notify(); } }
            public Semaphore getSemaphore() { return new Semaphore(1); }
        }, "id");
        int first;
        synchronized (rate) {
            // Checked under the lock before waiting, in case the first rate arrived before the
            // test began to wait; wait(3000) bounds the time.
            if (rate[0] == -1) {
                rate.wait(3000);
            }
            first = rate[0];
        }
        // Closed before asserting, so the meter thread is stopped even when the check fails.
        meter.close(t);
        // 30 messages counted in the first interval of about one second
        assertTrue("rate " + first, first >= 25 && first <= 30);
    }

    @Test
    public void closeWhileTheMeterWaitsForTheCountKeepsItWaiting() throws Exception {
        final Semaphore lock = new Semaphore(1);
        // The test takes the only permit, so the meter blocks when it tries to acquire it.
        lock.acquire();
        GssTestMessageRate meter = new GssTestMessageRate(t, new IGssTestMessageRate() {
            public int getCurrentMessageCount() { return 0; }
            public void setCurrentMessageRate(int r) { }
            public Semaphore getSemaphore() { return lock; }
        }, "id");
        // Up to 5 seconds for the meter thread to reach WAITING, blocked on the semaphore, before
        // it is closed.
        for (int i = 0; i < 50 && meter.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(100);
        }
        meter.close(t);
        // A short join only; the meter is expected to stay blocked rather than end.
        meter.join(500);
        // the count is still held here, so the meter may not take it nor add a permit
        assertEquals(0, lock.availablePermits());
        // Once it gets the permit, the meter is expected to hand it back as it ends, leaving one
        // permit.
        lock.release();
        meter.join(3000);
        assertEquals(1, lock.availablePermits());
    }

    @Test
    public void aLongerBufferHoldsTheDataThenZeros() {
        GssPublishTestMessages pub = new GssPublishTestMessages(t, listener, "id", null, "t", 1, 0, 1000L);
        ByteBuffer source = ByteBuffer.wrap(new byte[] { 1, 2 });
        // Asks for 4 bytes from a 2-byte source: the data comes first, and zeros fill the rest.
        ByteBuffer longer = pub.generateMessageData(t, source, 4);
        byte[] got = new byte[longer.remaining()];
        longer.get(got);
        assertArrayEquals(new byte[] { 1, 2, 0, 0 }, got);
        // The source still has both bytes remaining, so generating does not move its position.
        assertEquals(2, source.remaining());
    }
}
