/*
 * Builds the client-connection page of the connect wizard. The user either picks a known client
 * connection from a combo, which copies its details into the fields, or types a new queue manager
 * name, host, port and channel. The two radio buttons switch the detail fields on and off, and
 * edits to the three text fields recompute whether Finish is allowed. nextPressed hands the queue
 * manager name to the userid page. performFinish builds a fresh connection from the field values
 * plus that page's userid and runs it through the wizard. addControlsToPage must run first, since
 * it creates every control and loads the list that loadCombo and connectionSelected read.
 */
package com.melvomex.ui.controls.internal.wizard.connect;

import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.extensions.GssCombo;
import com.melvomex.ui.controls.internal.extensions.GssSpinner;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.wmq.base.GssDataModel;
import com.melvomex.utils.internal.wmq.object.GssQueueManager;

import java.util.ArrayList;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

// The Connect to Qmgr Simple Client wizard page.

public class ConnectToQmgrPageSimpleClient extends ConnectToQmgrWizardPage {

    public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2013";

    // This page's id.

    public static final String PAGE_ID =
            "com.melvomex.client.wizpage.connectqmgr.simple";

    // Page layout attributes.

    private static final int NUM_COLS = 2;
    private static final boolean WIDTH_TYPE = false;

    // The controls on the wizard page.

    private Text textQmgrName = null;
    private Text textHostName = null;
    private GssSpinner spinPortNumber = null;
    private Text textChannelName = null;
    private GssCombo combo = null;
    private Button radioOldConnection = null;
    private Button radioNewConnection = null;
    /**
     * Client-connected queue managers, read only in addControlsToPage; loadCombo wraps each entry
     * in a ConnectionDetails and adds it to the combo.
     */
    private ArrayList<GssQueueManager> qmgrs = null;
    private Button defaultConnectionButton = null;

    // Constructor.

    public ConnectToQmgrPageSimpleClient(String pageName) {
        super(pageName);
    }

    // Constructor.

    public ConnectToQmgrPageSimpleClient(String pageName, String title,
            ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
    }

    // Add all the page's controls to the page's composite.

