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
 * The ConnectToQmgrPageAdvClient1 class instantiates the first wizard page
 * for an advanced client connection option.
 * 
 */

public class ConnectToQmgrPageAdvClient1 extends GssWizardPage {

	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2013";

	public static final String PAGE_ID = "com.melvomex.client.wizpage.connectqmgr.advanced.1";

	private static final int NUM_COLS = 2;
	/**
	 * Passed with NUM_COLS to the base createControl to set up the page grid.
	 */
	private static final boolean WIDTH_TYPE = false;

	public ConnectToQmgrPageAdvClient1(final String pageName) {
		super(pageName);
	}

	public ConnectToQmgrPageAdvClient1(final String pageName, final String title, final ImageDescriptor titleImage) {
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
				"Make an advanced client connection to a queue manager hosting Acme Chat services on another computer");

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
		
		// Marked complete so Next is allowed while Finish stays off.
		setPageComplete(true);
		// The 'Finish' button is not available from this page.
		getWizard().setEnableFinish(false);
		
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

		t.in(1, "ConnectToQmgrPageAdvClient1.performFinish");

		t.out(1, "ConnectToQmgrPageAdvClient1.performFinish");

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
