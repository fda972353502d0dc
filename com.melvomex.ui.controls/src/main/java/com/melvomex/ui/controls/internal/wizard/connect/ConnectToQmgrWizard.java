package com.melvomex.ui.controls.internal.wizard.connect;

import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.extensions.GssMessageDialog;
import com.melvomex.ui.controls.internal.extensions.GssWizard;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.wmq.utils.GssCreateSystemMessage;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This wizard asks the user for queue manager connection details and 
 * connects to the queue manager. 
 */
public class ConnectToQmgrWizard extends GssWizard {
    public static final String COPYRIGHT_NOTICE = "(c) Acme Tooling 2010, 2013";

	private GssQueueManager  connectedGssQmgr    = null;	
	private IConnectVetoQueueManager vetoListener = null;
    private ConnectToQmgrPageLocal pageLocal = null;
    private ConnectToQmgrPageSimpleClient pageSimpleClient = null;
    private ConnectToQmgrPageUserid pageUserid = null;
    private String wizardTitle = UiString.getMessage("Wizard.ConnectToQmgr.Title");
    private ImageDescriptor wizardImage = UiIcons.getImageDescriptor("com.melvomex.blank");
    private String applicationId = "";
    private boolean defaultConnectionDefined = false;

	/*
	 * Constructor without image or vetoed listener.
	 */
	public ConnectToQmgrWizard() {
		// This constructor passes no listener and no application id, so every connection is
		// allowed and the application id stays empty.
		super();
		setWindowTitle(UiString.getMessage("Wizard.ConnectToQmgr.Title"));
        addPage(new ConnectToQmgrPageIntro("com.melvomex.client.wizpage.connectqmgr.intro", 
                UiString.getMessage("Wizard.ConnectToQmgr.Title"),
                UiString.getMessage("Wizard.ConnectToQmgr.Intro.Desc"),
                UiString.getMessage("Wizard.ConnectToQmgr.Intro.Info1"),
                UiString.getMessage("Wizard.ConnectToQmgr.Intro.Info2"),
                UiIcons.getImageDescriptor("com.melvomex.blank")));
        // Pages are added after the intro page, so the intro is always shown first.
        init();
	}

	/*
     * Constructor passing strings that describe what the connection is made for.  
	 * The image is useful to show what application is connecting to the queue manager. 
	 * In addition a listener can be passed that allows the connection to be vetoed if 
	 * required. For example if the queue manager does not have the expected resources.
	 */
	public ConnectToQmgrWizard(IConnectVetoQueueManager listenerReq, 
	             String title, String desc, String info1, String info2, ImageDescriptor titleImage) {
		vetoListener = listenerReq;
		wizardTitle = title;
		wizardImage = titleImage;
		setWindowTitle(wizardTitle);
        addPage(new ConnectToQmgrPageIntro("com.melvomex.client.wizpage.connectqmgr.intro", 
                wizardTitle, desc, info1, info2, wizardImage));
        init();
	}

	/*
     * Constructor passing strings that describe what the connection is made for.  
	 * The image is useful to show what application is connecting to the queue manager. 
	 * In addition a listener can be passed that allows the connection to be vetoed if 
	 * required. For example if the queue manager does not have the expected resources.
	 */
	public ConnectToQmgrWizard(IConnectVetoQueueManager listenerReq, 
			 String title, String desc, String info1, String info2, ImageDescriptor titleImage,
			 String appId) {
		applicationId = appId;
		vetoListener = listenerReq;
		wizardTitle = title;
		wizardImage = titleImage;
		setWindowTitle(wizardTitle);
        addPage(new ConnectToQmgrPageIntro("com.melvomex.client.wizpage.connectqmgr.intro", 
                wizardTitle, desc, info1, info2, wizardImage));
        init();
	}

	
	/*
	 * Setup all the settings pages
	 */
    private void init() {
        // Page order here sets the wizard order: local, simple client, then userid.
        pageLocal = new ConnectToQmgrPageLocal("com.melvomex.client.wizpage.connectqmgr.local", 
                                                  wizardTitle, wizardImage);
	    addPage(pageLocal);
	    
	    pageSimpleClient = new ConnectToQmgrPageSimpleClient("com.melvomex.client.wizpage.connectqmgr.simple", 
                wizardTitle, wizardImage);
        addPage(pageSimpleClient);

        pageUserid = new ConnectToQmgrPageUserid("com.melvomex.client.wizpage.connectqmgr.userid", 
                wizardTitle, wizardImage);
        addPage(pageUserid);

	    // Needed because runConnectAction runs the connect through the wizard dialog's progress
	    // monitor.
	    setNeedsProgressMonitor(true);
    }
	
