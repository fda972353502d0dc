package com.melvomex.ui.controls.internal.actions;

import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IActionDelegate;

/**
 * The stop trace action.
 */
public class TraceStopAction extends Action implements IActionDelegate
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2015" ;
	/**
	 * The trace stop action ID.
	 */
	public static final String ID = "com.melvomex.action.trace.stop" ;

	/**
	 * Create an instance of this class.
	 */
	public TraceStopAction()
	{
		this.setId(ID) ;
		this.setText( UiString.getMessage( "Menu.Text.Trace.Stop" ) ) ;
	}
	
	/**
	 * Called from Eclipse Menu system.
	 */
	public void run()
	{
		stopTracing() ;
	}
	
	/**
	 * Called from Eclipse Menu system.
	 * 
	 * @param action the action causing the menu event.
	 */
	public void run( IAction action )
	{
		// The delegate form stops only when the invoking action carries this ID; an action with a
		// null ID would throw here.
		if( action.getId().compareTo( ID ) == 0 )
		{
			stopTracing() ;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged( IAction action, ISelection selection )
	{
	}
	
	/**
	 * Stop tracing.
	 */
	private void stopTracing()
	{
		GssTrace t = GssTrace.getDefault() ;
		t.in( 1, "TraceStopAction.stopTracing" ) ;
		
		// Trace out is still called after tracing stops; the trace object decides whether it
		// records anything.
		GssProcessServices.stopTracing( t ) ;

		t.out( 1, "TraceStopAction.stopTracing" ) ;
	}

}
