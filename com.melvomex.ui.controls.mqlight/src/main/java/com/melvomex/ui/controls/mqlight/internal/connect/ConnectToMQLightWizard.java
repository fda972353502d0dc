package com.melvomex.ui.controls.mqlight.internal.connect;

import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.extensions.GssMessageDialog;
import com.melvomex.ui.controls.internal.extensions.GssWizard;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightDataModel;
import com.melvomex.wmq.mqlight.internal.object.GssMQLightClient;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Wizard to connect to a local or remote MQLight.
 */
public class ConnectToMQLightWizard extends GssWizard {
	public static final String COPYRIGHT_NOTICE = "(c) Example Labs 2010, 2015";
	/*
	 * The MQLight client this wizard has connected to
	 */
	private GssMQLightClient gssMQLightClient = null;

	/** The ConnectToMQLightPageOnly page of this Wizard */  
	private ConnectToMQLightPageOnly pageOnly = null;
	private String wizardTitle = UiString.getMessage("Wizard.ConnectToMQLight.Page.Title"); 
	private ImageDescriptor wizardImage = UiIcons.getImageDescriptor("com.melvomex.blank"); 
	private String applicationId = "";  	/*  The application that uses this connection */
	private boolean defaultConnectionDefined = false;

	/**
	 * Create this with default HOST page and title.
	 */
	public ConnectToMQLightWizard() {
		super();
		this.setWindowTitle(UiString.getMessage("Wizard.ConnectToMQLight.Title")); 
		this.init();
	}
	
	/**
	 * Create this with a specific page and title.
	 * @param title The title to display.
	 * @param image The image to display
	 */
	public ConnectToMQLightWizard(String title, ImageDescriptor image) {
		super();
		this.wizardTitle = title;
		this.wizardImage = image;
		this.setWindowTitle(this.wizardTitle);
		this.init();
	}

	/**
	 * Create this with a specific page and title.
	 * @param title The title to display.
	 * @param image The image to display
	 * @param String the application to use this connection artifact
	 */
	public ConnectToMQLightWizard(String title, ImageDescriptor image, String id) {
		super();
		this.applicationId = id;
		this.wizardTitle = title;
		this.wizardImage = image;
		this.setWindowTitle(this.wizardTitle);
		this.init();
	}

	/**
	 * Add the Pages
	 */
	private void init(){
		// The single page is built with the title and image set before init, so callers' values
		// are used.
		this.pageOnly = new ConnectToMQLightPageOnly(ConnectToMQLightPageOnly.PAGE_ID, this.wizardTitle, this.wizardImage);
		this.addPage(this.pageOnly);
		// Needed so the wizard dialog can run the connect action with a progress bar.
		this.setNeedsProgressMonitor(true);
	}
	
	/**
	 * Run the connect action and keep the client it connected to
	 * @param t
	 * @param action
	 * @return true if the connection was made
	 */
	public boolean runConnectAction(GssTrace t, ConnectToMQLightAction action) {
		t.in(1, "ConnectToMQLightWizard.runConnectAction");
		boolean result = false;
		try {	
			// Forked and not cancelable; this blocks until the action's run returns.
			this.getWizardDialog().run(true, false, action);
			
			/*
			 * we could get the exception thrown from the 
			 * dataModel caught in the action
			 */
			this.gssMQLightClient = action.getGssMQLightClient();
			if (action.getGssException() == null) {
				if (this.gssMQLightClient != null) {
					// The application's default entry is removed in both branches; only when a
					// default is wanted is it re-added on the new client's connection details.
					if (this.defaultConnectionDefined) {
						GssMQLightDataModel.removeDefaultConnectionApp(this.applicationId);
						this.gssMQLightClient.getConnectionDetails().addDefaultConnectionApp(this.applicationId);
					} else {
						GssMQLightDataModel.removeDefaultConnectionApp(this.applicationId);
					}
					// Make the connection details persistent
					this.gssMQLightClient.getConnectionDetails().setPersist(true);
					result = true;	// we are all done here
				}
			} else {
				// there was an error opening in the Action
				GssMessageDialog.openError(this.getShell(), 
						                   UiString.getMessage("Wizard.ConnectToQmgr.Title"), 
						                   action.getGssException().getMessage());
			}
		} catch (InvocationTargetException e) {
			if (GssTrace.isTracing) {
				GssTraceException.format(t, 
						                 "ConnectToMQLightWizard.runConnectAction", 
						                 "Error invoking action to " + action.getGssMQLightClient(), e);
			}
			// show the user why the connect action failed
			GssMessageDialog.openError(this.getShell(), 
					                   UiString.getMessage("Wizard.ConnectToQmgr.Title"), 
					                   e.getTargetException().toString());
		} catch (InterruptedException e) {
			if (GssTrace.isTracing) {
				GssTraceException.format(t, 
						                 "ConnectToMQLightWizard.runConnectAction", 
						                 "Action interrupted to " + action.getGssMQLightClient(), e);
			}
		}
		t.out(1, "ConnectToMQLightWizard.runConnectAction");
		return result;
	}

	/**
	 * Return the connected MQLight client
	 * @return GssMQLightClient
	 */
	public GssMQLightClient getConnectedGssMQLight() {
		return this.gssMQLightClient;
	}
	
	/**
	 * Return a reference to the WizardPage of this Wizard
	 * @return ConnectToMQLightPageOnly
	 */
	public ConnectToMQLightPageOnly getPageOnly(){
		return this.pageOnly;
	}

	/**
	 * Set the default connection flag
	 * @param defaultConnectionDefined 
	 */
	public void setDefaultConnectionDefined(boolean defaultConnectionDefined) {
		this.defaultConnectionDefined = defaultConnectionDefined;
	}

	/**
	 * @return the applicationId
	 */
	public String getApplicationId() {
		return applicationId;
	}

}
