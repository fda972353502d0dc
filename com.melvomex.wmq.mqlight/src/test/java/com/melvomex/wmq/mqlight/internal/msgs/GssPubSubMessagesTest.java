/*
 * Runs publish and subscribe tasks against a messaging server on the local host, on the port from
 * MQL_PORT or 5672. connect waits for the connected callback, and receive starts an
 * auto-confirming subscription and waits for its started callback. send publishes n messages of a
 * given size and waits for the task to finish by itself. Each Recorder counts listener
 * notifications with an atomic counter and signals start and finish through latches. Each client
 * and task the helpers create goes into a list, so tearDown can stop the tasks before closing the
 * clients.
 */
package com.melvomex.wmq.mqlight.internal.msgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightConnection;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightDataModel;
import com.melvomex.wmq.mqlight.internal.object.GssMQLightClient;
import com.melvomex.wmq.mqlight.internal.object.IGssMQLightListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

/**
 * Send and receive test messages through the stand-in server on 127.0.0.1:$MQL_PORT (default 5672).
 */
public class GssPubSubMessagesTest {

    static final int PORT = Integer.parseInt(System.getenv().getOrDefault("MQL_PORT", "5672"));
    private final GssTrace t = GssTrace.getDefault();
    /** Topics of their own each run: shared destinations outlive a run by their time to live. */
    private final String prefix = "pubsub" + System.nanoTime() + "/";
    /**
     * Only what is added to these lists is stopped or closed in tearDown.
     */
    private final List<GssMQLightClient> clients = new ArrayList<>();
    private final List<GssAbstractMessages> tasks = new ArrayList<>();

    /** Records what a view would be told. */
    static class Recorder implements IGssTestMessagesListener {
        /**
         * The latches give the test a timed wait for the started and finish callbacks, which may
         * arrive on another thread.
         */
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);
        final AtomicInteger count = new AtomicInteger();
        /**
         * volatile, as these are written in listener callbacks and read by the test thread.
         */
        volatile int lastLength = -1;
        volatile int finalCount = -1;
        volatile GssException error;
        public void started(GssTrace t, Object id) { started.countDown(); }
        /**
         * The error and final count are stored before the countdown, so once await returns the
         * test sees both.
         */
        public void finish(GssTrace t, GssException e, Object id, int n) { error = e; finalCount = n; finished.countDown(); }
        public void messageSent(GssTrace t, String topic, String msg, int len) { count.incrementAndGet(); lastLength = len; }
        /**
         * The byte-buffer variants count but leave lastLength alone, so lastLength only reflects
         * text messages.
         */
        public void messageSent(GssTrace t, String topic, ByteBuffer msg, int len) { count.incrementAndGet(); }
        public void messageReceived(GssTrace t, String topic, String msg, int len) { count.incrementAndGet(); lastLength = len; }
        public void messageReceived(GssTrace t, String topic, ByteBuffer msg, int len) { count.incrementAndGet(); }
    }

    GssMQLightClient connect() throws InterruptedException {
        GssMQLightClient client = new GssMQLightClient(t, new GssMQLightConnection(t, "127.0.0.1", PORT, "", ""));
        final CountDownLatch up = new CountDownLatch(1);
        client.setListener(new IGssMQLightListener() {
            public void mqLightClientConnected(GssTrace t, GssMQLightClient c, GssException ex) { up.countDown(); }
            public void mqLightClientDisconnected(GssTrace t, GssMQLightClient c, GssException ex) { }
        });
        // Connecting is asynchronous; the latch opened by the listener is the only signal, waited
        // for up to 10 seconds.
        client.connectToServiceAsync(t);
        assertTrue("connected to the stand-in on port " + PORT, up.await(10, TimeUnit.SECONDS));
        clients.add(client);
        return client;
    }

    Recorder receive(GssMQLightClient client, String pattern, String share) throws InterruptedException {
        GssSubMessages sub = new GssSubMessages(t, client, pattern);
        // Tests pass a null share name, an empty one and a named one.
        sub.setShareName(share);
        sub.setAutoConfirm(true);
        Recorder r = new Recorder();
        sub.start(t, r, pattern, GssAbstractMessages.GET_UNLIMITED_MESSAGES);
        tasks.add(sub);
        // Waiting for started before returning keeps a send from beginning before the subscription
        // is up.
        assertTrue("subscribed to " + pattern, r.started.await(5, TimeUnit.SECONDS));
        return r;
    }

    Recorder send(GssMQLightClient client, String topic, int n, int size) throws InterruptedException {
        Thread.sleep(300); // let the server attach the subscriptions just issued
        GssPubMessages pub = new GssPubMessages(t, client, topic);
        // No delay between messages, so 25 or 40 messages go out well within the 10-second wait in
        // send.
        pub.setMessageDelay(0);
        pub.setMessageSize(size);
        Recorder r = new Recorder();
        pub.start(t, r, "sender", n);
        tasks.add(pub);
        // The sender must stop on its own after n messages, report no error and n as its final
        // count, and have notified n sends whose last text length equals the size set.
        assertTrue("sender stopped by itself after " + n, r.finished.await(10, TimeUnit.SECONDS));
        assertEquals(null, r.error);
        assertEquals(n, r.finalCount);
        assertEquals(n, r.count.get());
        assertEquals(size, r.lastLength);
        return r;
    }

    /**
     * Polls up to 50 times at 100 ms, about 5 seconds, and returns either way, so a shortfall
     * shows in the caller's assertEquals.
     */
    static void await(Recorder r, int n) throws InterruptedException {
        for (int i = 0; i < 50 && r.count.get() < n; i++) {
            Thread.sleep(100);
        }
    }

    @After
    public void tearDown() {
        // Tasks stop before the clients they use are closed.
        for (GssAbstractMessages m : tasks) {
            m.stop(t);
        }
        for (GssMQLightClient c : clients) {
            c.close(t);
        }
    }

    @Test
    public void sendNReceiveNOnTopicAndOnPattern() throws Exception {
        GssMQLightClient client = connect();
        Recorder exact = receive(client, prefix + "a", null);
        // The exact topic and the wildcard pattern, where + matches one topic level, both match
        // prefix plus a, so each receiver should count all 25.
        Recorder wild = receive(client, prefix + "+", "");
        send(client, prefix + "a", 25, 80);
        await(exact, 25);
        await(wild, 25);
        assertEquals(25, exact.count.get());
        assertEquals(25, wild.count.get());
        assertEquals(80, exact.lastLength);
    }

    @Test
    public void sharedSubscriptionSplitsTheMessages() throws Exception {
        String topic = prefix + "split";
        // Two clients subscribing with the same share name grp should divide the messages between
        // them.
        Recorder first = receive(connect(), topic, "grp");
        // the second receiver stands for another dashboard process, whose data model has its own topic claims
        GssMQLightDataModel.removeSubscribeTopicString(topic);
        Recorder second = receive(connect(), topic, "grp");
        send(clients.get(0), topic, 40, 60);
        // Waits on the sum, because neither receiver alone is meant to reach 40.
        for (int i = 0; i < 50 && first.count.get() + second.count.get() < 40; i++) {
            Thread.sleep(100);
        }
        assertEquals(40, first.count.get() + second.count.get());
        // Both counts above zero show the messages were spread over the share rather than all
        // going to one receiver.
        assertTrue(first.count + " / " + second.count, first.count.get() > 0 && second.count.get() > 0);
    }
}
