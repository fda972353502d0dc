package com.melvomex.ui.controls.internal.base;

import com.melvomex.ui.controls.internal.common.GssUiUtilities;
import com.melvomex.ui.controls.internal.extensions.GssMessageDialog;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssTrace;

import java.io.File;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Base activator for UI plugins that share one static instance, so the most recently started
 * subclass becomes the default and any stop clears it for all.
 */
public abstract class AbstractGssUiPlugin extends AbstractUIPlugin
{
	private static AbstractGssUiPlugin plugin;
	
	/**
	 * Shared across every subclass, so the one-time process and trace setup in start runs only for
	 * the first plugin to start.
	 */
	public static boolean isInitialised = false;
	public static boolean isClosing = false;
	
	private File applicationDataDirectory = null;
	
	/**
	 * Holds the message of a failed process initialisation until showInitErrorDialog reports it,
	 * so a start failure does not stop the bundle from starting.
	 */
	protected static String initErrorMesage = null;
	
	@Override
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		plugin = this;
		
		GssTrace t = GssTrace.getDefault(); 
		
	    //  More than one plugin may extend this class, so we must
		//  ensure that this only runs once!!
   		if (!isInitialised)
   		{
   			try
   			{
   				GssProcessServices.initialise(t);
   			}
   			catch (Exception e)
   			{
   				initErrorMesage = e.getLocalizedMessage();
   				// An exception without a message is reported by its name.
   				if (initErrorMesage == null)
   				{
   					initErrorMesage = e.toString();
   				}
   			}

   			// The UI thread id is recorded only when start runs on a thread that owns a display,
   			// so a start off the UI thread leaves it unset.
   			if (Display.getCurrent() != null)
   			{
   				//  Find the User Interface thread id.  This helps when tracing to know
   				//  which thread is running during the trace.
   				GssUiUtilities.setUiThreadId(Display.getCurrent().getThread().getId());
   			}
   			
   			startTraceAtStartup(t);
   			
   			// Set after tracing is started so a later subclass start skips all of this block,
   			// including any retry of a failed initialisation.
   			isInitialised = true;
   		}
   		
   		//  Get the container of application data within the Workspace 
   		this.applicationDataDirectory = GssProcessServices.getApplicationDataDirectory(this.getPluginId(),true);
	} 

	@Override
	public void stop(BundleContext context) throws Exception
	{
		// Stopping any one subclass clears the shared instance and flag, so a later start of
		// another subclass repeats the one-time setup.
		plugin = null;
		//  Set the initialised flag to false
		isInitialised = false;
		isClosing = true;
		super.stop(context);
	}

	public static AbstractGssUiPlugin getDefault()
	{
		return plugin;
	}

	/**
	 * Returns null when no plugin is started or the workbench has no windows; callers passing this
	 * to a dialog get an unparented shell.
	 */
	public static Shell getShell()
	{
		if (plugin != null)
		{
			IWorkbench wkbench = plugin.getWorkbench();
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
	 * Tries the platform workbench first, then the plugin's workbench; returns null when neither
	 * has an active window or page.
	 */
	public static IWorkbenchPage getActivePage()
	{
		IWorkbenchPage page = null;
		
        IWorkbench wb = PlatformUI.getWorkbench();
        if (wb != null)
        {
            IWorkbenchWindow window = wb.getActiveWorkbenchWindow();
            if(window != null)
            {
                page = window.getActivePage();
            }
        }

        //  Fall back to the workbench of the plugin
        if (page == null)
        {
        	if (plugin != null)
			{
				IWorkbench wkbench = plugin.getWorkbench();
				IWorkbenchWindow win = wkbench.getActiveWorkbenchWindow();
				if (win != null)
				{
					page = win.getActivePage();
				}
			}
        }
        
        return page;
    }
	
	public static IWorkbenchWindow getWorkbenchWindow()
	{
		if (plugin != null)
		{
			IWorkbench wkbench = plugin.getWorkbench();
			return wkbench.getActiveWorkbenchWindow();
		}
		return null;
	}

	/**
	 * A product counts as RCP when its id contains "RCP" in any letter case, so "my.rcp.app"
	 * matches; with no product defined the result is false.
	 */
	public static boolean isRCPMode()
	{
		boolean rcpMode = false; 
		IProduct product = Platform.getProduct();
		if (product != null)
		{
			String productId = product.getId();
			rcpMode = (productId.toUpperCase().indexOf("RCP") != -1);
		}
		
		return rcpMode; 
	}
	
	private void startTraceAtStartup(GssTrace t)
	{
		//  Need the preference store for the controls library - not 
		//  the preference store for the launching plugin
		t.in(1, "AbstractGssUiPlugin.startTraceAtStartup");  	
		// Reads the controls library store through UiActivator, which must already be started or
		// this throws before tracing begins.
		boolean startAtStartup = UiActivator.getDefault().getPreferenceStore().getBoolean("com.melvomex.trace.preference.start.at.startup");
		if (startAtStartup)
		{
			String directoryName = UiActivator.getDefault().getPreferenceStore().getString("com.melvomex.trace.preference.directory");

			//  Check we have a directory name before starting
			if (!"".equals(directoryName))
			{
				GssProcessServices.startTracingToFile(t,directoryName);
			}
		}
		t.out(1, "AbstractGssUiPlugin.startTraceAtStartup");  	
	}
	
	public abstract String getPluginId();
	
	public File getApplicationDataDirectory()
	{
		return this.applicationDataDirectory;
	}
	
	/**
	 * Shows the stored error at most once, because the message is cleared afterwards; returns
	 * false when there was nothing to show.
	 */
	public static boolean showInitErrorDialog(String name,boolean close)
	{
		boolean shown = false;
		
		if (initErrorMesage != null)
		{
			shown = true;
			GssMessageDialog.openError(getShell(), name, initErrorMesage);
			if (close)
			{
				try
				{
					//  Auto close after this error
					PlatformUI.getWorkbench().close();
				}
				catch (Exception e)
				{
					
				}
			}

			//  Only show this once!!
			initErrorMesage = null;
		}
		
		return shown;
	}
}
