/*
 * Builds the shared SWT body of a dashboard view that runs a test action against an MQLight topic
 * and charts its message rate. It shows a control area with Start, Stop, an optional Settings
 * button and subclass-supplied buttons, a MultiMeter graph, and, when the subclass supports it, a
 * MsgViewer in a vertical sash below the graph. Controls stay disabled until setObjectDetails is
 * given a client for which setTopic succeeds. Start asks promptToContinue, then runs startAction
 * and polls getCurrentMessageRate into the meter every 250 ms until stop. The listener callbacks
 * started and finish are posted to the UI thread with asyncExec; they switch the buttons and meter
 * colours, and finish also reports any error and stops. On each resize the view chooses a
 * side-by-side or stacked layout, whichever gives the graph the larger area.
 */
package com.melvomex.dashboard.topic.mqlight.client.internal.views;

import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardString;
import com.melvomex.ui.controls.internal.extensions.GssMessageDialog;
import com.melvomex.ui.controls.internal.meters.MultiMeter;
import com.melvomex.ui.controls.internal.msgviewer.MsgViewer;
import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.msgs.IGssTestMessagesListener;
import com.melvomex.wmq.mqlight.internal.object.GssMQLightClient;

import java.nio.ByteBuffer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/** Base class for the MQLight Client Topic Dashboard Message Views.
 *
 */
public abstract class DashboardMsgView extends DashboardView implements IGssTestMessagesListener 
{
	public final static String COPYRIGHT_NOTICE = "(c) Sample Corp 2010, 2015";
	
	private Composite compControls = null;
	private Composite compGraph = null;
	private MultiMeter multimeter = null;
	private Button buttonStart = null;
	private Button buttonStop = null;
	private Button buttonSettings = null;
	private Label labelMinInterval = null;
	private Label labelRate = null;

	/**
	 * Set by setObjectDetails and may be null; subclasses use it in their start and stop actions.
	 */
	protected  GssMQLightClient gssMQLightClient = null;
	protected Shell shell = null;
	protected Display display = null;
	/**
	 * True from a start that passed promptToContinue until the next stop; the rate timer checks it
	 * on every tick. It does not wait for the started callback.
	 */
	private boolean isRunning = false;
	// The rate timer tick last scheduled; an older tick still pending after a stop and start ends
	// its chain.
	private Runnable rateTimer = null;

	/**
	 * The parent layout and the two GridData objects are kept so that the orientation methods can
	 * change them in place on each resize.
	 */
	private GridLayout gridLayoutParent = null;
	private GridData gridDataControls = null;
	private GridData gridDataMultiMeter = null;

	protected Composite compParent = null;
	
	private String topicName;
	/**
	 * Parallel to the array from getAdditionalButtonIds, so index i holds the button for id i.
	 * Stays null when that method returns null.
	 */
	private Button[] additionalButtons = null;
	
	/**
	 * Only created when isSupportShowingMessages is true. showMessages and hideMessages do nothing
	 * while it is null.
	 */
	private SashForm sashForm = null;
	/**
	 * Equal split between the graph and the message viewer; one weight for each of the two sash
	 * children.
	 */
	private int[] sashFormWeights = new int[] {50,50};
	/**
	 * Null unless messages are shown, so addMessage and the preference hook must allow for null.
	 */
	protected MsgViewer msgViewer = null;

