package com.melvomex.wmq.mqlight.internal.object;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightCommon;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightConnection;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightDataModel;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightSystemMessage;
import com.ibm.mqlight.api.ClientOptions;
import com.ibm.mqlight.api.NonBlockingClient;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Represents a client connection to an MQ Light service,
 * built from the connection details of the service.
 */
public class GssMQLightClient {
    /** Copyright */
    public static final String COPYRIGHT_NOTICE = "(c) Example Corp 2010, 2015";
    /** Date format for identifiers, one per thread as SimpleDateFormat is not thread-safe */
    private static final ThreadLocal<DateFormat> dateFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyyMMddHHmmssSSS"));
    /** Connection details */
    private GssMQLightConnection connectionDetails = null;
    /** Client listener */
    private IGssMQLightListener clientListener = null;
    /** Notify of disconnect */
    private boolean notifyDisconnect = false;
    /** Client name */
    private String name = null;
    /** Connected client */
    private NonBlockingClient mqLightClient = null;
    /** Client */
    private GssMQLightClient gssMQLightClient = null;
    /** Listener */
    private GssMQLightClientCreateListener<Object> gssMQLightClientCreateListener = null;
    /** GSS exception */
    private GssException gssException = null;

    /**
     * Create a client object from the connection details.
     * 
     * @param t Trace
     * @param conn Connection details
     */
    public GssMQLightClient(GssTrace t,
            GssMQLightConnection conn) {
        t.in(1, "GssMQLightClient.GssMQLightClient");
        this.name = conn.getDisplayName();
        if (GssTrace.isTracing) t.info(1, "GssMQLightClient.GssMQLightClient", 300, 
            "Created GSS MQ Light client " + this.name);
        this.connectionDetails = conn;
        // Kept as a self-reference so the listener callbacks pass this same object back.
        this.gssMQLightClient = this;
        t.out(1, "GssMQLightClient.GssMQLightClient");
    }

