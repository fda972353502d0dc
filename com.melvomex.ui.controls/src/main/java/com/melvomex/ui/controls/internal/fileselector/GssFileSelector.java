package com.melvomex.ui.controls.internal.fileselector;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Slider;

/**
 * Allows user to select a file for viewing; a selectable file can represent any 
 * sort of file identifier.
 * <p>This control performs a similar function to a list control.  However, the 
 * selected file is drawn in the centre of the control, with the files before and
 * after it drawn above and below it.  Other files can be accessed by dragging the
 * slider on the right side of the control.
 * </p>
 * <p>To utilise this control, create subclasses of {@link ISelectableFile} to represent
 * the files.</p>
 *
 */
public class GssFileSelector extends Composite
{

	public final static String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015";
	

	private final static int ROUND_RADIUS = 10;
	private final static int Y_MARGIN = 5;
	private final static int Y_SPACING = 2;
	private Composite compParent = null;
	private ArrayList <SelectionListener> selectionListeners = null;
	private String noFilesMessage = null;
	private ArrayList <ISelectableFile> selectableFiles = null;
	private ISelectableFile selectedFile = null;
	private Color colorNonselectBack1 = null;
	private Color colorNonselectBack2 = null;
	private Color colorNonselectFore = null;
	private Color colorSelectBack1 = null;
	private Color colorSelectBack2 = null;
	private Color colorSelectFore = null;
	private Color colorDisabledBack1 = null;
	private Color colorDisabledBack2 = null;
	private Color colorDisabledFore = null;
	private Font fontNormal = null;
	private Font fontBold = null;
	private int fontHeight = 0;
	private int nonSelectHeight = 0;
	private ArrayList <GssFileSelectorCanvas> canvasArray = null;
	private int currentCompFileDetailsHeight = 0;
	private StackLayout stackLayout = null;
	private Composite compMain = null;
	private Composite compFiles = null;
	private Composite compFileDetails = null;
	private Slider sliderFiles = null;
	private Composite compNoFilesMsg = null;

	/**
	 * Constructor; the parent composite and style bits as normal with a {@link Composite},
	 * and the text to show when there are no files available for viewing.
	 * @param parent
	 * @param style
	 * @param noFilesMsg
	 */
	public GssFileSelector(Composite parent, int style, String noFilesMsg)
	{
		super(parent, style);
		compParent = parent;
		noFilesMessage = noFilesMsg;
		selectionListeners = new ArrayList <SelectionListener>();
		canvasArray = new ArrayList <GssFileSelectorCanvas>();
		//Set the default colours
		Display display = compParent.getDisplay();
		colorNonselectBack1 = display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
		colorNonselectBack2 = display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
		colorNonselectFore = display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
		colorSelectBack1 = display.getSystemColor(SWT.COLOR_LIST_SELECTION);
		colorSelectBack2 = display.getSystemColor(SWT.COLOR_LIST_SELECTION);
		colorSelectFore = display.getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
		colorDisabledBack1 = display.getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
		colorDisabledBack2 = display.getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
		colorDisabledFore = display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
		// The label is only there to read the default font this composite's children get, and is
		// disposed once the bold variant is made.
		Label label = new Label(this, SWT.NONE);
		fontNormal = label.getFont();
		FontData [] fontData = fontNormal.getFontData();
		for(int i = 0; i < fontData.length; i++)
		{
			fontData[i].setStyle(SWT.BOLD);
		}
		// fontBold is created by this control and so is disposed in the dispose listener, while
		// fontNormal comes from the label and is not disposed here.
		fontBold = new Font(label.getDisplay(), fontData);
		label.dispose();
		
		createControls();
		
		//Calculate the height needed for each non-selected control
		GssFileSelectorCanvas canvas = new GssFileSelectorCanvas(compFileDetails, SWT.NONE, false, 
				null, null);
		GC gc = new GC(canvas);
		fontHeight = gc.getFontMetrics().getHeight();
		gc.dispose();
		canvas.dispose();
		// A non-selected row is one line of text with Y_MARGIN above and below, for example 5 + 15
		// + 5 = 25 for a 15 pixel font.
		nonSelectHeight = Y_MARGIN + fontHeight + Y_MARGIN;
		
		addDisposeListener(new DisposeListener()
		{
			@Override
			public void widgetDisposed(DisposeEvent e)
			{
				if(fontBold != null)
				{
					fontBold.dispose();
					fontBold = null;
				}
			}
		});
		
		// The no-files message is shown until setFiles supplies a non-empty list.
		stackLayout.topControl = compNoFilesMsg;
		compMain.layout();
	}
	