	@Override
	public void createContent(GssTrace t, Composite parent) 
	{
        // Builds every widget once. isSupportShowingMessages is called several times here, so the
        // subclass must return the same value each time.
        t.in(1,"DashboardMsgView.createContent");

        shell = parent.getShell();
        display = parent.getDisplay();
        this.compParent = parent;
        
        gridLayoutParent = new GridLayout();
        gridLayoutParent.numColumns = 2;
        parent.setLayout(gridLayoutParent);        
        parent.addControlListener(new ControlAdapter() 
        {
        	public void controlResized(ControlEvent e) 
        	{
        		viewResized();
        	}
		});

        
        compControls = new Composite(parent, SWT.NONE);
        gridDataControls = new GridData(GridData.FILL_BOTH);
        compControls.setLayoutData(gridDataControls);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        compControls.setLayout(gridLayout);
                
        
		if (this.isSupportShowingMessages())
		{
	        // create sash form to hold message graph and message viewer
	        Composite compSash = new Composite(parent,SWT.NONE);
	        FillLayout fillLayout = new FillLayout();
	        compSash.setLayout(fillLayout);
	        
	        GridData gridData = new GridData(GridData.FILL_BOTH);
	        compSash.setLayoutData(gridData);
	        
	        sashForm = new SashForm(compSash, SWT.VERTICAL | SWT.SMOOTH);
	        sashForm.setLayout(new FillLayout());
		}
        
        // With messages shown, the graph becomes the first sash child and sits above the viewer;
        // otherwise it is a direct grid child of the parent, beside or under the controls.
        compGraph = new Composite(this.isSupportShowingMessages() ? sashForm : parent, SWT.NONE);
        gridDataMultiMeter = new GridData(GridData.FILL_BOTH);
        compGraph.setLayoutData(gridDataMultiMeter);
        gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        compGraph.setLayout(gridLayout);
        
        if (this.isSupportShowingMessages())
        {
			// create new message viewer and add
            this.msgViewer = new MsgViewer(this.sashForm, 
  			      SWT.NONE,
  			      true,
  			      true,
  			      4096);
			// set initial preferences
			this.msgViewer.setMaxBytesToShowOfStringMessage(1024);
			this.msgViewer.setMaxBytesToShowOfByteBufferMessage(4 * 1024);

			// The weights array needs one entry per sash child, so it can only be applied after
			// both the graph and the viewer exist.
			this.sashForm.setWeights(this.sashFormWeights);
        }
        
        Composite compButtons;
        GridData gridData;
        Label pad;
        
        // Counts the optional buttons to choose the layout. Settings plus two extra ids gives 3,
        // which moves them to a row of their own; Settings plus one id gives 2, which keeps
        // everything on one row.
        int nCombinedButtonsCount = 0;
        if (this.showSettingsButton())
        {
        	nCombinedButtonsCount++;
        }
        
        int [] additionalButtonIds = this.getAdditionalButtonIds();
        if (additionalButtonIds != null)
        {
        	nCombinedButtonsCount+=additionalButtonIds.length;
        	this.additionalButtons = new Button[additionalButtonIds.length];
        }
        
        if (nCombinedButtonsCount > 2)
        {
            //put settings and additional buttons on their own line if more than two extra buttons,
        	// otherwise put everything on one line...
            compButtons = new Composite(compControls, SWT.NONE);
            gridData = new GridData(GridData.FILL_HORIZONTAL);
            gridData.horizontalSpan = 2;
            compButtons.setLayoutData(gridData);
            gridLayout = new GridLayout();
            // Each optional button gets a stretching pad label before it. With 3 buttons this
            // gives 6 columns: pad, Settings, pad, first extra, pad, second extra.
            gridLayout.numColumns = nCombinedButtonsCount * 2; // include empty space columns also
            gridLayout.marginHeight = 0;
            gridLayout.marginWidth = 0;
            compButtons.setLayout(gridLayout);
            
            if (this.showSettingsButton())
            {
            	// left padding label
	        	pad = new Label(compButtons,SWT.NONE);
	        	gridData = new GridData(GridData.FILL_HORIZONTAL);
	        	pad.setLayoutData(gridData);
	        	
		        // settings button
		        buttonSettings = new Button(compButtons, SWT.PUSH);
		        gridData = new GridData();
		        buttonSettings.setLayoutData(gridData);
		        buttonSettings.setText(ClientTopicDashboardString.getMessage("Dialog.Text.Settings"));
		        buttonSettings.addSelectionListener(new SelectionAdapter() 
		        {
		          public void widgetSelected(SelectionEvent e) 
		          {
		              settings();
		          }
		        });
            }
            
            if (additionalButtonIds != null)
            {
	            for (int i = 0; i < additionalButtonIds.length; i++)
	            {
		        	// left padding label
		        	pad = new Label(compButtons,SWT.NONE);
		        	gridData = new GridData(GridData.FILL_HORIZONTAL);
		        	pad.setLayoutData(gridData);

		        	Button button = new Button(compButtons, SWT.PUSH);
		        	this.additionalButtons[i] = button;
			        gridData = new GridData();
			        button.setLayoutData(gridData);
			        button.setText(getAdditionalButtonText(additionalButtonIds[i]));
			        // The id is stored in the widget data so that the same listener shape can send
			        // each button's own id to additionalButtonSelected.
			        button.setData(new Integer(additionalButtonIds[i]));
			        button.addSelectionListener(new SelectionAdapter() 
			        {
			          public void widgetSelected(SelectionEvent e) 
			          {
			        	 Widget widget = e.widget; 
			        	 Object obj = widget.getData();
			        	 if (obj instanceof Integer)
			        	 {
			        		 additionalButtonSelected(((Integer)obj).intValue());
			        	 }
			          }
			        });	            
	            }
            }

            
            // put start/stop buttons on second line..
            compButtons = new Composite(compControls, SWT.NONE);
            gridData = new GridData(GridData.FILL_HORIZONTAL);
            gridData.horizontalSpan = 2;
            compButtons.setLayoutData(gridData);
            gridLayout = new GridLayout();
            // Five columns: pad, Start, pad, Stop, pad. The stretching pads spread the two buttons
            // evenly across the row.
            gridLayout.numColumns = 5;
            gridLayout.marginHeight = 0;
            gridLayout.marginWidth = 0;
            compButtons.setLayout(gridLayout);
            

        	// left padding label
        	pad = new Label(compButtons,SWT.NONE);
        	gridData = new GridData(GridData.FILL_HORIZONTAL);
        	pad.setLayoutData(gridData);

	        // start button
	        buttonStart = new Button(compButtons, SWT.PUSH);
	        gridData = new GridData();
	        buttonStart.setLayoutData(gridData);
	        buttonStart.setText(ClientTopicDashboardString.getMessage("Dialog.Text.Start"));
	        buttonStart.addSelectionListener(new SelectionAdapter() 
	        {
	          public void widgetSelected(SelectionEvent e) 
	          {
	              start(GssTrace.getDefault());
	          }
	        });

            // middle padding label
        	pad = new Label(compButtons,SWT.NONE);
        	gridData = new GridData(GridData.FILL_HORIZONTAL);
        	pad.setLayoutData(gridData);
            
	        // stop button
	        buttonStop = new Button(compButtons, SWT.PUSH);
	        gridData = new GridData();
	        buttonStop.setLayoutData(gridData);
	        buttonStop.setText(ClientTopicDashboardString.getMessage("Dialog.Text.Stop"));
	        buttonStop.addSelectionListener(new SelectionAdapter() 
	        {
	          public void widgetSelected(SelectionEvent e) 
	          {
	              stop(GssTrace.getDefault());
	          }
	        });
	        
        	// right padding label
        	pad = new Label(compButtons,SWT.NONE);
        	gridData = new GridData(GridData.FILL_HORIZONTAL);
        	pad.setLayoutData(gridData);
        } else
        {
            // put everything on one line...
            compButtons = new Composite(compControls, SWT.NONE);
            gridData = new GridData(GridData.FILL_HORIZONTAL);
            gridData.horizontalSpan = 2;
            compButtons.setLayoutData(gridData);
            gridLayout = new GridLayout();
            // Five columns for Start and Stop with their pads, plus two for each optional button.
            // Settings plus one extra id gives 5 + 2*2 = 9 columns.
            gridLayout.numColumns = 5 + (nCombinedButtonsCount * 2); // include empty space columns also
            gridLayout.marginHeight = 0;
            gridLayout.marginWidth = 0;
            compButtons.setLayout(gridLayout);
            
            if (this.showSettingsButton())
            {        
	        	// left padding label
	        	pad = new Label(compButtons,SWT.NONE);
	        	gridData = new GridData(GridData.FILL_HORIZONTAL);
	        	pad.setLayoutData(gridData);
	        	
		        // settings button
		        buttonSettings = new Button(compButtons, SWT.PUSH);
		        gridData = new GridData();
		        buttonSettings.setLayoutData(gridData);
		        buttonSettings.setText(ClientTopicDashboardString.getMessage("Dialog.Text.Settings"));
		        buttonSettings.addSelectionListener(new SelectionAdapter() 
		        {
		          public void widgetSelected(SelectionEvent e) 
		          {
		              settings();
		          }
		        });
            }
            
            if (additionalButtonIds != null)
            {
	            for (int i = 0; i < additionalButtonIds.length; i++)
	            {
		        	// left padding label
		        	pad = new Label(compButtons,SWT.NONE);
		        	gridData = new GridData(GridData.FILL_HORIZONTAL);
		        	pad.setLayoutData(gridData);
		            
		        	Button button = new Button(compButtons, SWT.PUSH);
		        	this.additionalButtons[i] = button;
			        gridData = new GridData();
			        button.setLayoutData(gridData);
			        button.setText(getAdditionalButtonText(additionalButtonIds[i]));
			        button.setData(new Integer(additionalButtonIds[i]));
			        button.addSelectionListener(new SelectionAdapter() 
			        {
			          public void widgetSelected(SelectionEvent e) 
			          {
			        	 Widget widget = e.widget; 
			        	 Object obj = widget.getData();
			        	 if (obj instanceof Integer)
			        	 {
			        		 additionalButtonSelected(((Integer)obj).intValue());
			        	 }
			          }
			        });	            
	            }
            }
            
        	// left padding label
        	pad = new Label(compButtons,SWT.NONE);
        	gridData = new GridData(GridData.FILL_HORIZONTAL);
        	pad.setLayoutData(gridData);
        	
	        // start button
	        this.buttonStart = new Button(compButtons, SWT.PUSH);
	        gridData = new GridData();
	        buttonStart.setLayoutData(gridData);
	        buttonStart.setText(ClientTopicDashboardString.getMessage("Dialog.Text.Start"));
	        buttonStart.addSelectionListener(new SelectionAdapter() 
	        {
	          public void widgetSelected(SelectionEvent e) 
	          {
	              start(GssTrace.getDefault());
	          }
	        });
	        
            // middle padding label
        	pad = new Label(compButtons,SWT.NONE);
        	gridData = new GridData(GridData.FILL_HORIZONTAL);
        	pad.setLayoutData(gridData);

	        // stop button
	        this.buttonStop = new Button(compButtons, SWT.PUSH);
	        gridData = new GridData();
	        buttonStop.setLayoutData(gridData);
	        buttonStop.setText(ClientTopicDashboardString.getMessage("Dialog.Text.Stop"));
	        buttonStop.addSelectionListener(new SelectionAdapter() 
	        {
	          public void widgetSelected(SelectionEvent e) 
	          {
	              stop(GssTrace.getDefault());
	          }
	        });
        	
        	// right padding label
        	pad = new Label(compButtons,SWT.NONE);
        	gridData = new GridData(GridData.FILL_HORIZONTAL);
        	pad.setLayoutData(gridData);
        }
               
        
        // message rate..
        labelRate = new Label(compGraph, SWT.NONE);
        gridData = new GridData();
        gridData.horizontalSpan = 3;
        labelRate.setLayoutData(gridData);
        // The label text comes from the subclass; the label is enabled and disabled together with
        // the other controls.
        labelRate.setText(this.getGraphLabelText());
        
        // multimeter..
        this.multimeter = new MultiMeter(compGraph, SWT.NONE, MultiMeter.MM_MODE_GRAPH);
        gridData = new GridData(GridData.FILL_BOTH);
        multimeter.setLayoutData(gridData);
        multimeter.initialise(6, 0,100);        
        multimeter.initialise(4, 0,100);        
        multimeter.initialise(1, 0,100);        
        multimeter.initialise(8, 0,100);        
        multimeter.setAutoRangeMode(true);
        multimeter.setShowMaxMinMarkers(true);
        multimeter.setShowValueBox(true);
        multimeter.setValue(0);
        multimeter.resetMaxMinMarkers();
        
        // configure each display mode (graph, dial, meter, figures)
        multimeter.setMultiMeterMode(MultiMeter.MM_MODE_GRAPH);
        this.setupMultiMeterMode();
        multimeter.setMultiMeterMode(MultiMeter.MM_MODE_DIAL);
        this.setupMultiMeterMode();
        multimeter.setMultiMeterMode(MultiMeter.MM_MODE_METER);
        this.setupMultiMeterMode();
        multimeter.setMultiMeterMode(MultiMeter.MM_MODE_FIGURES);
        this.setupMultiMeterMode();
        
        int mode = this.getInitialMeterMode(); 
        multimeter.setMultiMeterMode(mode);
        // Ticks the DashboardView toolbar action that matches the initial mode. A value that
        // matches none of the four constants leaves every action unticked.
        switch (mode)
        {
        	case VIEW_MODE_GRAPH:
        		this.actionGraph.setChecked(true);
        		break;
        	case VIEW_MODE_DIAL:
        		this.actionDial.setChecked(true);
        		break;
        	case VIEW_MODE_METER:
        		this.actionMeter.setChecked(true);
        		break;
        	case VIEW_MODE_FIGURES:
        		this.actionFigures.setChecked(true);
        		break;
        }
        
        multimeter.setColourMode(MultiMeter.MM_COLOUR_MODE_ALL);
        
        multimeter.setEnabled(false);
        
		// Called even when msgViewer is null, so subclasses must check for that.
		this.setCurrentPreferencesIntoMsgViewer();

		// disable all the controls..
        disableControls();
        
        t.out(1,"DashboardMsgView.createContent");
	}
	
