package com.melvomex.ui.controls.internal.controls;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Shows one line of text, centred if it fits the width, otherwise scrolled right to left from an
 * offscreen image driven by Display.timerExec.
 */
public class ScrollingText extends Composite
{
   public static final String COPYRIGHT_NOTICE = "(c) Sample Corp 2010, 2015";

   public static final int SCROLL_SPEED_SLOW = 0;
   public static final int SCROLL_SPEED_FAST = 2;

   /**
    * Milliseconds between one-pixel scroll steps, so the slow speed moves about 55 pixels a
    * second.
    */
   private static final int TIMER_DELAY_SLOW = 18;   
   private static final int TIMER_DELAY_FAST = 10;

   private static final String SPACES = "          ";

   // Attributes
   private String message = null;
   private Image offScreenImage = null;
   private Runnable timerTick = null;
   private boolean isScrollMessage = false;
   private boolean isPlayingMessage = false;
   private int offsetX = 0;
   private int fontHeight = 0;
   private Font font = null;
   /**
    * Kept so the anonymous listeners and the timer Runnable can reach the control itself.
    */
   private ScrollingText scrollingText = null;
   private int timerDelay = TIMER_DELAY_SLOW;

   public ScrollingText( Composite parent, int style )
   {
      super( parent, style );
      scrollingText = this;

      addDisposeListener( new DisposeListener()
      {
         public void widgetDisposed( DisposeEvent e )
         {
            // Clearing the flag first stops a tick that is already queued from rescheduling
            // itself.
            isPlayingMessage = false;

            Display display = getDisplay();
            if( ( display != null ) && ( !display.isDisposed() ) )
            {
               // Get rid of the image, font and timer tick.
               if( timerTick != null ) display.timerExec( -1, timerTick );

               if( offScreenImage != null )
               {
                  offScreenImage.dispose();
                  offScreenImage = null;
               }

               if( font != null )
               {
                  font.dispose();
                  font = null;
               }
            }
         }
      });

      addPaintListener( new PaintListener()
      {
         public void paintControl( PaintEvent e )
         {
            if( isScrollMessage )
            {
               if( offScreenImage != null )
               {
                  // Draws through a new GC on the control instead of the event's GC, so the paint
                  // clipping of the event does not apply.
                  GC gc = new GC( scrollingText );

                  Point size = getSize();
                  // The image's left edge starts at the right border (offsetX 0) and moves one
                  // pixel left per tick.
                  gc.drawImage( offScreenImage, size.x - offsetX, 0 );
                  gc.dispose();
               }
            }
            else
            {
               // We always need to display the text (maybe even if it's empty!).

               GC gc = new GC( scrollingText );
               gc.setFont( font );

               // Centre the text, draw a transparent message.
               Point size = getSize();
               // message is still null before setMessage is called; nothing is drawn then.
               if( message != null )
               {
                  Point textSize = gc.textExtent( message );
                  gc.drawString( message, ( size.x - textSize.x ) / 2, ( size.y - textSize.y ) / 2, true );
               }
               gc.dispose();
            }
         }
      });

      addControlListener( new ControlAdapter()
      {
         public void controlResized( ControlEvent e )
         {
            // Lay the message out again for the new size.
            if( message != null ) showMessage();
         }
      });
   }

   /**
    * height is a font height in points and is applied to every FontData of the control's current
    * font.
    */
   public void setMessage( String msg, int height )
   {
      // Fills with the GC's default background before the new layout is drawn.
      clear();

      message = msg;
      fontHeight = height;
      offsetX = 0;

      showMessage();
   }

   /**
    * Clear the display.
    */
   public void clear()
   {
      if( !isDisposed() )
      {
         GC gc = new GC( this );
         Point size = getSize();
         gc.fillRectangle( 0, 0, size.x, size.y );
         gc.dispose();
      }
   }

