package com.melvomex.dashboard.topic.mqlight.client.internal.dialogs;

import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardString;
import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.common.GssUiUtilities;
import com.melvomex.ui.controls.internal.extensions.GssCombo;
import com.melvomex.ui.controls.internal.extensions.GssDialog;
import com.melvomex.ui.controls.internal.extensions.GssLongSpinner;
import com.melvomex.ui.controls.internal.extensions.GssScale;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightCommon;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to configure a sender. When the Cancel button is press the values
 * from the configuration dialog are discarded and the original configuration
 * is retained.
 *
 * @gssIgnoreApi
 */
public class MsgSenderSettingsDialog extends GssDialog {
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

    /**
     * Min message size
     */
    public final static int MSG_SIZE_MIN = ( "ACM test message for IBM MQ Light #" ).length() + 7; //$NON-NLS-1$
    
    /**
     * Max message size
     */
    public final static int MSG_SIZE_MAX = 10000;
    
    /**
     * Default message size
     */
    public final static int DEFAULT_MSG_SIZE = 100;
    
    /**
     * The default of 100 lies inside MSG_SIZE_MIN..MSG_SIZE_MAX (42..10000).
     */
    private int msgSize = DEFAULT_MSG_SIZE;
    private GssScale scaleMsgSize = null;

    /******************************************************************
     * Instance Data - UI Control Fields
     ******************************************************************/

    /** Time to Live Field */
    private GssLongSpinner  spinnerTimeToLive = null;

    /** Time to live */
    private Long            timeToLive = new Long( 300 * 1000 );

    /** Quality of Service */
    private GssCombo  comboQOS = null;

    /** Quality of Service */
    private int         qualityOfService = GssMQLightCommon.QOS_AT_MOST_ONCE;

    /** Preferred size of dialog */
    private Point           preferredSize = null;

    private Button		    buttonCheckLimitMsgs = null;

    private GssScale	    scaleMaxMsgs = null;

    /** Maximum number of messages to send */
    private int			    maxMsgs = 0;

    /** Slider for setting delay */
    protected GssScale	    scaleDelay = null;

    /** Delay between messages */
    private int			    delay = 0;

    /** Should limit on number of msgs to send */
    private boolean		    limitMsgsSent = false;

    /******************************************************************
     * Constructor
     ******************************************************************/

    public MsgSenderSettingsDialog( Shell parent )
    {
        super( parent );
    }


    /**
     * Controls are created later, in createContent, not here.
     */
    public MsgSenderSettingsDialog( IShellProvider shellProvider )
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
        label.setText( ClientTopicDashboardString.getMessage( "Dialog.Text.TimeToLive" )); //$NON-NLS-1$
        gridData = new GridData();
        label.setLayoutData( gridData );

        // Time to Live Spinner Control
        spinnerTimeToLive = new GssLongSpinner( comp, SWT.NONE );
        spinnerTimeToLive.setMaximum( 999999999 );
        // The minimum here is 1, unlike the receiver dialog's 0, so a sender time to live of zero
        // cannot be entered.
        spinnerTimeToLive.setMinimum( 1 );
        spinnerTimeToLive.setSelection( timeToLive );

        gridData = new GridData( GridData.FILL_HORIZONTAL );
        spinnerTimeToLive.setLayoutData( gridData );

        // Add Blank Line to UI
        GssUiUtilities.addBlankLine( comp, 2 );


        // QOS Control

        // QOS Label Control
        label = new Label( comp, SWT.NONE );
        label.setText( ClientTopicDashboardString.getMessage( "Dialog.Text.QOS" )); //$NON-NLS-1$
        gridData = new GridData();
        label.setLayoutData( gridData );


        // Quality of Service Control
        comboQOS = new GssCombo( comp, SWT.DROP_DOWN | SWT.READ_ONLY );
        comboQOS.add( ClientTopicDashboardString.getMessage( "Dialog.Text.QOS.At.Least.Once" ), 0 ); //$NON-NLS-1$
        comboQOS.add( ClientTopicDashboardString.getMessage( "Dialog.Text.QOS.At.Most.Once" ), 1 ); //$NON-NLS-1$
        comboQOS.select( qualityOfService );