    @Override
    public void addControlsToPage(Composite parent) {

        // Set page description.

        setDescription(
                UiString.getMessage("Wizard.ConnectToQmgr.Client.Desc"));

        // Add label to page.

        Label label = new Label(parent, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalSpan = NUM_COLS;
        label.setLayoutData(gridData);

        // Select previously defined connection.

                radioOldConnection = new Button(parent, SWT.RADIO);
                radioOldConnection.setText(UiString
                        .getMessage("Wizard.ConnectToQmgr.Client.Select.Prev.Qmgr"));
                gridData = new GridData();
                gridData.horizontalSpan = 1;
                radioOldConnection.setLayoutData(gridData);
                // SWT notifies both radio buttons when the choice changes, so each listener
                // derives the enabled state from its own button: choosing a previous connection
                // disables the detail fields, and choosing a new one enables them.
                radioOldConnection.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        enableConnectionDetails(!radioOldConnection.getSelection());
                    }
                });

                // Add combo to page.

                combo = new GssCombo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
                gridData = new GridData(GridData.FILL_HORIZONTAL);
                combo.setLayoutData(gridData);
                // Picking an entry copies its queue manager, host, channel, port and userid into
                // the page through connectionSelected.
                combo.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent event) {
                        GssTrace t = GssTrace.getDefault();
                        connectionSelected(t);
                    }
                });

        // Add label to page.

        label = new Label(parent, SWT.NONE);
        gridData = new GridData();
        gridData.horizontalSpan = NUM_COLS;
        label.setLayoutData(gridData);

        // Connect to a new queue manager.

                radioNewConnection = new Button(parent, SWT.RADIO);
                radioNewConnection.setText(UiString
                        .getMessage("Wizard.ConnectToQmgr.Client.Select.New.Qmgr"));
                gridData = new GridData();
                gridData.horizontalSpan = NUM_COLS;
                radioNewConnection.setLayoutData(gridData);
                radioNewConnection.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        enableConnectionDetails(radioNewConnection.getSelection());
                    }
                });

                // Add queue manager.

        label = new Label(parent, SWT.NONE);
        label.setText(UiString.getMessage("Wizard.ConnectToQmgr.Qmgr.Name"));
        gridData = new GridData();
        gridData.horizontalIndent = 20;
        label.setLayoutData(gridData);

                textQmgrName = new Text(parent, SWT.BORDER);
                gridData = new GridData(GridData.FILL_HORIZONTAL);
                gridData.horizontalIndent = 20;
                textQmgrName.setLayoutData(gridData);
                // The queue manager name field accepts at most 48 characters.
                textQmgrName.setTextLimit(48);
                // Each modify listener on the three required text fields recomputes Finish.
                // Text.setText also raises a modify event, so values copied in by
                // connectionSelected update the Finish state too.
                textQmgrName.addModifyListener(new ModifyListener() {
                    public void modifyText(ModifyEvent e) {
                        checkIfEnableButtons();
                    }
                });

        // Add label to page.

        label = new Label(parent, SWT.NONE);
        gridData = new GridData();
        gridData.horizontalSpan = NUM_COLS;
        label.setLayoutData(gridData);

        // Add group box to page.

        Group group = new Group(parent, SWT.NONE);
        group.setText(UiString
                .getMessage("Wizard.ConnectToQmgr.Client.Conn.Details"));
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = NUM_COLS;
        gridData.horizontalIndent = 20;
        group.setLayoutData(gridData);

        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = NUM_COLS;
        group.setLayout(gridLayout);

        // Add blank line.

        label = new Label(group, SWT.NONE);
        gridData = new GridData();
        gridData.horizontalSpan = NUM_COLS;
        label.setLayoutData(gridData);

        // Add host name.

        label = new Label(group, SWT.NONE);
        label.setText(UiString
                .getMessage("Wizard.ConnectToQmgr.Client.Host.Name"));
        gridData = new GridData();
        label.setLayoutData(gridData);

                textHostName = new Text(group, SWT.BORDER);
                gridData = new GridData(GridData.FILL_HORIZONTAL);
                textHostName.setLayoutData(gridData);
                textHostName.addModifyListener(new ModifyListener() {
                    public void modifyText(ModifyEvent e) {
                        checkIfEnableButtons();
                    }
                });

        // Add label to page.

        label = new Label(group, SWT.NONE);
        gridData = new GridData();
        gridData.horizontalSpan = NUM_COLS;
        label.setLayoutData(gridData);

        // Add port address.

        label = new Label(group, SWT.NONE);
        label.setText(UiString
                .getMessage("Wizard.ConnectToQmgr.Client.Port.Addr"));
        gridData = new GridData();
        label.setLayoutData(gridData);

                // Use a spin box to obtain the port address.

                spinPortNumber = new GssSpinner(group, SWT.NONE);
                // The spinner keeps the port between 1024 and 65535 and starts at 1414. Its value
                // is always in range, so checkIfEnableButtons does not test it.
                spinPortNumber.setMaximum(65535);
                spinPortNumber.setMinimum(1024);
                spinPortNumber.setSelection(1414);
                gridData = new GridData();
                spinPortNumber.setLayoutData(gridData);

        // Add label to page.

        label = new Label(group, SWT.NONE);
        gridData = new GridData();
        gridData.horizontalSpan = NUM_COLS;
        label.setLayoutData(gridData);

        // Add channel.

        label = new Label(group, SWT.NONE);
        label.setText(UiString
                .getMessage("Wizard.ConnectToQmgr.Client.Svrconn.Name"));
        gridData = new GridData();
        label.setLayoutData(gridData);

                textChannelName = new Text(group, SWT.BORDER);
                // The channel field starts with this name prefilled, so a new connection needs
                // only a queue manager and host before Finish is allowed; the limit is 20
                // characters.
                textChannelName.setText("SYSTEM.DEF.SVRCONN");
                gridData = new GridData(GridData.FILL_HORIZONTAL);
                textChannelName.setLayoutData(gridData);
                textChannelName.setTextLimit(20);
                textChannelName.addModifyListener(new ModifyListener() {
                    public void modifyText(ModifyEvent e) {
                        checkIfEnableButtons();
                    }
                });

                // Add make default connection check to page.

                defaultConnectionButton = new Button(parent, SWT.CHECK);
                defaultConnectionButton.setText(UiString.getMessage
                        ("Wizard.ConnectToQmgr.Default.Connection"));
                gridData = new GridData(SWT.BEGINNING, SWT.END, true, true);
                gridData.horizontalSpan = NUM_COLS;
                defaultConnectionButton.setLayoutData(gridData);
                defaultConnectionButton.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                    }
                });

        // Field compulsory.

        textQmgrName.setFocus();

        qmgrs =
                GssDataModel.getClientConnectedQueueManagers();

        // With at least one saved client connection, the page opens in pick-a-previous-connection
        // mode with the detail fields locked and the combo filled. With none, the
        // previous-connection radio and the combo are disabled and only new-connection entry is
        // possible.
        if (qmgrs.size() > 0) {
            radioOldConnection.setSelection(true);
            enableConnectionDetails(false);
            loadCombo();
        } else {
            radioNewConnection.setSelection(true);
            radioOldConnection.setEnabled(false);
            combo.setEnabled(false);
            enableConnectionDetails(true);
        }
    }

    // Check if we should enable Back/Next/Finish buttons.

    @Override
    public void checkIfEnableButtons() {

        // For Finish all fields must be defined.

        boolean isEnableFinish = false;

        String qmgrName = textQmgrName.getText();
        String hostName = textHostName.getText();
        String channelName = textChannelName.getText();

        // Finish needs all three text fields non-empty; whitespace counts as content. For example,
        // a queue manager "QM1", host "" and the default channel give false, so Finish stays off
        // until a host is typed.
        if ((qmgrName.length() > 0) && (hostName.length() > 0)
                && (channelName.length() > 0)) {
            isEnableFinish = true;
        }

        setPageComplete(isEnableFinish);
        // The wizard's Finish button is set separately from the page-complete flag, and both take
        // the same value.
        getWizard().setEnableFinish(isEnableFinish);
    }

    // Create the page with its layout attributes.

    public void createControl(Composite parent) {
        super.createControl(parent, NUM_COLS, WIDTH_TYPE);
    }

    // Fill the combo with the known client connections, preceded by a
    // blank entry.

    private void loadCombo() {
        boolean useDefault = false;

        GssTrace t = GssTrace.getDefault();

        t.in(1,
                "ConnectToQmgrPageSimpleClient.loadCombo");

        // Clearing first lets the combo be rebuilt without duplicating entries.
        combo.removeAll();

        // A blank entry with an empty queue manager name is added ahead of the saved connections.
        ConnectionDetails conn = new ConnectionDetails(t, "", "");
        combo.add(conn);

        for (int i = 0; i < qmgrs.size(); i++) {
            String qmgrName = qmgrs.get(i).getObjectName();

            conn = new ConnectionDetails(t, qmgrName,
              qmgrs.get(i));

            combo.add(conn);

            if (GssTrace.isTracing) {
                t.info(1, 
                    "ConnectToQmgrPageSimpleClient.loadCombo",
                    300, "Added queue manager " +
                    qmgrs.get(i).getConnectionDetails().getDisplayName() +
                    " to combo list");
            }

            // A connection marked as the default for this wizard's application id is flagged on
            // its combo entry, so it can still be found after the combo is reordered.
            if (qmgrs.get(i).getConnectionDetails()
                    .isDefaultConnectionApp(
                getWizard().getApplicationId())) {
                useDefault = true;
                conn.setUseAsDefault(true);
            }
        }

        combo.select(0);
        // After sorting, the default entry is found by scanning the combo's own entries, not by
        // the loop index into the list.
        combo.sort(false);

        // Only the first flagged entry in combo order is used. It ticks the default checkbox,
        // becomes the selection, and has its details copied into the fields. Without a default,
        // index 0 is selected and the fields keep their current values until the user picks an
        // entry.
        if (useDefault) {
            for (int i = 0; i < combo.getItemCount(); i++) {
                ConnectionDetails cd = (ConnectionDetails) combo.getObject(i);
                if (cd.isUseAsDefault()) {
                    defaultConnectionButton.setSelection(true);
                    combo.select(i);
                    connectionSelected(t);
                    break;
                }
            }
        } else {
            combo.select(0);
        }

        t.out(1,
            "ConnectToQmgrPageSimpleClient.loadCombo");
    }

    // Get the wizard page's help id.

    @Override
    public String getHelpId() {
        return "com.melvomex.ui.controls." +
        "Wizard_ConnectToQmgr_SimpleClient";
    }

    // Proceeding to the next page.

    @Override
    public void nextPressed() {
        // Passes the typed name to the userid page so that page can show which queue manager the
        // userid applies to.
        getWizard().getPageUserid().setQmgrName(textQmgrName.getText());
    }

    // Finish the wizard.

    @Override
    public boolean performFinish(GssTrace t) {
        t.in(1,
                "ConnectToQmgrPageSimpleClient.performFinish");

        boolean result = false;

        // Mark if the default connection is to be defined.
        
        getWizard().setDefaultConnectionDefined(
            defaultConnectionButton.getSelection());

        // Fill out connection details, then create an action to perform the
        // connect request.
        
        String qmgrName = textQmgrName.getText();
        // The connection name is the host followed by the port in parentheses; host "server1" with
        // port 1414 gives "server1(1414)".
        String connName = textHostName.getText() + "(" +
                spinPortNumber.getSelection() + ")";
        String channelName = textChannelName.getText();
        // The userid comes from the userid page, which connectionSelected may have filled and the
        // user may have edited there.
        String userid = getWizard().getPageUserid().getUserid();
        
        if (GssTrace.isTracing) {
            t.info(1, 
                "ConnectToQmgrPageSimpleClient.performFinish",
                300,
                "Will connect to " + qmgrName + " on " + connName +
                " using channel " + channelName);
        }

        // A new ConnectionDetails is always built from the field values, even when a previous
        // connection was chosen; in that case the locked fields already hold the values copied
        // from that entry.
        ConnectionDetails cd =
          new ConnectionDetails(t, qmgrName, connName, channelName, userid);

        // Create the connect to queue manager action.
        
        ConnectToQmgrAction action = new ConnectToQmgrAction(t, cd,
          UiString.getMessage
          ("Wizard.ConnectToQmgr.Client.Action.Text", qmgrName));

        // Run the action.
        
        result = getWizard().runConnectAction(t, action);

        t.out(1,
                "ConnectToQmgrPageSimpleClient.performFinish");

        return result;
    }

    // Copy the selected connection's details into the page's fields.

    private void connectionSelected(GssTrace t) {
        t.in(1,
                "ConnectToQmgrPageSimpleClient.connectionSelected");

        // The current combo selection decides which entry is copied; the blank entry at the top of
        // the list is copied like any other.
        ConnectionDetails cd = (ConnectionDetails) combo.getObject(
                combo.getSelectionIndex());

        textQmgrName.setText(cd.getQueueManagerName());
        textHostName.setText(cd.getConnection().getHostName(t));
        textChannelName.setText(cd.getConnection().getChannel());
        spinPortNumber.setSelection(cd.getConnection().getPortAddress(t));
        // Also sets the userid page's userid field, whose text that page reads back when Finish is
        // pressed.
        getWizard().getPageUserid().setUserid(cd.getConnection().getUserid());

        t.out(1,
                "ConnectToQmgrPageSimpleClient.connectionSelected");
    }

    /**
     * Toggles only the four new-connection fields; the combo, the radios and the default checkbox
     * are left as they are.
     */
    private void enableConnectionDetails(boolean enabled) {
        textQmgrName.setEnabled(enabled);
        textHostName.setEnabled(enabled);
        textChannelName.setEnabled(enabled);
        spinPortNumber.setEnabled(enabled);
    }

    // Move to the next wizard page.

    @Override
    public IWizardPage getNextPage() {

        // Move to the secondary userid page.
        return getWizard().getPage(ConnectToQmgrPageUserid.PAGE_ID);
    }

    // Go to the previous wizard page.

    @Override
    public IWizardPage getPreviousPage() {
        // Get previous page.
        return getWizard().getPage("com.melvomex.client.wizpage.connectqmgr.intro");
    }
}
