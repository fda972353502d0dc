package com.melvomex.ui.controls.internal.base;

import com.melvomex.ui.controls.internal.common.GssUiUtilities;
import com.melvomex.ui.controls.internal.extensions.GssMessageDialog;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.base.GssWmqSystemMessage;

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
 * The AbstractGssPlugin class is a subclass of the abstract
 * AbstractUIPlugin class and is the base class for the UiActivator class.
 * 
 * The class is responsible for starting and stopping the Gss plug-in.
 * 
 */

public abstract class AbstractGssPlugin extends AbstractUIPlugin {

	/** The shared plug-in instance. */
	private static AbstractGssPlugin plugin;

	public static boolean isInitialised = false;
	public static boolean isClosing = false;
	private File applicationDataDirectory = null;
	private static String initErrorMesage = null;

	/**
	 * The constructor is automatically called when the plug-in is loaded.
	 */
	public AbstractGssPlugin() {

		super();
	}

	/**
	 * This method is called upon plug-in activation.
	 * 
	 * @param context
	 *            the plug-in context.
	 */
	@Override
	public void start(BundleContext context) throws Exception {

		super.start(context);
		
		// The shared instance is set before initialisation so that static helpers such as getShell
		// work during start.
		plugin = this;

		GssTrace t = GssTrace.getDefault();

		// If needs initialising..
		if (!isInitialised) {

			// Start process services. This initialises the tracing and
			// message services.
			try {

				// Initialise the process services and data model. Catch any
				// error or exceptions.
				GssProcessServices.initialise(t);
				GssDataModel.init(t, this.getPluginId());

			} catch (Exception e) {

				// Failures are stored rather than thrown so the plug-in still starts;
				// showInitErrorDialog reports them later. An exception without a message is
				// reported by its name.
				initErrorMesage = e.getLocalizedMessage();
				if (initErrorMesage == null) {
					initErrorMesage = e.toString();
				}

			} catch (Error e) {

				// An Error carries no message worth showing, so a fixed system message is used in
				// its place.
				initErrorMesage = GssWmqSystemMessage.getMessage("GSS2025");

			}

			// Save the id of the thread that the GUI runs on.
			if (Display.getCurrent() != null) {
				GssUiUtilities.setUiThreadId(Display.getCurrent().getThread()
						.getId());
			}

			// Start tracing at startup if needed.
			startTraceAtStartup(t);

			isInitialised = true;

		}

		// Get the application data directory path. (This call will
		// also create the application data directory if it does not already
		// exist).
		applicationDataDirectory = GssDataModel.getApplicationDataDirectory(
				this.getPluginId(), true);

	}

	/**
	 * This method is called when the plug-in is stopped.
	 * 
	 * @param context
	 *            the plug-in context.
	 */
	@Override
	public void stop(BundleContext context) throws Exception {

		// Clear the plugin environment and then invoke base class processing.
		plugin = null;
		isInitialised = false;
		// isClosing stays true after stop; nothing here resets it.
		isClosing = true;

		// Close down the application repository.
		GssDataModel.close(GssTrace.getDefault(), getPluginId());

		super.stop(context);

	}

	/**
	 * Returns the shared plug-in instance.
	 * 
	 * @return the default plugin instance.
	 */
	public static AbstractGssPlugin getDefault() {

		return plugin;
	}

	/**
	 * Returns the plug-in ID.
	 * Implemented by the subclass of this class.
	 * 
	 * @return the plug-in ID.
	 */
	public abstract String getPluginId();

	/**
	 * Returns the active shell.
	 * 
	 * @return the shell.
	 */
	public static Shell getShell() {

		Shell shell = null;

		// Returns null when the plug-in is stopped or no workbench window exists; otherwise
		// prefers the active window, then the first one.
		if (plugin != null) {
			IWorkbench wkbench = plugin.getWorkbench();
			IWorkbenchWindow win = wkbench.getActiveWorkbenchWindow();

			if (win != null) {
				shell = win.getShell();
			}
			else {
				IWorkbenchWindow[] wins = wkbench.getWorkbenchWindows();

				if (wins.length > 0) {
					shell = wins[0].getShell();
				}
			}
		}

		return shell;
	}

