package com.melvomex.ui.controls.internal.wizard.connect;

import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.extensions.GssCombo;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;
import com.melvomex.utils.internal.wmq.task.GssQueueManagerStatus;

import java.util.ArrayList;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

// The Connect to Qmgr Local wizard page.

public class ConnectToQmgrPageLocal extends ConnectToQmgrWizardPage {

    public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2013";

    // This page's id.

    public static final String PAGE_ID =
            "com.melvomex.client.wizpage.connectqmgr.local";

    // Page layout attributes.

    private static final int NUM_COLS = 2;
    private static final boolean WIDTH_TYPE = false;

    // The controls on the wizard page.

    private GssCombo combo = null;
    private Button defaultConnectionButton = null;

    // Constructor.

    public ConnectToQmgrPageLocal(String pageName) {
        super(pageName);
    }

    // Constructor.

    public ConnectToQmgrPageLocal(String pageName, String title,
            ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
    }

    // Add all the page's controls to the page's composite.

    @Override
    public void addControlsToPage(Composite parent) {

        // Set page description.

        setDescription(
                UiString.getMessage("Wizard.ConnectToQmgr.Local.Desc"));

        // Add label to page.

        Label label = new Label(parent, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalSpan = NUM_COLS;
        label.setLayoutData(gridData);

        // Add combo to page.

        label = new Label(parent, SWT.NONE);
        label.setText(UiString
                .getMessage("Wizard.ConnectToQmgr.Qmgr.Name"));
        gridData = new GridData();
        label.setLayoutData(gridData);

                // Read-only drop-down: the user can only pick a listed running queue manager, so
                // the selection always maps to a ConnectionDetails item when the list is not
                // empty.
                combo = new GssCombo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
                gridData = new GridData(GridData.FILL_HORIZONTAL);
                combo.setLayoutData(gridData);

        // Add make default connection check to page.
        
                defaultConnectionButton = new Button(parent, SWT.CHECK);
                defaultConnectionButton.setText(UiString.getMessage
                        ("Wizard.ConnectToQmgr.Default.Connection"));
                // Fills and grabs spare space with bottom alignment, which pushes the check box to
                // the foot of the page.
                gridData = new GridData(SWT.BEGINNING, SWT.END, true, true);
                gridData.horizontalSpan = NUM_COLS;
                defaultConnectionButton.setLayoutData(gridData);
    }

    // Check if we should enable the Back/Next/Finish button.

    @Override
    public void checkIfEnableButtons() {

        // Finish is possible once a queue manager is listed.

        boolean isEnableFinish = (combo.getItemCount() > 0);
        // Finish depends only on the list being non-empty; with no running local queue manager the
        // page cannot complete.
        setPageComplete(isEnableFinish);
        getWizard().setEnableFinish(isEnableFinish);
    }

    // Create the page with its layout attributes.

    public void createControl(Composite parent) {
        super.createControl(parent, NUM_COLS, WIDTH_TYPE);
    }

    // Get the wizard page's help id.

    @Override
    public String getHelpId() {
        return "com.melvomex.ui.controls." +
        "Wizard_ConnectToQmgr_Local";
    }

    /**
     * Nothing to save here, because this page never leads to another page.
     */
    @Override
    public void nextPressed() {
    }

    // Finish the wizard.

    @Override
    public boolean performFinish(GssTrace t) {
        boolean result = false;

        t.in(1,
                "ConnectToQmgrPageLocal.performFinish");

        // Mark if the default connection is to be defined.
        
        getWizard().setDefaultConnectionDefined(
            defaultConnectionButton.getSelection());

        // Get the userid to connect with.
        
        ConnectionDetails cd = (ConnectionDetails) combo.getObject(
                combo.getSelectionIndex());
        String qmgrName = cd.getQueueManagerName();
        String userid = getWizard().getPageUserid().getUserid();
        // The userid comes from the userid page and overwrites whatever the listed connection
        // held. This relies on a selection existing, which checkIfEnableButtons guarantees only
        // while the combo has items.
        cd.getConnection().setUserid(userid);
        
        if (GssTrace.isTracing) {
            t.info(1, 
                "ConnectToQmgrPageLocal.performFinish",
                300,
                "Will connect to " + qmgrName);
        }
        // Create the connect to queue manager action.
        
        ConnectToQmgrAction action = new ConnectToQmgrAction(t, cd, 
            UiString.getMessage
            ("Wizard.ConnectToQmgr.Local.Title", qmgrName));

        // Run the action.
        
        result = getWizard().runConnectAction(t, action);

        t.out(1,
                "ConnectToQmgrPageLocal.performFinish");

        return result;
    }

    // Get next page.

    @Override
    public IWizardPage getNextPage() {
        // We do not have a next page. On the Finish button we handle
        // the connecting ourselves.
        return null;
    }

    // Get previous page.

    @Override
    public IWizardPage getPreviousPage() {
        // Get previous page.
        return getWizard().getPage("com.melvomex.client.wizpage.connectqmgr.intro");
    }

    // Reload the running local queue managers when the page is shown.

    @Override
    public void setVisible(boolean visible) {

        super.setVisible(visible);
        boolean useDefault = false;

        GssTrace t = GssTrace.getDefault();

        t.in(1,
                "ConnectToQmgrPageLocal.setVisible");

        // The list is rebuilt on every show and hide, so queue managers started or stopped since
        // the last visit are picked up.
        combo.removeAll();

        ArrayList<GssQueueManager> qmgrs =
                GssDataModel.getLocalConnectedQueueManagers();

        for (int i = 0; i < qmgrs.size(); i++) {
            String qmgrName = qmgrs.get(i).getObjectName();
    
            // Only running queue managers are offered; stopped ones are skipped without being
            // traced.
            if (GssQueueManagerStatus.isRunning(t, qmgrName)) {
                
                // Local connections carry an empty second argument, unlike client entries built
                // from a stored queue manager.
                ConnectionDetails conn = new ConnectionDetails(t, qmgrName, "");
                
                combo.add(conn);

                if (GssTrace.isTracing) {
                    t.info(1, 
                        "ConnectToQmgrPageLocal.setVisible",
                        300, 
                        "Added queue manager " + qmgrName + " to combo list");
                }

                if (qmgrs.get(i).getConnectionDetails()
                        .isDefaultConnectionApp(
                    getWizard().getApplicationId())) {
                    useDefault = true;
                    conn.setUseAsDefault(true);
                }
            }
        }

        // Selecting before sorting gives a valid index even when nothing is flagged as default;
        // the final select below reapplies index 0 after the sort.
        combo.select(0);
        combo.sort(false);
        
        if (useDefault) {
            // Searched after sorting, because sorting moves items and the default entry's index is
            // only known afterwards. The first flagged entry wins.
            for (int i = 0; i < combo.getItemCount(); i++) {
                ConnectionDetails cd = (ConnectionDetails) combo.getObject(i);
                if (cd.isUseAsDefault()) {
                    defaultConnectionButton.setSelection(true);
                    combo.select(i);
                    break;
                }
            }
        } else {
            combo.select(0);
        }

        t.out(1,
            "ConnectToQmgrPageLocal.setVisible");
    }
}
