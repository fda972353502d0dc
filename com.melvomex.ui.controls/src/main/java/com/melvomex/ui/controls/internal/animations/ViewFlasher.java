package com.melvomex.ui.controls.internal.animations;

import com.melvomex.ui.controls.internal.common.GssUiUtilities;
import com.melvomex.utils.internal.trace.GssTrace;

import org.eclipse.swt.graphics.Image;

/**
 * View flasher is the handler for flashing the view in the Workbench.
 */
public class ViewFlasher extends Thread
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2015" ;
	/**
	 * Thread name.
	 */
	private static final String NAME = "GSS View image flasher" ;
	/**
	 * The view to flash.
	 */
	private IViewFlasher view = null ;
	/**
	 * View default image.
	 */
	private Image defaultImage = null ;
	/**
	 * Images used for flashing.
	 */
	private Image[] images = null ;
	/**
	 * Image index.
	 */
	private int counter = 0 ;
	/**
	 * Flasher thread.
	 */
	private ViewFlasher flasher = null ;
	/**
	 * True if flashing.
	 */
	private volatile boolean open = false ;
	
	/**
	 * Create an instance of this class and start flashing.
	 * 
	 * @param viewFlasher the view.
	 * @param imgs the images to use for flashing.
	 */
	public ViewFlasher( IViewFlasher viewFlasher, Image[] imgs )
	{
		GssTrace t = GssTrace.getDefault() ;
		t.in( 1, "ViewFlasher.ViewFlasher" ) ;
		
		view = viewFlasher ;
		images = imgs ;
		// The title image in place before flashing is restored when flashing ends, unless it is
		// replaced with setDefaultImage.
		defaultImage = view.getTitleImage() ;
		
		this.setName( NAME ) ;
		// The thread is recorded and the flag set before it starts, so a close called at once
		// finds them.
		flasher = this ;
		open = true ;
		this.start() ;
		
		t.out( 1, "ViewFlasher.ViewFlasher" ) ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Thread#run()
	 */
	public void run() 
	{
		GssTrace t = GssTrace.getDefault() ;
		t.in( 1, "ViewFlasher.run" ) ;
		
		try
		{
			// Unlike the tree flasher, this runs with no count limit until close is called.
			while( this.open )
			{
				Thread.sleep( 400 ) ;
				
				// The extra false argument to runOnUiThread is passed on to the helper; the
				// restore below uses the two-argument form.
				GssUiUtilities.runOnUiThread( this.view.getShell(), false, new Runnable()
				{
					public void run()
					{
						updateImage() ;
					}
				} ) ;
			}
		}
		catch( InterruptedException e )
		{
		}
		
		GssUiUtilities.runOnUiThread( this.view.getShell(), new Runnable()
		{
			public void run() 
			{
				view.setTitleImage( defaultImage ) ;
			}
		} ) ;
		
		t.out( 1, "ViewFlasher.run" ) ;
	}
	
	/**
	 * Update the image.
	 */
	private void updateImage()
	{
		if( open )
		{
			view.setTitleImage( images[ counter ] ) ;
			counter++ ;
			
			if( counter >= images.length )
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
		this.open = false ;
		// The interrupt cuts the 400 ms sleep short, so the default image comes back at once.
		this.flasher.interrupt() ;
	}
	
	/**
	 * Set the default image for this view.
	 * 
	 * @param icon the new view default image.
	 */
	public void setDefaultImage( Image icon )
	{
		// A new default set while flashing is the one restored when flashing ends.
		this.defaultImage = icon ;
	}
}
