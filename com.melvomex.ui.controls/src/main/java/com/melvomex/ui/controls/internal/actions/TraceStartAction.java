package com.melvomex.ui.controls.internal.actions;

import com.melvomex.ui.controls.internal.base.UiActivator;
import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IActionDelegate;

/**
 * The start trace action.
 */
public class TraceStartAction extends Action implements IActionDelegate
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2015" ;
	/**
	 * The trace start action ID.
	 */
	public static final String ID = "com.melvomex.action.trace.start" ;

	/**
	 * Create an instance of this class.
	 */
	public TraceStartAction()
	{
		this.setId(ID) ;
		this.setText( UiString.getMessage( "Menu.Text.Trace.Start" ) ) ;
	}

	/**
	 * Run action due to menu selection.
	 */
	public void run()
	{
		// Both run entry points start tracing the same way.
		startTrace() ;
	}

	/**
	 * Run action due to menu selection.
	 * 
	 * @param action the action performed.
	 */
	public void run( IAction action )
	{
		startTrace() ;
	}

	/**
	 * Selection changed notification.
	 * 
	 * @param action the action.
	 * @param selection the selection.
	 */
	public void selectionChanged( IAction action, ISelection selection )
	{
	}
	
	/**
	 * Start tracing action.
	 */
	private void startTrace()
	{
		GssTrace t = GssTrace.getDefault() ;
		t.in( 1, "TraceStartAction.startTrace" ) ;
		
		// The directory comes from the plug-in preference store; an unset key yields an empty
		// string, which is passed on unchanged.
		String directoryName = UiActivator.getDefault().getPreferenceStore().getString( "com.melvomex.trace.preference.directory" ) ;
		
		GssProcessServices.startTracingToFile( t, directoryName ) ;
		// Logged only after the start call, and only if tracing is now on, so the message lands in
		// the new trace file.
		if( GssTrace.isTracing ) t.info( 1, "TraceStartAction.startTrace", 300, "Trace dir name is " + directoryName ) ;

		t.out( 1, "TraceStartAction.startTrace" ) ;
	}
}
