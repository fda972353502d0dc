/*
 * Wizard whose finish button follows a flag, and whose next page can be overridden for one step.
 * setNextPage stores a page found by id in the GssWizardDialog, and getNextPage prefers it. Every
 * dialog access casts the container, so it must be a GssWizardDialog.
 */
package com.melvomex.ui.controls.internal.extensions;

import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class GssWizard extends Wizard {


	public static final String COPYRIGHT_NOTICE = "(c) Northwind Widgetry 2010, 2015";
	// internal constants
	/** Dummy page id marker to be substituted with the wizard's default next page
	 *
	 */
	public static final String PAGE_NEXT = "PAGE_DUMMY_NEXT";
	// flag to track finish button status
	private boolean isEnableFinish = false;

	public boolean canFinish() {
		return isEnableFinish;
	}

	public void setEnableFinish(boolean enable) {
		isEnableFinish = enable;
		// Refresh the buttons at once so the dialog asks canFinish again.
		getWizardDialog().updateButtons();
	}
	
	public GssWizardDialog getWizardDialog() {
		return (GssWizardDialog)getContainer();
	}
	
	public boolean performFinish() {
		GssWizardPage page = (GssWizardPage) getWizardDialog().getCurrentPage();	
		return page.performFinish(GssTrace.getDefault());
	}
	
	public void setNextPage(String id) { 
		IWizardPage nextPage = null;

		if (id.compareTo(PAGE_NEXT) == 0) {
			nextPage = null;
		}
		else {
			nextPage = super.getPage(id);
		}
		getWizardDialog().setNextPage(nextPage);
	}
	
	public IWizardPage getNextPage(IWizardPage page) {
		IWizardPage wizPage = getWizardDialog().getNextPage();
		// Null comes from PAGE_NEXT or an unknown id, so the wizard's usual page order decides.
		if (wizPage == null) {
			wizPage = super.getNextPage(page);
		}
		return wizPage;
	}
	
}
