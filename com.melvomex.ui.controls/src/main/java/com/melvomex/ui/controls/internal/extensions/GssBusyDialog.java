package com.melvomex.ui.controls.internal.extensions;

import com.melvomex.ui.controls.internal.animations.GssAnimation;
import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.common.GssUiUtilities;
import com.melvomex.utils.internal.trace.GssTrace;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 *            Implements a basic busy dialog.
 *            The dialog contains an optional title bar icon, a title, an
 *            animation and up to three lines of text.
 *            The text is followed by an optional Cancel button <BR><BR>
 *            
 *            Use one of the constructors to start the dialog with the appropriate
 *            details - the dialog is positioned centrally on its parent. <BR><BR>
 *            
 */
public class GssBusyDialog extends Dialog {

	public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015";
	
	// Defines the minimum time in milliseconds that the dialog should remain
	// open
	private static final long MINIMUM_OPEN_TIME = 3000;

	// Control constants
	private static final int MIN_WIDTH_HINT = 250;
	// Dialog control variables
	private Shell parentShell = null;
	private Image titleIcon = null;
	private String titleText = "";
	private String[] textStrings = { "", "", "" };
	private boolean isCancelButton = false;
	private GssAnimation gssAnimation = null;
	private Label[] textLabels = null;
	private boolean isCancelPressed = false;
	private boolean isDialogOpen = false;
	private boolean isCloseRequested = false;
	private String cancelWaitMessage = "";
	private int waitInterval = 30000;
	private Thread timer = null;
	private long timeOpen = 0L;
	private Runnable runOnClose = null;

	/**
	 * Constructor for a dialog with a text message in the middle of the dialog
	 * 
	 * @param parent
	 *            The {@link Shell} parent
	 * @param icon
	 *            The {@link Image} icon to appear on the title bar
	 * @param title
	 *            The <code>String</code> title to appear on the dialog title
	 *            bar
	 * @param isCancel
	 *            <code>boolean<code> true if the Cancel button is required
	 */
	public GssBusyDialog(Shell parent, Image icon, String title, boolean isCancel) {

		super(parent);
		textStrings[1] = UiString.getMessage("Busy.Dialog.Text");
		initialise(parent, icon, title, isCancel);

	}

	/**
	 * Constructor for a dialog with a text message in the middle of the dialog
	 * 
	 * @param parent
	 *            The {@link Shell} parent
	 * @param icon
	 *            The {@link Image} icon to appear on the title bar
	 * @param title
	 *            The <code>String</code> title to appear on the dialog title
	 *            bar
	 * @param text
	 *            The <code>String</code> to appear on the dialog in the middle
	 * @param isCancel
	 *            <code>boolean<code> true if the Cancel button is required
	 */
	public GssBusyDialog(Shell parent, Image icon, String title, String text,
			boolean isCancel) {

		super(parent);
		textStrings[1] = text;
		initialise(parent, icon, title, isCancel);

	}

	/**
	 * Constructor for a dialog with a text message at the top and bottom of the
	 * dialog
	 * 
	 * @param parent
	 *            The {@link Shell} parent
	 * @param icon
	 *            The {@link Image} icon to appear on the title bar
	 * @param title
	 *            The <code>String</code> title to appear on the dialog title
	 *            bar
	 * @param text1
	 *            The <code>String</code> to appear at the top of the dialog
	 * @param text2
	 *            The <code>String</code> to appear at the bottom of the dialog
	 * @param isCancel
	 *            <code>boolean<code> true if the Cancel button is required
	 */
	public GssBusyDialog(Shell parent, Image icon, String title, String text1,
			String text2, boolean isCancel) {

		super(parent);
		textStrings[0] = text1;
		textStrings[2] = text2;
		initialise(parent, icon, title, isCancel);

	}

	/**
	 * Constructor for a dialog with a text message at the top, middle and
	 * bottom of the dialog
	 * 
	 * @param parent
	 *            The {@link Shell} parent
	 * @param icon
	 *            The {@link Image} icon to appear on the title bar
	 * @param title
	 *            The <code>String</code> title to appear on the dialog title
	 *            bar
	 * @param text1
	 *            The <code>String</code> to appear at the top of the dialog
	 * @param text2
	 *            The <code>String</code> to appear in the middle of the dialog
	 * @param text3
	 *            The <code>String</code> to appear at the bottom of the dialog
	 * @param isCancel
	 *            <code>boolean<code> true if the Cancel button is required
	 */
	public GssBusyDialog(Shell parent, Image icon, String title, String text1,
			String text2, String text3, boolean isCancel) {

		super(parent);
		textStrings[0] = text1;
		textStrings[1] = text2;
		textStrings[2] = text3;
		initialise(parent, icon, title, isCancel);

	}

