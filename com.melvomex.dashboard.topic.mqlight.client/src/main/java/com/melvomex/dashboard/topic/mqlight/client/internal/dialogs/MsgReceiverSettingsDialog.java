package com.melvomex.dashboard.topic.mqlight.client.internal.dialogs;

import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardString;
import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.common.GssUiUtilities;
import com.melvomex.ui.controls.internal.extensions.GssCombo;
import com.melvomex.ui.controls.internal.extensions.GssDialog;
import com.melvomex.ui.controls.internal.extensions.GssLongSpinner;
import com.melvomex.ui.controls.internal.extensions.GssSpinner;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightCommon;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog to configure a receiver. When the Cancel button is press the
 * values from the configuration dialog are discarded and the original
 * configuration is retained.
 *
 * @gssIgnoreApi
 */
public class MsgReceiverSettingsDialog extends GssDialog 
{
    /**
     * Informational constant only; nothing in this class reads it.
     */
    public    static final String COPYRIGHT_NOTICE = "(c) Example Corp 2010, 2015";

    /******************************************************************
     * Constant Declarations
     ******************************************************************/

    /** The button identifiers with buttonNames */
    private final static int buttonIds[] = { IDialogConstants.OK_ID, IDialogConstants.CANCEL_ID };

    /** The button names */
    private final static String buttonNames[] = { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL };


    /******************************************************************
     * Instance Data - UI Control Fields
     ******************************************************************/

    /** Time to Live Field */
    private GssLongSpinner  spinnerTimeToLive = null;

    /** Time to live */
    private Long            timeToLive = new Long( 300 * 1000 );


    /** Credit Field */
    private GssSpinner  spinnerCredit = null;

    /** Credit */
    private int         credit = GssMQLightCommon.DEFAULT_CREDIT;

    
    /**
     * Starts as an empty string, so getShareName returns "" rather than null if the dialog is
     * never opened or never confirmed.
     */
    private String shareName = "";
    private Text textShareName = null; 


    /** Quality of Service */
    private GssCombo  comboQOS = null;

    /** Quality of Service */
    private int         qualityOfService = GssMQLightCommon.QOS_AT_MOST_ONCE;


    /** Auto Confirm */
    private GssCombo  comboAutoConfirm = null;

    /** Auto Confirm */
    private boolean     autoConfirm = true;

    /** Auto Confirm Label Field */
    private Label       labelAutoConfirm = null;


    /** Preferred size of dialog */
    private Point           preferredSize = null;


    /******************************************************************
     * Constructor 
     ******************************************************************/

    public MsgReceiverSettingsDialog( Shell parent )
    {
        // Controls are not built here. They exist only after GssDialog calls createContent.
        super( parent );
    }


    public MsgReceiverSettingsDialog( IShellProvider shellProvider )
    {
        super( shellProvider );
    }


   /** 
     * Create the contents for the dialog sub-classes should  
     * override. 
     * 
     * @param comp The composite to populate 
     */

