/*
 * Plug-in activator that also holds the dashboard's shared static state: the connected client, the
 * current topic name and topic-string history, icons and preference objects. start builds the
 * icons and preference helpers from the plug-in's preference store, and stop closes the preference
 * manager before clearing the shared instance. After the window opens, a queued task runs the
 * license check, then the connect wizard, then the topic dialog, each success leading to the next.
 * A chosen topic is pushed to every open DashboardView. Views created later receive the stored
 * client and topic through dashboardViewCreated, and the File menu reads getConnectedMQLight and
 * isViewActionActive.
 */
package com.melvomex.dashboard.topic.mqlight.client.internal.base;

import com.melvomex.dashboard.topic.mqlight.client.internal.dialogs.SetTopicStringDialog;
import com.melvomex.dashboard.topic.mqlight.client.internal.preferences.PreferenceInitialiser;
import com.melvomex.dashboard.topic.mqlight.client.internal.preferences.PreferenceManagerTopicDashboardClient;
import com.melvomex.dashboard.topic.mqlight.client.internal.views.DashboardView;
import com.melvomex.ui.controls.internal.base.AbstractGssUiPlugin;
import com.melvomex.ui.controls.internal.base.UiActivator;
import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.extensions.GssWizardDialog;
import com.melvomex.ui.controls.mqlight.internal.base.GssPluginActivator;
import com.melvomex.ui.controls.mqlight.internal.connect.ConnectToMQLightWizard;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightDataModel;
import com.melvomex.wmq.mqlight.internal.object.GssMQLightClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ClientTopicDashboardActivator extends GssPluginActivator {
    public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015";

    // The plug-in ID
    public static final String PLUGIN_ID = "com.melvomex.dashboard.topic.mqlight.client";

    private static final String LICENSE_HTML_FILE = "license.html";
    private static final String PREF_LICENSE_AGREEMENT = "com.melvomex.dashboard.topic.mqlight.client.preference.license";

    /**
     * Set by a successful connect wizard or by notifyDashboardViews. Null means not connected,
     * which the File menu uses to enable Connect.
     */
    private static GssMQLightClient gssMQLightClient = null;
    /**
     * Last topic name pushed to views. It starts as "test" and is never null here, so a view
     * created right after connecting, before any topic is chosen, still gets a topic.
     */
    private static String topic = "test";
    private static ClientTopicDashboardActivator plugin;
    /**
     * Passed to the topic dialog as its starting value. It stays null until the dialog first
     * returns OK.
     */
    private static ClientTopicDashboardTopicString currentTopicString = null;
    /**
     * Synchronized history offered by the topic dialog. selectTopic's contains check keeps
     * duplicates out, using the topic string type's equals.
     */
    private static List<ClientTopicDashboardTopicString> prevTopicStrings = Collections.synchronizedList(new ArrayList<ClientTopicDashboardTopicString>());
    private static ClientTopicDashboardIcons icons = null;
    private static PreferenceInitialiser preferenceInitialiser = null;
    private static PreferenceManagerTopicDashboardClient preferenceManager = null;
    private static IPreferenceStore prefStore = null;

    /**
     * The constructor
     */
    public ClientTopicDashboardActivator() {
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // Static getters that use plugin return null before start runs and after stop.
        plugin = this;
        icons = new ClientTopicDashboardIcons();

        // Both preference helpers share the one store returned by getPreferenceStore, which
        // getPrefStore also exposes.
        prefStore = getPreferenceStore();
        preferenceInitialiser = new PreferenceInitialiser(prefStore);
        preferenceManager = new PreferenceManagerTopicDashboardClient(prefStore);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        preferenceManager.close();  // close before stop
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns an image descriptor for the image file at the given plugin relative path
     *
     * @param path the path
     * @return the image descriptor
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        // path is resolved inside this plug-in's bundle, identified by PLUGIN_ID.
        return imageDescriptorFromPlugin(PLUGIN_ID, path);
    }

    /**
     * Called once the workbench window is open: shows the license agreement,
     * then connects and selects a topic.
     */
    public void postWindowOpen() {
        //
        // mark initialised, then check license asynchronously
        //
        isInitialised = true;

        // asyncExec queues the license check on the display thread, so postWindowOpen returns
        // before any dialog opens.
        getShell().getDisplay().asyncExec(new Runnable() {
            @Override
            public void run() {
                GssTrace t = GssTrace.getDefault();
                // Declining the license closes the workbench. Accepting opens the connect wizard,
                // and only a successful connection goes on to the topic dialog.
                if (!UiActivator.showLicenseAgreement(t, getPreferenceStore(), PREF_LICENSE_AGREEMENT, getDefault().getBundle().getEntry(LICENSE_HTML_FILE))) {
                    getWorkbenchWindow().getWorkbench().close();
                }
                else if (connectToMQLightUsingDefault(t)) {
                    selectTopic(t);
                }
            }
        });
    }

    /**
     * Called before the window shell closes, before anything closes and the plugin is stopped.
     */
    public static void preWindowShellClose() {
        // The closing flag is set before the data models for PLUGIN_ID are closed.
        isClosing = true;

        //
        // Close MQLight Data models if there are any
        //
        GssMQLightDataModel.close(GssTrace.getDefault(), PLUGIN_ID);
    }

    /**
     * @param t
     * @return true if successfully connected
     */
    public static boolean connectToMQLight(GssTrace t) {
        // Level-1 trace in/out calls bracket the method, and there is no early return between
        // them.
        t.in(1, "ClientTopicDashboardActivator.connectToMQLight");

        boolean isConnected = false;

        ConnectToMQLightWizard wizard = new ConnectToMQLightWizard(ClientTopicDashboardString.getMessage("Wizard.ConnectToMQLight.Title"), UiIcons.getImageDescriptor("com.melvomex.blank"), PLUGIN_ID);
        GssWizardDialog gssWizDialog = new GssWizardDialog(getShell(), wizard);
        // Any result other than CANCEL is accepted. A null client from the wizard leaves the
        // previous client in place and the method returns false.
        if (gssWizDialog.open() != Window.CANCEL) {
            GssMQLightClient gssClient = wizard.getConnectedGssMQLight();
            if (gssClient != null) {
                gssMQLightClient = gssClient;
                isConnected = true;
                // The window title shows the new client's display name through the
                // Window.Title.Long message.
                getShell().setText(ClientTopicDashboardString.getMessage("Window.Title.Long", gssClient.getDisplayName()));
            }
        }
        t.out(1, "ClientTopicDashboardActivator.connectToMQLight");

        return isConnected;
    }

    /**
     * @param t
     * @return true if successfully connected
     */
    public static boolean connectToMQLightUsingDefault(GssTrace t) {
        boolean isConnected = false;
        t.in(1, "ClientTopicDashboardActivator.connectToMQLightUsingDefault");

        // Delegates to the wizard connect with the same trace and adds only its own trace bracket.
        isConnected = connectToMQLight(t);

        t.out(1, "ClientTopicDashboardActivator.connectToMQLightUsingDefault");
        return isConnected;
    }

    public static void selectTopic(GssTrace t) {
        t.in(1, "ClientTopicDashboardActivator.selectTopic");

        // Configure topic string
        SetTopicStringDialog dlg = new SetTopicStringDialog(getShell(), prevTopicStrings, currentTopicString, false);
        // Only OK changes state: the chosen string becomes current, joins the history if it is
        // new, and its topic text is sent with the current client to the open views. Cancel leaves
        // all state unchanged.
        if (dlg.open() == Window.OK) {
            currentTopicString = dlg.getTopicString();
            // Keep the history the dialog offers next time
            if (!prevTopicStrings.contains(currentTopicString)) {
                prevTopicStrings.add(currentTopicString);
            }

            // Notify Dashboard Views
            notifyDashboardViews(t, gssMQLightClient, currentTopicString.getTopicString());
        }
        t.out(1, "ClientTopicDashboardActivator.selectTopic");
    }

    public static GssMQLightClient getConnectedMQLight() {
        return gssMQLightClient;
    }

    /**
     * @param t
     * @param client
     * @param name
     */
    public static void notifyDashboardViews(GssTrace t, GssMQLightClient client, String name) {
        t.in(1, "ClientTopicDashboardActivator.notifyDashboardViews");

        // The client and name are stored before notifying, so views created later through
        // dashboardViewCreated get the same values.
        gssMQLightClient = client;
        topic = name;
        if (plugin != null) {
            IWorkbench wkbench = plugin.getWorkbench();
            IWorkbenchWindow[] wins = wkbench.getWorkbenchWindows();
            for (int i=0; i<wins.length; i++) {
                // Only views on each window's active page are visited. getView(false) returns null
                // for views not yet instantiated, which fail instanceof and are skipped.
                IViewReference[] viewRefs = wins[i].getActivePage().getViewReferences();
                for (int j=0; j<viewRefs.length; j++){
                     IViewPart viewPart = viewRefs[j].getView(false);
                     if (viewPart instanceof DashboardView) {
                         ((DashboardView)viewPart).setObjectDetails(t, gssMQLightClient, topic);
                     }
                }
            }
        }
        t.out(1, "ClientTopicDashboardActivator.notifyDashboardViews");
    }

    public String getPluginId() {
        return PLUGIN_ID;
    }

    /**
     * Returns the shared instance
     *
     * @return the shared instance
     */
    public static ClientTopicDashboardActivator getDefault() {
        return plugin;
    }

    /**
     * Returns true as soon as any instantiated DashboardView on a window's active page reports a
     * running action. The break ends the inner loop and the !running test ends the outer one.
     * Returns false when the plug-in is not started.
     */
    public static boolean isViewActionActive() {
        boolean running = false;
        if (plugin != null) {
            IWorkbench wkbench = plugin.getWorkbench();
            IWorkbenchWindow[] wins = wkbench.getWorkbenchWindows();
            for (int i=0; i<wins.length && !running; i++) {
                IViewReference[] viewRefs = wins[i].getActivePage().getViewReferences();
                for (int j=0; j<viewRefs.length; j++){
                     IViewPart viewPart = viewRefs[j].getView(false);
                     if (viewPart instanceof DashboardView) {
                         running = ((DashboardView)viewPart).isActionRunning();
                         if (running) {   // will exit loops if found running
                             break;
                         }
                     }
                }
            }
        } // plugin not null
        return running;
    }

    /**
     * @param t
     * @param view
     */
    public static void dashboardViewCreated(GssTrace t, DashboardView view) {
        // A new view gets details only once a client exists, since topic already holds a name from
        // the start.
        if (gssMQLightClient != null && topic != null) {
            view.setObjectDetails(t, gssMQLightClient, topic);
        }
    }

    /**
     * @return preference manager
     */
    public static PreferenceManagerTopicDashboardClient getPreferenceManager() {
        return preferenceManager;
    }

    /**
     * @return preference store
     */
    public static IPreferenceStore getPrefStore() {
        return prefStore;
    }

    /**
     * Returns the shared instance typed as AbstractGssUiPlugin, or null when the plug-in is not
     * started.
     */
    public static AbstractGssUiPlugin getDefaultUiPlugin() {
        return getDefault();
    }

}
