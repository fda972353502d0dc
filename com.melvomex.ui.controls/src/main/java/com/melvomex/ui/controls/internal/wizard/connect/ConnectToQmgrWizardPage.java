package com.melvomex.ui.controls.internal.wizard.connect;

import com.melvomex.ui.controls.internal.extensions.GssWizardPage;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * An extension to the GssWizardPage that defines the type of page for use with 
 * the ConnectToQmgrWizard used. 
 */
public abstract class ConnectToQmgrWizardPage extends GssWizardPage {
    public static final String COPYRIGHT_NOTICE = "(c) Acme Tooling 2010, 2013";

	public ConnectToQmgrWizardPage(String pageName) {
		super(pageName);
	}

	public ConnectToQmgrWizardPage(String pageName, String title, ImageDescriptor image) {
		super(pageName, title, image);
	}

    /**
     * Returns the wizard to which this page belongs cast to the specific 
     * sub class. The wizard must be assigned before this method may be called.
     * 
     * @see IWizardPage#setWizard
     * @return IWizard - the wizard to which this page belongs cast to the specified sub class
     */
	@Override
	public ConnectToQmgrWizard getWizard() {
		// Throws ClassCastException if the page was added to a wizard of another type, and returns
		// null if no wizard is assigned yet.
		return (ConnectToQmgrWizard) super.getWizard();
	}
}