        gridData = new GridData( GridData.FILL_HORIZONTAL );
        comboQOS.setLayoutData( gridData );

        // Add blank line to UI
        GssUiUtilities.addBlankLine( comp, 2 );

        // Add Blank Line to UI
        GssUiUtilities.addBlankLine( comp, 2 );

        // Message size group
        label = new Label( comp, SWT.NONE );
        label.setText( ClientTopicDashboardString.getMessage( "Dialog.Text.MsgSize" )); //$NON-NLS-1$
        gridData = new GridData();
        gridData.horizontalSpan = 2;
        label.setLayoutData( gridData );

        // Message Size
        scaleMsgSize = new GssScale( comp, SWT.NONE );
        gridData = new GridData( GridData.FILL_HORIZONTAL );
        gridData.horizontalSpan = 2;
        gridData.horizontalIndent = 20;
        scaleMsgSize.setLayoutData( gridData );
        // The range comes from the public constants, so other code can validate sizes against the
        // same bounds.
        scaleMsgSize.setMinimum( MsgSenderSettingsDialog.MSG_SIZE_MIN );
        scaleMsgSize.setMaximum( MsgSenderSettingsDialog.MSG_SIZE_MAX );
        scaleMsgSize.setPageIncrement( 500 );
        scaleMsgSize.setSelection( msgSize );

        // Add blank line to UI
        GssUiUtilities.addBlankLine( comp, 2 );

        // Message delay group
        label = new Label( comp, SWT.NONE );
        label.setText( ClientTopicDashboardString.getMessage( "Dialog.Text.MinIntervalSent" )); //$NON-NLS-1$
        gridData = new GridData();
        gridData.horizontalSpan = 2;
        label.setLayoutData( gridData );

        // Delay of send slider
        scaleDelay = new GssScale( comp, SWT.NONE );
        gridData = new GridData( GridData.FILL_HORIZONTAL );
        gridData.horizontalSpan = 2;
        gridData.horizontalIndent = 20;
        scaleDelay.setLayoutData( gridData );
        // Delay runs from 50 to 10000 and moves by 250 per page.
        scaleDelay.setMinimum( 50 );
        scaleDelay.setMaximum( 10000 );
        scaleDelay.setPageIncrement( 250 );
        scaleDelay.setSelection( delay );

        // Add blank line to UI
        GssUiUtilities.addBlankLine( comp, 2 );

        // Limit messages send check box
        buttonCheckLimitMsgs = new Button( comp, SWT.CHECK );
        buttonCheckLimitMsgs.setSelection( limitMsgsSent );
        gridData = new GridData();
        gridData.horizontalSpan = 2;
        buttonCheckLimitMsgs.setLayoutData( gridData );
        buttonCheckLimitMsgs.setText( ClientTopicDashboardString.getMessage( "Dialog.Text.LimitMsgsSent" ));
        // Toggling the check box enables or disables the max messages scale straight away.
        buttonCheckLimitMsgs.addSelectionListener( new SelectionAdapter() {
            public void widgetSelected( SelectionEvent e )
            {
                enableLimitMsgsControls();
            };
        } );

        // Max messages send slider
        scaleMaxMsgs = new GssScale( comp, SWT.NONE );
        gridData = new GridData( GridData.FILL_HORIZONTAL );
        gridData.horizontalSpan = 2;
        gridData.horizontalIndent = 20;
        scaleMaxMsgs.setLayoutData( gridData );
        // At least one message whenever a limit applies.
        scaleMaxMsgs.setMinimum( 1 );
        scaleMaxMsgs.setMaximum( 10000 );
        scaleMaxMsgs.setPageIncrement( 250 );
        scaleMaxMsgs.setSelection( maxMsgs );

        // Enable or disable number of messages controls
        enableLimitMsgsControls();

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
        trace.in( 1, "MsgSenderSettingsDialog.dlgButtonPressed" ); //$NON-NLS-1$

