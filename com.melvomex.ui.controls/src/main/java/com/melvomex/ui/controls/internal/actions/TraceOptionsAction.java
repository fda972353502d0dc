package com.melvomex.ui.controls.internal.actions;

import com.melvomex.ui.controls.internal.base.UiActivator;
import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.dialogs.TraceOptionsDialog;
import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IActionDelegate;

/**
 * The show trace options.
 */
public class TraceOptionsAction extends Action implements IActionDelegate
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2015" ;
	/**
	 * The trace options action ID.
	 */
	public static final String ID = "com.melvomex.action.trace.options" ;

	/**
	 * Create an instance of this class.
	 */
	public TraceOptionsAction()
	{
		this.setId(ID) ;
		this.setText( UiString.getMessage( "Menu.Text.Trace.Options" ) ) ;
	}

	/**
	 * Run action due to menu selection.
	 */
	public void run()
	{
		// Both run entry points open the same dialog.
		showOptions() ;
	}

	/**
	 * Run action due to menu selection.
	 * 
	 * @param action the action performed.
	 */
	public void run( IAction action )
	{
		showOptions() ;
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
	 * Show the trace options dialog.
	 */
	private void showOptions()
	{
		GssTrace t = GssTrace.getDefault() ;
		t.in( 1, "TraceOptionsAction.showOptions" ) ;
		
		// The dialog gets the default trace object, so option changes apply to the same trace that
		// the start and stop actions use.
		TraceOptionsDialog dialog = new TraceOptionsDialog( t, UiActivator.getShell() ) ;
		// Whether this blocks until the dialog closes is decided by the dialog class; the trace
		// out below runs after open returns.
		dialog.open() ;
		
		t.out( 1, "TraceOptionsAction.showOptions" ) ;
	}
}
