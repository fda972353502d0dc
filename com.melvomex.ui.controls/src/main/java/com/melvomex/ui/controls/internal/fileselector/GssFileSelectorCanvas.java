package com.melvomex.ui.controls.internal.fileselector;

import java.text.DateFormat;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * NOT FOR EXTERNAL USE. Canvas for drawing a selectable representation of a file
 *
 */
public class GssFileSelectorCanvas extends Canvas {

	public static final String COPYRIGHT_NOTICE = "(c) Acme Controls 2010, 2015";

	private static final int ROUND_RADIUS = 10;
	private static final int Y_MARGIN = 5;
	private static final int TEXT_INDENT = 4;

	private Color colorNonselectBack1 = null;
	private Color colorNonselectBack2 = null;
	private Color colorNonselectFore = null;
	private Color colorSelectBack1 = null;
	private Color colorSelectBack2 = null;
	private Color colorSelectFore = null;
	private Color colorDisabledBack1 = null;
	private Color colorDisabledBack2 = null;
	private Color colorDisabledFore = null;
	private ISelectableFile selectableFile = null;
	private boolean isSelectedFile = false;
	private Font fontNormal = null;
	private Font fontBold = null;
	
	/**
	 * Wrapped lines cached between paints. Null means they must be recomputed on the next paint,
	 * so any change of file or width has to reset them to null.
	 */
	private ArrayList<String> chunkedFileFilename = null;
	private ArrayList<String> chunkedFileDescription = null;
	/**
	 * Width the cached lines were wrapped for. It is only updated for a selected canvas that holds
	 * a file, on a resize or when the lines are wrapped.
	 */
	private int currentWidth = 0;
	private boolean isMouseOverCanvas = false;

	/**	Constructor for GssFileSelectorCanvas.
	 * 
	 * @param parent	Parent widget
	 * @param style		SWT style
	 * @param isSelect	TRUE to draw a selected representation of the current selectable file
	 * @param normal	Normal font
	 * @param bold		Bold font
	 */
	public GssFileSelectorCanvas(Composite parent, int style, boolean isSelect, Font normal, Font bold) {
		super(parent, style);
		isSelectedFile = isSelect;
		fontNormal = normal;
		fontBold = bold;
		
		addPaintListener(new PaintListener() {
             public void paintControl(PaintEvent e) {
            	 paintCanvas(e.gc);
             }
         });
		
		// A width change drops the cached wrapping. A height-only change keeps it, because line
		// breaks depend only on the width.
		this.addControlListener(new ControlAdapter() {
		
			@Override
			public void controlResized(ControlEvent e) {
				Point size = getSize();
				if(isSelectedFile && (selectableFile != null) && (size.x != currentWidth)) {
					chunkedFileFilename = null;
					chunkedFileDescription = null;
					currentWidth = size.x;
				}
			}
		});
		
		this.addMouseTrackListener(new MouseTrackListener() {

			@Override
			public void mouseHover(MouseEvent e) {
				// do nothing
			}

			@Override
			public void mouseExit(MouseEvent e) {
				isMouseOverCanvas = false;
				// Only an unselected canvas with a file repaints on hover. A selected or empty
				// canvas draws the same whatever the mouse position.
				if ((selectableFile != null) && (!isSelectedFile)) redraw();
			}

			@Override
			public void mouseEnter(MouseEvent e) {
				isMouseOverCanvas = true;
				if ((selectableFile != null) && (!isSelectedFile)) redraw();
			}
		});
	}

	/**	Set the file to display in this widget
	 * 
	 * @param file		File to display (which may be NULL)
	 */
	public void setFile(ISelectableFile file) {
		selectableFile = file;
		chunkedFileFilename = null;
		chunkedFileDescription = null;
	}

	/** Get the current file being displayed
	 * 
	 * @return Current file
	 */
	public ISelectableFile getFile() {
		return selectableFile;
	}

	/** Set custom colours for the widget
	 * 
	 * @param colorNonBack1		Gradient fill colour 1 for non-selected items
	 * @param colorNonBack2		Gradient fill colour 2 for non-selected items
	 * @param colorNonFore		Draw colour for non-selected items
	 * @param colorSelBack1		Gradient fill colour 1 for selected items
	 * @param colorSelBack2		Gradient fill colour 2 for selected items
	 * @param colorSelFore		Draw colour for selected items
	 * @param colorDisBack1		Gradient fill colour 1 for disabled items
	 * @param colorDisBack2		Gradient fill colour 2 for disabled items
	 * @param colorDisFore		Draw colour for disabled items
	 */
	public void setColours(Color colorNonBack1, Color colorNonBack2, Color colorNonFore, Color colorSelBack1, Color colorSelBack2, Color colorSelFore, Color colorDisBack1, Color colorDisBack2, Color colorDisFore) {
		this.colorNonselectBack1 = colorNonBack1;
		this.colorNonselectBack2 = colorNonBack2;
		this.colorNonselectFore = colorNonFore;
		this.colorSelectBack1 = colorSelBack1;
		this.colorSelectBack2 = colorSelBack2;
		this.colorSelectFore = colorSelFore;
		this.colorDisabledBack1 = colorDisBack1;
		this.colorDisabledBack2 = colorDisBack2;
		this.colorDisabledFore = colorDisFore;
	}