	/**
	 * Set into the file selector the colours for background and foreground of selected and 
	 * non-selected files.  Leave the disabled colours unchanged.
	 * @param colorNonselBack1
	 * @param colorNonselBack2
	 * @param colorNonselFore
	 * @param colorSelBack1
	 * @param colorSelBack2
	 * @param colorSelFore
	 */
	public void setFileColours(Color colorNonselBack1, Color colorNonselBack2, Color colorNonselFore,
			Color colorSelBack1, Color colorSelBack2, Color colorSelFore)
	{
		this.colorNonselectBack1 = colorNonselBack1;
		this.colorNonselectBack2 = colorNonselBack2;
		this.colorNonselectFore = colorNonselFore;
		this.colorSelectBack1 = colorSelBack1;
		this.colorSelectBack2 = colorSelBack2;
		this.colorSelectFore = colorSelFore;
		Iterator <GssFileSelectorCanvas> iter = canvasArray.iterator();
		while(iter.hasNext())
		{
			GssFileSelectorCanvas canvas = iter.next();
			// The disabled colours are passed through unchanged, since this method only replaces
			// the selected and non-selected colours.
			canvas.setColours(colorNonselBack1, colorNonselBack2, colorNonselFore, 
					colorSelBack1, colorSelBack2, colorSelFore,
					colorDisabledBack1, colorDisabledBack2, colorDisabledFore);
		}
		redrawSelectionControls();
	}

	/**
	 * Set into the file selector control, the files to choose between.
	 * @param files
	 */
	public void setFiles(ArrayList <ISelectableFile> files)
	{
		this.selectableFiles = files;
		// A previously selected file that is still in the new list stays selected; otherwise
		// selection falls back to the first file, or to null when the list is empty. The slider is
		// moved to the selected file's position below.
		if(selectedFile != null)
		{
			if(selectableFiles.contains(selectedFile) == false)
			{
				if(selectableFiles.size() > 0)
				{
					selectedFile = selectableFiles.get(0);
				}
				else
				{
					selectedFile = null;
				}
			}
		}
		else
		{
			if(selectableFiles.size() > 0)
			{
				selectedFile = selectableFiles.get(0);
			}
		}
		
		if(selectableFiles.isEmpty())
		{
			sliderFiles.setEnabled(false);
			stackLayout.topControl = compNoFilesMsg;
			compMain.layout();
		}
		else
		{
			sliderFiles.setEnabled(true);
			sliderFiles.setMinimum(0);
			// The maximum is the file count and the thumb is 1, so the selectable values run from
			// 0 to size - 1, one per file.
			sliderFiles.setMaximum(selectableFiles.size());
			// The slider is moved once its range fits the new list, so it stays at the selected file.
			sliderFiles.setSelection(selectableFiles.indexOf(selectedFile));
			stackLayout.topControl = compFiles;
			compMain.layout();
		}
		setFilesIntoGssFileSelectorCanvasControls();
		redrawSelectionControls();
		// Listeners are told about every call to setFiles, even when the selected file has not
		// changed, because the list itself may have changed.
		Event e = new Event();
		e.widget = this;
		SelectionEvent se = new SelectionEvent(e);
		se.item = this;
		Iterator <SelectionListener> iter = selectionListeners.iterator();
		while(iter.hasNext())
		{
			SelectionListener listener = iter.next();
			listener.widgetSelected(se);
		}
	}
	
