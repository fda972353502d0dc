package com.melvomex.ui.controls.internal.animations;

import org.eclipse.swt.widgets.Shell;

/**
 * A tree node whose label can be flashed.
 * Implementations are called from the flasher thread for the shell and finish callbacks; label
 * and refresh calls run on the UI thread.
 */
public interface ITreeNodeLabelFlasher
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2015" ;
	
	/**
	 * Get the shell.
	 * 
	 * @return the shell.
	 */
	public Shell getShell() ;
	
	/**
	 * Get the label for the node.
	 * 
	 * @return the label.
	 */
	public String getLabel() ;
	
	/**
	 * Set the label.
	 * 
	 * @param label the label.
	 */
	public void setLabel( String label ) ;
	
	/**
	 * Refresh the Tree Node.
	 */
	public void refresh() ;
	
	/**
	 * Finished flashing the label.
	 */
	public void finished() ;
	
}
