package com.melvomex.ui.controls.mqlight.internal.connect;

import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.extensions.GssSpinner;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightCommon;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * This Wizard page is for connecting to MQLight where no previous connection
 * artifacts have been stored.
 * <p>
 */
public class ConnectToMQLightPageOnly extends ConnectToMQLightWizardPage {
	public static final String COPYRIGHT_NOTICE = "(c) Example Labs 2010, 2015";

	/** PAGE_ID header */
	public static final String PAGE_ID = "com.melvomex.client.wizpage.connectmqlight.only";

	/** Constants */
	private static final int NUM_COLS = 2;
	private static final boolean WIDTH_TYPE = false;

	/** Controls */
	private Text textHostName = null;
	private GssSpinner spinPortNumber = null;
	private Text textUserid = null;
	private Text textPassword = null;

	/**
	 * Create an instance of this with a name, title and image
	 *
	 * @param String pageName
	 * @param String title
	 * @param ImageDescriptor image
	 */
	public ConnectToMQLightPageOnly(String pageName, String title, ImageDescriptor image) {
		super(pageName, title, image);
	}
	
	/**
	 * Create an instance of this with a name
	 *
	 * @param String pageName
	 */
	public ConnectToMQLightPageOnly(String pageName) {
		super(pageName);
	}