	/**
	 * Set up the general dialog operation.
	 * 
	 * @param parent
	 *            The {@link Shell} parent
	 * @param icon
	 *            The {@link Image} icon to appear on the title bar
	 * @param title
	 *            The <code>String</code> title to appear on the dialog title
	 *            bar
	 * @param isCancel
	 *            <code>boolean<code> true if the Cancel button is required
	 */
	private void initialise(Shell parent, Image icon, String title,
			boolean isCancel) {

		parentShell = parent;
		titleIcon = icon;
		titleText = title;
		isCancelButton = isCancel;
		// Remove the close button from the title bar
		int style = getShellStyle();
		// Clearing the SWT.CLOSE bit removes the title-bar close control. Together with the Escape
		// filter, the dialog can then be closed only by code or by the Cancel button.
		style = style & (~SWT.CLOSE);
		setShellStyle(style);
		// Load the standard message for the cancel wait code
		cancelWaitMessage = UiString.getMessage("Busy.Dialog.Cancel.Wait.Text");

	}

	/**
	 * <p>
	 * Configure the shell for this dialog
	 * </p>
	 * 
	 * @param newShell
	 *            The {@link Shell} for the dialog
	 */
	// Overriding this method enables the setting of the shell title and icon
	@Override
	protected void configureShell(Shell newShell) {

		super.configureShell(newShell);
		newShell.setImage(titleIcon);
		newShell.setText(titleText);
		// Prevent the use of the Escape key to close the dialog
		newShell.addTraverseListener(new TraverseListener() {

			@Override
			public void keyTraversed(TraverseEvent e) {

				// Escape normally cancels a JFace dialog. Vetoing the traversal keeps the busy
				// dialog open.
				if (e.detail == SWT.TRAVERSE_ESCAPE) {
					// The user pressed the 'Escape' key
					// => prevent it from closing the dialog.
					e.doit = false;
				}

			}
		});
		
		 // Centring is done after the base configuration, so that it is not overridden.
		 GssUiUtilities.centreOnParent(parentShell, newShell);

	}

	/**
	 * Create the dialog area with an animation and text strings.
	 * 
	 * @param parent
	 *            The {@link Composite} to be used for the animation and text strings
	 * @return {@link Control} The main composite
	 */
	public Control createDialogArea(Composite parent) {

		// The main composite to contain the animation and text
		Composite mainComposite = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2; // animation + text strings
		mainComposite.setLayout(gridLayout);
		// Create the GssAnimation
		int numTextRows = textStrings.length;
		gssAnimation = new GssAnimation(mainComposite, SWT.BORDER);
		GridData gridData = new GridData();
		// The extra grid cells are due to the included blank lines above and
		// below the text
		gridData.verticalSpan = numTextRows + 2;
		gssAnimation.setLayoutData(gridData);
		// Add a blank line
		Label labelPad = new Label(mainComposite, SWT.NONE);
		gridData = new GridData(GridData.FILL_VERTICAL);
		labelPad.setLayoutData(gridData);
		// Create the text Labels
		textLabels = new Label[numTextRows];
		for (int i = 0; i < numTextRows; i++) {
			textLabels[i] = new Label(mainComposite, SWT.CENTER);
			textLabels[i].setText(textStrings[i]);
			Point ptSize = textLabels[i].computeSize(
					SWT.DEFAULT,
					SWT.DEFAULT, true);
			gridData = new GridData();
			// Each label is at least 250 pixels wide. For example, a label measured at 180 pixels
			// gets a hint of 250, and one at 300 keeps 300.
			gridData.widthHint = Math.max(ptSize.x, MIN_WIDTH_HINT);
			textLabels[i].setLayoutData(gridData);
		}
		// Add another blank line
		labelPad = new Label(mainComposite, SWT.NONE);
		gridData = new GridData(GridData.FILL_VERTICAL);
		labelPad.setLayoutData(gridData);
		// Load the GssAnimation and play it
		InputStream stream = null;
		try {
			// Find and access the animation
			stream = this.getClass().getResourceAsStream("grail_animated.gif");
			// Load the animation
			gssAnimation.load(stream);
			gssAnimation.play("GSS animation for busy dialog");
		}

		finally {
			// The stream is closed even if load or play throws. An IOException from close is
			// ignored.
			try {
				// Close the input stream
				if (stream != null) {
					stream.close();
				}
			}
			// Ignore any exception
			catch (IOException exception) {
			}
		}

		return mainComposite;

	}

