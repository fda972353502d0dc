/*
 * Builds a preference page with one tab per dashboard view: sender, receiver and, when isDepthView
 * is true, depth. Each tab has four radio buttons that choose a meter mode and a MultiMeter
 * preview that switches as the user clicks. The sender and receiver tabs also hold a check box and
 * a SashForm that pairs the preview with a MsgViewer, hiding the viewer when the box is cleared.
 * createPageContent must run first, because it fills the per-tab control arrays and the display
 * that the other methods use. The load methods turn stored integers into radio state and preview
 * mode, and the store method reverses this, using subclass-supplied integers and keys.
 */
package com.melvomex.dashboard.topic.mqlight.client.internal.preferences;

import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardString;
import com.melvomex.ui.controls.internal.common.GssUiUtilities;
import com.melvomex.ui.controls.internal.meters.MultiMeter;
import com.melvomex.ui.controls.internal.msgviewer.MsgViewer;
import com.melvomex.ui.controls.internal.preferences.PreferencePageBase;
import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.PlatformUI;

/*****************************************************************************
 * Derived from the main preferences pages for the topic dashboards.
 * Includes control of the view in terms of the meter type and message viewer.
 * Used to specify the users preferences and provide the file store for the 
 * configuration of the dashboard.
 *
 */
abstract public class PreferencePageMainBase extends PreferencePageBase 
{
    /*****************************************************************************
     * Constants
     */

	public static final String COPYRIGHT_NOTICE = 
		    "(c) Sample Vendor 2010, 2015" ;

    /**
     * Size of every per-tab array below, whose slots are addressed by the INDEX_ constants. The
     * depth slot is filled only when the subclass reports a depth view, so any code that touches
     * index 2 must be guarded by isDepthView.
     */
    private static final int NUM_TABS = 3;  /* Sender, Receiver and Depth */
    
    /**
     * Slots in the control arrays, numbered in the order the tabs are added to the folder.
     */
    private static final int INDEX_SENDER = 0;  /* View being displayed */
    private static final int INDEX_RECEIVER = 1;
    private static final int INDEX_DEPTH = 2;
    
    /**
     * Mode numbers passed straight to MultiMeter.setMultiMeterMode and kept in meterSelected. They
     * are separate from the integers saved in the preference store, which come from the prefValue
     * fields.
     */
    private static final int METER_TYPE_GRAPH = 0;  /* Type of meter being displayed */
    private static final int METER_TYPE_DIAL = 1;
    private static final int METER_TYPE_METER = 2;
    private static final int METER_TYPE_FIGURES = 3;
    
    /**
     * Columns in each tab's grid. The second row holds a 20-pixel indent label plus the four radio
     * buttons, exactly five cells. The heading, check box and preview rows each span all five.
     */
    private static final int NUM_COLS = 5;
    private static final int INDENT = 20;
    
    /*****************************************************************************
     * Members
     */

    private Point preferredSize = null;

    /**
     * Taken from the page composite in createPageContent before any tab is built.
     * setupMultiMeterMode reads system colours from it, so it must be set first.
     */
    protected Display display = null;
    
    /* Radio buttons for the meter types */
    private Button[] radioGraph = new Button[NUM_TABS];
    private Button[] radioDial = new Button[NUM_TABS];
    private Button[] radioMeter = new Button[NUM_TABS];
    private Button[] radioFigures = new Button[NUM_TABS];
    
    /**
     * Message viewer toggle per tab. Only the sender and receiver slots are created; the depth
     * slot stays null.
     */
    private Button[] checkboxMsgViewer = new Button[NUM_TABS];
    
    /**
     * Vertical sash per tab that holds the preview above the message viewer. It is null for the
     * depth tab.
     */
    private SashForm[] sashForm = new SashForm[NUM_TABS];
    /**
     * Parent of each tab's MultiMeter. For sender and receiver it is the first sash child and the
     * control maximised when the viewer is hidden. For depth it sits directly in the tab grid.
     */
    private Composite[] compMultiMeter = new Composite[NUM_TABS];
        
    /**
     * Relative sizes of the two sash children, preview first and viewer second. With 60 and 40 the
     * preview gets three fifths of the height, for instance 180 of 300 pixels, and the viewer gets
     * the rest.
     */
    private int[] sashFormWeights = new int[] { 60, 40 };

    /**
     * Preview meter per tab. The radio handlers and the load methods switch its mode.
     */
    private MultiMeter[] multiMeter = new MultiMeter[NUM_TABS];
    
