package com.melvomex.ui.controls.internal.wizard.connect;

import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.common.GssUiUtilities;
import com.melvomex.ui.controls.internal.extensions.GssWizardPage;
import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

// The Connect to Qmgr Client Userid wizard page.

public class ConnectToQmgrPageUserid extends GssWizardPage {

    public static final String COPYRIGHT_NOTICE = "(c) Acme Tools 2010, 2013";

    // This page's id.

    public static final String PAGE_ID =
            "com.melvomex.client.wizpage.connectqmgr.userid";

    // Page layout attributes.

    private static final int NUM_COLS = 2;
    private static final boolean WIDTH_TYPE = false;

    // The controls on the wizard page.

    private Text textQmgrName = null;
    /**
     * Held apart from the widget, so setQmgrName can be called before the controls exist and the
     * value still appears once they are built.
     */
    private String qmgrName = "";
    private Text textUserid = null;
    /**
     * Starts as the common user id until the user or a selected connection replaces it.
     */
    private String userid = GssCommon.USER_ID;

    // Constructor.

    public ConnectToQmgrPageUserid(String pageName, String title,
            ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
    }

    // Add all the page's controls to the page's composite.

    @Override
    public void addControlsToPage(Composite parent) {

        // Set page description.

                setDescription(UiString
                        .getMessage("Wizard.ConnectToQmgr.Userid.Desc"));

                // Add blank line.

                GssUiUtilities.addBlankLine(parent, NUM_COLS);

                // Add queue manager.

                Label label = new Label(parent, SWT.NONE);
                label.setText(UiString
                        .getMessage("Wizard.ConnectToQmgr.Qmgr.Name"));
                GridData gridData = new GridData();
                label.setLayoutData(gridData);

                textQmgrName = new Text(parent, SWT.BORDER);
                textQmgrName.setText(qmgrName);
                gridData = new GridData(GridData.FILL_HORIZONTAL);
                textQmgrName.setLayoutData(gridData);
                // Shown for information only; the name is set by the previous page.
                textQmgrName.setEnabled(false);

                // Add blank line.

                GssUiUtilities.addBlankLine(parent, NUM_COLS);

                // Add secondary userid.

                label = new Label(parent, SWT.NONE);
                label.setText(UiString
                        .getMessage("Wizard.ConnectToQmgr.Userid"));
                gridData = new GridData();
                label.setLayoutData(gridData);

                textUserid = new Text(parent, SWT.BORDER);
                textUserid.setText(userid);
                gridData = new GridData(GridData.FILL_HORIZONTAL);
                textUserid.setLayoutData(gridData);
                textUserid.addModifyListener(new ModifyListener() {
                    public void modifyText(ModifyEvent e) {
                        checkIfEnableButtons();
                    }
                });

                // Give the userid field focus.

                textUserid.setFocus();
    }

    // Check if we should enable the Back/Next/Finish button.

    @Override
    public void checkIfEnableButtons() {

        // For this page we can always finish.

        getWizard().setEnableFinish(true);
    }

    // Create the page with its layout attributes.

    public void createControl(Composite parent) {
        super.createControl(parent, NUM_COLS, WIDTH_TYPE);
    }

    // Get the wizard page's help id.

    @Override
    public String getHelpId() {
        // This page has no help id.
        return null;
    }

    @Override
    public void nextPressed() {
    }

    // Finish the wizard.

    @Override
    public boolean performFinish(GssTrace t) {
        t.in(1,
                "ConnectToQmgrPageUserid.performFinish");

        boolean result = false;

        // Get the userid to connect with.
        
        userid = textUserid.getText();
        
        if (GssTrace.isTracing) {
            t.info(1, 
                "ConnectToQmgrPageUserid.performFinish",
                300,
                "Will connect to " + qmgrName + " with userid " + userid);
        }

        // The previous page creates and runs the connect action.
        
        result = ((GssWizardPage) getPreviousPage())
                .performFinish(t);

        t.out(1,
                "ConnectToQmgrPageUserid.performFinish");

        return result;
    }

    // Get the secondary userid.

    public String getUserid() {
        return userid;
    }

    // Set the queue manager name.

    public void setQmgrName(String name) {
        // The value is stored even when no widget exists yet, and the null and disposed checks
        // keep early or late calls from touching the widget.
        qmgrName = name;
        if (textQmgrName != null) {
            if (!textQmgrName.isDisposed()) {
                textQmgrName.setText(qmgrName);
            }
        }
    }

    // Set the secondary userid.

    public void setUserid(String newUserid) {
        // Like setQmgrName: the value is kept for getUserid and addControlsToPage, and it is
        // copied to the widget only while the widget is live.
        userid = newUserid;
        if (textUserid != null) {
            if (!textUserid.isDisposed()) {
                textUserid.setText(userid);
            }
        }
    }
}
