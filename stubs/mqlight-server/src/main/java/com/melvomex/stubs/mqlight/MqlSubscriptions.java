/*
 * Stand-in for an MQ Light server, built on Apache ActiveMQ Artemis, for running and testing the
 * dashboard here: the broker plugin that gives MQ Light's subscription semantics (used by MqlServer).
 */
package com.melvomex.stubs.mqlight;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.activemq.artemis.api.core.QueueConfiguration;
import org.apache.activemq.artemis.api.core.RoutingType;
import org.apache.activemq.artemis.api.core.SimpleString;
import org.apache.activemq.artemis.core.server.ActiveMQServer;
import org.apache.activemq.artemis.core.server.Consumer;
import org.apache.activemq.artemis.core.server.MessageReference;
import org.apache.activemq.artemis.core.server.Queue;
import org.apache.activemq.artemis.core.server.impl.AddressInfo;
import org.apache.activemq.artemis.core.server.plugin.ActiveMQServerConnectionPlugin;
import org.apache.activemq.artemis.protocol.amqp.broker.ActiveMQProtonRemotingConnection;
import org.apache.activemq.artemis.protocol.amqp.exceptions.ActiveMQAMQPInvalidFieldException;
import org.apache.activemq.artemis.protocol.amqp.proton.AMQPConnectionContext;
import org.apache.activemq.artemis.protocol.amqp.proton.AmqpSupport;
import org.apache.activemq.artemis.protocol.amqp.proton.ProtonServerSenderContext;
import org.apache.activemq.artemis.protocol.amqp.proton.SenderController;
import org.apache.activemq.artemis.protocol.amqp.proton.handler.EventHandler;
import org.apache.activemq.artemis.spi.core.protocol.RemotingConnection;
import org.apache.qpid.proton.amqp.messaging.Source;
import org.apache.qpid.proton.amqp.transport.ConnectionError;
import org.apache.qpid.proton.amqp.transport.ErrorCondition;
import org.apache.qpid.proton.amqp.transport.LinkError;
import org.apache.qpid.proton.amqp.transport.ReceiverSettleMode;
import org.apache.qpid.proton.engine.Connection;
import org.apache.qpid.proton.engine.Delivery;
import org.apache.qpid.proton.engine.Link;
import org.apache.qpid.proton.engine.Sender;

/**
 * Gives the MQ Light client's subscription links MQ Light semantics on Artemis.
 *
 * The client subscribes with a receiver link whose source address is
 *   "private:<pattern>"        one destination per (client id, pattern)
 *   "share:<name>:<pattern>"   one destination per (share name, pattern), messages split between its subscribers
 * and whose source timeout is the subscription ttl in seconds (0 = destination dies with the link).
 *
 * Each destination becomes a non-durable multicast queue bound to the wildcard address <pattern>
 * (Artemis wildcard routing does the topic matching). The queue outlives the link by ttl seconds;
 * a detach with closed=true (unsubscribe) or ttl=0 deletes it at once (a share: once no subscriber is left).
 * A second connection with a client id already in use replaces the first (amqp:link:stolen), as MQ Light does.
 *
 * Hooks used (Artemis 2.40 internals, not a stable API): a connection plugin adds a proton EventHandler to each
 * AMQP connection; on LINK_INIT it parks an AMQP_LINK_INITIALIZER_KEY runnable on the link, which Artemis runs in
 * place of its default attach handling, passing our SenderController to AMQPSessionContext.addSender.
 */
final class MqlSubscriptions implements ActiveMQServerConnectionPlugin {

    private static final String PRIVATE = "private:", SHARE = "share:";

    private ActiveMQServer server;
    /** queue name -> generation, bumped on every attach so that a pending ttl timer knows it is stale. */
    private final Map<String, AtomicLong> generations = new ConcurrentHashMap<>();
    /** client id -> live connection. */
    private final Map<String, AMQPConnectionContext> clients = new ConcurrentHashMap<>();

    @Override
    public void registered(ActiveMQServer server) {
        this.server = server;
    }

    /**
     * Closes every client connection with an error description. Artemis' own shutdown sends
     * Close{amqp:connection:forced} with no description, which makes this MQ Light client version throw a
     * NullPointerException in Engine.getClientException and stop reconnecting; with a description it retries.
     */
    void disconnectAll(String why) {
        clients.values().forEach(c -> c.close(new ErrorCondition(ConnectionError.CONNECTION_FORCED, why)));
    }

    @Override
    public void afterDestroyConnection(RemotingConnection rc) {
        if (rc instanceof ActiveMQProtonRemotingConnection amqp) clients.values().remove(amqp.getAmqpConnection());
    }