	public void addControlsToPage(Composite container) {
		this.setDescription(UiString.getMessage("Wizard.ConnectToMQLight.Page.Desc"));
		//
		// Add the controls
		//
		Label label = new Label(container, SWT.NONE);
		GridData gridData = new GridData();
		// Blank labels span both columns to leave a spacer row between each labelled field.
		gridData.horizontalSpan= NUM_COLS;
		label.setLayoutData(gridData);

		label = new Label(container, SWT.NONE);
		label.setText(UiString.getMessage("Wizard.ConnectToMQLight.Host.Name")); //$NON-NLS-1$  
		gridData = new GridData();
		label.setLayoutData(gridData);

		textHostName = new Text(container, SWT.BORDER);
		textHostName.setText(GssMQLightCommon.DEFAULT_SERVICE_HOST);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		textHostName.setLayoutData(gridData);
		textHostName.addModifyListener(new ModifyListener() {
            /* (non-Javadoc)
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
			 */
			public void modifyText(ModifyEvent e) {
				checkIfEnableButtons();
			}
        });

		label = new Label(container, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalSpan = NUM_COLS;
		label.setLayoutData(gridData);

		label = new Label(container, SWT.NONE);
		label.setText(UiString.getMessage("Wizard.ConnectToMQLight.Port.Number")); //$NON-NLS-1$ 
		gridData = new GridData();
		label.setLayoutData(gridData);
		spinPortNumber = new GssSpinner(container, SWT.NONE);
		// Ports are limited to the non-privileged range 1024 to 65535; 5672 is the starting value.
		spinPortNumber.setMaximum(65535);
		spinPortNumber.setMinimum(1024);
		spinPortNumber.setSelection(GssMQLightCommon.DEFAULT_SERVICE_PORT);
		gridData = new GridData();
		spinPortNumber.setLayoutData(gridData);

		label = new Label(container, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalSpan = NUM_COLS;
		label.setLayoutData(gridData);

		label = new Label(container, SWT.NONE);
		label.setText(UiString.getMessage("Wizard.ConnectToMQLight.Userid")); //$NON-NLS-1$  
		gridData = new GridData();
		label.setLayoutData(gridData);

		textUserid = new Text(container, SWT.BORDER);
		textUserid.setText(""); //$NON-NLS-1$
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		textUserid.setLayoutData(gridData);
		textUserid.addModifyListener(new ModifyListener() {
            /* (non-Javadoc)
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
			 */
			public void modifyText(ModifyEvent e) {
				checkIfEnableButtons();
			}
        });

		label = new Label(container, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalSpan = NUM_COLS;
		label.setLayoutData(gridData);

		label = new Label(container, SWT.NONE);
		label.setText(UiString.getMessage("Wizard.ConnectToMQLight.Password")); //$NON-NLS-1$
		gridData = new GridData();
		label.setLayoutData(gridData);

		textPassword = new Text(container, SWT.BORDER);
		textPassword.setText(""); //$NON-NLS-1$
		// The password is masked; the modify listeners re-check the footer buttons after every
		// keystroke.
		textPassword.setEchoChar('*');
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		textPassword.setLayoutData(gridData);
		textPassword.addModifyListener(new ModifyListener() {
            /* (non-Javadoc)
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
			 */
			public void modifyText(ModifyEvent e) {
				checkIfEnableButtons();
			}
        });
		
		// Focus and selection let the user type over the default host name at once.
		textHostName.setFocus();
		textHostName.selectAll();
	}

	/* 
	 * Work out which buttons are enabled on the footer
	*/
	public void checkIfEnableButtons(){
		boolean isEnableFinish = false ;  // To be computed using info on this page
		String hostName = textHostName.getText();
		String userid = textUserid.getText();
		String password = textPassword.getText();
		
		// 
		// MQLight can use no userid/pw to connect to the MQLight 
		// 
		if (hostName.length() > 0) {
			if (userid.length() > 0 && password.length() > 0) {
				isEnableFinish = true;
			} else {
				if (userid.length() == 0 && password.length() == 0) {
					isEnableFinish = true;
				}
			}
		}
		
		//
		// Enable Finish based on what has been entered on the page
		//
		this.setPageComplete(false);	// Since this page normally never completes 
		 // getWizard is narrowed by the superclass, so this page must sit in a
		 // ConnectToMQLightWizard.
		 getWizard().setEnableFinish(isEnableFinish);
	}	 
	

	/* (non-Javadoc)
	 * @see com.melvomex.ui.controls.internal.extensions.GssWizardPage#getHelpId()
	 */
	public String getHelpId() {
		return "com.melvomex.ui.controls.Wizard_ConnectToMQLight_Only";
	}

	/**
	 * This method is called when the NEXT button is pressed <br>
	 * Action to be performed on this page can then be performed but the new one
	 * is displayed.
	 */
	public void nextPressed() {

	}

	/**
	 * Perform the connection to the MQLight from the Finish button on the Wizard
	 * @param t GssTrace
	 * @return Boolean 
	 * 		true  -> if we connected successfully <br>
	 * 		false -> if the connect failed
	 */
	public boolean performFinish(GssTrace t) {
		// Builds the connection details from the page fields and runs the connect action with
		// progress; returns whatever the wizard reports.
		t.in(1, "ConnectToMQLightPageOnly.performFinish");
		boolean result = false;	

		String connName = textHostName.getText();
		int port = spinPortNumber.getSelection();
		String userid = textUserid.getText();
		String pw = textPassword.getText();
		
		if (GssTrace.isTracing) {
			t.info(1, "ConnectToMQLightPageOnly.performFinish", 300, "Will connect to " + connName + " on " + port);
		}
		// The port comes from the spinner, so it is always within 1024 to 65535.
		MQLightConnectionDetails cd = new MQLightConnectionDetails(t, connName, port, userid, pw);
		ConnectToMQLightAction action = new ConnectToMQLightAction(t, 
											                 cd, 
											                 UiString.getMessage("Wizard.ConnectToMQLight.Client.Action.Text", 
											               		  			    connName)
		);
		// 
		// Run the action that does the connection to the MQLight
		//
		result = getWizard().runConnectAction(t, action);
		
		t.out(1, "ConnectToMQLightPageOnly.performFinish");
		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.DialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		super.createControl(parent, NUM_COLS, WIDTH_TYPE);
	}

	/**
	 * Returning null keeps Back disabled, since this is the only page.
	 */
	public IWizardPage getPreviousPage() {
		return null;
	}

}
