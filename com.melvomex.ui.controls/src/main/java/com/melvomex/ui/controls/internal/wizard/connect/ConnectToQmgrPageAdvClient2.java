package com.melvomex.ui.controls.internal.wizard.connect;

import com.melvomex.ui.controls.internal.extensions.GssWizardPage;
import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * 
 * The ConnectToQmgrPageAdvClient2 class instantiates the second wizard page
 * for an advanced client connection option.
 * 
 */

public class ConnectToQmgrPageAdvClient2 extends GssWizardPage {

	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2013";

	public static final String PAGE_ID = "com.melvomex.client.wizpage.connectqmgr.advanced.2";

	/**
	 * Both the grid width and each label's span use this, so they stay in step.
	 */
	private static final int NUM_COLS = 2;
	private static final boolean WIDTH_TYPE = false;

	public ConnectToQmgrPageAdvClient2(final String pageName) {
		super(pageName);
	}

	public ConnectToQmgrPageAdvClient2(final String pageName, final String title, final ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/**
	 * Add fields to a wizard page for user input.
	 * 
	 * This method is called when a wizard page is set visible for user
	 * interaction.
	 * 
	 * @param parent the parent composite
	 * 
	 */
	public void addControlsToPage(final Composite parent) {

		// The page holds a single placeholder label spanning both columns.
		setTitle("Connect to a remote Chat Queue Manager");
		setDescription(
				"Make an advanced client connection to a queue manager hosting Acme Chat services on another computer (continued)");

		Label label = new Label(parent, SWT.NONE);
		label.setText("Under construction");
		GridData gridData = new GridData();
		gridData.horizontalSpan = NUM_COLS;
		label.setLayoutData(gridData);

	}

	/**
	 * This method is called when a wizard page is set visible for user
	 * interaction.
	 * 
	 * It determines what wizard buttons should be enabled.
	 * 
	 */
	public void checkIfEnableButtons() {

		// The page is never complete, so Next stays off while Finish is offered.
		setPageComplete(false);
		// The 'Finish' button is available from this page.
		getWizard().setEnableFinish(true);
		
	}

	/**
	 * Gets the help ID associated with this wizard page.
	 * 
	 * @return the help ID.
	 */
	public String getHelpId() {
		
		// No help id is supplied for this page.
		return null;
		
	}

	/**
	 * This method is called when the 'Next' button is pressed. This page
	 * does not change the next page.
	 * 
	 */
	public void nextPressed() {
		
		return;
		
	}

	/**
	 * This method is called when the 'Finish' button is pressed.
	 * 
	 * @param t the trace instance to use
	 * 
	 * @return true if the wizard can finish, otherwise return false.
	 */
	public boolean performFinish(final GssTrace t) {

		t.in(1, "ConnectToQmgrPageAdvClient2.performFinish");

		t.out(1, "ConnectToQmgrPageAdvClient2.performFinish");

		// Finishing from this page has no work to do and always succeeds.
		return true;

	}

	/**
	 * Creates the wizard page user interface.
	 * 
	 * @param parent
	 *            the parent composite.
	 */
	public void createControl(final Composite parent) {

		super.createControl(parent, NUM_COLS, WIDTH_TYPE);

	}

}
