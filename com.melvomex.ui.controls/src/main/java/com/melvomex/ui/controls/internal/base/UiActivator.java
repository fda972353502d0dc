package com.melvomex.ui.controls.internal.base;

import com.melvomex.ui.controls.internal.dialogs.ShowLicenseAgreementDialog;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssTrace;

import java.net.URL;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator for the controls bundle; its preference store holds the trace settings read by every
 * plugin built on AbstractGssUiPlugin.
 */
public class UiActivator extends AbstractUIPlugin
{
	// The plug-in ID
	public static final String PLUGIN_ID = "com.melvomex.ui.controls";

	// The shared instance
	private static UiActivator plugin;
	
	//  Icon helper - created on each start
	private static UiIcons icons = null; 
	
	/**
	 * The constructor
	 */
	public UiActivator()
	{
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		plugin = this; 
		// A new icon helper on each start rebuilds the shared key to filename lookup used by the
		// static icon methods.
		icons = new UiIcons();

		//  Single start trace preference
		startTraceAtStartup();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception
	{
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * @return the shared instance
	 */
	public static UiActivator getDefault()
	{
		return plugin;
	}
	
	/**
	 * Same window fallback as the base plugin: the active window, else the first one, else null
	 * when not started or no windows exist.
	 */
	public static Shell getShell()
	{
		if (getDefault() != null)
		{
			IWorkbench wkbench = getDefault().getWorkbench();
			IWorkbenchWindow win = wkbench.getActiveWorkbenchWindow();
			if (win != null)
			{
				return win.getShell();
			}
			else
			{
	    		//  No active window, so fall back to the first workbench window
				IWorkbenchWindow[] wins = wkbench.getWorkbenchWindows();
				if (wins.length > 0)
				{
					return wins[0].getShell();
				}
			}
		}
		return null;
	}	

	/**
	 * Start trace if set in preferences
	 */
	private void startTraceAtStartup()
	{
		GssTrace t = GssTrace.getDefault();
		t.in(1, "UiActivator.startTraceAtStartup");  	
		
		// A missing boolean preference reads as false, so tracing stays off unless it was
		// explicitly enabled.
		boolean startAtStartup = getPreferenceStore().getBoolean("com.melvomex.trace.preference.start.at.startup");
		if (startAtStartup)
		{
			String directoryName = getPreferenceStore().getString("com.melvomex.trace.preference.directory");
	
			//  Check we have a directory name before starting
			if (!"".equals(directoryName))
			{
				GssProcessServices.startTracingToFile(t,directoryName);
			}
		}
		t.out(1, "UiActivator.startTraceAtStartup");  	
	}

	/**
	 * Show the license agreement dialog unless the license has already been accepted.
	 * 
	 * @param t
	 * @param prefStore
	 * @param prefId
	 * @param urlLicenseFile
	 * @return whether the license is accepted
	 */
	public static boolean showLicenseAgreement(GssTrace t,IPreferenceStore prefStore,
			String prefId,URL urlLicenseFile)
	{
		t.in(1, "UiActivator.showLicenseAgreement");  	

		boolean isLicenseAccepted = prefStore.getBoolean(prefId);
		
		if (!isLicenseAccepted)
		{
			if (GssTrace.isTracing)
			{
				t.info(1, "UiActivator.showLicenseAgreement", 300, "License not accepted yet - showing dialog");  	
			}

			ShowLicenseAgreementDialog dlg = new ShowLicenseAgreementDialog(UiActivator.getShell(), UiString.getMessage("Dialog.Title.License.Agreement"), UiHelpId.DIALOG_LICENSE_AGREEMENT, urlLicenseFile);			
			dlg.open();
			isLicenseAccepted = dlg.isLicenseAgreementAccepted();
			
			if (GssTrace.isTracing)
			{
				t.info(1, "UiActivator.showLicenseAgreement", 300, "User accepted license: " + isLicenseAccepted);  	
			}
					
			// Only acceptance is saved, so declining never writes false over an earlier value.
			if (isLicenseAccepted)
			{
				//  Save result in preference store
				prefStore.setValue(prefId, true);
			}
		}
		
		t.out(1, "UiActivator.showLicenseAgreement");  	

		return isLicenseAccepted;
	}
}