	/**
	 * Create the buttons for a dialog
	 * 
	 * @param parent
	 *            The {@link Composite} to be used for the button
	 */
	protected void createButtonsForButtonBar(Composite parent) {

		if (isCancelButton) {
			// Create the Cancel button
			createButton(parent, IDialogConstants.CANCEL_ID,
					IDialogConstants.CANCEL_LABEL, true);
		}

	}

	/**
	 * Respond to button presses, recording whether Cancel was pressed.
	 * 
	 * @param buttonId
	 *            The <code>int</code> id of the button that has been pressed
	 */
	protected void buttonPressed(int buttonId) {

		if (buttonId == IDialogConstants.CANCEL_ID) {
			// Cancel button
			isCancelPressed = true;
		}
		// The base handler closes the dialog for Cancel, after the flag has been recorded.
		super.buttonPressed(buttonId);

	}

	// Methods used to control the busy dialog

	/**
	 * Tell caller that the dialog has been cancelled.
	 * 
	 * @return boolean true if it has been cancelled
	 */
	public boolean isCancelPressed() {

		return isCancelPressed;

	}

	/**
	 * Reset the dialog.
	 * 
	 * <p>
	 * This method is used to set the variables in the dialog to
	 * that same as if the dialog had just been created. It is useful for
	 * re-using a busy dialog.
	 * </p>
	 * 
	 * <p>
	 * It should be called immediately before a dialog that has been previously
	 * open is re-opened.
	 * </p>
	 */
	public void resetDialog() {

		// isDialogOpen and timeOpen are not reset here.
		isCloseRequested = false;
		isCancelPressed = false;
		runOnClose = null;

	}

	/**
	 * Open the Busy dialog.
	 * 
	 * <p>
	 * This method is used to open the Busy dialog created by a
	 * previous call to any of the constructors.
	 * </p>
	 * 
	 * <p>
	 * This method must be called from the UI thread - see
	 * {@link com.melvomex.ui.controls.internal.common.GssUiUtilities}.
	 * </p>
	 */
	public void openDialog() {

		GssTrace trace = GssTrace.getDefault();
		trace.in(1, "GssBusyDialog.openDialog");
		// Allow time for openDialog and closeDialog to be called in quick
		// succession
		if (!isCloseRequested) {
			try {
				// The 500 ms pause lets a close that arrives straight after the open request
				// cancel the open. If isCloseRequested is set by then, the dialog is never shown.
				Thread.sleep(500);
			}

			catch (InterruptedException exception) {
				// Do nothing
			}
			if (!isCloseRequested) {
				isDialogOpen = true;
				// The periodic prompt to close is only needed when there is no Cancel button to
				// dismiss the dialog.
				if (!isCancelButton) {
					// Start a timer to check whether the user wishes to close
					// the dialog
					startTimer();
				}
				// timeOpen is recorded before open(), so closeDlg can measure the minimum open
				// time from it.
				timeOpen = System.currentTimeMillis();
				super.open();
			}
		}
		trace.out(1, "GssBusyDialog.openDialog");
	}

