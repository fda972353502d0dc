package com.melvomex.ui.controls.internal.extensions;

import com.melvomex.ui.controls.internal.common.GssUiUtilities;
import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public abstract class GssWizardPage extends WizardPage {


	public static final String COPYRIGHT_NOTICE = "(c) Northwind Widgetry 2010, 2015";

	private String helpId = null;
	
	/**
	 * The constructor calls getHelpId, an overridable method, before the subclass's own fields are
	 * initialised, so getHelpId must not depend on them.
	 */
	public GssWizardPage(String pageName) {
		super(pageName);
		// initialise
		initialise();
	}
	
	public GssWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		// initialise
		initialise();
	}

	public abstract void addControlsToPage(Composite widgetComposite);
	public abstract String getHelpId();
	/**
	 * The minimum size is taken after addControlsToPage, so scroll bars appear when the dialog is
	 * smaller than the page content. Each page starts incomplete.
	 */
	public void createControl(Composite parent, int numColumns, boolean isEqualWidth) {
		// make this a scrolled composite to accommodate multiple, unknown number of controls
		ScrolledComposite scrolledComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);

		// create composite for controls
		Composite pageComposite = new Composite(scrolledComp, SWT.NONE);
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = numColumns;
		gridLayout.makeColumnsEqualWidth = isEqualWidth;
		pageComposite.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		pageComposite.setLayoutData(gridData);
		// add controls
		scrolledComp.setContent(pageComposite);
		addControlsToPage(pageComposite);
		// set the dialog control
		setControl(scrolledComp);
		
		setPageComplete(false);
		// update layout and size preferred
		pageComposite.layout();
		// Ask for the content's preferred size with no width or height hint.
		Point size = pageComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		scrolledComp.setMinSize(size);
		// property - auto expand
		scrolledComp.setExpandHorizontal(true);
		scrolledComp.setExpandVertical(true);
		scrolledComp.layout();
		GssUiUtilities.makeScrolledCompositeAccessible(scrolledComp);
		// help
		if (helpId != null) {
			GssUiUtilities.getHelpSystem().setHelp(scrolledComp, helpId);
		}
	}
	public abstract void checkIfEnableButtons();
	public void backPressed() {
		// do nothing by default, but leave for each use to implement as required
	}
	public abstract void nextPressed();
	public abstract boolean performFinish(GssTrace trace);
	public void setHeadings(String title, String description) {
		super.setTitle(title);
		super.setDescription(description);
	}
	private void initialise() {
		// retrieve the help id
		helpId = getHelpId();
	}

	@Override
	public GssWizard getWizard() {
		return (GssWizard)super.getWizard();
	}

	public WizardDialog getWizardDialog() {
		return getWizard().getWizardDialog();
	}
	
}
