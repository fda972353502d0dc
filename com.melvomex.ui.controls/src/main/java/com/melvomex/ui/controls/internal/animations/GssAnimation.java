package com.melvomex.ui.controls.internal.animations;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * A control that contains an animation.
 */
public class GssAnimation extends Composite
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets 2010, 2015" ;
	/**
	 * Loads the animation frames from the GIF.
	 */
	private ImageLoader loader = null ;
	/**
	 * Image data array.
	 */
	private ImageData[] imageDataArray = null ;
	/**
	 * Animation thread.
	 */
	private Thread animateThread  = null ;
	/**
	 * Image.
	 */
	private Image image = null ;
	/**
	 * Use GIF background colour.
	 */
	private boolean useGIFBackground = false ;
	/**
	 * Has the animation been loaded?
	 */
	private boolean isAnimationLoaded = false ;
	/**
	 * Set to true to stop the animation.
	 */
	protected volatile boolean isStopAnimation = false ;
	/**
	 * Animate once.
	 */
	private boolean isPlayOnce = false ;
	/**
	 * Animation listeners.
	 */
	private Vector<IAnimationListener> animationListeners = null ;

	/**
	 * Create an instance of this class.
	 * 
	 * @param parent the parent.
	 * @param style the style.
	 */
	public GssAnimation( Composite parent, int style )
	{
		super( parent, style ) ;
		
		loader = null ;
		imageDataArray = null ;
		animateThread  = null ;
		image = null ;
		useGIFBackground = false ;
		isAnimationLoaded = false ;
		isStopAnimation = false ;
		animationListeners = new Vector<IAnimationListener>() ;
		
		this.addDisposeListener( new DisposeListener() 
		{
			public void widgetDisposed(DisposeEvent e) 
			{ 
				// Disposal sets the stop flag so the animation thread leaves its loop and frees
				// its images and GC.
				GssAnimation.this.isStopAnimation = true ;
			}
		} ) ;
	}
	
	/**
	 * Load the animation. Only animations with more than one frame are loaded.
	 * 
	 * @param is the input stream.
	 * 
	 * @return result.
	 */
	public boolean load( InputStream is )
	{
		GssTrace t = GssTrace.getDefault() ;
		t.in( 1, "GssAnimation.load" ) ;
		
		boolean result = false ;
		
		// A second load on an already loaded control is ignored and returns false.
		if( ( ! isAnimationLoaded ) && ( is != null ) )
		{
			loader = new ImageLoader() ;
			
			try
			{
				// Returns the image data for each frame.
				imageDataArray = loader.load( is ) ;
				
				// A single-frame image is not treated as an animation; the control stays unloaded
				// and sizes to zero.
				if( imageDataArray.length > 1 )
				{
					isAnimationLoaded = true ;
					result = true ;
				}
			}
			catch( SWTException ex )
			{
				GssTraceException.format( t, "GssAnimation.load", "There was an error loading the GIF", ex ) ;
			}
		}
		 
		t.out( 1, "GssAnimation.load" ) ;
		return result ;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.widgets.Control#computeSize(int, int, boolean)
	 */
	public Point computeSize( int wHint, int hHint, boolean changed )
	{
		// The hints are ignored; the size is the GIF logical screen, or 0 by 0 until a multi-frame
		// image is loaded.
		Point point = new Point( 0, 0 ) ;
		
		if( this.isAnimationLoaded )
		{
			point.x = loader.logicalScreenWidth ;
			point.y = loader.logicalScreenHeight ;
		}
		
		return point ;
	}
	
	/**
	 * Play the animation.
	 * 
	 * @param name the name to give the thread that plays the animation.
	 * 
	 * @return result.
	 */
	public boolean play( final String name )
	{
		GssTrace t = GssTrace.getDefault() ;
		t.in( 1, "GssAnimation.play" ) ;
		
		boolean result = false ;
		// Clearing the flag here lets a stopped animation be played again, but it also restarts
		// any thread that has not yet exited.
		isStopAnimation = false ;
		
		if( this.isAnimationLoaded )
		{
			// Play animation.
			final GC gc = new GC( this ) ;
			final Display display = this.getDisplay() ;
			
			animateThread = new Thread( name ) 
			{
				GssTrace threadTrace = GssTrace.getDefault() ;
				
				public void run() 
				{
					// The thread draws nothing if the control or the GC has already been disposed
					// before it starts.
					if( ( GssAnimation.this.isDisposed() == false ) && ( gc.isDisposed() == false ) )
					{
						Image offScreenImage = new Image( GssAnimation.this.getDisplay(), loader.logicalScreenWidth, loader.logicalScreenHeight ) ;
						GC offScreenImageGC = new GC( offScreenImage ) ;
						offScreenImageGC.setBackground( gc.getBackground() ) ;
						// The off-screen buffer starts filled with the control background, so
						// transparent pixels are not left undefined.
						offScreenImageGC.fillRectangle( 0, 0, loader.logicalScreenWidth, loader.logicalScreenHeight ) ;
						
						try
						{
							int imageDataIndex = 0 ;
							ImageData imageData = imageDataArray[ imageDataIndex ] ;
							
							if( ( GssAnimation.this.image != null ) && ( GssAnimation.this.image.isDisposed() == false ) )
							{
								GssAnimation.this.image.dispose() ;
							}
							
							GssAnimation.this.image = new Image( GssAnimation.this.getDisplay(), imageData ) ;
							offScreenImageGC.drawImage( GssAnimation.this.image, 0, 0, imageData.width, imageData.height, imageData.x, imageData.y, imageData.width, imageData.height ) ;
							
							int repeatCount = loader.repeatCount ;
							
							// A loader repeat count of 0 means loop forever; otherwise the local
							// copy is decremented once per full pass.
							while( ( ( loader.repeatCount == 0 ) || ( repeatCount > 0 ) ) && ( GssAnimation.this.isStopAnimation == false ) )
							{
								switch( imageData.disposalMethod )
								{
									case SWT.DM_FILL_BACKGROUND:
									{
										Color bgColor = null ;
										
										if( ( GssAnimation.this.useGIFBackground == true ) && ( loader.backgroundPixel != -1 ) )
										{
											// The GIF background colour is used only when enabled
											// and the file defines a background pixel; the colour
											// is freed right after the fill.
											bgColor = new Color( GssAnimation.this.getDisplay(), imageData.palette.getRGB( loader.backgroundPixel ) ) ;
										}
											
										offScreenImageGC.setBackground( ( bgColor != null ) ? bgColor : gc.getBackground() ) ;
										offScreenImageGC.fillRectangle( imageData.x, imageData.y, imageData.width, imageData.height ) ;
										
										if( bgColor != null )
										{
											bgColor.dispose() ;
										}
										break ;
									}
									case SWT.DM_FILL_NONE:
									{
										break ;
									}
									case SWT.DM_FILL_PREVIOUS:
									{
										// This redraws the current frame image over its own area
										// before the next frame is drawn.
										offScreenImageGC.drawImage( GssAnimation.this.image, 0, 0, imageData.width, imageData.height, imageData.x, imageData.y, imageData.width, imageData.height ) ;
										break ;
									}
									case SWT.DM_UNSPECIFIED:
									{
										break ;
									}
								}
								
				                // Move to the next image frame.
								imageDataIndex = ( imageDataIndex + 1 ) % GssAnimation.this.imageDataArray.length ;
								imageData = imageDataArray[ imageDataIndex ] ;
								GssAnimation.this.image.dispose() ;
								GssAnimation.this.image = new Image( GssAnimation.this.getDisplay(), imageData ) ;
								
								offScreenImageGC.drawImage( GssAnimation.this.image, 0, 0, imageData.width, imageData.height, imageData.x, imageData.y, imageData.width, imageData.height ) ;
								// Frames are composed off screen and then copied whole to avoid
								// flicker.
								gc.drawImage( offScreenImage, 0, 0 ) ;
								
								try
								{
									// Time of the delay in 1 / 100 ths of a second.
									int ms = imageData.delayTime * 10 ;
									
									if( ms < 20 )
									{
										ms += 30 ;
									}
									
									if( ms < 30 )
									{
										ms += 10 ;
									}
									
									Thread.sleep( ms ) ;
								}
								catch( InterruptedException e )
								{
								}
								
								// The completion check runs only after the last frame has been
								// shown and its delay has passed.
								if( imageDataIndex == ( GssAnimation.this.imageDataArray.length - 1 ) )
								{
									if( GssAnimation.this.isPlayOnce == true )
									{
										GssAnimation.this.isStopAnimation = true ;
										// Play-once stops after the first full pass and notifies
										// listeners from this thread.
										GssAnimation.this.notifyAnimationListeners() ;
									}
									else
									{
										repeatCount-- ;
									}
								}
							}
							
							if( GssAnimation.this.isPlayOnce == true )
							{
								// Wakes the display so a UI loop that is waiting for completion
								// can go on.
								display.wake() ;
							}
						}
						catch( SWTException ex )
						{
							GssTraceException.format( threadTrace, "GssAnimation.play", "There was an error animating the GIF", ex ) ;
						}
						finally
						{
							if( ( offScreenImage != null ) && ( offScreenImage.isDisposed() == false ) )
                            {
                            	offScreenImage.dispose() ;
                            }
							
							if( ( offScreenImageGC != null ) && ( offScreenImageGC.isDisposed() == false ) )
                            {
								offScreenImageGC.dispose() ;
                            }
							
							if( ( GssAnimation.this.image != null ) && ( GssAnimation.this.image.isDisposed() == false ) )
                            {
								GssAnimation.this.image.dispose() ;
                            }
							
							try
							{
								if( gc.isDisposed() == false )
								{
									gc.dispose() ;
								}
							}
							catch( SWTException ex ) 
							{
								// Ignore dispose errors.
							}
						}
					}
					else if( gc.isDisposed() == false )
					{
						// The GC made in play is freed even when the control was disposed before
						// the thread started.
						try
						{
							gc.dispose() ;
						}
						catch( SWTException ex )
						{
							// Ignore dispose errors.
						}
					}
				}
			} ;
			
			// A daemon thread does not keep the JVM alive at shutdown.
			animateThread.setDaemon( true ) ;
			animateThread.start() ;
			result = true ;
		}
		
		t.out( 1, "GssAnimation.play" ) ;
		return result ;
	}
	
	/**
	 * Animation will replay once.
	 */
	public void setPlayOnce()
	{
		// Must be set before or during play; it is never cleared.
		this.isPlayOnce = true ;
	}
	
	/**
	 * Stop the animation.
	 */
	public void stop()
	{
		this.isStopAnimation = true ;
	}
	
	/**
	 *Add an animation listener.
	 * 
	 *@param listener the listener.
	 */
	public void addAnimationListener( IAnimationListener listener )
	{
		this.animationListeners.add( listener ) ;
	}
	
	/**
	 * Remove an animation listener.
	 * 
	 * @param listener the listener.
	 */
	public void removeAnimationListener( IAnimationListener listener )
	{
		this.animationListeners.remove( listener ) ;
	}
	
	/**
	 * Notify the animation listeners that the animation is complete.
	 */
	private void notifyAnimationListeners()
	{
		AnimationCompleteEvent event = new AnimationCompleteEvent() ;
		Iterator<IAnimationListener> iter = this.animationListeners.iterator() ;
		
		while( iter.hasNext() )
		{
			IAnimationListener listener = iter.next() ;
			// Listeners added or removed during this loop can break the iteration, because the
			// Vector is not locked while it is walked.
			listener.animationComplete( event ) ;
		}
	}
	
	/**
	 * Set use GIF background.
	 * 
	 * @param useGIFBg if true use the GIF background.
	 */
	public void setUseGifBackground( boolean useGIFBg )
	{
		this.useGIFBackground = useGIFBg ;
	}
}