	/**
	 * Force the close of the busy dialog.
	 * closeDlg is only called from closeDialog.
	 * When the dialog has to stay open, this method only returns once the
	 * dialog's shell has been disposed.
	 * This is so that the minimum time that the dialog is open can be
	 * implemented simply.
	 */
	private void closeDlg() {

		GssTrace trace = GssTrace.getDefault();
		trace.in(1, "GssBusyDialog.closeDlg");
		// Final close processing
		final GssBusyDialog dlg = this;
		if (timer != null) {
			// Interrupting the timer thread stops any pending close prompt.
			timer.interrupt();
		}
		// isCloseRequested makes every close after the first do nothing.
		if (!isCloseRequested) {
			isCloseRequested = true;
			// A timeOpen of zero or less means the dialog was never shown, and a null shell means
			// it has already been closed (by Cancel), so there is no minimum time to honour.
			if (!isDialogOpen || timeOpen <= 0L || getShell() == null) {
				// The dialog is closed - just clear up remaining processing
				Shell shell = getShell();
				if (shell != null) {
					// Close the busy dialog
					shell.dispose();
				}
				runCloseCode();
			} else {
				// The dialog is open => check whether it has been open for the
				// minimum time
				long timeRemaining = timeOpen + MINIMUM_OPEN_TIME
						- System.currentTimeMillis();
				if (timeRemaining > 0L) {
					// Yes, the dialog has to remain open
					Thread thread = new Thread("GSS BusyDialog show thread") {

						public void run() {
							// Wait the remaining time until the minimum open
							// time has elapsed
							try {
								// Wait for the remaining time
								sleep(timeRemaining);
							} catch (InterruptedException exception) {
							}
							// Close the dialog on the UI thread
							GssUiUtilities.runOnUiThread(parentShell,
									new Runnable() {
										public void run() {
											// Close the Dialog
											dlg.close();
											// Run the indicated processing.
											runCloseCode();
										}
									});
						}
					};
					thread.start();
					// Run the event loop for the dialog so that the update
					// takes place
					// Note that thread.join doesn't allow the GUI interface to
					// work
					Shell shell = getShell();
					Display display = shell.getDisplay();
					// Dispatching events keeps the UI responsive while waiting. The method returns
					// only once the helper thread's close has disposed the shell.
					while (!shell.isDisposed()) {
						if (!display.readAndDispatch())
							display.sleep();
					}
				} else {
					// No, the dialog has already been open for the minimum
					// time
					dlg.close();
					// Run the indicated processing.
					runCloseCode();
				}
			}
		}
		trace.out(1, "GssBusyDialog.closeDlg");
	}

	/**
	 * Initiate a closure of the dialog.
	 * <br><br>
	 * It will cause the dialog to close when the minimum open time has elapsed.
	 * The code to close must be run on the UI thread, so it must be run as a
	 * parameter of this method.
	 * <br><br>
	 * If the minimum open time has already elapsed
	 * then the dialog is closed immediately, otherwise a Thread is
	 * started that closes the dialog on the UI thread once the minimum
	 * open time has elapsed.
	 * @param closeCode
	 *            A {@link Runnable} to be run when the dialog has been closed.
	 */
	public void closeDialog(Runnable closeCode) {

		// Save the method to be run on closure of the dialog
		runOnClose = closeCode;
		final GssBusyDialog dlg = this;
		// The close code is stored even if the dialog is not open. In that case the close is
		// recorded, so a later openDialog does not show the dialog, and the close code is run.
		GssUiUtilities.runOnUiThread(parentShell, new Runnable() {

			@Override
			public void run() {
				// The code may be executed before the dialog has been opened
				dlg.closeDlg();

			}

		});

	}

	/**
	 * Initiate a closure of the dialog.
	 * <br><br>
	 * It will cause the dialog to close when the minimum open time has elapsed.
	 * <br><br>
	 * If the minimum open time has already elapsed
	 * then the dialog is closed immediately, otherwise a Thread is
	 * started that closes the dialog on the UI thread once the minimum
	 * open time has elapsed.
	 */
	public void closeDialog() {

		closeDialog(null);

	}

	/**
	 * Run the close code, if any has been specified
	 */
	private void runCloseCode() {

		if (runOnClose != null) {
			// Yes =>run the user-specified code (which must be run on the UI
			// thread)
			GssUiUtilities.runOnUiThread(parentShell, true, runOnClose);
			// Clearing runOnClose ensures the close code runs at most once.
			runOnClose = null;
		}

	}