    /**
     * @return whether the client exists
     */
    public boolean isConnected() {
        if (mqLightClient != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return the mqLightClient
     */
    public NonBlockingClient getMQLightClient() {
        return mqLightClient;
    }

    /**
     * Close the connection.
     * 
     * @param t Trace
     */
    public void close(GssTrace t) {
        t.in(1, "GssMQLightClient.close");
        if (GssTrace.isTracing) t.info(1, "GssMQLightClient.close", 300, 
            "Closing: " + this.toString());
        if (this.mqLightClient  != null) {
            if (GssTrace.isTracing) t.info(1, "GssMQLightClient.close", 300, 
                "Stopping: " + this.toString());
            // Stopped without a completion listener; the reference is dropped at once, so
            // isConnected turns false before the API finishes stopping.
            this.mqLightClient.stop(null, null);
            this.mqLightClient = null;
        }
        // The listener is told only once per connect attempt: the flag is set in connectToService
        // and cleared below, so a second close does not notify again.
        if (this.clientListener != null && this.notifyDisconnect == true) {
            if (GssTrace.isTracing) t.info(1, "GssMQLightClient.close", 300, 
                "Notifying listener " + this.clientListener);
            this.clientListener.mqLightClientDisconnected(t, this, null);
        }
        this.notifyDisconnect = false;
        t.out(1, "GssMQLightClient.close");
        return;
    }

    /**
     * Connect to system in synchronous mode.
     * 
     * @param t Trace
     */
    private void connectToService(GssTrace t) {
        int rc = 0;
        this.gssException = null;
        t.in(1, "GssMQLightClient.connectToService");
        String service = GssMQLightCommon.SERVICE_URI_HEADER + connectionDetails.getServiceName() + ":" + connectionDetails.getServicePort();
        this.notifyDisconnect = true;
        try {
            // If a client already exists the attempt does nothing, yet notifyDisconnect is still
            // armed above.
            if (this.mqLightClient == null) {
                ClientOptions clientOpts = null;
                ClientOptions.ClientOptionsBuilder optionsBuilder = null;
                // Credentials are set only for a non-empty userid; a null userid also counts as
                // non-empty and gets through.
                if (!"".equals(connectionDetails.getUserid())) {
                    optionsBuilder = ClientOptions.builder().setCredentials(connectionDetails.getUserid(),
                            connectionDetails.getPassword());
                    if (GssTrace.isTracing) t.info(1, "GssMQLightClient.connectToService", 
                        300, "Userid:" + connectionDetails.getUserid());
                } 
                if (optionsBuilder == null) {
                    optionsBuilder = ClientOptions.builder();
                }
                // The ID carries a millisecond timestamp such as
                // "GSSMQLightClient.20150101120000000". Each connect runs on its own thread, so
                // each thread formats with its own SimpleDateFormat.
                optionsBuilder = optionsBuilder.setId("GSSMQLightClient." + dateFormat.get().format(new Date()));
                clientOpts = optionsBuilder.build();
                if (GssTrace.isTracing) t.info(1, "GssMQLightClient.connectToService", 
                    300, "Service:" + service);
                // A new create listener per client means the started and restarted flags start
                // fresh for each connection.
                this.gssMQLightClientCreateListener = new GssMQLightClientCreateListener<>(t, this);
                this.mqLightClient = NonBlockingClient.create(service, clientOpts, this.gssMQLightClientCreateListener, null);
            }
        } catch (Exception e) {
            // rc is never changed, so errors always carry 0. Creation failures go straight to the
            // disconnect path, which also clears all subscribe topic strings.
            this.gssException = new GssException(GssMQLightSystemMessage.getMessage("GSS6001", service), 
                e, 
                "GSS6001", 
                rc, 
                2);
            if (GssTrace.isTracing) t.info(1, "GssMQLightClient.connectToService", 
                800, 
                "Error during connection to " + this.name + GssCommon.LINE_SEPARATOR + t.getJavaStack(e));
            notifyDisconnect(t, this.gssException);
        } catch (Throwable e) {
            this.gssException = new GssException(GssMQLightSystemMessage.getMessage("GSS6002", service), 
                    e, 
                    "GSS6002", 
                    rc, 
                    2);
            if (GssTrace.isTracing) t.info(1, "GssMQLightClient.connectToService", 
                800, 
                "Error creating client " + this.name + GssCommon.LINE_SEPARATOR + t.getJavaStack(e));
            notifyDisconnect(t, this.gssException);
        }
        t.out(1, "GssMQLightClient.connectToService");
        return;
    }

    /**
     * Connect to system in asynchronous mode.
     * 
     * @param t Trace
     */
    public void connectToServiceAsync(final GssTrace t) {
        t.in(1, "GssMQLightClient.connectToServiceAsync");
        // The connect runs on a new thread that uses the default trace rather than the caller's,
        // so this returns before the connection exists.
        new Thread() {
            @Override
            public void run() {
                GssTrace t = GssTrace.getDefault();
                super.setName("GSS MQ Light connecting to " + GssMQLightClient.this.name);
                connectToService(t);
            }
        }.start();
        t.out(1, "GssMQLightClient.connectToServiceAsync");
        return;
    }

    /**
     * @param l the listener to set
     */
    public void setListener(IGssMQLightListener l) {
        this.clientListener = l;
    }

    /**
     * @return the connectionDetails
     */
    public GssMQLightConnection getConnectionDetails() {
        return connectionDetails;
    }

    /**
     * @return the connection type
     */
    public int getConnectionType() {
        return connectionDetails.getConnectionType();
    }

    /**
     * @param obj   Object to match to.
     * @return If it matches or not.
     */
    @Override
    public boolean equals(Object obj) {
        boolean retValue = false;
        // Equality is by unique ID and also matches a GssMQLightConnection, so it is not
        // symmetric. hashCode is the unique ID's, as a GssMQLightConnection's is.
        if (obj == this) {
            retValue = true;
        } else if (obj instanceof GssMQLightConnection) {
            GssMQLightConnection qmc = (GssMQLightConnection)obj;
            retValue = qmc.getUniqueId().equals(getUniqueId());
        } else if (obj instanceof GssMQLightClient) {
            GssMQLightClient qm = (GssMQLightClient)obj;
            retValue = qm.getUniqueId().equals(getUniqueId());
        }
        return retValue;
    }

    @Override
    public int hashCode() {
        return getUniqueId().hashCode();
    }

    /**
     * @return the name
     */
    public String getDisplayName() {
        return connectionDetails.getDisplayName();
    }

    /**
     * @return the unique Id
     */
    public String getUniqueId() {
        return connectionDetails.getUniqueId();
    }

    /**
     * @return the started boolean
     */
    public boolean isStarted() {
        if (gssMQLightClientCreateListener != null) {
            return gssMQLightClientCreateListener.isStarted();
        } else {
            return false;
        }
    }

    /**
     * @return the restarted boolean
     */
    public boolean isRestarted() {
        if (gssMQLightClientCreateListener != null) {
            return gssMQLightClientCreateListener.isRestarted();
        } else {
            return false;
        }
    }

    /**
     * @return the name to display
     */
    @Override
    public String toString() {
        // Once connected, the API client ID is appended for telling connections apart in trace.
        if (this.mqLightClient  == null) {
            return getDisplayName();
        } else {
            return getDisplayName() + " (" + this.mqLightClient.getId() + ")";
        }
    }

    /**
     * Notify the listener of the connection
     * 
     * @param t Trace
     */
    protected void notifyConnect(GssTrace t) {
        t.in(1, "GssMQLightClient.notifyConnect");
        if (this.clientListener != null) {
            this.clientListener.mqLightClientConnected(t, this.gssMQLightClient, null);
            if (GssTrace.isTracing) t.info(1, "GssMQLightClient.notifyConnect", 800, 
                "Connection complete to " + this.name);
        } else {
            if (GssTrace.isTracing) t.info(1, "GssMQLightClient.notifyConnect", 800, 
                "No listener for " + this.name);
        }
        t.out(1, "GssMQLightClient.notifyConnect");
        return;
    }

    /**
     * Notify the listener of the disconnection
     * 
     * @param t Trace
     * @param ex Error causing the disconnection (null if none)
     */
    protected void notifyDisconnect(GssTrace t, GssException ex) {
        t.in(1, "GssMQLightClient.notifyDisconnect");
        if (this.clientListener != null) {
            this.clientListener.mqLightClientDisconnected(t, this.gssMQLightClient, ex);
            if (GssTrace.isTracing) t.info(1, "GssMQLightClient.notifyDisconnect", 800, 
                "Disconnection for " + this.name);
        } else {
            if (GssTrace.isTracing) t.info(1, "GssMQLightClient.notifyDisconnect", 800, 
                "No listener for " + this.name);
        }
        // Runs on every disconnect, even with no listener, and clears subscriptions in the shared
        // data model for all clients, not only this one.
        GssMQLightDataModel.removeAllSubscribeTopicStrings();
        t.out(1, "GssMQLightClient.notifyDisconnect");
        return;
    }

    /**
     * @return the gssException
     */
    public GssException getGssException() {
        return gssException;
    }
}
