package com.melvomex.ui.controls.internal.actions;

import com.melvomex.ui.controls.internal.base.UiActivator;
import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.extensions.GssMessageDialog;
import com.melvomex.utils.internal.base.GssSystemMessage;
import com.melvomex.utils.internal.trace.GssTrace;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

/**
 * The Contact us Action.
 */
public class ContactUsAction extends Action implements IActionDelegate
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2015" ;
	/**
	 * The action ID.
	 */
	public static final String ID = "com.melvomex.action.contact.us" ;
	/**
	 * The contact us URL.
	 */
	public static final String WEB_CONTACT_US_URL = "http://www.acmewidgets.example/contactus.html" ;
	/**
	 * The shell that this action will run on.
	 */
	private Shell shell = null ;

	/**
	 * Create an instance of this class.
	 */
	public ContactUsAction()
	{
		this.setId(ID) ;
		this.setText( UiString.getMessage( "Menu.Text.Contact.Us" ) ) ;
		// The no-argument form takes the plug-in's shell, so error dialogs have a parent even
		// without a workbench window.
		this.shell = UiActivator.getShell() ;
	}
	
	/**
	 * Create an instance of this class.
	 * 
	 * @param window the workbench window.
	 */
	public ContactUsAction( IWorkbenchWindow window )
	{
		this.setId(ID) ;
		this.setText( UiString.getMessage( "Menu.Text.Contact.Us" ) ) ;
		this.shell = window.getShell() ;
	}

	/**
	 * Run action due to menu selection.
	 */
	public void run() 
	{
		// Both run entry points share one path, so the action behaves the same whether invoked as
		// an Action or as an action delegate.
		launchBrowser() ;
	}

	/**
	 * Run action due to menu selection.
	 * 
	 * @param action the action performed.
	 */
	public void run( IAction action ) 
	{
		launchBrowser() ;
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
	 * Launch the Browser for the Contact Us page.
	 */
	private void launchBrowser()
	{
		GssTrace t = GssTrace.getDefault() ;
		t.in( 1, "ContactUsAction.launchBrowser" ) ;
		
		IWorkbenchBrowserSupport support = PlatformUI.getWorkbench().getBrowserSupport() ;
		try
		{
			IWebBrowser browser = support.getExternalBrowser() ;
			// Opens in the external browser rather than an internal view; the URL constant is
			// parsed on every run.
			browser.openURL( new URL( WEB_CONTACT_US_URL ) ) ;
		}
		catch( MalformedURLException ex )
		{
			// A malformed URL gets its own message that names the URL; any other failure, such as
			// no browser being available, falls to the general message below.
			GssMessageDialog.openError( this.shell, "Acme Widgets Utils", GssSystemMessage.getMessage( "GSS1013", WEB_CONTACT_US_URL ) ) ;
		}
		catch( Exception ex )
		{
			GssMessageDialog.openError( this.shell, "Acme Widgets Utils", GssSystemMessage.getMessage( "GSS1014" ) ) ;
		}
		
		// Reached on every path because both catch blocks only show a dialog, so trace in and out
		// stay paired.
		t.out( 1, "ContactUsAction.launchBrowser" ) ;
	}
}
