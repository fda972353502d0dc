/*
 * Abstract base for workbench preference pages that moves values between SWT controls and a
 * preference store through subclass hooks. createContents builds an empty composite, lets the
 * subclass fill it, then loads the stored values. Restore Defaults changes only the controls. OK
 * and Apply write the control values to the store before the superclass handling runs. Subclasses
 * supply the store, the key prefix and the preferred size.
 */
package com.melvomex.ui.controls.internal.preferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public abstract class PreferencePageBase
		extends PreferencePage
		implements IWorkbenchPreferencePage
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2015";

	abstract public void storeValuesInPreferenceStore();

	/**
	 * Restores the default values into the controls.
	 */
	abstract public void loadDefaultValuesIntoControls();

	abstract public void loadValuesIntoControls();

	abstract public void createPageContent(Composite mainComposite);

	protected Control createContents(Composite parent)
	{
		Composite mainComposite = new Composite(parent, SWT.NONE);
		createPageContent(mainComposite);
		// The controls must already exist before values can be loaded into them.
		loadValuesIntoControls();
		return mainComposite;
	}
		
	/**
	 * Called when the 'restore defaults' button is clicked; loads the default values into the controls.
	 */
	protected void performDefaults() {
		// The store stays unchanged until OK or Apply.
		loadDefaultValuesIntoControls();
	}
	
	public boolean performOk() {
		// Values are written first, so the store is up to date when super.performOk returns
		// whether the page may close.
		storeValuesInPreferenceStore();
		return super.performOk();
	}
	
	protected void performApply() {
		storeValuesInPreferenceStore();
		super.performApply();
	}

	public abstract Point getPreferredSize();

	public void init(IWorkbench workbench)
	{
		// This binds the page to the store that the subclass's getPreferenceStore returns.
		setPreferenceStore(getPreferenceStore());
	}

	public abstract IPreferenceStore getPreferenceStore();

	public abstract String getPreferenceStoreKeyPrefix();
}