    public void createContent( Composite comp )
    {
        // The composite should be the parent of all controls
        // and its layout manager should be set

        GridLayout  gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        comp.setLayout( gridLayout );

        // Simple Local Variables

        Label    label;
        GridData gridData;


        // Time to Live Control

        // Time to Live Label Control

        label = new Label( comp, SWT.NONE );
        label.setText( ClientTopicDashboardString.getMessage( "Dialog.Text.TimeToLive" ));
        gridData = new GridData();
        label.setLayoutData( gridData );

        // Time to Live Spinner Control 

        spinnerTimeToLive = new GssLongSpinner( comp, SWT.NONE );
        // Spinner range is 0 to 999999999. A value set outside it through setTimeToLive is left to
        // GssLongSpinner to handle.
        spinnerTimeToLive.setMaximum( 999999999 );
        spinnerTimeToLive.setMinimum( 0 );
        // Shows the stored field value. The field itself changes only when OK is pressed.
        spinnerTimeToLive.setSelection( timeToLive );

        gridData = new GridData( GridData.FILL_HORIZONTAL );
        spinnerTimeToLive.setLayoutData( gridData );


        // Add Blank Line to UI
        GssUiUtilities.addBlankLine( comp, 2 ); 


        // Credit Control

        // Credit Label Control

        label = new Label( comp, SWT.NONE );
        label.setText( ClientTopicDashboardString.getMessage( "Dialog.Text.Credit" ));
        gridData = new GridData();
        label.setLayoutData( gridData );

        // Credit Spinner Control 

        spinnerCredit = new GssSpinner( comp, SWT.NONE );
        spinnerCredit.setMaximum( 999999999 );
        spinnerCredit.setMinimum( 0 );
        spinnerCredit.setSelection( credit );

        gridData = new GridData( GridData.FILL_HORIZONTAL );
        spinnerCredit.setLayoutData( gridData );


        // Add Blank Line to UI
        GssUiUtilities.addBlankLine( comp, 2 ); 


        // Share Name Control

        // Share Name Label Control

        label = new Label( comp, SWT.NONE );
        label.setText( ClientTopicDashboardString.getMessage( "Dialog.Text.ShareName" ));
        gridData = new GridData();
        label.setLayoutData( gridData );

        // Share Name Text Control 

        textShareName = new Text( comp, SWT.NONE | SWT.BORDER );
        textShareName.setText( shareName );

        gridData = new GridData( GridData.FILL_HORIZONTAL );
        textShareName.setLayoutData( gridData );

        // Reject ':' in the share name
        textShareName.addVerifyListener( new VerifyListener()
        {
            public void verifyText(VerifyEvent e)
            { 
                // Blocks a typed, pasted or dropped ':' and beeps so the user gets feedback that the
                // text was refused. Every other character is allowed.
                e.doit = e.text.indexOf(':') == -1;
                
                if ( !e.doit )
                    textShareName.getDisplay().beep();
            }
        } );


        // Add Blank Line to UI
        GssUiUtilities.addBlankLine( comp, 2 ); 


        // QOS Control Group

        // QOS Control Group Label Control         

        Group group = new Group( comp, SWT.NONE );
        group.setText( ClientTopicDashboardString.getMessage( "Dialog.Group.Title.QOS" ));
        gridData = new GridData( GridData.FILL_HORIZONTAL );
        // Spans both columns of the outer grid, so the group sits on its own row below the share
        // name.
        gridData.horizontalSpan = 2;
        group.setLayoutData( gridData );

        gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        group.setLayout( gridLayout );


        // QOS Label Control         

        label = new Label( group, SWT.NONE );
        label.setText( ClientTopicDashboardString.getMessage( "Dialog.Text.QOS" ));
        gridData = new GridData();
        label.setLayoutData( gridData );


        // Quality of Service Control         

        comboQOS = new GssCombo( group, SWT.DROP_DOWN | SWT.READ_ONLY );
        // The insertion indices must match the meaning of qualityOfService.
        // enableAutoConfirmControls and dlgButtonPressed both rely on index 0 meaning at least
        // once.
        comboQOS.add( ClientTopicDashboardString.getMessage( "Dialog.Text.QOS.At.Least.Once" ), 0 );
        comboQOS.add( ClientTopicDashboardString.getMessage( "Dialog.Text.QOS.At.Most.Once" ), 1 );
        comboQOS.select( qualityOfService );

        gridData = new GridData( GridData.FILL_HORIZONTAL );
        comboQOS.setLayoutData( gridData );

        // Both selection callbacks refresh auto confirm, so changing QOS by mouse or keyboard
        // immediately enables or disables it.
        comboQOS.addSelectionListener( new SelectionListener()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                enableAutoConfirmControls();
            }


            @Override
            public void widgetDefaultSelected(SelectionEvent e)
            {
                enableAutoConfirmControls();
            }
        });


        // Add Blank Line to UI
        GssUiUtilities.addBlankLine( group, 2 ); 


        // Auto Confirm Control         


        // Auto Confirm Label         

        labelAutoConfirm = new Label( group, SWT.NONE );
        labelAutoConfirm.setText( ClientTopicDashboardString.getMessage( "Dialog.Text.AutoConfirm" ));
        gridData = new GridData();
        labelAutoConfirm.setLayoutData( gridData );


        // Auto Confirm Combo        

        comboAutoConfirm = new GssCombo( group, SWT.DROP_DOWN | SWT.READ_ONLY );
        // Index 0 is Yes. This mapping is repeated in select below and in dlgButtonPressed, and
        // all three must agree.
        comboAutoConfirm.add( ClientTopicDashboardString.getMessage( "Text.Yes" ), 0 );
        comboAutoConfirm.add( ClientTopicDashboardString.getMessage( "Text.No" ), 1 );
        comboAutoConfirm.select( autoConfirm ? 0 : 1 );

        gridData = new GridData( GridData.FILL_HORIZONTAL );
        gridData.grabExcessHorizontalSpace = true;
        // The minimum width keeps the Yes/No combo from collapsing when the group is packed
        // narrowly.
        gridData.minimumWidth = 200;
        comboAutoConfirm.setLayoutData( gridData );


        // Enable or disable auto confirm controls

        enableAutoConfirmControls();


        // Pack the composite
        comp.pack();

        // Note size for preferred size sensitive callers
        preferredSize = comp.getSize(); 
    }


    /** 
     * Dialog is now activated, if need be set the focus on one 
     * of the contained controls. 
     */

    public void dlgActivated()
    {
        // Default - Do Nothing
    }


    /** 
     * The dialog button corresponding to the buttonId has been
     * pressed. The buttonId is one of those provided in the
     * returned array from getButtonIds(). 
     * 
     * Calls okPressed or cancelPressed depending on the id value.
     *
     * @param buttonId Button pressed 
     */
    
    public void dlgButtonPressed( int buttonId )
    {
        GssTrace trace = GssTrace.getDefault(); 
        trace.in( 1, "MsgReceiverSettingsDialog.dlgButtonPressed" ); //$NON-NLS-1$

        if ( buttonId == IDialogConstants.OK_ID )
        {
            // Save values from the dialog

            credit          = spinnerCredit.getSelection();
            // Read from the controls before okPressed closes the dialog, while the widgets are
            // still alive.
            timeToLive      = spinnerTimeToLive.getSelection();
            qualityOfService = comboQOS.getSelectionIndex();
            // Auto confirm is stored even when its combo is disabled, so it keeps the last
            // selection whatever the QOS.
            autoConfirm     = (comboAutoConfirm.getSelectionIndex() == 0);
            shareName       = textShareName.getText();

            if ( GssTrace.isTracing )
            {
                trace.info( 1, "MsgReceiverSettingsDialog.dlgButtonPressed", 300, "ttl="+timeToLive ); //$NON-NLS-1$ //$NON-NLS-2$
                trace.info( 1, "MsgReceiverSettingsDialog.dlgButtonPressed", 300, "credit="+credit ); //$NON-NLS-1$ //$NON-NLS-2$
                trace.info( 1, "MsgReceiverSettingsDialog.dlgButtonPressed", 300, "qualityOfService="+qualityOfService ); //$NON-NLS-1$ //$NON-NLS-2$
                trace.info( 1, "MsgReceiverSettingsDialog.dlgButtonPressed", 300, "autoConfirm="+autoConfirm ); //$NON-NLS-1$ //$NON-NLS-2$
                trace.info( 1, "MsgReceiverSettingsDialog.dlgButtonPressed", 300, "shareName="+shareName ); //$NON-NLS-1$ //$NON-NLS-2$
            }
            
            // Call Dialog Close to close the dialog

            super.okPressed();
        }
        else
        {
            // Call Dialog Close to close the dialog

            super.cancelPressed();
        }

        trace.out( 1, "MsgReceiverSettingsDialog.dlgButtonPressed" ); //$NON-NLS-1$
    }


    /** 
     * Return the array of button identifiers that match the button names
     * from getButtonNames() below. The array should correspond identifier
     * for identifier and name for name. 
     * 
     * This implementation returns:
     *       IDialogConstants.OK_ID 
     *       IDialogConstants.CANCEL_ID 
     * 
     * @return int[] The array of button identifiers
     */
    
    public int[] getButtonIds()
    {
        // Returns the shared static array itself, so changes made by a caller affect every
        // instance.
        return buttonIds;
    }


    /** 
     * Return the array of button names corresponding to the idButtons 
     * array from getButtonIds(). This implementation returns:
     *   	IDialogConstants.OK_LABEL 
     *   	IDialogConstants.CANCEL_LABEL
     * 
     * @return String[] The array of button names
     */
    
    public String[] getButtonNames()
    {
        return buttonNames;
    }


    /** 
     * Return the index of the default button for the dialog. This
     * implementation returns 0, assume that the button identifiers
     * obtained from getButtonIds are zero based. 
     *   
     * @return int The index of the default button
     */
    
    public int getDefaultButtonIndex() 
    {
        // Index into getButtonIds, so OK is the default button.
        return 0;
    }


    /** 
     * Get String Identifying Help Document to Display
     * 
     * @return String Help ID
     */
    
    public String getDialogHelpId()
    {
        return "com.melvomex.dashboard.topic.mqlight.client.Dialog_Receiver_Settings"; //$NON-NLS-1$
    }


    /** 
     * Get the Image for the Window 
     * 
     * @return Image for the Window 
     */

    public Image getDialogImage()
    {
        return UiIcons.get( "com.melvomex.chat.icon.grail.16" ); //$NON-NLS-1$
    }


    /** 
     * Get the Title for the Window 
     * 
     * @return String Title for the Window   
     */
    
    public String getDialogTitle() 
    {
        return ClientTopicDashboardString.getMessage( "Dialog.Title.ReceiverSettings" );  //$NON-NLS-1$
    }


    /** 
     * Return the preferred size of the page if supported 
     *  
     * @return Point The preferred size of the dialog 
     */

    public Point getPreferredSize()
    {
        // Null until createContent has run.
        return preferredSize;
    }


    /******************************************************************
     * Instance Methods - Access
     ******************************************************************/

    /**
     * Set the Time To Live for this entry
     * 
     * @param newTimeToLive The new Time to Live for the entry
     */

    public void setTimeToLive( Long newTimeToLive )
    {
        // Takes effect in the UI only if called before createContent. Afterwards it changes just
        // the stored value, which OK will overwrite.
        timeToLive = newTimeToLive;
    }


    /**
     * Get the Time To Live for this entry
     * 
     * @return Long Time to Live for the entry
     */

    public Long getTimeToLive()
    {
        return timeToLive;
    }
    
    
    /**
     * Get the Credit
     * 
     * @return int Credit
     */

    public int getCredit()
    {
        return credit;
    }

    
    /**
     * Set the Credit
     * 
     * @param newCredit Credit to set
     */
    
    public void setCredit( int newCredit )
    {
        credit = newCredit;
    }
    
    
    /**
     * Get the Share Name
     * 
     * @return Share Name
     */

    public String getShareName()
    {
        return shareName;
    }

    
    /**
     * Set the Share Name
     * 
     * @param newShareName Name to set
     */
    
    public void setShareName( String newShareName )
    {
        shareName = newShareName;
    }
    

    /**
     * Get the Quality of Service
     * 
     * @return int Quality of Service
     */

    public int getQualityOfService()
    {
        return qualityOfService;
    }


    /**
     * Set the Quality of Service
     * 
     * @param newQualityOfService Quality of Service to set
     */

    public void setQualityOfService( int newQualityOfService )
    {
        qualityOfService = newQualityOfService;
    }


    /**
     * Get if the messages are auto confirmed 
     * 
     * @return boolean Get if the messages are auto confirmed 
     */

    public boolean isAutoConfirm()
    {
        return autoConfirm;
    }


    /**
     * Set if the messages are auto confirmed  
     * 
     * @param newAutoConfirm New setting for Auto Confirm
     */
    
    public void setAutoConfirm( boolean newAutoConfirm ) 
    {
        autoConfirm = newAutoConfirm;
    }


    /******************************************************************
     * Instance Methods - Support Methods
     ******************************************************************/

    /**
     * Enable the auto confirm controls if the messages are
     * received at least once otherwise disable the controls
     */

    private void enableAutoConfirmControls()
    {
        boolean showControls = false;
        
        // Guards against the combo being gone while a callback still arrives. In that case both
        // controls are disabled.
        if ( !comboQOS.isDisposed() )
        {
            // Auto confirm applies only to at least once delivery, which is index 0.
            showControls = ( comboQOS.getSelectionIndex() == 0 );
        }
        
        // Enable controls if required
        
        comboAutoConfirm.setEnabled( showControls );
        labelAutoConfirm.setEnabled( showControls );
    }
}