    /**
     * Current mode per tab, updated by the radio handlers and the load methods. Until a load
     * method runs, these starting values set the mode each preview is created in: graph for sender
     * and receiver, meter for depth.
     */
    private int[] meterSelected = new int[] { METER_TYPE_GRAPH, METER_TYPE_GRAPH, METER_TYPE_METER };
  
    /**
     * Preference-store integers for the four modes. createPageContent replaces these starting
     * numbers with the subclass values. Loading compares a stored value against them in the order
     * graph, dial, meter, then figures.
     */
    private int prefValueGraph = 1;
    private int prefValueDial = 2;
    private int prefValueMeter = 3;
    private int prefValueFigures = 4;
    
    /**
     * Message viewer per tab, created as the second sash child after the preview. It is null for
     * depth.
     */
    private MsgViewer[] msgViewer = new MsgViewer[NUM_TABS];
    /**
     * Per-tab copy of the show-viewer preference, written by the load methods for sender and
     * receiver. The depth slot keeps its starting value.
     */
    private boolean[] isShowMsgViewer = new boolean[] { true, true, true };
    
    
    /*****************************************************************************
     * Methods
     */

    /**
     * Constructor
     */
    public PreferencePageMainBase()
    {
    }

    
    /**
     * Create the contents of the preference page
     */
    public void createPageContent( Composite comp )
    {
       // Get the values
       this.prefValueGraph = getGraphMeterTypePreferenceValue();
       // The four mode integers are read here, before the tabs exist, so they are in place when
       // either load method compares stored values against them.
       this.prefValueDial = getDialMeterTypePreferenceValue();
       this.prefValueMeter = getMeterMeterTypePreferenceValue();
       this.prefValueFigures = getFiguresMeterTypePreferenceValue();
       display = comp.getDisplay();
       
       // Set up the layout of the preference page
       GridLayout gridLayout = new GridLayout();
       comp.setLayout(gridLayout);
       // FILL_BOTH lets the page composite grow in both directions, so the tab folder below can
       // take all the space.
       GridData gridData = new GridData(GridData.FILL_BOTH); 
       comp.setLayoutData(gridData);
       
       // Create the tab folder
       TabFolder tabFolder = new TabFolder(comp, SWT.NONE);
       gridData = new GridData(GridData.FILL_BOTH); 
       tabFolder.setLayoutData(gridData);
       
       // Create the sender view tab
       TabItem tabItemSender = new TabItem(tabFolder, SWT.NONE);
       tabItemSender.setText(getSenderViewName());
       tabItemSender.setImage(getSenderViewIcon());
 
       // Create and set the contents of the sender view tab
       Composite compSender = new Composite(tabFolder, SWT.NONE);
       gridLayout = new GridLayout();
       // Five columns match the grid that populateViewTab lays out. Changing NUM_COLS affects
       // every tab alike.
       gridLayout.numColumns = NUM_COLS;
       compSender.setLayout(gridLayout);
       gridData = new GridData(GridData.FILL_BOTH); 
       compSender.setLayoutData(gridData);
       // Each tab composite is a child of the folder. setControl binds it to its item so that the
       // tab displays it.
       tabItemSender.setControl(compSender);
       
       // Builds the sender radios, check box, sash, preview and viewer into slot 0 of the arrays.
       populateViewTab(compSender, INDEX_SENDER);
       
       // Create the receiver view tab
       TabItem tabItemReceiver = new TabItem(tabFolder, SWT.NONE);
       tabItemReceiver.setText(getReceiverViewName());
       tabItemReceiver.setImage(getReceiverViewIcon());      
       
       // Create and set the contents of the receiver view tab
       Composite compReceiver = new Composite(tabFolder, SWT.NONE);
       gridLayout = new GridLayout();
       gridLayout.numColumns = NUM_COLS;
       compReceiver.setLayout(gridLayout);
       gridData = new GridData(GridData.FILL_BOTH); 
       compReceiver.setLayoutData(gridData);
       tabItemReceiver.setControl(compReceiver);
       // Receiver controls go into slot 1 and are built the same way as the sender tab.
       populateViewTab(compReceiver, INDEX_RECEIVER);
       
       // Create the depth view tab but only when this is a depth view
       if (isDepthView())
       {
        // Slot 2 of the arrays is filled only in this branch. When the branch is skipped, the load
        // and store methods also skip the depth tab by testing isDepthView again.
        TabItem tabItemDepth = new TabItem(tabFolder, SWT.NONE);
        tabItemDepth.setText(getDepthViewName());
        tabItemDepth.setImage(getDepthViewIcon());      
        
        // Create and set the contents of the depth view tab
        Composite compDepth = new Composite(tabFolder, SWT.NONE);
        gridLayout = new GridLayout();
        gridLayout.numColumns = NUM_COLS;
        compDepth.setLayout(gridLayout);
        gridData = new GridData(GridData.FILL_BOTH); 
        compDepth.setLayoutData(gridData);
        tabItemDepth.setControl(compDepth);
        // The depth tab gets radios and a preview but no check box, sash or viewer.
        populateViewTab(compDepth, INDEX_DEPTH); 
       }
       
       // pack computes the natural size of the finished control tree so getPreferredSize can
       // report it. It must come after every tab is populated.
       comp.pack();
       preferredSize = comp.getSize();

       // Set the help ID
       PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, getHelpId());
       