    /**
     * Acts on whichever mode is currently selected. The dark red and red colours mark the stopped
     * state; started switches to green and stop switches back to red.
     */
    private void setupMultiMeterMode()
    {
        multimeter.setAutoRangeMode(true);
        multimeter.setShowMaxMinMarkers(true);
        multimeter.setShowValueBox(true);
        multimeter.setValue(0);
        multimeter.resetMaxMinMarkers();
        
        // set default colors for disabled... 
        multimeter.setDefaultColor(display.getSystemColor(SWT.COLOR_DARK_RED));
        multimeter.setGridlinesColor(display.getSystemColor(SWT.COLOR_RED));
    }  

	/**
	 * Sends focus to the first enabled action button and falls back to the controls composite when
	 * both are disabled.
	 */
	public void setFocus() 
	{	
		if (this.buttonStart.getEnabled())
		{
			this.buttonStart.setFocus();
		} else if (this.buttonStop.getEnabled())
		{
			this.buttonStop.setFocus();
		} else		
		{
			this.compControls.setFocus();
		}
	}

	protected  void start(GssTrace t)
	{
		// Buttons are not changed here. They change when the started listener callback arrives, so
		// a declined prompt or a failed start leaves them as they were.
		t.in(1,"DashboardMsgView.start");
		
		if (this.promptToContinue(t))
		{
			this.startAction(t);

			// Set before the first timer tick is armed, because every tick checks this flag and
			// ends the chain when it is false.
			isRunning = true;
			startRateTimer();
		}
		
		t.out(1,"DashboardMsgView.start");
	}
	
