package com.melvomex.ui.controls.internal.msgviewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Implementation of the various types of border element.
 */
public class BorderElement extends Composite
{
	/** Copyright notice */
	public static final String COPYRIGHT_NOTICE = "(c) Sample Widgets Co 2010, 2015";
	
	// Possible elements
	public static final int ELEMENT_PLAIN               = 0;
	public static final int ELEMENT_CORNER_TOPLEFT      = 1;
	public static final int ELEMENT_CORNER_TOPRIGHT     = 2;
	public static final int ELEMENT_CORNER_BOTTOMLEFT   = 3;
	public static final int ELEMENT_CORNER_BOTTOMRIGHT  = 4;
	public static final int ELEMENT_HORIZONTAL          = 5;
	public static final int ELEMENT_VERTICAL            = 6;
	
	
	/**
	 * One of the ELEMENT_ constants; an unknown value is painted as ELEMENT_PLAIN, only the
	 * background fill.
	 */
	private int elementType = ELEMENT_PLAIN;
	

    private Color colorForeground = null;
    
    private Color colorBackground = null;

    /** The client area being used by the element */
    private Rectangle rectClient = null;
	
	
	/**
	 * Create a new border element.
	 * 
	 * @param parent A previously created Swt composite to parent the new element
	 * @param style The Swt style of the element
	 * @param type The type of element that this element represents
	 */
	public BorderElement(Composite parent, int style, int type)
	{
		super(parent, style);
		
		this.elementType = type;
		
	    Boolean highContrast = Display.getDefault().getHighContrast();
	    
	    if (highContrast == true)
	    {
      	  // Set the mimics high contrast setting
		  colorForeground  = getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
		  colorBackground = getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
	    }
	    else
	    {
	        colorForeground  = getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
		    colorBackground = getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
	    }

	    
	    addControlListener(new ControlAdapter()
        {
            @Override
            public void controlResized(ControlEvent e)
            {
            	// Make a note of the new client area
            	rectClient = getClientArea();
            }
      });
	    
	    addPaintListener(new PaintListener()
        {
            public void paintControl(PaintEvent e)
            {
            	draw(e.gc);
            }
		});
	}
	
	
	/**
	 * Handle the drawing of the element.
	 * 
	 * @param gc The Swt callback event's graphics context
	 */
	private void draw(GC gc)
	{
		// Ensure that widget has not been disposed before trying to paint
		if (! gc.isDisposed())
		{
			boolean isAdvancedGraphics = false;

			/** Use the GC passed in for performing the tasks
			 *  Initialise the GC to perform "higher quality" graphics */
			gc.setAdvanced(true);
			// setAdvanced(true) can fail where advanced graphics are unavailable, so antialiasing
			// is only switched on if getAdvanced() confirms it.
			isAdvancedGraphics = gc.getAdvanced();
			if (isAdvancedGraphics)
			{
				gc.setAntialias(SWT.ON);
				gc.setTextAntialias(SWT.ON);
			}

			// The caller's GC colours are saved so they can be restored after drawing.
			Color colFG = gc.getForeground();
			Color colBG = gc.getBackground();

			gc.setForeground(colorForeground);
			gc.setBackground(colorBackground);

			// Fill the whole client area with the background
			gc.fillRectangle(rectClient.x, rectClient.y, rectClient.width, rectClient.height);

			int width = rectClient.width;
			int height = rectClient.height;

			/** Draw the actual corners as per the frame type */
			switch (elementType)
			 {
			  case ELEMENT_CORNER_TOPLEFT:
				  // Two concentric arcs about two pixels apart form a double line; the centre is
				  // placed at the far corner so only a quarter shows, e.g. width 20 gives ellipses
				  // at x 9 and 11 with widths 22 and 18.
				  gc.drawArc(width / 2 - 1, height / 2 - 1, width + 2, height + 2, 90, 90);
				  gc.drawArc(width / 2 + 1, height / 2 + 1, width - 2, height - 2, 90, 90);
				  break;
			  case ELEMENT_CORNER_TOPRIGHT:
				  // Negative offsets move the ellipse centre to the left edge so the 0 to 90
				  // degree quadrant falls inside the element.
				  gc.drawArc(-(width / 2 + 1), height / 2 - 1, width + 2, height + 2, 0, 90);
				  gc.drawArc(-(width / 2 - 1), height / 2 + 1, width - 2, height - 2, 0, 90);
				  break;
			  case ELEMENT_CORNER_BOTTOMLEFT:
				  gc.drawArc(width / 2 - 1, -(height / 2 + 1), width + 2, height + 2, 180, 90);
				  gc.drawArc(width / 2 + 1, -(height / 2 - 1), width - 2, height - 2, 180, 90);
				  break;
			  case ELEMENT_CORNER_BOTTOMRIGHT:
				  gc.drawArc(-(width / 2 + 1), -(height / 2 + 1), width + 2, height + 2, 270, 90);
				  gc.drawArc(-(width / 2 - 1), -(height / 2 - 1), width - 2, height - 2, 270, 90);
				  break;
			  case ELEMENT_HORIZONTAL:
				  // Two lines one pixel each side of the centre match the double line of the
				  // corner arcs; a height of 10 draws them at y 4 and 6.
				  gc.drawLine(0, (height / 2) - 1, width, (height / 2) - 1);
				  gc.drawLine(0, (height / 2) + 1, width, (height / 2) + 1);
				  break;
			  case ELEMENT_VERTICAL:
				  gc.drawLine((width / 2) - 1, 0, (width / 2) - 1, height);
				  gc.drawLine((width / 2) + 1, 0, (width / 2) + 1, height);
				  break;
			  default:
			 }

			// Put gc back to original
			gc.setForeground(colFG);
			gc.setBackground(colBG);
		}
	}
}
