package com.melvomex.dashboard.topic.mqlight.client.internal.views;

import com.melvomex.dashboard.topic.mqlight.client.internal.actions.SetViewModeAction;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardActivator;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardIcons;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardString;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.object.GssMQLightClient;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * This is the base view for the MQ Light Dashboard.
 * This view allows all subclasses of it to be presented as either tabular figures,
 * graphs, dials or meters.
 * 
 * 
 * This is an abstract class.
 */
public abstract class DashboardView extends ViewPart {
	
	public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor 2010, 2015";
	
	/**
	 * View modes are plain int codes shared with SetViewModeAction and the subclasses. The switch
	 * in setViewMode and getInitialMeterMode in MsgPublisherView both depend on these values.
	 */
	public final static int VIEW_MODE_GRAPH		  = 0;
	public final static int VIEW_MODE_DIAL		  = 1;
	public final static int VIEW_MODE_METER		  = 2;
	public final static int VIEW_MODE_FIGURES	  = 3;
	
    // Stack layout controls which composite is showing
    private StackLayout stackLayout = null;
    
    // Composite for the whole of the UI
    private Composite compParent = null;

    // Composite for all of the dashboard controls
    private Composite compControls = null;

    // Composite for any error messages
    private Composite compError = null;

    // Controls for Error messages with icon
    private Label labelErrorIcon = null;
    private Label labelErrorMsg = null;
    
    // Actions for the view mode
    protected SetViewModeAction actionGraph = null;
    protected SetViewModeAction actionDial = null;
    protected SetViewModeAction actionMeter = null;
    protected SetViewModeAction actionFigures = null;

    // Flag to control that we are closing the view
    protected boolean closing = false;