	/**
	 * Runs on the UI thread and is reached through the asyncExec in started(GssTrace, Object).
	 * Settings stays disabled while the action runs.
	 */
	protected void started(GssTrace t)
	{
        t.in(1,"DashboardMsgView.started");
        
        this.buttonStart.setEnabled(false);
        this.buttonStop.setEnabled(true);
        if (this.buttonSettings != null)
        {
        	this.buttonSettings.setEnabled(false);
        }
        
        multimeter.setDefaultColor(buttonStart.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
        multimeter.setGridlinesColor(buttonStart.getDisplay().getSystemColor(SWT.COLOR_GREEN));

        t.out(1,"DashboardMsgView.started");
	}
	
	protected void stop(GssTrace t)
	{
        t.in(1,"DashboardMsgView.stop");
        
        // Cleared before stopAction so that a pending rate tick ends its chain rather than taking
        // another sample.
        isRunning = false;
        
        stopAction(t);
        
        // Each widget is checked for disposal because stop can run from finish's posted runnable
        // after the view has been closed.
        if (!this.buttonStart.isDisposed())
        {
            this.buttonStart.setEnabled(true);
        }
        if (!this.buttonStop.isDisposed())
        {
            this.buttonStop.setEnabled(false);        	
        }
        if (this.buttonSettings != null &&
        	!this.buttonSettings.isDisposed())
        {
            this.buttonSettings.setEnabled(true);
        }
        
        // The colours are looked up through buttonStart's display, so the reset needs both the
        // meter and that button to be undisposed.
        if ((!this.multimeter.isDisposed()) &&
        	(!this.buttonStart.isDisposed()))
        {
	        multimeter.setValue(0);        
	        multimeter.setDefaultColor(buttonStart.getDisplay().getSystemColor(SWT.COLOR_DARK_RED));
	        multimeter.setGridlinesColor(buttonStart.getDisplay().getSystemColor(SWT.COLOR_RED));
        }

        t.out(1,"DashboardMsgView.stop");
	}
	
	/**
	 * Each tick runs on the UI thread through timerExec, which gives about four samples a second.
	 * Once the display is disposed, no tick is armed and polling ends.
	 */
	private void startRateTimer()
	{
		if (!this.display.isDisposed())
		{
			// The timer re-arms itself every 250 ms only while isRunning holds and it is the tick
			// last scheduled, so stop ends the polling at the next tick without needing to cancel
			// anything, and a start within 250 ms of a stop leaves one chain.
			display.timerExec(250, rateTimer = new Runnable() 
			{
				@Override
				public void run() 
				{
					if (isRunning && rateTimer == this)
					{
						multimeter.setValue(getCurrentMessageRate());
						startRateTimer();
					}
				}
			});
		}
	}
	
	private void settings() 
	{
		this.showSettingsDialog();
	}
	
	/**
	 * Listener entry point that may be called from any thread; it posts the UI change with
	 * asyncExec. The id argument is not read.
	 */
	public void started(GssTrace t, Object id)
	{
		t.in(1,"DashboardMsgView.started");
		
		if (!this.display.isDisposed())
		{
			this.display.asyncExec(new Runnable() 
			{
				@Override
				public void run() 
				{
					// The view may have been closed before this runs.
					if (!buttonStart.isDisposed())
					{
						started(GssTrace.getDefault());
					}
				}
			});
		}
		
		t.out(1,"DashboardMsgView.started");
	}

	/**
	 * Listener entry point called when the action ends. The UI work is posted to the UI thread,
	 * and any exception from posting it is caught and only traced.
	 */
	public void finish(GssTrace t, final GssException ex, Object id, int finalRate)
	{
        t.in(1,"DashboardMsgView.finish");

        try
        {
			if (!this.display.isDisposed())
			{
	            this.display.asyncExec(new Runnable() 
	            {
	                @Override
	                public void run() 
	                {
	                	try
	                	{
		                    String errMsg = null;
			                if (ex != null)
			                {	
			                    errMsg = ex.getMessage();
		                        // The dialog title is the shell's text, a dash, and the view
		                        // title, for example "Dashboard - Publish".
		                        GssMessageDialog.openError(shell, 
		                        	shell.getText() + " - " + getTitle(),
		                        	errMsg);
			                }
	                	} finally
	                	{
			                // Kept in finally so that the buttons and meter return to the stopped
			                // state even if showing the error dialog throws.
			                stop(GssTrace.getDefault());
	                	}
	                }
	            });
			}        
		} catch (Exception e)
		{
            if (GssTrace.isTracing)
            {
            	t.info(1, "DashboardMsgView.finish", 300, 
                "Error : " + GssCommon.LINE_SEPARATOR + e.getMessage());
        	}
		}
        t.out(1,"DashboardMsgView.finish");
	}

	/** sets the object that this view is currently working on
	 * 
	 * @param client the client does send / receive to
	 * @param topic the topic 
	 */
	@Override
	public void setObjectDetails(GssTrace t, 
		                         GssMQLightClient client,
							     String topic)
	{
        t.in(1,"DashboardMsgView.setObjectDetails");
        
        if (GssTrace.isTracing)
        {
        	t.info(1, "DashboardMsgView.setObjectDetails", 300,
        			"Client: " + client +", topic: " + topic);
        }
        
		// Stored before the null check, so a null client also clears the topic that getObjectName
		// reports.
		this.gssMQLightClient = client;
		this.topicName = topic;

		if (this.gssMQLightClient != null)
		{
			// Only a true result from the subclass enables the controls; a false result or a null
			// client leaves the view inert.
			if (this.setTopic(t, this.gssMQLightClient, this.topicName))
			{
		        if (this.buttonSettings != null)
		        {
		        	// settings button
		        	this.buttonSettings.setEnabled(true);
		        }
				this.buttonStart.setEnabled(true);
				this.buttonStop.setEnabled(false);
		        multimeter.setEnabled(true);
		        if (this.labelMinInterval != null)
		        {
		        	this.labelMinInterval.setEnabled(true);
		        }
		        if (this.labelRate != null)
		        {
		        	this.labelRate.setEnabled(true);
		        }
		        this.enableAdditionalButtons(true);
		        // Besides resetting the meter to zero in red, this clears isRunning and calls
		        // stopAction, so switching topic also ends any action that was running.
		        this.stop(t);
			} else
			{
				this.disableControls();
			}
		} else
		{
			this.disableControls();
		}		
		
        if (this.multimeter != null)
        {
        	// Runs on every call, whether or not the topic was accepted, so history from the
        	// previous topic is never shown against the new one.
        	this.multimeter.clear();
        }

        t.out(1,"DashboardMsgView.setObjectDetails");
	}
	
    /**
     * Runs on each resize of the parent. It tries both layouts and measures the graph's area under
     * each.
     */
    private void viewResized()
    {
    	/* Alternate the orientation of the widget if necessary
    	 * so that the multimeter takes up the most space.
    	 */
    	if (this.gridLayoutParent != null)
    	{
	    	// Redraw is switched off so that the two trial layouts do not flicker on screen.
	    	this.compParent.setRedraw(false);
	    	
	    	this.setLandscapeOrientation();
	    	this.compParent.layout();	    	
	    	Point sizeLandscape = compGraph.getSize();
	    	
	    	this.setPortraitOrientation();
	    	this.compParent.layout();
	    	Point sizePortrait = compGraph.getSize();
	    	
	    	// Landscape wins only when its area is strictly larger. For example, 600x300 = 180000
	    	// against 800x200 = 160000 keeps landscape; a tie leaves portrait, which is the layout
	    	// already applied.
	    	if ((sizeLandscape.x * sizeLandscape.y) > (sizePortrait.x * sizePortrait.y))
	    	{
	    		this.setLandscapeOrientation();
	    	}
	    	
	    	this.compParent.setRedraw(true);
    	}
    }
    
    private void setPortraitOrientation()
    {
    	// One column stacks the controls above the graph. The controls take only the width,
    	// leaving the height to the graph.
    	this.gridLayoutParent.numColumns = 1;
    	this.gridDataControls.grabExcessHorizontalSpace = true;
    	this.gridDataControls.grabExcessVerticalSpace = false;
    	this.gridDataMultiMeter.grabExcessHorizontalSpace = true;
    	this.gridDataMultiMeter.grabExcessVerticalSpace = true;
    }
    
    private void setLandscapeOrientation()
    {
    	// Three columns put the controls beside the graph. The controls take the height, and the
    	// graph takes the remaining width and height.
    	this.gridLayoutParent.numColumns = 3;
    	this.gridDataControls.grabExcessHorizontalSpace = false;
    	this.gridDataControls.grabExcessVerticalSpace = true;
    	this.gridDataMultiMeter.grabExcessHorizontalSpace = true;
    	this.gridDataMultiMeter.grabExcessVerticalSpace = true;
    }
    
	protected abstract String getMinimumIntervalLabelText();
	protected abstract String getLimitMessagesLabelText();
	protected abstract boolean showSettingsButton();
	protected abstract String getGraphLabelText();
	protected abstract void showSettingsDialog();
	/**
	 * Called only after promptToContinue returns true. The matching stopAction runs on every stop,
	 * including those from setObjectDetails and finish.
	 */
	protected abstract void startAction(GssTrace t);
	protected abstract void stopAction(GssTrace t);
	/**
	 * Polled on the UI thread at each rate tick; the result is written straight into the meter.
	 */
	protected abstract int getCurrentMessageRate();	
	/**
	 * Returns whether the view can act on this client and topic; true enables the controls.
	 */
	protected abstract boolean setTopic(GssTrace t, 
			                         GssMQLightClient client,
								     String topic);
	
	/**
	 * May return null when there are no extra buttons. Each id is passed to
	 * getAdditionalButtonText once and later to additionalButtonSelected when its button is
	 * pressed.
	 */
	protected abstract int [] getAdditionalButtonIds();
	protected abstract String getAdditionalButtonText(int id);
	protected abstract void additionalButtonSelected(int id);
	/**
	 * Returning false cancels the start: no action runs and no rate polling begins.
	 */
	protected abstract boolean promptToContinue(GssTrace t);
	
	@Override
	public void setMultiMeterMode(int mmMode)
	{
		// Changes only the mode. The per-mode settings applied in createContent stay in effect.
		multimeter.setMultiMeterMode(mmMode);
	}
	
	/**
	 * The value is used both as a MultiMeter mode and to match the VIEW_MODE constants when
	 * ticking the toolbar action.
	 */
	public abstract int getInitialMeterMode();

	
	/**
	 * Used at creation and when setObjectDetails rejects a client. Widgets that may be absent are
	 * null-checked first.
	 */
	protected void disableControls()
	{
		this.buttonStart.setEnabled(false);
        this.buttonStop.setEnabled(false);
        this.multimeter.setEnabled(false);
        if (this.buttonSettings != null &&
        	!this.buttonSettings.isDisposed())
        {
        	// settings button
        	this.buttonSettings.setEnabled(false);
        }
        if (this.labelMinInterval != null &&
        	!this.labelMinInterval.isDisposed())
        {
        	this.labelMinInterval.setEnabled(false);
        }
        if (this.labelRate != null &&
        	!this.labelRate.isDisposed())
        {
        	this.labelRate.setEnabled(false);
        }
        
        this.enableAdditionalButtons(false);
	}
	
	
	/**
	 * Does nothing when getAdditionalButtonIds returned null.
	 */
	private void enableAdditionalButtons(boolean b)
	{
		if (this.additionalButtons != null)
		{
			for (int j = 0; j < this.additionalButtons.length; j++)
			{
	        	this.additionalButtons[j].setEnabled(b);
			}
		}
	}
	
	// Get the name of the object this dashboard view refers to
    public String getObjectName() 
    {
    	// The topic last passed to setObjectDetails; it may be null.
    	return this.topicName;
    }
    
    @Override
    public boolean isActionRunning()
    {
    	// Reports whether the action is running, not whether the started callback has arrived.
    	return this.isRunning;
    }

    public abstract boolean isSupportShowingMessages();

    public void showMessages()
    {
    	if (this.sashForm != null)
    	{
    		// Clearing the maximized control restores both sash panes with their weights.
    		this.sashForm.setMaximizedControl(null);
       	  	this.msgViewerVisibilityChanged(true);
    	} 
    }
    public void hideMessages()
    {
    	if (this.sashForm != null)
    	{
    		// Maximizing the graph hides the message viewer without disposing it. The subclass is
    		// told so that it can react to the change.
    		this.sashForm.setMaximizedControl(this.compGraph);
    		this.msgViewerVisibilityChanged(false);
    	}    
    }

    public void addMessage(GssTrace t, final String date, final String msg, final int msgLen)
    {
    	// Posts to the UI thread so that it can be called from any thread. The disposal check is
    	// repeated inside the runnable because the view may close before it runs.
    	if ((this.msgViewer != null) && 
    	    (!this.msgViewer.isDisposed()))
	    {
	        this.msgViewer.getDisplay().asyncExec(new Runnable() {
	            @Override
	            public void run() 
	            {
	            	if (!msgViewer.isDisposed())
		    	    { 
	            		msgViewer.showMessageItem(date, msg, msgLen);
	            	}
	            }
	        }); 
	    }
	}

	public void addMessage(GssTrace t, final String date, final ByteBuffer byteData, final int msgLen)
	{
    	if ((this.msgViewer != null) && 
        	(!this.msgViewer.isDisposed()))
	    {
	        // The same ByteBuffer reference is read later on the UI thread, so changing its
	        // contents before the runnable runs changes what is shown.
	        this.msgViewer.getDisplay().asyncExec(new Runnable() {
	            @Override
	            public void run() 
	            {
	            	if (!msgViewer.isDisposed())
		    	    { 
	            		msgViewer.showMessageItem(date, byteData, msgLen);
	            	}
	            }
	        }); 
	    }
	}
    
    /**
     * Called once at the end of createContent to load the current preferences, even when there is
     * no message viewer.
     */
    public abstract void setCurrentPreferencesIntoMsgViewer();
    /**
     * Called after showMessages or hideMessages has changed the sash, with true when the viewer is
     * visible.
     */
    public abstract void msgViewerVisibilityChanged(boolean visible);
}