    @Override
    public void afterCreateConnection(RemotingConnection rc) {
        if (!(rc instanceof ActiveMQProtonRemotingConnection amqp)) return;
        final AMQPConnectionContext conn = amqp.getAmqpConnection();
        conn.getHandler().addEventHandler(new EventHandler() {
            @Override
            public void onRemoteOpen(Connection c) {
                String id = c.getRemoteContainer();
                if (id == null) return;
                AMQPConnectionContext old = clients.put(id, conn);
                if (old != null && old != conn)
                    old.close(new ErrorCondition(LinkError.STOLEN, "Client id '" + id + "' was taken over by a new connection"));
            }

            @Override
            public void onInit(Link link) {
                if (!(link instanceof Sender sender) || !(link.getRemoteSource() instanceof Source src)) return;
                String address = src.getAddress();
                if (address == null || !(address.startsWith(PRIVATE) || address.startsWith(SHARE))) return;
                link.attachments().set(AmqpSupport.AMQP_LINK_INITIALIZER_KEY, Runnable.class, () -> {
                    link.setSource(link.getRemoteSource());
                    link.setTarget(link.getRemoteTarget());
                    try {
                        conn.getSessionExtension(link.getSession()).addSender(sender, new Subscription(conn, sender, address));
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
            }

            @Override
            public void onRemoteClose(Link link) {   // detach with closed=true, i.e. unsubscribe: drop the destination now
                Subscription s = link.attachments().get(Subscription.class, Subscription.class);
                if (s != null) s.closedByClient = true;
            }

            @Override
            public void onDelivery(Delivery d) throws Exception {   // the client confirms by settling with no outcome,
                // which Artemis ignores (the message comes again on the next attach): take it as accepted
                if (d.getLink().attachments().get(Subscription.class, Subscription.class) == null || d.isSettled()
                        || !d.remotelySettled() || d.getRemoteState() != null
                        || !(d.getContext() instanceof MessageReference ref)) return;
                ProtonServerSenderContext ctx = (ProtonServerSenderContext) d.getLink().getContext();
                ctx.getSessionContext().getSessionSPI().ack(null, ctx.getBrokerConsumer(), ref.getMessage());
                d.settle();
            }
        });
    }

    /** One subscription link. */
    private final class Subscription implements SenderController {
        private final Sender sender;
        private final String source, pattern, queueName;
        private final boolean shared;
        private final long ttlMillis;
        volatile boolean closedByClient;

        Subscription(AMQPConnectionContext conn, Sender sender, String source) {
            this.sender = sender;
            this.source = source;
            if (source.startsWith(SHARE)) {
                String rest = source.substring(SHARE.length());
                int colon = rest.indexOf(':');
                this.shared = true;
                this.pattern = colon < 0 ? "" : rest.substring(colon + 1);
                this.queueName = source;
            } else {
                this.shared = false;
                this.pattern = source.substring(PRIVATE.length());
                this.queueName = PRIVATE + conn.getRemoteContainer() + ":" + pattern;
            }
            Source src = (Source) sender.getRemoteSource();
            this.ttlMillis = src.getTimeout() == null ? 0 : src.getTimeout().longValue() * 1000L;
        }

        @Override
        public Consumer init(ProtonServerSenderContext ctx) throws Exception {
            if (pattern.isEmpty()) throw new ActiveMQAMQPInvalidFieldException("Bad MQ Light source address: " + source);
            sender.setSenderSettleMode(sender.getRemoteSenderSettleMode());   // settled = at most once
            sender.setReceiverSettleMode(ReceiverSettleMode.FIRST);
            SimpleString address = SimpleString.of(pattern), queue = SimpleString.of(queueName);
            synchronized (MqlSubscriptions.this) {
                if (server.getAddressInfo(address) == null)
                    server.addAddressInfo(new AddressInfo(address, RoutingType.MULTICAST).setAutoCreated(true));
                server.createQueue(QueueConfiguration.of(queue).setAddress(address).setRoutingType(RoutingType.MULTICAST)
                    .setDurable(false).setAutoCreated(false).setAutoDelete(false), true);
                generations.computeIfAbsent(queueName, k -> new AtomicLong()).incrementAndGet();
            }
            sender.attachments().set(Subscription.class, Subscription.class, this);
            return ctx.getSessionContext().getSessionSPI().createSender(ctx, queue, null, false);
        }

        @Override
        public void close(boolean remoteClose) {
            long generation = generations.computeIfAbsent(queueName, k -> new AtomicLong()).get();
            if (closedByClient || ttlMillis == 0) destroyIfIdle(queueName, generation);
            else server.getScheduledPool().schedule(() -> destroyIfIdle(queueName, generation), ttlMillis, TimeUnit.MILLISECONDS);
        }
    }

    private synchronized void destroyIfIdle(String queueName, long generation) {
        Queue q = server.locateQueue(queueName);
        AtomicLong current = generations.get(queueName);
        if (q == null || q.getConsumerCount() > 0 || current == null || current.get() != generation) return;
        try {
            server.destroyQueue(SimpleString.of(queueName), null, false, true, true);
            generations.remove(queueName);
        } catch (Exception e) {
            System.err.println("mql: could not delete " + queueName + ": " + e);
        }
    }
}
