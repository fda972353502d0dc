package com.melvomex.ui.controls.mqlight.internal.connect;

import com.melvomex.ui.controls.internal.extensions.GssWizardPage;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Abstract superclass for a GSS MQLight Connect WizardPage.
 * <p>
 * The following code fragment shows how to use this class:
 * 
 * <pre>
 * class MyWizardPage extends ConnectToMQLightWizardPage {
 * 	private Label label;

 * 	public MyWizardPage() { super(&quot;MQLight Wizard Page&quot;); }

 * 	public void addControlsToPage(Composite container) {
 * 		// Add controls to the container (a Composite)
 *      // For instance,  label = new Label(container, SWT.NONE);
 * 	}

 * 	// Return the next page to appear, or null if this is the last page.
 * 	public IWizardPage getNextPage() { return null; }

 * }
 * </pre>
 * </p>
 */

public abstract class ConnectToMQLightWizardPage extends GssWizardPage {
	public static final String COPYRIGHT_NOTICE = "(c) Example Labs 2010, 2015";

	/**
	 * Create an instance of this with a name, title and image
	 * 
	 * @param String
	 *            pageName
	 * @param String
	 *            title
	 * @param ImageDescriptor
	 *            image
	 */
	public ConnectToMQLightWizardPage(String pageName, String title,
			ImageDescriptor image) {
		super(pageName, title, image);
	}

	/**
	 * Create an instance of this with a name
	 * 
	 * @param String
	 *            pageName
	 */
	public ConnectToMQLightWizardPage(String pageName) {
		super(pageName);
	}

	/**
	 * Get the wizard that this page is on
	 * 
	 * @return ConnectToMQLightWizard
	 */
	@Override
	public ConnectToMQLightWizard getWizard() {
		// The cast fails if this page is added to any other wizard type.
		return (ConnectToMQLightWizard) super.getWizard();
	}

}