	/**
	 * Select the specified file normally used by clients of this control.
	 * @param file
	 */
	public void selectFile(ISelectableFile file)
	{
		Event event = new Event();
		event.widget = this;
		SelectionEvent selEvent = new SelectionEvent(event);
		selEvent.item = this;
		selectFile(selEvent, file);
		// The slider follows the selected file, so a later slider step moves on from it.
		sliderFiles.setSelection(selectableFiles.indexOf(selectedFile));
	}
	
	/**
	 * Add the specified listener, wired up to widget selection events.
	 * @param listener
	 */
	public void addSelectionListener(SelectionListener listener)
	{
		if(selectionListeners.contains(listener) == false)
		{
			selectionListeners.add(listener);
		}
	}
	
	/**
	 * Remove if present, the specified selection listener.
	 * @param listener
	 */
	public void removeSelectionListener(SelectionListener listener)
	{
		if(selectionListeners.contains(listener))
		{
			selectionListeners.remove(listener);
		}
	}
	
	/**
	 * Obtain the currently selected file from this control.
	 * @return
	 */
	public ISelectableFile getSelectedFile()
	{
		return selectedFile;
	}
	
	/**
	 * Create the sub-controls in the file selector.
	 */
	private void createControls()
	{
		FillLayout fillLayout = new FillLayout();
		setLayout(fillLayout);
		compMain = new Composite(this, SWT.NONE);
		stackLayout = new StackLayout();
		compMain.setLayout(stackLayout);
		
		//Create composite that displays the text to say files are not available
		compNoFilesMsg = new Composite(compMain, SWT.BORDER);
		compNoFilesMsg.setBackground(colorDisabledBack1);
		GridLayout gridLayout = new GridLayout();
		// The three-column grid with invisible filler labels around it, spanning rows above and
		// below, centres the message both horizontally and vertically.
		gridLayout.numColumns = 3;
		compNoFilesMsg.setLayout(gridLayout);
		Label label = new Label(compNoFilesMsg, SWT.NONE);
		label.setVisible(false);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 3;
		label.setLayoutData(gridData);
		label = new Label(compNoFilesMsg, SWT.NONE);
		label.setVisible(false);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		label.setLayoutData(gridData);
		label = new Label(compNoFilesMsg, SWT.NONE);
		label.setBackground(colorDisabledBack1);
		label.setText(noFilesMessage);
		gridData = new GridData();
		label.setLayoutData(gridData);
		label = new Label(compNoFilesMsg, SWT.NONE);
		label.setVisible(false);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		label.setLayoutData(gridData);
		label = new Label(compNoFilesMsg, SWT.NONE);
		label.setVisible(false);
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 3;
		label.setLayoutData(gridData);
		
		//Create composite that has the slider and drawing area on it
		compFiles = new Composite(compMain, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginBottom = 0;
		gridLayout.marginWidth = 2;
		gridLayout.verticalSpacing = 0;
		compFiles.setLayout(gridLayout);
		//Create composite to display the selectable files on
		compFileDetails = new Composite(compFiles, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.verticalSpacing = Y_SPACING;
		compFileDetails.setLayout(gridLayout);
		gridData = new GridData (GridData.FILL_BOTH);
		compFileDetails.setLayoutData(gridData);
		
		compFileDetails.addControlListener(new ControlAdapter()
		{
			public void controlResized(ControlEvent e)
			{
				Point sizeCompFileDetails = compFileDetails.getSize();
				//Don't make changes if the new size is only 2 * height of nonselect canvases
				//different to the current size
				int delta = (nonSelectHeight + Y_SPACING) * 2;
				// The canvases are only rebuilt on the first resize or when the height changes by
				// more than two non-selected rows plus spacing; smaller changes keep the existing
				// canvases and the existing count.
				if(currentCompFileDetailsHeight == 0 || (sizeCompFileDetails.y - currentCompFileDetailsHeight) > delta
						|| (currentCompFileDetailsHeight - sizeCompFileDetails.y) > delta)
				{
					// Worked example for a details area 300 pixels high with a font height of 15
					// and therefore nonSelectHeight 25: selectHeight starts at 150, nonSelectSpace
					// is 148, one pair step is 54, so nonSelectCount is 2 * 2 = 4, the rows above
					// and below take 108, and the selected canvas gets 300 - 108 - 1 = 191.
					int selectHeight = sizeCompFileDetails.y / 2;
					// The selected canvas never takes more than 250 pixels before the leftover is
					// shared out, so a tall control shows more neighbouring files rather than one
					// large entry.
					selectHeight = Math.min(selectHeight, 250);
					int nonSelectSpace = sizeCompFileDetails.y - selectHeight - Y_SPACING;
					// Integer division by a pair step and multiplication by 2 keeps the count
					// even, so equal numbers of non-selected canvases sit above and below the
					// selected one.
					int nonSelectCount = (nonSelectSpace / ((nonSelectHeight + Y_SPACING) * 2)) * 2;
					nonSelectSpace = nonSelectCount * (nonSelectHeight + Y_SPACING);
					selectHeight = sizeCompFileDetails.y - nonSelectSpace - 1;
					Iterator <GssFileSelectorCanvas> iter = canvasArray.iterator();
					while(iter.hasNext())
					{
						GssFileSelectorCanvas canvas = iter.next();
						canvas.dispose();
					}
					canvasArray.clear();
					// Canvases are added in top-to-bottom order, and
					// setFilesIntoGssFileSelectorCanvasControls relies on the selected canvas
					// being at index size / 2, which holds because the same number of rows is
					// added before and after it.
					for(int i = 0; i < (nonSelectCount / 2); i++)
					{
						GssFileSelectorCanvas canvasNS1 = new GssFileSelectorCanvas(
								compFileDetails, SWT.NONE, false, 
								fontNormal, fontBold);
						GridData gridDataNS1 = new GridData(GridData.FILL_HORIZONTAL);
						gridDataNS1.heightHint = nonSelectHeight;
						canvasNS1.setLayoutData(gridDataNS1);
						canvasArray.add(canvasNS1);
					}
					GssFileSelectorCanvas canvasS = new GssFileSelectorCanvas(
							compFileDetails, SWT.NONE, true, 
							fontNormal, fontBold);
					GridData gridDataS = new GridData(GridData.FILL_BOTH);
					canvasS.setLayoutData(gridDataS);
					canvasArray.add(canvasS);
					for(int k = 0; k < (nonSelectCount / 2); k++)
					{
						GssFileSelectorCanvas canvasNS2 = new GssFileSelectorCanvas(
								compFileDetails, SWT.NONE, false, 
								fontNormal, fontBold);
						GridData gridDataNS2 = new GridData(GridData.FILL_HORIZONTAL);
						gridDataNS2.heightHint = nonSelectHeight;
						canvasNS2.setLayoutData(gridDataNS2);
						canvasArray.add(canvasNS2);
					}
					iter = canvasArray.iterator();
					while(iter.hasNext())
					{
						final GssFileSelectorCanvas canvas = iter.next();
						canvas.setColours(colorNonselectBack1, colorNonselectBack2, 
								colorNonselectFore, colorSelectBack1, colorSelectBack2,
								colorSelectFore, colorDisabledBack1, colorDisabledBack2,
								colorDisabledFore);
						canvas.addMouseListener(new MouseListener()
						{
							public void mouseUp(MouseEvent me)
							{
								ISelectableFile selFile = canvas.getFile();
								if(selFile != null)
								{
									// Clicking the canvas that already holds the selected file, or
									// an empty canvas, does nothing; otherwise the slider is moved
									// afterwards so it stays in line with the clicked file.
									if(selFile != selectedFile)
									{
										Event event = new Event();
										event.widget = canvas;
										SelectionEvent selEvent = new SelectionEvent(event);
										selEvent.item = canvas;
										selectFile(selEvent, selFile);
										int index = selectableFiles.indexOf(selectedFile);
										sliderFiles.setSelection(index);
									}
								}
							}

							public void mouseDown(MouseEvent e)
							{
							}

							public void mouseDoubleClick(MouseEvent me)
							{
							}
						});
					}
					// A resize can happen before setFiles has been called, when selectableFiles is
					// still null; filling the canvases then would dereference it.
					if(selectableFiles != null)
					{
						setFilesIntoGssFileSelectorCanvasControls();
					}
					currentCompFileDetailsHeight = sizeCompFileDetails.y;
				}
			}
		});
		sliderFiles = new Slider(compFiles, SWT.VERTICAL);
		sliderFiles.setIncrement(1);
		sliderFiles.setThumb(1);
		gridData = new GridData(GridData.FILL_VERTICAL);
		sliderFiles.setLayoutData(gridData);
		sliderFiles.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// The slider selection is used directly as an index into selectableFiles, so the
				// slider range has to track the list set by setFiles.
				int index = sliderFiles.getSelection();
				ISelectableFile newSelectedFile 
						= selectableFiles.get(index);
				selectFile(e, newSelectedFile);
			}
		});
	}
	
	/**
	 * Called when we have made changes to the controls, to get the display to
	 * update.
	 */
	private void redrawSelectionControls()
	{
		this.layout();
		this.redraw();
		compParent.layout();
		compParent.update();
	}
	
	/**
	 * Select as current file, the file as specified by the user, and cause everything
	 * to be re-laid out in the file selector.
	 * @param e - SelectionEvent.
	 * @param newSelectedFile
	 */
	private void selectFile(SelectionEvent e, ISelectableFile newSelectedFile)
	{
		// Selecting the file that is already current fires no listener and causes no redraw.
		if(newSelectedFile != selectedFile)
		{
			selectedFile = newSelectedFile;
			setFilesIntoGssFileSelectorCanvasControls();
			redrawSelectionControls();
			//Inform listeners
			Iterator <SelectionListener> iter = selectionListeners.iterator();
			while(iter.hasNext())
			{
				SelectionListener listener = iter.next();
				listener.widgetSelected(e);
			}
		}
	}
	
	/**
	 * Set the files into GssFileSelectorCanvas controls so they can be drawn reflecting
	 * the current selection.  The current file is roughly in the middle of the list of files.
	 */
	private void setFilesIntoGssFileSelectorCanvasControls()
	{
		// With no files every canvas is cleared; indexOf on an empty list would otherwise give -1
		// for the selected file.
		if(selectableFiles.isEmpty())
		{
			Iterator <GssFileSelectorCanvas> iter = canvasArray.iterator();
			while(iter.hasNext())
			{
				GssFileSelectorCanvas canvas = iter.next();
				canvas.setFile(null);
			}
		}
		else
		{
			if(canvasArray.size() > 0)
			{
				// With canvasArray holding an even number of non-selected canvases plus one
				// selected canvas, its size is odd and size / 2 is exactly the selected canvas,
				// for example index 2 of 5.
				int indexSelCanvas = canvasArray.size() / 2;
				canvasArray.get(indexSelCanvas).setFile(selectedFile);
				int indexSelected = selectableFiles.indexOf(selectedFile);
				// Canvases above the selected one take the preceding files walking backwards; once
				// the start of the list is passed, the remaining canvases are given null so they
				// draw empty.
				int i = indexSelCanvas - 1;
				int j = indexSelected - 1;
				while(i >= 0)
				{
					if(j >= 0)
					{
						canvasArray.get(i).setFile(selectableFiles.get(j));
					}
					else
					{
						canvasArray.get(i).setFile(null);
					}
					i--;
					j--;
				}
				int nextCanvasIndex = indexSelCanvas + 1;
				int nextFileIndex = indexSelected + 1;
				while(nextCanvasIndex < canvasArray.size())
				{
					if(nextFileIndex < selectableFiles.size())
					{
						canvasArray.get(nextCanvasIndex).setFile(selectableFiles.get(nextFileIndex));
					}
					else
					{
						canvasArray.get(nextCanvasIndex).setFile(null);
					}
					nextCanvasIndex++;
					nextFileIndex++;
				}
			}
		}
	}

}