    /**
     * Run a queue manager connect action for the wizard details. 
     * The main thread must run the operation.
     * 
     * @param t - passed trace object
     * @param action - action to connect
     * @return true if a connection was made
     */
    public boolean runConnectAction(GssTrace t, ConnectToQmgrAction action) {
        t.in(1, "ConnectToQmgrWizard.runConnectAction");

        boolean connected = false;
		try {
            // Now run the action to connect, using progress dialog if needs be
            getWizardDialog().run(false, false, action);
            GssQueueManager gssQueueManager = action.getGssQueueManager();
            
            // If the action connected to a queue manager then keep the queue 
            // manager so the connecting application can use it. 
            GssException gException = action.getGssException();
            // Both checks are needed: an open connection with a recorded exception is still
            // treated as a failure, closed and reported below.
            if (gssQueueManager.isConnected() && gException == null) {
                boolean allowConnect = true;

            	// With no listener every successful connection is accepted.
            	if (vetoListener != null) {
                	// The listener may show its own message on this shell to explain a veto.
                	allowConnect = vetoListener.allowConnection(t, gssQueueManager, getShell());
                    if (GssTrace.isTracing) {
                        t.info(1, 
                                "ConnectToQmgrWizard.runConnectAction", 300, 
                                "listener allowed connection to queue manager : " + allowConnect);
                    }
            	}
            	
            	if (allowConnect) {
                	connectedGssQmgr = gssQueueManager;
                	// The application id is first removed from whichever connection held it, so at
                	// most one connection is the default for this application; with the empty id
                	// from the first constructor this works on the empty id.
                	if (defaultConnectionDefined) {
                        // If requested then set the connection the default for the application. 
                	    GssDataModel.removeDefaultConnectionApp(applicationId);
                	    connectedGssQmgr.getConnectionDetails().addDefaultConnectionApp(applicationId);
                	} else {
                        // Clear this application as a default connection app, it could have been 
                	    // the previous connection. That stops it auto-connecting to this connection.
                        GssDataModel.removeDefaultConnectionApp(applicationId);
                	}
                	
                	// Connection was made, so save the connection details in case they want to reconnect
                	connectedGssQmgr.getConnectionDetails().setPersist(true);
                	connected = true;
            	} else {
            		// A vetoed queue manager is closed here and connectedGssQmgr is left
            		// unchanged, so the wizard stays open for another attempt.
            		gssQueueManager.close(t);
            	}
            }
            else {
                // Nothing keeps a connection that failed, so it is closed.
                if (gssQueueManager.isConnected()) {
                    gssQueueManager.close(t);
                }
                // No exception but no connection gets a generic message built from reason code
                // 10009 and the queue manager name.
                if (gException == null) {
                    GssMessageDialog.openError(getShell(), UiString.getMessage("Wizard.ConnectToQmgr.Title"), 
                            GssCreateSystemMessage.fromReasonCode(t, 10009,
                            gssQueueManager.getObjectName()));
                } else {
                    GssMessageDialog.openError(getShell(), UiString.getMessage("Wizard.ConnectToQmgr.Title"), 
                        gException.getMessage());
                }
            }
        } catch (InvocationTargetException ite) {
            // Invocation and interrupt failures are only traced, never shown to the user, and the
            // method returns false.
            if (GssTrace.isTracing) {
                GssTraceException.format(t, "ConnectToQmgrWizard.runConnectAction", 
                        "Error invoking action to " + action.getQueueManagerName(), ite);
            }
        } catch (InterruptedException ie) {
            if (GssTrace.isTracing) {
                GssTraceException.format(t, "ConnectToQmgrWizard.runConnectAction", 
                        "Action interrupted to " + action.getQueueManagerName(), ie);
            }
        }
                    
	    // Reached on every path, so trace entry and exit stay paired.
	    t.out(1, "ConnectToQmgrWizard.runConnectAction");
        return connected;
    }

    /*
     * Return the queue manager that the wizard connected when finished, may be null 
     * if the wizard was cancelled or no connection was made.
     */
    public GssQueueManager getConnectedGssQueueManager() {
    	// Only set after a connection passes any veto; stays null otherwise.
    	return connectedGssQmgr;
    }

    public ConnectToQmgrPageLocal getPageLocal() {
        return pageLocal;
    }

    public ConnectToQmgrPageSimpleClient getPageSimpleClient() {
        return pageSimpleClient;
    }

    public ConnectToQmgrPageUserid getPageUserid() {
        return pageUserid;
    }

    /**
     * Read only when a connection succeeds, so it must be set before runConnectAction is called.
     */
    public void setDefaultConnectionDefined(boolean defaultConnectionDefined) {
        this.defaultConnectionDefined = defaultConnectionDefined;
    }

    public String getApplicationId() {
        return applicationId;
    }
    
}