	/**
	 * Returns the active page.
	 * 
	 * @return the page.
	 */
	public static IWorkbenchPage getActivePage() {

		IWorkbenchPage page = null;

		IWorkbench wb = PlatformUI.getWorkbench();
		if (wb != null) {
			IWorkbenchWindow window = wb.getActiveWorkbenchWindow();
			if (window != null) {
				page = window.getActivePage();
			}
		}

		// Falls back to the plug-in's workbench only if the platform workbench gave no active
		// page.
		if (page == null && plugin != null) {

			IWorkbench wkbench = plugin.getWorkbench();
			IWorkbenchWindow win = wkbench.getActiveWorkbenchWindow();

			if (win != null) {
				page = win.getActivePage();
			}
		}

		return page;
	}

	/**
	 * Returns the current workbench window.
	 * 
	 * @return the window.
	 */
	public static IWorkbenchWindow getWorkbenchWindow() {

		if (plugin != null) {
			IWorkbench wkbench = plugin.getWorkbench();
			return wkbench.getActiveWorkbenchWindow();
		}
		else {
			return null;
		}

	}

	/**
	 * Determines if the plug-in is running in RCP mode, that is if the
	 * product ID contains "RCP".
	 * 
	 * @return true if running in RCP mode.
	 */
	public static boolean isRCPMode() {

		boolean rcpMode = false;

		IProduct product = Platform.getProduct();
		if (product != null) {
			String productId = product.getId();

			// The match ignores case, so a product id of "myRcpApp" counts as RCP mode.
			rcpMode = productId.toUpperCase().indexOf("RCP") != -1;
		}

		return rcpMode;
	}

	/*
	 * Start tracing to the configured directory if the preferences ask for
	 * tracing at startup.
	 */
	private void startTraceAtStartup(GssTrace t) {

		t.in(1, "AbstractGssPlugin.startTraceAtStartup");

		boolean startAtStartup = UiActivator.getDefault().getPreferenceStore()
				.getBoolean("com.melvomex.trace.preference.start.at.startup");
		if (startAtStartup) {

			// Start tracing now ...
			String directoryName = UiActivator.getDefault()
					.getPreferenceStore().getString(
							"com.melvomex.trace.preference.directory");
			// An empty directory preference means tracing is not started even when start at
			// startup is set.
			if (!"".equals(directoryName)) {
				GssProcessServices.startTracingToFile(t, directoryName);
			}

		}

		t.out(1, "AbstractGssPlugin.startTraceAtStartup");

	}

	/**
	 * Gets the application directory name, which is set at plug-in start up
	 * time.
	 * 
	 * @return the application directory.
	 */
	public File getApplicationDataDirectory() {

		return applicationDataDirectory;
	}
	
	/**
	 * This method can be called by implementors of the AbstractGssPlugin class
	 * to allow any pending initialisation error message to be displayed.
	 * 
	 * @param close
	 *            true to close the workbench after showing the error.
	 * 
	 * @return true if an error message was shown.
	 */
	public static boolean showInitErrorDialog(boolean close) {

		boolean shown = false;

		// Init exception reporting.
		if (initErrorMesage != null) {

			shown = true;

			// Report the pending error.
			GssMessageDialog.openError(AbstractGssPlugin.getShell(),
					"Acme Widgets WMQ utils", initErrorMesage);

			// If requested shutdown the workbench.
			if (close) {
				try {
					PlatformUI.getWorkbench().close();
				} catch (Exception ignore) {
				}
			}

			// The message is cleared so it is shown at most once, whether or not the workbench was
			// closed.
			initErrorMesage = null;
		}

		return shown;
	}

}
