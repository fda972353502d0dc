package com.melvomex.ui.controls.internal.extensions;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class GssWizardDialog extends WizardDialog {


	public static final String COPYRIGHT_NOTICE = "(c) Northwind Widgetry 2010, 2015";

	private IWizardPage nextPage = null;
	
	public GssWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
	
    /**
     * Updates this dialog's controls to reflect the current page.
     */
    protected void update() {
    	// Every page shown in this dialog must be a GssWizardPage, or the cast fails.
    	GssWizardPage page = (GssWizardPage) getCurrentPage();
    	// call the virtual to check for any dynamic button enabling
    	page.checkIfEnableButtons();

    	super.update();
    }

    /**
     * The page's nextPressed runs before the dialog moves on, so it can still call setNextPage to
     * pick the page that follows.
     */
    protected void nextPressed() {		
	    // let the current page handle next being pressed first
	    GssWizardPage page = (GssWizardPage) getCurrentPage();
	    page.nextPressed();
	    
	    super.nextPressed();
	}
	
	/**
	 * Clearing the override before each page change means a chosen next page applies to one step
	 * only, and the buttons of the page shown are not set from it.
	 */
	public void showPage(IWizardPage page) {
		nextPage = null;
		super.showPage(page);
	}
	
	public void setNextPage(IWizardPage page) {
		nextPage = page;
	}
	public IWizardPage getNextPage() {
		return nextPage;
	}

}