    /**
     * This method is called when the view is to create its UI. This
     * gives us the opportunity to create our widgets.
     * 
     * @param parent the parent composite
     */
    public void createPartControl(Composite parent) {
        // The order matters here: actions first, then the bars, then the stack layout and
        // composites, then the subclass content, then help and registration.
        GssTrace t = GssTrace.getDefault();
        t.in(1, "DashboardView.createPartControl"); //$NON-NLS-1$
        
        compParent = parent;
        // The actions are created only when they are null, so a subclass may create them before
        // this call and keep its own.
        makeActions(t);

        // Add view mode actions to the tool bar.
        IActionBars bars = getViewSite().getActionBars();
        IToolBarManager manager = bars.getToolBarManager();
        
        // Subclasses that add their own items to the same bars before calling this method have
        // those items placed ahead of this group.
        manager.add(new Separator());
        manager.add(actionGraph);
        manager.add(actionDial);
        manager.add(actionMeter);
        manager.add(actionFigures);
        manager.add(new Separator());
        manager.update(true);

        // Add view mode actions to the main menu
        IMenuManager menuManager = bars.getMenuManager();
        
        menuManager.add(new Separator());
        menuManager.add(actionGraph);
        menuManager.add(actionDial);
        menuManager.add(actionMeter);
        menuManager.add(actionFigures);
        menuManager.add(new Separator());
        menuManager.update(true);
        
        // The stack layout shows either the controls or the error composite. Both are created
        // here, and the controls are shown first.
        stackLayout = new StackLayout();
        parent.setLayout(stackLayout);

        // Create the composites that show controls or error messages
        compControls = new Composite(parent,SWT.NONE);
        compError = new Composite(parent,SWT.NONE);
        
        createErrorContent(compError);

        // topicControl must be set before createContent, because the subclass lays out inside
        // compControls.
        stackLayout.topControl = compControls;

        // Let the subclass create the rest of the UI
        createContent(t, compControls);

        if (GssTrace.isTracing) {
            t.info(1, "DashboardView.createPartControl", 300, "Using help id " + getHelpId()); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        // Help is attached to the whole parent, so it applies whether the controls or the error
        // panel is showing.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(compParent, getHelpId());
        
        // Let the activator know that we are created
        ClientTopicDashboardActivator.dashboardViewCreated(t, this);
        
        t.out(1, "DashboardView.createPartControl");
    }

    /**
     * This method should create the body of the dashboard page.
     * 
     * @param t Trace context object.
     * @param parent the parent widget for the graphic component.
     */
    public abstract void createContent(GssTrace t, Composite parent);
    
    /**
     * This method is called when the view is closing.
     * This allows sub class to clearly shut down any underlying objects.
     * 
     * @param t Trace context object.
     */
    public abstract void closing(GssTrace t);
    
    /**
     * This method should return the ID to be used for the help system.
     * 
     * @return the ID to be used for this view in the help system.
     */
    public abstract String getHelpId();

    /**
     * This method determines is a dashboard action is currently being performed.
     * Dashboard actions are defined here as being a subscribe or publish operation.
     * 
     * @return true if a dashboard action is in process, otherwise false.
     */
    public abstract boolean isActionRunning();
    
    /**
     * Sets details of the queue, listener, etc. being monitored.
     * 
     * @param t Trace context object.
     * @param gssMQLightClient connection to MQ Light.
     * @param objectDetails The object's name to monitor.
     */
    public abstract void setObjectDetails(GssTrace t, GssMQLightClient gssMQLightClient, String objectDetails);
    
    /**
     * Shows an error message to the user.
     * 
     * @param msg the error message.
     */
    public void showViewError(String msg) {
    	// Both the error label and the parent are checked for disposal, because errors may be
    	// reported after the view has started closing.
    	stackLayout.topControl = compError;
    	if (!labelErrorMsg.isDisposed()) {
    		labelErrorMsg.setText(msg);
    	}
    	if (!compParent.isDisposed()) {
    		compParent.layout();
    	}
    }
    
    /**
     * Hides the error message.
     */
    public void hideViewError() {
    	// Hiding an error just switches the shown composite back; the last error text stays in the
    	// label.
    	stackLayout.topControl = compControls;
    	if (!compParent.isDisposed()) {
    		compParent.layout();
    	}
    }
    
    /**
     * Sets the view mode.
     * The mode is passed on to the subclass via setMultiMeterMode and the
     * matching view mode action is checked.
     * 
     * @param newViewMode the view mode to be set.
     */
    public void setViewMode(int newViewMode) {
    	
    	// All actions are unchecked first so exactly one is checked afterwards. An unknown mode
    	// leaves none checked and does not call setMultiMeterMode.
    	actionGraph.setChecked(false);
    	actionDial.setChecked(false);
    	actionMeter.setChecked(false);
    	actionFigures.setChecked(false);
    	
    	switch (newViewMode) {
    	case VIEW_MODE_GRAPH:
    		this.setMultiMeterMode(VIEW_MODE_GRAPH);
    		actionGraph.setChecked(true);
    		break;
    	case VIEW_MODE_DIAL:
    		this.setMultiMeterMode(VIEW_MODE_DIAL);
    		actionDial.setChecked(true);
    		break;    
    	case VIEW_MODE_METER:
    		this.setMultiMeterMode(VIEW_MODE_METER);
    		actionMeter.setChecked(true);
    		break;    
    	case VIEW_MODE_FIGURES:
    		this.setMultiMeterMode(VIEW_MODE_FIGURES);
    		actionFigures.setChecked(true);
    		break;
    	}
    }

    /**
     * This method sets the mode of the multi-meter view.
     * A multi-meter view can be represented in each of the defined view modes:
     * 		VIEW_MODE_GRAPH
     * 		VIEW_MODE_DIAL
     * 		VIEW_MODE_METER
     * 		VIEW_MODE_FIGURES
     * 
     * @param viewMode the view mode to be used.
     */
    public abstract void setMultiMeterMode(int viewMode);
    
    /**
     * Creates the actions for the toolbar and menu.
     * 
     * @param t Trace context object.
     */
    private void makeActions(GssTrace t) {
    	// Each action is created at most once, even if this method is called again.
    	t.in(1,"DashboardView.makeActions");

    	// Action to set the view mode to be the graphical interpretation.
    	if (actionGraph == null) {
    		actionGraph = new SetViewModeAction(ClientTopicDashboardString.getMessage("View.Text.Graph"), this, VIEW_MODE_GRAPH);
    		actionGraph.setImageDescriptor(ClientTopicDashboardIcons.getImageDescriptor("com.melvomex.dashboard.icon.graph"));
    		if (GssTrace.isTracing) {
                t.info(1, "DashboardView.makeActions", 300, "Action for graph mode created");
            }
    	}
    	
    	// Action to set the view mode to be the dial interpretation.
    	if (actionDial == null) {
    		actionDial = new SetViewModeAction(ClientTopicDashboardString.getMessage("View.Text.Dial"), this, VIEW_MODE_DIAL);
    		actionDial.setImageDescriptor(ClientTopicDashboardIcons.getImageDescriptor("com.melvomex.dashboard.icon.dial"));
    		if (GssTrace.isTracing) {
                t.info(1, "DashboardView.makeActions", 300, "Action for dial mode created");
            }
    	}
    	
    	// Action to set the view mode to be the meter interpretation.
    	if (actionMeter == null) {
    		actionMeter = new SetViewModeAction(ClientTopicDashboardString.getMessage("View.Text.Meter"), this, VIEW_MODE_METER);
    		actionMeter.setImageDescriptor(ClientTopicDashboardIcons.getImageDescriptor("com.melvomex.dashboard.icon.meter"));
    		if (GssTrace.isTracing) {
                t.info(1, "DashboardView.makeActions", 300, "Action for meter mode created");
            }
    	}
    	
    	// Action to set the view mode to be the tabular figures interpretation.
    	if (actionFigures == null) {
    		actionFigures = new SetViewModeAction(ClientTopicDashboardString.getMessage("View.Text.Figures"), this, VIEW_MODE_FIGURES);
    		actionFigures.setImageDescriptor(ClientTopicDashboardIcons.getImageDescriptor("com.melvomex.dashboard.icon.figures"));
    		if (GssTrace.isTracing) {
                t.info(1, "DashboardView.makeActions", 300, "Action for figures mode created");
            }
    	}
    	
    	
    	t.out(1,"DashboardView.makeActions");
    }

    /**
     * Disposes of this view, letting the subclass shut down first.
     */
    public void dispose() {
        // The closing flag is set before the subclass shuts down, so code run during closing can
        // tell that the view is going away.
        GssTrace t = GssTrace.getDefault();
        t.in(1, "DashboardView.dispose"); //$NON-NLS-1$
        closing = true;
        // The subclass shuts down while the widgets are still present; super.dispose comes after
        // it.
        closing(t);
        super.dispose();
        t.out(1, "DashboardView.dispose"); //$NON-NLS-1$
    }
    
    /**
     * This toggles showing and hiding the messages in the Message viewer, if one
     * is present in this view.
     * 
     * @param t trace object.
     */
    public abstract void toggleShowHideMessages(GssTrace t);
    
    /**
     * Creates the UI for displaying an error message.
     * 
     * @param parent the parent composite.
     */
    private void createErrorContent(Composite parent) {
    	// Two columns: the system error icon on the left and a wrapping message that fills the
    	// rest.
    	GridLayout gridLayout = new GridLayout();
		GridData gridData;
		gridLayout.numColumns = 2;
		parent.setLayout(gridLayout);
		
		labelErrorIcon = new Label(parent, SWT.NONE);
		labelErrorIcon.setImage(parent.getDisplay().getSystemImage(SWT.ICON_ERROR));
		gridData = new GridData(GridData.CENTER);
		labelErrorIcon.setLayoutData(gridData);
		
		labelErrorMsg = new Label(parent, SWT.WRAP);
		gridData = new GridData(GridData.FILL_BOTH);
		labelErrorMsg.setLayoutData(gridData);
    }
}
