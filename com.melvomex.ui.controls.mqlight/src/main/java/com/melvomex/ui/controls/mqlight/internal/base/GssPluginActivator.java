package com.melvomex.ui.controls.mqlight.internal.base;

import com.melvomex.ui.controls.internal.base.AbstractGssUiPlugin;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightDataModel;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightSystemMessage;

import org.osgi.framework.BundleContext;

/**
 * The Plugin Activator.
 */
@SuppressWarnings("nls")
public class GssPluginActivator extends AbstractGssUiPlugin {

	/** This plugin's id */
	private static final String PLUGIN_ID = "com.melvomex.ui.controls.mqlight";
	
	/**
	 * The constructor
	 */
	public GssPluginActivator() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		// The superclass must start first; a data model failure is kept as a message instead of
		// thrown, so the plugin still starts and the failure can be reported later.
		super.start(context);
		GssTrace t = GssTrace.getDefault();
		try {
			// Any Error from the data model is swapped for a fixed general message, because an
			// Error may carry no useful localized text.
			GssMQLightDataModel.init(t, getPluginId());
		} catch (Exception e) {
			/*
			 * Keep the failure message so it can be reported to the user
			 */
			this.initErrorMesage = e.getLocalizedMessage();
			// An exception without a message is reported by its name.
			if (this.initErrorMesage == null) {
				this.initErrorMesage = e.toString();
			}
		} catch (Error e) {
			/*
			 * The DataModel could not be started, report a general failure message
			 */
			this.initErrorMesage = GssMQLightSystemMessage.getMessage("GSS6010");
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// The data model is closed before the superclass stops, while the plugin and its trace are
		// still usable.
		GssMQLightDataModel.close(GssTrace.getDefault(), getPluginId());
		super.stop(context);
	}

	
	public String getPluginId() {
		return PLUGIN_ID;
	}

}
