package com.melvomex.wmq.mqlight.internal.object;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightSystemMessage;
import com.ibm.mqlight.api.ClientException;
import com.ibm.mqlight.api.NonBlockingClient;
import com.ibm.mqlight.api.NonBlockingClientListener;

/**
 * Controls the onStart/onStopped etc events from the API
 */
public class GssMQLightClientCreateListener<T> implements NonBlockingClientListener<T>  {
    /** Copyright */
    public static final String COPYRIGHT_NOTICE = "(c) Example Corp 2010, 2015";
    /** Client */
    private GssMQLightClient gssMQLightClient = null;
    /** API client */
    private NonBlockingClient nonBlockingClient = null;
    /** Exception */
    private ClientException clientException = null;
    /** Started */
    private boolean started = false;
    /** Restarted */
    private boolean restarted = false;
    /** Retrying */
    private boolean retrying = false; 
    /** Trace */
    private GssTrace gssTrace = null;

    /**
     * Constructor.
     * 
     * @param t Trace
     * @param cl Client
     */
    public GssMQLightClientCreateListener(GssTrace t, GssMQLightClient cl) {
        // The trace given at construction is used for every later callback, whichever thread the
        // API calls back on.
        this.gssMQLightClient = cl;
        this.gssTrace = t;
    }

    /**
     * Receive notification that the client is retrying a connection to the service after an error.
     * 
     * @param client    The <code>NonBlockingClient</code> object for which the
     *                  implementing object is registered to receive callbacks.
     * @param context   The context associated with the client if
     *                  there is one, or <code>null</code> if not.
     * @param exception The <code>ClientException</code> that caused the
     *                  client to start retrying the connection.
     */
    @Override
    public void onRetrying(NonBlockingClient client, T context, ClientException exception) {
        this.gssTrace.in(1, "GssMQLightClientCreateListener.onRetrying");
        this.nonBlockingClient = client;
        this.clientException = exception;
        this.retrying = true;
        if (GssTrace.isTracing) this.gssTrace.info(1, "GssMQLightClientCreateListener.onRetrying", 300, 
            "Retrying connection for '" + client.getId() + "' " + exception.getMessage());
        if (GssTrace.isTracing) this.gssTrace.info(1, "GssMQLightClientCreateListener.onRetrying", 300, 
            this.gssTrace.getJavaStack(exception));
        // On the first retry the client is closed, which stops the API client and notifies the
        // listener once. The retrying flag makes the later onStopped report GSS6001.
        this.gssMQLightClient.close(this.gssTrace);
        this.gssTrace.out(1, "GssMQLightClientCreateListener.onRetrying");
        return;
    }

    /**
     * Receive notification that the client has started.
     * 
     * @param client    The <code>NonBlockingClient</code> object for which the
     *                  implementing object is registered to receive callbacks.
     * @param context   The context associated with the client if
     *                  there is one, or <code>null</code> if not.
     */
    @Override
    public void onStarted(NonBlockingClient client, T context) {
        this.gssTrace.in(1, "GssMQLightClientCreateListener.onStarted");
        this.nonBlockingClient = client;
        this.started = true;
        if (GssTrace.isTracing) this.gssTrace.info(1, "GssMQLightClientCreateListener.onStarted", 300, 
            "Started connection for '" + client.getId() + "'");
        // Listeners learn of the connection only here, after the API reports it started, not when
        // create returns.
        this.gssMQLightClient.notifyConnect(this.gssTrace);
        this.gssTrace.out(1, "GssMQLightClientCreateListener.onStarted");
        return;
    }

