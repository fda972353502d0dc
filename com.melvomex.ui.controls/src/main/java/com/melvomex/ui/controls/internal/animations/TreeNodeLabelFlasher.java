package com.melvomex.ui.controls.internal.animations;

import com.melvomex.ui.controls.internal.common.GssUiUtilities;
import com.melvomex.utils.internal.trace.GssTrace;

/**
 * Tree node label flasher is the handler for flashing the tree node in the Workbench.
 */
public class TreeNodeLabelFlasher extends Thread
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2015" ;
	/**
	 * Thread name.
	 */
	private static final String NAME = "GSS Tree Node image flasher" ;
	/**
	 * The tree node label flash listener.
	 */
	private ITreeNodeLabelFlasher listener = null ;
	/**
	 * The tree node default label.
	 */
	private String defaultLabel = null ;
	/**
	 * Labels used for flashing.
	 */
	private String[] labels = null ;
	/**
	 * Label index.
	 */
	private int counter = 0 ;
	/**
	 * True if flashing.
	 */
	private volatile boolean open = false ;
	
	/**
	 * Create an instance of this class and start flashing.
	 * 
	 * @param t the trace.
	 * @param labelFlasher the tree node whose label is flashed.
	 * @param list the labels to use for flashing.
	 */
	public TreeNodeLabelFlasher( GssTrace t, ITreeNodeLabelFlasher labelFlasher, String[] list )
	{
		t.in( 1, "TreeNodeLabelFlasher.TreeNodeLabelFlasher" ) ;
		
		listener = labelFlasher ;
		labels = list ;
		// The label in place before flashing is kept and restored when flashing ends.
		defaultLabel = listener.getLabel() ;
		
		this.setName( NAME ) ;
		// The thread starts from the constructor, so the fields must be set before this line.
		open = true ;
		this.start() ;
		
		t.out( 1, "TreeNodeLabelFlasher.TreeNodeLabelFlasher" ) ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Thread#run()
	 */
	public void run() 
	{
		GssTrace t = GssTrace.getDefault() ;
		int count = 0 ;
		t.in( 1, "TreeNodeLabelFlasher.run" ) ;
		
		try
		{
			// The flash stops after at most 20 ticks of 400 ms, about 8 seconds, or sooner when
			// close is called.
			while( open && ( count < 20 ) )
			{
				Thread.sleep( 400 ) ;
				count++ ;
				
				GssUiUtilities.runOnUiThread( listener.getShell(), new Runnable()
				{
					public void run()
					{
						updateLabel() ;
						listener.refresh() ;
					}
				} ) ;
			}
		}
		catch( InterruptedException e )
		{
		}
		
		// The default label is restored even when the sleep is interrupted.
		GssUiUtilities.runOnUiThread( listener.getShell(), new Runnable()
		{
			public void run() 
			{
				listener.setLabel( defaultLabel ) ;
				listener.refresh() ;
			}
		} ) ;
		
		// Finished is called on this thread, possibly before the restore above has run on the UI
		// thread.
		listener.finished() ;
		t.out( 1, "TreeNodeLabelFlasher.run" ) ;
	}
	
	/**
	 * Update the label.
	 */
	private void updateLabel()
	{
		if( this.open )
		{
			// Labels cycle in order and wrap to the first; an empty array would throw here.
			listener.setLabel( labels[ counter ] ) ;
			counter++ ;
			
			if( counter >= labels.length )
			{
				counter = 0 ;				
			}
		}
	}

	/**
	 * Close the flasher.
	 */
	public void close()
	{
		// Close only clears the flag, so the thread ends after its current sleep of up to 400 ms.
		this.open = false ;
	}
}