       // The help ID is attached both to the content composite and to the page's own control.
       PlatformUI.getWorkbench().getHelpSystem().setHelp(
             this.getControl(), getHelpId() );
    }
    

    /**
     * Populate a tab of the dashboard with stuff
     * @param index  The tab index
     */
    private void populateViewTab(Composite comp, final int index)
    {
     // First row: a heading label that spans all five columns.
     Label label = new Label(comp, SWT.NONE);
     label.setText(ClientTopicDashboardString.getMessage("Prefence.Text.View.Show")); 
     GridData gridData = new GridData();
     gridData.horizontalSpan = NUM_COLS;
     label.setLayoutData(gridData);
     
     // Second row starts with an empty 20-pixel label, which indents the four radio buttons
     // filling the remaining four columns.
     label = new Label(comp, SWT.NONE);
     gridData = new GridData();
     gridData.widthHint = INDENT;
     label.setLayoutData(gridData);  
     
     radioGraph[index] = new Button(comp, SWT.RADIO);
     radioGraph[index].setText(ClientTopicDashboardString.getMessage("Prefence.Text.Graph")); 
     gridData = new GridData(GridData.FILL_HORIZONTAL);
     radioGraph[index].setLayoutData(gridData);
     // A click records this tab's mode and switches the preview at once. index is final, so each
     // anonymous handler keeps the tab it was built for.
     radioGraph[index].addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) 
      {
       meterSelected[index] = METER_TYPE_GRAPH;
       multiMeter[index].setMultiMeterMode(meterSelected[index]); 
      }
     });
     
     radioDial[index] = new Button(comp, SWT.RADIO);
     radioDial[index].setText(ClientTopicDashboardString.getMessage("Prefence.Text.Dial")); 
     gridData = new GridData(GridData.FILL_HORIZONTAL);
     radioDial[index].setLayoutData(gridData);
     radioDial[index].addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) 
      {
       meterSelected[index] = METER_TYPE_DIAL;
       multiMeter[index].setMultiMeterMode(meterSelected[index]); 
      }
     }); 
     
     radioMeter[index] = new Button(comp, SWT.RADIO);
     radioMeter[index].setText(ClientTopicDashboardString.getMessage("Prefence.Text.Meter")); 
     gridData = new GridData(GridData.FILL_HORIZONTAL);
     radioMeter[index].setLayoutData(gridData);
     radioMeter[index].addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) 
      {
       meterSelected[index] = METER_TYPE_METER;
       multiMeter[index].setMultiMeterMode(meterSelected[index]); 
      }
     }); 
     
     radioFigures[index] = new Button(comp, SWT.RADIO);
     radioFigures[index].setText(ClientTopicDashboardString.getMessage("Prefence.Text.Figures")); 
     gridData = new GridData(GridData.FILL_HORIZONTAL);
     radioFigures[index].setLayoutData(gridData);
     radioFigures[index].addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) 
      {
       meterSelected[index] = METER_TYPE_FIGURES;
       multiMeter[index].setMultiMeterMode(meterSelected[index]); 
      }
     }); 
     
     // Blank rows separate the radios, the check box and the preview.
     GssUiUtilities.addBlankLine(comp, NUM_COLS);

     if (index != INDEX_DEPTH)  /* Message viewer preference not applicable for depth view */
     {
      checkboxMsgViewer[index] = new Button(comp, SWT.CHECK);
      checkboxMsgViewer[index].setText(ClientTopicDashboardString.getMessage("Prefence.Text.View.MsgViewer")); 
      gridData = new GridData(GridData.FILL_HORIZONTAL);
      gridData.horizontalSpan = NUM_COLS;
      checkboxMsgViewer[index].setLayoutData(gridData);
      // Toggling the box only shows or hides the viewer in the preview. The preference is written
      // later from the box's state by storeValuesInPreferenceStore.
      checkboxMsgViewer[index].addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e) 
         {
          setSashFormMaximisedControl(index);
         }
        });          
     }
     
     GssUiUtilities.addBlankLine(comp, NUM_COLS);
     
     if (index != INDEX_DEPTH)  /* Viewer Sash Form not applicable for depth view */
     {
      // Create the sash form composite
      Composite compSash = new Composite(comp, SWT.NONE);
      FillLayout fillLayout = new FillLayout();
      compSash.setLayout(fillLayout);
      gridData = new GridData(GridData.FILL_BOTH);
      gridData.horizontalSpan = NUM_COLS;
      // Height and width hints of 300 and 350 give the preview area its starting size, which also
      // feeds the size measured by pack.
      gridData.heightHint = 300;
      gridData.widthHint = 350;
      compSash.setLayoutData(gridData);

      // Create the sash forms
      sashForm[index] = new SashForm(compSash, SWT.SMOOTH|SWT.VERTICAL);
      sashForm[index].setLayout(new FillLayout());
     }
             
     // Create the composite for the multimeters on the tab pages
     compMultiMeter[index] = new Composite(index==INDEX_DEPTH ? comp : sashForm[index], SWT.NONE);
     FillLayout fillLayout = new FillLayout();
     compMultiMeter[index].setLayout(fillLayout);
     gridData = new GridData(GridData.FILL_BOTH);
     gridData.horizontalSpan = NUM_COLS;
     compMultiMeter[index].setLayoutData(gridData);
     
     // Create the multimeter
     multiMeter[index] = new MultiMeter(compMultiMeter[index], SWT.NONE,
    		                            meterSelected[index]);
     multiMeter[index].setLayoutData(gridData);
     multiMeter[index].initialise(6, 0, 100);
     multiMeter[index].initialise(4, 0, 100);
     multiMeter[index].initialise(1, 0, 100);
     multiMeter[index].initialise(8, 0, 100);
     multiMeter[index].setAutoRangeMode(true);
     multiMeter[index].setShowMaxMinMarkers(true);
     multiMeter[index].setShowValueBox(true);
     multiMeter[index].setValue(0);
     multiMeter[index].resetMaxMinMarkers();
     // Apply the common settings to each of the four meter modes
     multiMeter[index].setMultiMeterMode(METER_TYPE_GRAPH);
     setupMultiMeterMode(multiMeter[index]);
     multiMeter[index].setMultiMeterMode(METER_TYPE_DIAL);
     setupMultiMeterMode(multiMeter[index]);
     multiMeter[index].setMultiMeterMode(METER_TYPE_METER);
     setupMultiMeterMode(multiMeter[index]);
     multiMeter[index].setMultiMeterMode(METER_TYPE_FIGURES);
     setupMultiMeterMode(multiMeter[index]);
     
     // Cycling through the modes above left the meter in figures mode. These lines restore the
     // tab's recorded mode before the colour mode is set.
     int mode = meterSelected[index];
     multiMeter[index].setMultiMeterMode(mode);
     multiMeter[index].setColourMode(MultiMeter.MM_COLOUR_MODE_ALL);
     
     if (index != INDEX_DEPTH)  /* Viewer Message Viewer not applicable for depth view */
     {
      // Create the msg viewer
      msgViewer[index] = new MsgViewer(sashForm[index],
    		                           SWT.NONE, true, true, 32); 
      // Set the weights for the sash forms
      sashForm[index].setWeights(sashFormWeights);
     }
    }

    /**
     * Size measured after pack at the end of createPageContent; null until then.
     */
    public Point getPreferredSize() 
    {
        return preferredSize;
    }

    /**
     * Resets the controls to the store's defaults without writing anything. Each tab's default
     * integer is matched against the graph, dial and meter values. Anything else, for instance 9
     * when the subclass uses 1 to 4, selects figures.
     */
    public void loadDefaultValuesIntoControls() 
    {
     GssTrace trace = GssTrace.getDefault();
     trace.in(1, "PreferencePageMainBase.loadDefaultValuesIntoControls");

     IPreferenceStore prefStore = getPreferenceStore();
     int value;
     
     // getDefaultInt reads only the default layer and ignores any value the user saved.
     value = prefStore.getDefaultInt(getSenderViewInitialMeterTypePreferenceKey());
     if (value == prefValueGraph)
     {
      meterSelected[INDEX_SENDER] = METER_TYPE_GRAPH; 
      // All four radios are set explicitly, because a programmatic setSelection does not clear the
      // other buttons in the group.
      radioGraph[INDEX_SENDER].setSelection(true);
      radioDial[INDEX_SENDER].setSelection(false);
      radioMeter[INDEX_SENDER].setSelection(false);
      radioFigures[INDEX_SENDER].setSelection(false);
     }
     else if (value == prefValueDial)
     {
      meterSelected[INDEX_SENDER] = METER_TYPE_DIAL;
      radioGraph[INDEX_SENDER].setSelection(false);
      radioDial[INDEX_SENDER].setSelection(true);
      radioMeter[INDEX_SENDER].setSelection(false);
      radioFigures[INDEX_SENDER].setSelection(false);
     }
     else if (value == prefValueMeter)
     {
      meterSelected[INDEX_SENDER] = METER_TYPE_METER; 
      radioGraph[INDEX_SENDER].setSelection(false);
      radioDial[INDEX_SENDER].setSelection(false);
      radioMeter[INDEX_SENDER].setSelection(true);
      radioFigures[INDEX_SENDER].setSelection(false);
     }
     else
     {
      meterSelected[INDEX_SENDER] = METER_TYPE_FIGURES;
      radioGraph[INDEX_SENDER].setSelection(false);
      radioDial[INDEX_SENDER].setSelection(false);
      radioMeter[INDEX_SENDER].setSelection(false);
      radioFigures[INDEX_SENDER].setSelection(true);
     }
     // setSelection sends no selection event, so the preview mode is switched here directly
     // instead of through the radio handlers.
     multiMeter[INDEX_SENDER].setMultiMeterMode(meterSelected[INDEX_SENDER]);
     
     boolean isShow = prefStore.getDefaultBoolean(getSenderViewShowMsgViewerPreferenceKey());
     isShowMsgViewer[INDEX_SENDER] = isShow;
     checkboxMsgViewer[INDEX_SENDER].setSelection(isShow);
     // Applies the check box state to the sash, showing or hiding the viewer to match the default
     // just loaded.
     setSashFormMaximisedControl(INDEX_SENDER);
      
     value = prefStore.getDefaultInt(getReceiverViewInitialMeterTypePreferenceKey());
     if (value == prefValueGraph)
     {
      meterSelected[INDEX_RECEIVER] = METER_TYPE_GRAPH;
      radioGraph[INDEX_RECEIVER].setSelection(true);
      radioDial[INDEX_RECEIVER].setSelection(false);
      radioMeter[INDEX_RECEIVER].setSelection(false);
      radioFigures[INDEX_RECEIVER].setSelection(false);
     }
     else if (value == prefValueDial)
     {
      meterSelected[INDEX_RECEIVER] = METER_TYPE_DIAL;
      radioGraph[INDEX_RECEIVER].setSelection(false);
      radioDial[INDEX_RECEIVER].setSelection(true);
      radioMeter[INDEX_RECEIVER].setSelection(false);
      radioFigures[INDEX_RECEIVER].setSelection(false);
     }
     else if (value == prefValueMeter)
     {
      meterSelected[INDEX_RECEIVER] = METER_TYPE_METER;
      radioGraph[INDEX_RECEIVER].setSelection(false);
      radioDial[INDEX_RECEIVER].setSelection(false);
      radioMeter[INDEX_RECEIVER].setSelection(true);
      radioFigures[INDEX_RECEIVER].setSelection(false);
     }
     else
     {
      meterSelected[INDEX_RECEIVER] = METER_TYPE_FIGURES;
      radioGraph[INDEX_RECEIVER].setSelection(false);
      radioDial[INDEX_RECEIVER].setSelection(false);
      radioMeter[INDEX_RECEIVER].setSelection(false);
      radioFigures[INDEX_RECEIVER].setSelection(true);
     }
     multiMeter[INDEX_RECEIVER].setMultiMeterMode(meterSelected[INDEX_RECEIVER]);
     
     isShow = prefStore.getDefaultBoolean(getReceiverViewShowMsgViewerPreferenceKey());
     isShowMsgViewer[INDEX_RECEIVER] = isShow;
     checkboxMsgViewer[INDEX_RECEIVER].setSelection(isShow);
     setSashFormMaximisedControl(INDEX_RECEIVER);  

     // Depth controls exist only for depth views. The depth tab has no viewer preference, so only
     // its mode is loaded.
     if (isDepthView())
     {
      value = prefStore.getDefaultInt(getDepthViewInitialMeterTypePreferenceKey());
      if (value == prefValueGraph)
      {
       meterSelected[INDEX_DEPTH] = METER_TYPE_GRAPH;
       radioGraph[INDEX_DEPTH].setSelection(true);
       radioDial[INDEX_DEPTH].setSelection(false);
       radioMeter[INDEX_DEPTH].setSelection(false);
       radioFigures[INDEX_DEPTH].setSelection(false);
      }
      else if (value == prefValueDial)
      {
       meterSelected[INDEX_DEPTH] = METER_TYPE_DIAL;
       radioGraph[INDEX_DEPTH].setSelection(false);
       radioDial[INDEX_DEPTH].setSelection(true);
       radioMeter[INDEX_DEPTH].setSelection(false);
       radioFigures[INDEX_DEPTH].setSelection(false);
      }
      else if (value == prefValueMeter)
      {
       meterSelected[INDEX_DEPTH] = METER_TYPE_METER;
       radioGraph[INDEX_DEPTH].setSelection(false);
       radioDial[INDEX_DEPTH].setSelection(false);
       radioMeter[INDEX_DEPTH].setSelection(true);
       radioFigures[INDEX_DEPTH].setSelection(false);
      }
      else
      {
       meterSelected[INDEX_DEPTH] = METER_TYPE_FIGURES;
       radioGraph[INDEX_DEPTH].setSelection(false);
       radioDial[INDEX_DEPTH].setSelection(false);
       radioMeter[INDEX_DEPTH].setSelection(false);
       radioFigures[INDEX_DEPTH].setSelection(true);
      }
      multiMeter[INDEX_DEPTH].setMultiMeterMode(meterSelected[INDEX_DEPTH]);
     }

     trace.out(1, "PreferencePageMainBase.loadDefaultValuesIntoControls");
    }

    /**
     * Uses the same mapping as loadDefaultValuesIntoControls, but reads the current stored values.
     */
    public void loadValuesIntoControls() 
    {
     GssTrace trace = GssTrace.getDefault();
     trace.in(1, "PreferencePageMainBase.loadValuesIntoControls");

     IPreferenceStore prefStore = getPreferenceStore();
     int value;
     
     // getInt returns the default when no value has been stored, and 0 when there is no default
     // either. A 0 matches a mode only if the subclass uses 0; otherwise figures is chosen.
     value = prefStore.getInt(getSenderViewInitialMeterTypePreferenceKey());
     if (value == prefValueGraph)
     {
      meterSelected[INDEX_SENDER] = METER_TYPE_GRAPH; 
      radioGraph[INDEX_SENDER].setSelection(true);
      radioDial[INDEX_SENDER].setSelection(false);
      radioMeter[INDEX_SENDER].setSelection(false);
      radioFigures[INDEX_SENDER].setSelection(false);
     }
     else if (value == prefValueDial)
     {
      meterSelected[INDEX_SENDER] = METER_TYPE_DIAL;
      radioGraph[INDEX_SENDER].setSelection(false);
      radioDial[INDEX_SENDER].setSelection(true);
      radioMeter[INDEX_SENDER].setSelection(false);
      radioFigures[INDEX_SENDER].setSelection(false);
     }
     else if (value == prefValueMeter)
     {
      meterSelected[INDEX_SENDER] = METER_TYPE_METER; 
      radioGraph[INDEX_SENDER].setSelection(false);
      radioDial[INDEX_SENDER].setSelection(false);
      radioMeter[INDEX_SENDER].setSelection(true);
      radioFigures[INDEX_SENDER].setSelection(false);
     }
     else
     {
      meterSelected[INDEX_SENDER] = METER_TYPE_FIGURES;
      radioGraph[INDEX_SENDER].setSelection(false);
      radioDial[INDEX_SENDER].setSelection(false);
      radioMeter[INDEX_SENDER].setSelection(false);
      radioFigures[INDEX_SENDER].setSelection(true);
     }
     multiMeter[INDEX_SENDER].setMultiMeterMode(meterSelected[INDEX_SENDER]);
     
     boolean isShow = prefStore.getBoolean(getSenderViewShowMsgViewerPreferenceKey());
     isShowMsgViewer[INDEX_SENDER] = isShow;
     checkboxMsgViewer[INDEX_SENDER].setSelection(isShow);
     setSashFormMaximisedControl(INDEX_SENDER);
      
     value = prefStore.getInt(getReceiverViewInitialMeterTypePreferenceKey());
     if (value == prefValueGraph)
     {
      meterSelected[INDEX_RECEIVER] = METER_TYPE_GRAPH;
      radioGraph[INDEX_RECEIVER].setSelection(true);
      radioDial[INDEX_RECEIVER].setSelection(false);
      radioMeter[INDEX_RECEIVER].setSelection(false);
      radioFigures[INDEX_RECEIVER].setSelection(false);
     }
     else if (value == prefValueDial)
     {
      meterSelected[INDEX_RECEIVER] = METER_TYPE_DIAL;
      radioGraph[INDEX_RECEIVER].setSelection(false);
      radioDial[INDEX_RECEIVER].setSelection(true);
      radioMeter[INDEX_RECEIVER].setSelection(false);
      radioFigures[INDEX_RECEIVER].setSelection(false);
     }
     else if (value == prefValueMeter)
     {
      meterSelected[INDEX_RECEIVER] = METER_TYPE_METER;
      radioGraph[INDEX_RECEIVER].setSelection(false);
      radioDial[INDEX_RECEIVER].setSelection(false);
      radioMeter[INDEX_RECEIVER].setSelection(true);
      radioFigures[INDEX_RECEIVER].setSelection(false);
     }
     else
     {
      meterSelected[INDEX_RECEIVER] = METER_TYPE_FIGURES;
      radioGraph[INDEX_RECEIVER].setSelection(false);
      radioDial[INDEX_RECEIVER].setSelection(false);
      radioMeter[INDEX_RECEIVER].setSelection(false);
      radioFigures[INDEX_RECEIVER].setSelection(true);
     }
     multiMeter[INDEX_RECEIVER].setMultiMeterMode(meterSelected[INDEX_RECEIVER]);
     
     isShow = prefStore.getBoolean(getReceiverViewShowMsgViewerPreferenceKey());
     isShowMsgViewer[INDEX_RECEIVER] = isShow;
     checkboxMsgViewer[INDEX_RECEIVER].setSelection(isShow);
     setSashFormMaximisedControl(INDEX_RECEIVER);  

     // This guard mirrors the one in createPageContent. Without a depth view the depth radios and
     // meter are null.
     if (isDepthView())
     {
      value = prefStore.getInt(getDepthViewInitialMeterTypePreferenceKey());
      if (value == prefValueGraph)
      {
       meterSelected[INDEX_DEPTH] = METER_TYPE_GRAPH;
       radioGraph[INDEX_DEPTH].setSelection(true);
       radioDial[INDEX_DEPTH].setSelection(false);
       radioMeter[INDEX_DEPTH].setSelection(false);
       radioFigures[INDEX_DEPTH].setSelection(false);
      }
      else if (value == prefValueDial)
      {
       meterSelected[INDEX_DEPTH] = METER_TYPE_DIAL;
       radioGraph[INDEX_DEPTH].setSelection(false);
       radioDial[INDEX_DEPTH].setSelection(true);
       radioMeter[INDEX_DEPTH].setSelection(false);
       radioFigures[INDEX_DEPTH].setSelection(false);
      }
      else if (value == prefValueMeter)
      {
       meterSelected[INDEX_DEPTH] = METER_TYPE_METER;
       radioGraph[INDEX_DEPTH].setSelection(false);
       radioDial[INDEX_DEPTH].setSelection(false);
       radioMeter[INDEX_DEPTH].setSelection(true);
       radioFigures[INDEX_DEPTH].setSelection(false);
      }
      else
      {
       meterSelected[INDEX_DEPTH] = METER_TYPE_FIGURES;
       radioGraph[INDEX_DEPTH].setSelection(false);
       radioDial[INDEX_DEPTH].setSelection(false);
       radioMeter[INDEX_DEPTH].setSelection(false);
       radioFigures[INDEX_DEPTH].setSelection(true);
      }
      multiMeter[INDEX_DEPTH].setMultiMeterMode(meterSelected[INDEX_DEPTH]);
     }

     trace.out(1, "PreferencePageMainBase.loadValuesIntoControls");
    }

    /**
     * Writes the radio and check box state back to the store, not meterSelected. The selected
     * radio is mapped to the subclass integer for its mode.
     */
    public void storeValuesInPreferenceStore() 
    {
     GssTrace trace = GssTrace.getDefault();
     trace.in(1, "PreferencePageMainBase.storeValuesInPreferenceStore");

     IPreferenceStore prefStore = getPreferenceStore();

     int value = 0;

     // Radios are tested in order graph, dial, meter. If none of them is selected, the else branch
     // writes the figures value.
     if (radioGraph[INDEX_SENDER].getSelection())
      value = prefValueGraph;
     else if (radioDial[INDEX_SENDER].getSelection())
      value = prefValueDial;
     else if (radioMeter[INDEX_SENDER].getSelection())
      value = prefValueMeter;
     else
      value = prefValueFigures;

     prefStore.setValue(getSenderViewInitialMeterTypePreferenceKey(),
                        value);

     // The show-viewer flag is taken straight from the check box.
     boolean isShow = checkboxMsgViewer[INDEX_SENDER].getSelection();
     prefStore.setValue(getSenderViewShowMsgViewerPreferenceKey(), isShow);
     
     // value is reused, but every branch assigns it, so the sender result cannot carry over to the
     // receiver key.
     if (radioGraph[INDEX_RECEIVER].getSelection())
      value = prefValueGraph;
     else if (radioDial[INDEX_RECEIVER].getSelection())
      value = prefValueDial;
     else if (radioMeter[INDEX_RECEIVER].getSelection())
      value = prefValueMeter;
     else
      value = prefValueFigures;
 
     prefStore.setValue(getReceiverViewInitialMeterTypePreferenceKey(),
             value);
     
     isShow = checkboxMsgViewer[INDEX_RECEIVER].getSelection();
     prefStore.setValue(getReceiverViewShowMsgViewerPreferenceKey(), isShow);
     
     // Depth is stored only for depth views, and only its mode, since there is no depth viewer
     // key.
     if (isDepthView())
     {
      if (radioGraph[INDEX_DEPTH].getSelection())
       value = prefValueGraph;
      else if (radioDial[INDEX_DEPTH].getSelection())
       value = prefValueDial;
      else if (radioMeter[INDEX_DEPTH].getSelection())
       value = prefValueMeter;
      else
       value = prefValueFigures;
  
      prefStore.setValue(getDepthViewInitialMeterTypePreferenceKey(),
              value);
     }

     trace.out(1, "PreferencePageMainBase.storeValuesInPreferenceStore");
    }
    
    /**
     * subsets of the multimeter methods for each mode
     * 
     */
    private void setupMultiMeterMode(MultiMeter multimeter)
    {
        // These settings act on whichever mode is active on the meter, so the caller switches
        // modes before each call.
        multimeter.setAutoRangeMode(true);
        multimeter.setShowMaxMinMarkers(true);
        multimeter.setShowValueBox(true);
        multimeter.setValue(0);
        multimeter.resetMaxMinMarkers();
        // Colours come from display, which must be set before this runs. System colours belong to
        // the display and are not disposed here.
        multimeter.setDefaultColor(display.getSystemColor(SWT.COLOR_DARK_RED));
        multimeter.setGridlinesColor(display.getSystemColor(SWT.COLOR_RED));
    }

    /**
     * Set the Sash Form to display or not display the message log
     */
    private void setSashFormMaximisedControl(int index)
    {
        // A null maximised control lets the sash show both children at their weights. Maximising
        // the preview hides the viewer. Only sender and receiver have a check box and sash, so
        // this is called only for indices 0 and 1.
        if (checkboxMsgViewer[index].getSelection())
         sashForm[index].setMaximizedControl(null);
        else
         sashForm[index].setMaximizedControl(compMultiMeter[index]);
    }


    /*****************************************************************************
     * Abstract Methods
     */
    
    /**
     * Get the Help ID
     */
    abstract public String getHelpId();
    
    /**
     * Is this a depth view
     */
    abstract public boolean isDepthView();
    
    /**
     * Get the Sender View Name
     */
    abstract public String getSenderViewName();
    
    /**
     * Get the Receiver View Name
     */
    abstract public String getReceiverViewName();
    
    /**
     * Get the Depth View Name
     */
    abstract public String getDepthViewName();
    
    /**
     * Get the Sender View Icon
     */
    abstract public Image getSenderViewIcon();
    
    /**
     * Get the Receiver View Icon
     */
    abstract public Image getReceiverViewIcon();
    
    /**
     * Get the Depth View Icon
     */
    abstract public Image getDepthViewIcon();
    
    /**
     * Get the sender initial meter type preference key
     */
    abstract public String getSenderViewInitialMeterTypePreferenceKey();
    
    /**
     * Get the receiver initial meter type preference key
     */
    abstract public String getReceiverViewInitialMeterTypePreferenceKey();
    
    /**
     * Get the Depth initial meter type preference key
     */
    abstract public String getDepthViewInitialMeterTypePreferenceKey();
    
    /**
     * Get the graph type preference value
     */
    abstract public int getGraphMeterTypePreferenceValue();
    
    /**
     * Get the dial type preference value
     */
    abstract public int getDialMeterTypePreferenceValue();
    
    /**
     * Get the meter type preference value
     */
    abstract public int getMeterMeterTypePreferenceValue();
    
    /**
     * Get the figures type preference value
     */
    abstract public int getFiguresMeterTypePreferenceValue();
    
    /**
     * Get the sender view Message viewer preference key 
     */
    abstract public String getSenderViewShowMsgViewerPreferenceKey();
    
    /**
     * Get the receiver view Message viewer preference key 
     */
    abstract public String getReceiverViewShowMsgViewerPreferenceKey();
}