    /**
     * Receive notification that the client has stopped.
     * 
     * @param client    The <code>NonBlockingClient</code> object for which the
     *                  implementing object is registered to receive callbacks.
     * @param context   The context associated with the client if
     *                  there is one, or <code>null</code> if not.
     * @param exception A <code>ClientException</code> that caused the client
     *                  to stop.  This will be null if the client was
     *                  intentionally stopped.
     */
    @Override
    public void onStopped(NonBlockingClient client, T context, ClientException exception) {
        this.gssTrace.in(1, "GssMQLightClientCreateListener.onStopped");
        // A stop after a retry reports as a connection failure (GSS6001) even if exception is
        // null. Other stops report GSS6006 only when there is an error.
        if (this.retrying) {
            this.gssMQLightClient.notifyDisconnect(
                this.gssTrace, 
                new GssException(
                    this.gssTrace, 
                GssMQLightSystemMessage.getMessage("GSS6001", this.gssMQLightClient.getDisplayName()), 
                exception, 
                "GSS6001",
                2));
        } else if (exception != null) {
            this.gssMQLightClient.notifyDisconnect(
                this.gssTrace, 
                new GssException(
                    this.gssTrace, 
                GssMQLightSystemMessage.getMessage("GSS6006", this.gssMQLightClient.getDisplayName()), 
                exception, 
                "GSS6006",
                2));
        } else {
            this.gssMQLightClient.notifyDisconnect(this.gssTrace, null);
        }
        // The state is reset after notifying, so a listener that calls isStarted during the
        // callback still sees the old values.
        this.nonBlockingClient = client;
        this.clientException = exception;
        this.started = false;
        this.restarted = false;
        this.retrying = false;
        if (GssTrace.isTracing) this.gssTrace.info(1, "GssMQLightClientCreateListener.onStopped", 300, 
            "Stopped connection for '" + client.getId() + "', error=" + (exception == null ? null : exception.getMessage()));
        // Runs even when exception is null, so the stack trace helper must accept null.
        if (GssTrace.isTracing) this.gssTrace.info(1, "GssMQLightClientCreateListener.onStopped", 300, 
            this.gssTrace.getJavaStack(exception));
        this.gssTrace.out(1, "GssMQLightClientCreateListener.onStopped");
        return;
    }

    /**
     * Receive notification that the client has drained 
     * all calls sent prior to requesting that the client be drained.
     * 
     * @param client    The <code>NonBlockingClient</code> object for which the
     *                  implementing object is registered to receive callbacks.
     * @param context   The context associated with the client if
     *                  there is one, or <code>null</code> if not.
     */
    @Override
    public void onDrain(NonBlockingClient client, T context) {
        this.gssTrace.in(1, "GssMQLightClientCreateListener.onDrain");
        this.nonBlockingClient = client;
        if (GssTrace.isTracing) this.gssTrace.info(1, "GssMQLightClientCreateListener.onDrain", 300, 
            "Drained connection for '" + client.getId() + "'");
        this.gssTrace.out(1, "GssMQLightClientCreateListener.onDrain");
        return;
    }

    /**
     * Receive notification that the client has restarted a connection to 
     * the service after an error.
     * 
     * @param client    The <code>NonBlockingClient</code> object for which the
     *                  implementing object is registered to receive callbacks.
     * @param context   The context associated with the client if
     *                  there is one, or <code>null</code> if not.
     */
    @Override
    public void onRestarted(NonBlockingClient client, T context) {
        this.gssTrace.in(1, "GssMQLightClientCreateListener.onRestarted");
        this.nonBlockingClient = client;
        // Only this flag is set; the listener is not notified of a restart, and started keeps its
        // earlier value.
        this.restarted = true;
        if (GssTrace.isTracing) this.gssTrace.info(1, "GssMQLightClientCreateListener.onRestarted", 300, 
            "Restarted connection for '" + client.getId() + "'");
        this.gssTrace.out(1, "GssMQLightClientCreateListener.onRestarted");
        return;
    }

    /**
     * @return the nonBlockingClient
     */
    public NonBlockingClient getNonBlockingClient() {
        return nonBlockingClient;
    }

    /**
     * @return the clientException
     */
    public ClientException getClientException() {
        return clientException;
    }

    /**
     * @return the started boolean
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * @return the restarted boolean
     */
    public boolean isRestarted() {
        return restarted;
    }

    /**
     * @return the gssMQLightClient
     */
    public GssMQLightClient getGssMQLightClient() {
        return gssMQLightClient;
    }
}
