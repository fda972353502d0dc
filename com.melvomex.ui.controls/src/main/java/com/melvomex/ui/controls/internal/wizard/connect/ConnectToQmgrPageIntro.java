package com.melvomex.ui.controls.internal.wizard.connect;

import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.extensions.GssWizard;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.base.GssQueueManagerConnection;

import java.util.ArrayList;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * 
 * The ConnectToQmgrPageIntro class instantiates a wizard page
 * with information and a list of connection options.
 * 
 */

public class ConnectToQmgrPageIntro extends ConnectToQmgrWizardPage {

	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2013";

	public static final String PAGE_ID = "com.melvomex.client.wizpage.connectqmgr.intro";

	private static final int NUM_COLS = 2;
	private static final boolean WIDTH_TYPE = false;

	private Button radioLocal = null;
	private Button radioSimpleClient = null;

	private GssWizard gssWizard = null;
	private String pageTitle = null;
	private String pageDesc = null;
	private String pageInfo1 = null;
	private String pageInfo2 = null;
	private ImageDescriptor titleIcon = null;

	/**
	 * Instantiates a client connection ConnectToQmgrPageIntro instance.
	 * 
	 * @param pageName
	 *            the name of the page.
	 * @param title
	 *            the page title.
	 * @param desc
	 *            the page description.
	 * @param info1
	 *            information associated with the page.
	 * @param info2
	 *            some more information.
	 * @param titleImage
	 *            the image to display at the top of the page.
	 */
	public ConnectToQmgrPageIntro(final String pageName,
			final String title,
			final String desc,
			final String info1,
			final String info2,
			final ImageDescriptor titleImage) {

		super(pageName);

		this.pageTitle = title;
		this.pageDesc = desc;
		this.pageInfo1 = info1;
		this.pageInfo2 = info2;
		this.titleIcon = titleImage;

	}

	/**
	 * Add fields to a wizard page for user input.
	 * 
	 * This method is called when a wizard page is set visible for user
	 * interaction.
	 * 
	 * @param parent
	 *            the parent composite
	 * 
	 */
	public void addControlsToPage(final Composite parent) {

		boolean clientConn = false;
		// The wizard is cached here because nextPressed uses it and relies on this method having
		// run first.
		gssWizard = getWizard();

		setTitle(pageTitle);
		setDescription(pageDesc);
		setImageDescriptor(titleIcon);

		// Get the list of local queue managers.
		ArrayList<String> qmgrs = null;
		// The list size decides which radio option is enabled and selected below.
		qmgrs = GssDataModel.getLocalQueueManagers();

		// Add the control fields to the page.
		Label label = new Label(parent, SWT.WRAP);
		label.setText(pageInfo1);
		GridData gridData = new GridData();
		gridData.horizontalSpan = NUM_COLS;
		label.setLayoutData(gridData);

		label = new Label(parent, SWT.WRAP);
		label.setText(pageInfo2);
		gridData = new GridData();
		gridData.horizontalSpan = NUM_COLS;
		label.setLayoutData(gridData);

		label = new Label(parent, SWT.NONE); // spacer
		gridData = new GridData();
		gridData.horizontalSpan = NUM_COLS;
		label.setLayoutData(gridData);

		label = new Label(parent, SWT.NONE);
		label.setText(
				UiString.getMessage("Wizard.ConnectToQmgr.Intro.Options"));
		gridData = new GridData();
		gridData.horizontalSpan = NUM_COLS;
		label.setLayoutData(gridData);

		radioLocal = new Button(parent, SWT.RADIO);
		radioLocal.setText(
				UiString.getMessage("Wizard.ConnectToQmgr.Intro.Option1"));
		gridData = new GridData();
		gridData.horizontalIndent = 20;
		gridData.horizontalSpan = NUM_COLS;
		radioLocal.setLayoutData(gridData);

		radioSimpleClient = new Button(parent, SWT.RADIO);
		radioSimpleClient.setText(
				UiString.getMessage("Wizard.ConnectToQmgr.Intro.Option2"));
		gridData = new GridData();
		gridData.horizontalIndent = 20;
		gridData.horizontalSpan = NUM_COLS;
		radioSimpleClient.setLayoutData(gridData);

		// Decide if 'Local' or 'Simple Client Connection' option is to be
		// selected. The decision depends on if local queue managers
		// exist.
		if (qmgrs.size() > 0) {
			// Local queue managers exist so enable the local option.
			GssQueueManagerConnection conn = GssDataModel
					.getDefaultConnectionApp(getWizard().getApplicationId());
			// With no default connection for the application, clientConn stays false and the local
			// option is chosen.
			if (conn != null) {
				clientConn = conn.isClientConnection();
			}

			// Select the option matching the default connection.
			if (clientConn) {
				radioLocal.setEnabled(true);
				radioLocal.setSelection(false);
				radioSimpleClient.setSelection(true);
			} else {
				radioLocal.setEnabled(true);
				radioLocal.setSelection(true);
				radioSimpleClient.setSelection(false);
			}

		} else {
			// There are no local queue managers so disable the local option
			// and select a simple client connection.
			radioLocal.setEnabled(false);
			radioLocal.setSelection(false);
			radioSimpleClient.setSelection(true);

		}

	}

	/**
	 * This method is called when a wizard page is set visible for user
	 * interaction.
	 * 
	 * It determines what wizard buttons should be enabled.
	 * 
	 */
	public void checkIfEnableButtons() {

		setPageComplete(true);
		// Finish is never offered on the intro page; the user must go on with Next.
		getWizard().setEnableFinish(false);

	}

	/**
	 * Gets the help ID associated with this wizard page.
	 * 
	 * @return the help ID.
	 */
	public String getHelpId() {

		return "com.melvomex.ui.controls.Wizard_ConnectToQmgr_Intro";

	}

	/**
	 * This method is called when the 'Next' button is pressed and sets the next
	 * page in the wizard.
	 * 
	 * The local option leads to the local queue manager page, the client
	 * option to the simple client connection page.
	 */
	public void nextPressed() {

		// The ids name the following pages; if neither radio is selected the next page is left
		// unchanged.
		if (radioLocal.getSelection()) {
			gssWizard.setNextPage("com.melvomex.client.wizpage.connectqmgr.local");
		}

		else if (radioSimpleClient.getSelection()) {
			gssWizard.setNextPage("com.melvomex.client.wizpage.connectqmgr.simple");
		}

	}

	/**
	 * This method is called when the 'Finish' button is pressed.
	 * 
	 * @param t
	 *            the trace instance to use
	 * 
	 * @return true if the wizard can finish, otherwise return false.
	 */
	public boolean performFinish(final GssTrace t) {

		// Returning false means the wizard cannot finish from this page.
		return false;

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