        // Only OK copies control values into the fields. Cancel keeps the values that were present
        // before the dialog opened.
        if ( buttonId == IDialogConstants.OK_ID )
        {
            // Save values from the dialog
            delay       = scaleDelay.getSelection();
            // Read even when the scale is disabled, so the last limit is kept while limitMsgsSent
            // is false.
            maxMsgs     = scaleMaxMsgs.getSelection();

            timeToLive          = spinnerTimeToLive.getSelection();
            qualityOfService    = comboQOS.getSelectionIndex();

            limitMsgsSent       = buttonCheckLimitMsgs.getSelection();
            msgSize             = scaleMsgSize.getSelection();

            if ( GssTrace.isTracing )
            {   trace.info( 1, "MsgSenderSettingsDialog.dlgButtonPressed", 300, "ttl="+timeToLive ); //$NON-NLS-1$ //$NON-NLS-2$
                trace.info( 1, "MsgSenderSettingsDialog.dlgButtonPressed", 300, "qualityOfService="+qualityOfService ); //$NON-NLS-1$ //$NON-NLS-2$
                trace.info( 1, "MsgSenderSettingsDialog.dlgButtonPressed", 300, "delay="+delay ); //$NON-NLS-1$ //$NON-NLS-2$
                trace.info( 1, "MsgSenderSettingsDialog.dlgButtonPressed", 300, "maxMsgs="+maxMsgs ); //$NON-NLS-1$ //$NON-NLS-2$
                trace.info( 1, "MsgSenderSettingsDialog.dlgButtonPressed", 300, "limitMsgsSent="+limitMsgsSent ); //$NON-NLS-1$ //$NON-NLS-2$
                trace.info( 1, "MsgSenderSettingsDialog.dlgButtonPressed", 300, "msgSize="+msgSize ); //$NON-NLS-1$ //$NON-NLS-2$
            }

            // Call Dialog Close to close the dialog
            super.okPressed();
        }
        else
        {
            // Call Dialog Close to close the dialog
            super.cancelPressed();
        }

        trace.out( 1, "MsgSenderSettingsDialog.dlgButtonPressed" ); //$NON-NLS-1$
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
        return 0;
    }


    /**
     * Get String Identifying Help Document to Display
     *
     * @return String Help ID
     */

    public String getDialogHelpId()
    {
        return "com.melvomex.dashboard.topic.mqlight.client.Dialog_Sender_Settings"; //$NON-NLS-1$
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
        return ClientTopicDashboardString.getMessage( "Dialog.Title.SenderSettings" );  //$NON-NLS-1$
    }


    /**
     * Return the preferred size of the page if supported
     *
     * @return Point The preferred size of the dialog
     */

    public Point getPreferredSize()
    {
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
     * Get max num of messages to send
     *
     * @return int max num of messages to send
     */

    public int getMaxMsgs()
    {
        return maxMsgs;
    }


    /**
     * Set max num of messages to send
     *
     * @param newMaxMsgs Limit on number of send messages to set
     */

    public void setMaxMsgs( int newMaxMsgs )
    {
        maxMsgs = newMaxMsgs;
    }


    /**
     * Get delay
     *
     * @return int Delay between sent messages
     */

    public int getDelay()
    {
        return delay;
    }


    /**
     * Set delay
     *
     * @param newDelay Delay between sent messages
     */

    public void setDelay( int newDelay )
    {
        delay = newDelay;
    }


    /**
     * Get if limit msgs sent
     *
     * @return boolean limit msgs sent
     */

    public boolean isLimitMsgsSent()
    {
        return limitMsgsSent;
    }


    /**
     * Set limit msgs sent
     *
     * @param newLimitMsgsSent Limit msgs sent
     */

    public void setLimitMsgsSent( boolean newLimitMsgsSent )
    {
        limitMsgsSent = newLimitMsgsSent;
    }


    /******************************************************************
     * Instance Methods - Support Methods
     ******************************************************************/

    /**
     * Enable the max messages control only if the number of
     * messages sent is limited
     */

    private void enableLimitMsgsControls()
    {
        // Enable control if required
        scaleMaxMsgs.setEnabled( buttonCheckLimitMsgs.getSelection() );
    }


    /**
     * Takes effect in the scale only if called before createContent. Values outside 42..10000 are
     * not checked here.
     */
    public void setMessageSize( int size )
    {
        msgSize = size;
    }

    public int getMessageSize()
    {
        return msgSize;
    }
}