	/**
	 * Paints the background gradient, border and text in the colours for the current state: no
	 * file, selected or hovered, or plain.
	 */
	private void paintCanvas(GC gc) {
		boolean isAdvancedGraphics = false;
		
		// set anti-aliased graphics
		gc.setAdvanced(true);
		isAdvancedGraphics = gc.getAdvanced();
		if (isAdvancedGraphics) {
			gc.setAntialias(SWT.ON);
			gc.setTextAntialias(SWT.ON);
		}

		Point size = getSize();
		Color colorBG1;
		Color colorBG2;
		Color colorFG;

		if (selectableFile == null) {
			// case 1 : no file object
			colorBG1 = colorDisabledBack1;
			colorBG2 = colorDisabledBack2;
			colorFG = colorDisabledFore;
			
		} else if (isSelectedFile || isMouseOverCanvas) {
			// case 2: selected
			colorBG1 = colorSelectBack1;
			colorBG2 = colorSelectBack2;
			colorFG = colorSelectFore;
			
		} else {
			// case 3: not selected
			colorBG1 = colorNonselectBack1;
			colorBG2 = colorNonselectBack2;
			colorFG = colorNonselectFore;
		}

		// choose background
		gc.setForeground(colorBG1);
		gc.setBackground(colorBG2);
		gc.fillGradientRectangle(1, 1, size.x - 2, size.y - 2, true);

		gc.setForeground(colorFG);
		gc.drawRoundRectangle(0, 0, size.x - 1, size.y - 1, ROUND_RADIUS, ROUND_RADIUS);

		// Both wrapping passes are measured with the same font used to draw them: bold for the
		// filename, normal for the description.
		if (isSelectedFile && (selectableFile != null)) {
			// get or compute chunked filenames and descriptions
			if (chunkedFileFilename == null) {
				currentWidth = size.x;
				gc.setFont(fontBold);
				chunkedFileFilename = chunkStringToFitWidth(gc, selectableFile.getFilename(), size.x - TEXT_INDENT - TEXT_INDENT);
				gc.setFont(fontNormal);
			}

			if (chunkedFileDescription == null) {
				chunkedFileDescription = chunkStringToFitWidth(gc, selectableFile.getDescription(), size.x - TEXT_INDENT - TEXT_INDENT);
			}

			// The height is read from the normal font and also used as the row height for the bold
			// filename lines.
			gc.setFont(fontNormal);
			int fontHeight = gc.getFontMetrics().getHeight();
			gc.setFont(fontBold);
			gc.setForeground(colorSelectFore);
			int heightFilenameRow = fontHeight;
			int bottomOfFilename = 0;
			
			// draw filename
			for (int i = 0; i < chunkedFileFilename.size(); i++) {
				gc.drawText(chunkedFileFilename.get(i), TEXT_INDENT, Y_MARGIN + (i * heightFilenameRow), true);
				bottomOfFilename = (Y_MARGIN + (i * heightFilenameRow) + heightFilenameRow);
			}
			// An empty filename leaves bottomOfFilename at 0, so description rows start at
			// Y_MARGIN.
			bottomOfFilename += Y_MARGIN;
			
			// draw last modification data
			gc.setFont(fontNormal);
			// The date sits on the bottom row and is drawn only if it lies strictly below the
			// filename block.
			int topOfDateTime = (size.y - Y_MARGIN - fontHeight);
			if (topOfDateTime > bottomOfFilename) {
				gc.drawText(DateFormat.getDateTimeInstance().format(selectableFile.getLastModified()), TEXT_INDENT, size.y - Y_MARGIN - fontHeight, true);
			}

			// draw description
			int spaceDescription = topOfDateTime - bottomOfFilename;
			if (spaceDescription > 0) {
				int heightDescriptionRow = fontHeight;
				// Whole rows only. For example 50 px of space with a 15 px font gives 3 rows.
				int descriptionRows = spaceDescription / heightDescriptionRow;
				int numRows = Math.min(descriptionRows, chunkedFileDescription.size());
				
				for (int i = 0; i < numRows; i++) {
					// When the description has more lines than fit, the last visible row is
					// replaced by "..." to show there is more.
					if ((i == numRows - 1) && (chunkedFileDescription.size() > descriptionRows)) {
						gc.drawText("...", TEXT_INDENT, bottomOfFilename + (i * heightDescriptionRow), true);
					} else {
						gc.drawText(chunkedFileDescription.get(i), TEXT_INDENT, bottomOfFilename + (i * heightDescriptionRow), true);
					}
				}
			}
		} else {
			// this is not the selected file - just draw the filename in one region
			// shortening the name if needed
			if (selectableFile != null) {
				String filename = selectableFile.getFilename();
				filename = Dialog.shortenText(filename, this);
				gc.drawText(filename, TEXT_INDENT, Y_MARGIN, true);
			}
		}
	}
	
	/**
	 * Splits the string into lines that each measure no wider than width. It breaks at the last
	 * space first and otherwise drops one character at a time. A single space at each break is
	 * removed.
	 */
	private ArrayList<String> chunkStringToFitWidth(GC gc, String string, int width) {
		ArrayList<String> result = new ArrayList<String>();
		
		// An empty string gives an empty list.
		String copy = new String(string);
		while (copy.length() > 0) {
			String test = new String(copy);
			
			// If not even one character fits (width at or below one glyph), the line keeps one
			// character, so copy always shrinks.
			while ((test.length() > 1) && (gc.textExtent(test).x > width)) {
				int index = test.lastIndexOf(' ');
				if (index > 0) {
					// cut at the next word break
					test = test.substring(0, index);
				} else {
					// no word break so cut character by character
					test = test.substring(0, test.length() - 1);
				}
			}
			result.add(test);
			
			// test is always a prefix of copy, so equal length means everything remaining fit on
			// this line.
			if (test.length() == copy.length()) {
				copy = "";
			} else {
				copy = copy.substring(test.length());
				if (copy.charAt(0) == ' ') {
					copy = copy.substring(1);
				}
			}
		}
		
		return result;
	}
}
