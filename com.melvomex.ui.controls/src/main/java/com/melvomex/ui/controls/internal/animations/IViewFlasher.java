package com.melvomex.ui.controls.internal.animations;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * A view whose title image can be flashed.
 * The shell chooses the UI thread on which image updates are posted.
 */
public interface IViewFlasher
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2015" ;
	
	/**
	 * Get the shell.
	 * 
	 * @return the shell.
	 */
	public Shell getShell() ;
	
	/**
	 * Get the image for the view.
	 * 
	 * @return the image.
	 */
	public Image getTitleImage() ;
	
	/**
	 * Set the image for the view.
	 * 
	 * @param image the image.
	 */
	public void setTitleImage( Image image ) ;
	
}
