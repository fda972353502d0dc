/*
 * Stand-in for an MQ Light server, built on Apache ActiveMQ Artemis, for running and testing the
 * dashboard here. Not a real MQ Light server: an embedded Artemis broker that speaks AMQP 1.0 the way
 * the MQ Light Java client (com.ibm.mqlight:mqlight-api) expects. Run it in its own JVM (the client
 * embeds proton-j 0.10, Artemis uses 0.34), e.g. through stubs/mqlight-server/start-server.sh.
 */
package com.melvomex.stubs.mqlight;

import org.apache.activemq.artemis.api.core.RoutingType;
import org.apache.activemq.artemis.api.core.SimpleString;
import org.apache.activemq.artemis.core.config.Configuration;
import org.apache.activemq.artemis.core.config.WildcardConfiguration;
import org.apache.activemq.artemis.core.config.impl.ConfigurationImpl;
import org.apache.activemq.artemis.core.postoffice.QueueBinding;
import org.apache.activemq.artemis.core.remoting.impl.netty.NettyAcceptor;
import org.apache.activemq.artemis.core.server.embedded.EmbeddedActiveMQ;
import org.apache.activemq.artemis.core.settings.impl.AddressSettings;

/**
 * Embedded Apache ActiveMQ Artemis broker for the MQ Light Java client.
 * AMQP 1.0 on 127.0.0.1:5672 (-Dmql.port), no security (SASL ANONYMOUS or any PLAIN user),
 * no persistence, MQ Light topic wildcards ('/' levels, '+' one level, '#' any levels),
 * and MQ Light private/shared subscription semantics from {@link MqlSubscriptions}.
 * Prints a line starting "MQL-SERVER READY" once it accepts connections.
 */
public final class MqlServer {

    private MqlServer() {
    }

    public static void main(String[] args) throws Exception {
        long t0 = System.nanoTime();
        String host = "127.0.0.1";
        int port = Integer.getInteger("mql.port", 5672);
        // Nothing is persisted, but Artemis still pages to disk if memory runs short: keep that out of the CWD.
        String dataDir = System.getProperty("java.io.tmpdir") + "/mqlight-server-" + port;

        Configuration cfg = new ConfigurationImpl()
            .setName("mqlight-server")
            .setPersistenceEnabled(false)
            .setSecurityEnabled(false)
            .setJMXManagementEnabled(false)
            .setPagingDirectory(dataDir + "/paging")
            .setLargeMessagesDirectory(dataDir + "/largemessages")
            .setJournalDirectory(dataDir + "/journal")
            .setBindingsDirectory(dataDir + "/bindings")
            .setWildCardConfiguration(new WildcardConfiguration()
                .setDelimiter('/').setSingleWord('+').setAnyWords('#'))
            .addAddressSetting("#", new AddressSettings()              // '#' = every address
                .setDefaultAddressRoutingType(RoutingType.MULTICAST)    // a topic is pub/sub
                .setAutoCreateAddresses(true)
                .setAutoDeleteAddresses(true)
                .setMaxDeliveryAttempts(-1)                             // MQ Light redelivers without limit
                .setDeadLetterAddress(SimpleString.of("mqlight/dead"))   // no queue bound: only silences
                .setExpiryAddress(SimpleString.of("mqlight/expired")));  // AMQ222165/AMQ222166 per queue
        cfg.addAcceptorConfiguration("amqp", "tcp://" + host + ":" + port + "?protocols=AMQP");
        MqlSubscriptions subscriptions = new MqlSubscriptions();
        cfg.registerBrokerPlugin(subscriptions);

        EmbeddedActiveMQ broker = new EmbeddedActiveMQ().setConfiguration(cfg);
        broker.start();
        // Artemis logs a failed bind (e.g. the port is taken) but starts anyway: stop with an error instead,
        // so that start-server.sh does not report a server that cannot be reached.
        var acceptor = broker.getActiveMQServer().getRemotingService().getAcceptor("amqp");
        if (acceptor == null || !acceptor.isStarted()
                || (acceptor instanceof NettyAcceptor netty && netty.getActualPort() <= 0)) {
            System.out.printf("MQL-SERVER FAILED: could not listen on %s:%d (port in use?)%n", host, port);
            broker.stop();
            System.exit(1);
        }
        System.out.printf("MQL-SERVER READY amqp://%s:%d in %d ms%n", host, port, (System.nanoTime() - t0) / 1_000_000);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                var server = broker.getActiveMQServer();
                System.out.println("MQL-SERVER stopping; addresses " + server.getPostOffice().getAddresses()
                    + ", queues " + server.getPostOffice().getAllBindings()
                        .filter(b -> b instanceof QueueBinding)
                        .map(b -> b.getUniqueName().toString()).toList());
                server.getRemotingService().pauseAcceptors();              // no new connections
                subscriptions.disconnectAll("The server is shutting down");
                Thread.sleep(200);                                          // let the Close frames go out
                broker.stop();
                System.out.println("MQL-SERVER stopped");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "mqlight-server-shutdown"));
        Thread.currentThread().join();
    }
}