	/**
	 * Start a timer that, once the wait interval has elapsed, asks the user
	 * whether to close the busy dialog and closes it if confirmed
	 */
	private void startTimer() {

		GssTrace trace = GssTrace.getDefault();
		trace.in(1, "GssBusyDialog.startTimer");
		// Start a timer to check whether the user wishes to close the dialog
		if (!isCloseRequested) {
			final Dialog dlg = this;
			timer = new Thread() {

				public void run() {
					// Wait the indicated amount of time
					try {
						// waitInterval is in milliseconds. The default 30000 is 30 seconds.
						Thread.sleep(waitInterval);
						// Ask whether to close the dialog
						if (!isCloseRequested && isDialogOpen) {
							// Run this on the UI thread
							GssUiUtilities.runOnUiThread(getShell(),
									new Runnable() {
										public void run() {
											// A positive answer is recorded as a cancel, so
											// callers polling isCancelPressed can see it.
											isCancelPressed = GssMessageDialog
													.openQuestion(
															getShell(),
															null,
															UiIcons
																	.get("com.melvomex.chat.icon.grail.16"),
															cancelWaitMessage,
															SWT.NONE);
											if (isCancelPressed) {
												// Close the BusyDialog
												dlg.close();
											} else {
												// Restart the timer
												startTimer();
											}
										}
									});
						}
					} catch (InterruptedException exception) {
					}
				}
			};
			timer.setName("GSS BusyDialog close thread");
			timer.start();
		}
		trace.out(1, "GssBusyDialog.startTimer");
	}

	/**
	 * Set the interval between the busy dialog and the prompt to close the dialog.
	 * 
	 * @param interval
	 *            The <code>int</code> interval in seconds. If less than 1 or
	 *            greater than 65534, then the wait interval remains unchanged.
	 * 
	 */
	public void setWaitInterval(int interval) {

		// The interval is given in seconds. For example, 45 becomes 45000 ms, and 0 or 65535 leave
		// the interval unchanged.
		if (interval > 0 && interval < 65535) {
			waitInterval = interval * 1000;
		}

	}

	/**
	 * Set the cancel wait message.
	 * 
	 * @param message
	 *            The <code>String</code> to be used
	 * 
	 */
	public void setCancelWaitMessage(String message) {

		cancelWaitMessage = message;

	}

	/**
	 * Change the middle string to that specified.
	 * 
	 * @param text
	 *            The <code>String</code> to be used
	 * 
	 */
	public void setTextString(String text) {

		// Slots not used by this form are blanked, so text from earlier calls does not remain.
		textStrings[0] = "";
		textStrings[1] = text;
		textStrings[2] = "";
		updateTextStrings();

	}

	/**
	 * Change the top and bottom strings to those specified.
	 * 
	 * @param text1
	 *            The <code>String</code> to be used at the top of the dialog
	 * @param text2
	 *            The <code>String</code> to be used at the bottom of the dialog
	 * 
	 */
	public void setTextString(String text1, String text2) {

		textStrings[0] = text1;
		textStrings[1] = "";
		textStrings[2] = text2;
		updateTextStrings();

	}

	/**
	 * Change the text strings to those specified.
	 * 
	 * @param text1
	 *            The <code>String</code> to be used at the top of the dialog
	 * @param text2
	 *            The <code>String</code> to be used in the middle of the dialog
	 * @param text3
	 *            The <code>String</code> to be used at the bottom of the dialog
	 * 
	 */
	public void setTextString(String text1, String text2, String text3) {

		textStrings[0] = text1;
		textStrings[1] = text2;
		textStrings[2] = text3;
		updateTextStrings();

	}

	/**
	 * Update the dialog to use the new messages
	 */
	private void updateTextStrings() {

		// The labels exist only after createDialogArea has run. Before that, the new strings are
		// just stored and used when the area is created.
		if (textLabels != null && textLabels[0] != null
				&& textLabels[1] != null && textLabels[2] != null) {
			// The controls are available for update
			if (!textLabels[0].isDisposed()) {
				boolean isLayout = false;
				for (int i = 0; i < textStrings.length; i++) {
					textLabels[i].setText(textStrings[i]);
					Point ptSize = textLabels[i].computeSize(
							SWT.DEFAULT,
							SWT.DEFAULT, true);
					GridData gridData = (GridData) textLabels[i]
							.getLayoutData();
					// Width hints only ever grow, so shorter text never shrinks the dialog.
					if (ptSize.x > gridData.widthHint) {
						// The text message needs to have a greater width
						gridData.widthHint = ptSize.x;
						// A layout command has to be applied for a width change
						isLayout = true;
					}
				}
				if (isLayout) {
					// Need to resize the shell
					Shell shell = gssAnimation.getShell();
					// The shell is resized to its new preferred size, because a wider label would
					// otherwise be clipped.
					shell.setSize(shell.computeSize(SWT.DEFAULT, SWT.DEFAULT,
							true));
					shell.redraw();
				} else {
					// Just redraw the dialog
					getDialogArea().redraw();
				}
			}
		}

	}

}