   /**
    * Decide whether the message should be scrolled. If we need to, begin scrolling.
    */
   private void showMessage()
   {
      // If the size of the message is larger than the area available to
      // display it in, we'll scroll it.
      Display display = getDisplay();
      if( ( display != null ) && ( !display.isDisposed() ) )
      {
         // Any earlier timer, image and font are released before new ones are built, so repeated
         // calls do not leak them.
         isPlayingMessage = false;

         if( timerTick != null ) display.timerExec( -1, timerTick );
         if( offScreenImage != null )
         {
            offScreenImage.dispose();
            offScreenImage = null;
         }

         if( font != null )
         {
            font.dispose();
            font = null;
         }

         // Build the font at the requested height...
         GC gc = new GC( this );
         gc.setAdvanced( true );
         Font initialFont = getFont();
         FontData [] fontData = initialFont.getFontData();

         // FontData entries are modified in place, then copied into a new Font that this control
         // owns and disposes.
         for( int i = 0; i < fontData.length; i++ ) {fontData[i].setHeight( fontHeight );}
         font = new Font( display, fontData );
         gc.setFont( font );

         // Can we fit all the text in?
         Point msgSize = gc.textExtent( message );
         Point spaceSize = gc.textExtent( SPACES );
         Point compSize = getSize();

         // Text is scrolled only when it is at least as wide as the control; anything narrower is
         // centred without a timer, as is any text before the control is laid out (the resize
         // shows it again).
         if( ( msgSize.x < compSize.x ) || ( compSize.y == 0 ) )
         {
            isScrollMessage = false;

            gc.dispose();
            redraw();
            update();
         }
         else
         {
            isScrollMessage = true;

            // Create a large offscreen image to draw the message on. It must be large
            // enough to hold the message size + some spaces + one screen load.
            // Once created it will be painted at every timer tick.
            int offscreenX = msgSize.x + spaceSize.x + compSize.x;
            int offscreenY = compSize.y;
            offScreenImage = new Image( display, offscreenX, offscreenY );

            // Draw the text multiple times to fill the whole offscreen image area.
            GC offScreenImageGC = new GC( offScreenImage );
            offScreenImageGC.setBackground( gc.getBackground() );
            offScreenImageGC.fillRectangle( 0, 0, offscreenX, offscreenY );
            offScreenImageGC.setFont( font );

            // Copies repeat every msgSize.x + spaceSize.x pixels until the image is filled, which
            // makes the loop look seamless.
            for( int xPos = 0; xPos < offscreenX; xPos += ( msgSize.x + spaceSize.x ) )
            {
               offScreenImageGC.drawString( message, xPos, 0, true );
            }

            offScreenImageGC.dispose();
            offScreenImageGC = null;
            gc.dispose();

            // Set the timer tick to shift the offscreen image across the control.
            timerTick = new Runnable()
            {
               public void run()
               {
                  if( isPlayingMessage )
                  {
                     Display display = scrollingText.getDisplay();
                     if( ( display != null ) && ( !display.isDisposed() ) )
                     {
                        // Offset the image.
                        offsetX++;
                        // offscreenX and compSize are captured when the timer is built; after a
                        // resize, showMessage builds a new timer with fresh values.
                        if( offsetX > offscreenX ) offsetX = compSize.x;

                        redraw();
                        update();

                        // Each tick schedules the next one, so the animation runs only as long as
                        // isPlayingMessage stays true.
                        display.timerExec( timerDelay, this );
                     }
                  }
               }
            };

            // Scrolling starts right away; pause() must be called to hold it.
            isPlayingMessage = true;
            display.timerExec( timerDelay, timerTick );
         }
      }
   }

   /**
    * Start playing the message by toggling the boolean.
    */
   public void play()
   {
      // Does nothing for centred text or if the message is already playing, so timers are never
      // doubled.
      if( ( isScrollMessage )&&( !isPlayingMessage ) )
      {
         Display display = getDisplay();
         if( ( display != null )&&( !display.isDisposed() ) )
         {
            isPlayingMessage = true;
            display.timerExec( timerDelay, timerTick );
         }
      }
   }

   /**
    * Pause the message by toggling the boolean.
    */
   public void pause()
   {
      if( ( isScrollMessage )&&( isPlayingMessage ) )
      {
         Display display = getDisplay();
         if( ( display != null )&&( !display.isDisposed() ) )
         {
            isPlayingMessage = false;
            // timerExec with -1 cancels the pending tick.
            display.timerExec( -1, timerTick );
         }
      }
   }

   /**
    * @return true if a scrolling message is currently being displayed, false otherwise.
    */
   public boolean isScrollMessage()
   {
      return( isScrollMessage );
   }

   /**
    * Set the scrolling speed, which selects the time interval for each animation frame.
    * 
    * @param speed SCROLL_SPEED_FAST for fast scrolling, anything else for slow scrolling.
    */
   public void setScrollSpeed( int speed )
   {
      // A new delay takes effect at the next scheduled tick.
      int delay = TIMER_DELAY_SLOW;
      if( speed == SCROLL_SPEED_FAST ) delay = TIMER_DELAY_FAST;
      timerDelay = delay;
   }
}
