package com.melvomex.ui.controls.internal.dialogs;

import com.melvomex.ui.controls.internal.base.UiActivator;
import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.common.GssUiUtilities;
import com.melvomex.ui.controls.internal.extensions.GssDialog;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssTrace;

import java.io.File;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 *            Contains the code to produce the trace options dialog.<BR>
 *            The user is allowed to select the trace directory and whether to
 *            start tracing at application startup.
 */
public class TraceOptionsDialog extends GssDialog {

	public static final String COPYRIGHT_NOTICE = "(c) Example Vendor 2010, 2015";
	
	/** Key for the preference to define whether to start trace at startup */
	// Note that this cannot be a public API as it belongs to the UI project -
	// if ever Player or others need it then it will have to be completely
	// reworked
	public static final String PREF_TRACE_START_AT_STARTUP = "com.melvomex.trace.preference.start.at.startup";
	/** Key for the preference to define the trace directory name */
	public static final String PREF_TRACE_DIRECTORY = "com.melvomex.trace.preference.directory";
	
	// Private static variables
	private static final int[] buttonIds = { IDialogConstants.CLOSE_ID };
	private static final String[] buttonNames = { IDialogConstants.CLOSE_LABEL };
	
	// Private variables
	private Button buttonStartAtStartup = null;
	private Text textDirectoryName = null;
	private String directoryName = "";
	private Button buttonBrowseDirectoryName = null;
	private Point preferredSize = null;
	private boolean traceStartAtStartup = false;
	private Button closeButton = null;

	/**
	 * Constructor
	 * 
	 * @param trace
	 *            The <code>GssTrace</code> transaction trace object
	 * @param shell
	 *            The <code>Shell</code> parent
	 */
	public TraceOptionsDialog(GssTrace trace, Shell shell) {
		super(shell);
		trace.in(1, "TraceOptionsDialog.TraceOptionsDialog");
		// Read the existing preference settings
		traceStartAtStartup = UiActivator.getDefault().getPreferenceStore()
				.getBoolean(PREF_TRACE_START_AT_STARTUP);
		// The trace path from the log properties takes precedence over the stored preference, so
		// the preference is only read when the log properties give no path.
		if (GssProcessServices.getJLogProperties().getTracePathname() != null) {
			// If there is an entry in the log properties object, then use it in
			// preference to the one in the preferences store
			directoryName = GssProcessServices.getJLogProperties()
					.getTracePathname();
		} else {
			directoryName = UiActivator.getDefault().getPreferenceStore()
					.getString(PREF_TRACE_DIRECTORY);
		}
		if (GssTrace.isTracing) {
			trace.info(1, "TraceOptionsDialog.TraceOptionsDialog",
					300, "Trace directory name is "
							+ directoryName);
			trace.info(1, "TraceOptionsDialog.TraceOptionsDialog",
					300, "Start trace at startup is "
							+ traceStartAtStartup);
		}
		trace.out(1, "TraceOptionsDialog.TraceOptionsDialog");
	}

	/**
	 * <p>
	 * Create the dialog content
	 * </p>
	 * 
	 * @param comp
	 *            The {@link Composite} to receive the content
	 */
	public void createContent(Composite comp) {
		// Define the layout for the dialog
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		comp.setLayout(gridLayout);
		// Create the Composite to customise the dialog.
		GridData gridData = new GridData(GridData.FILL_BOTH);
		comp.setLayoutData(gridData);
		// The Control for the directory name
		textDirectoryName = new Text(comp, SWT.BORDER);
		// The field is read-only, so only browse() changes it. It therefore always shows the same
		// value as directoryName.
		textDirectoryName.setText(directoryName);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		textDirectoryName.setLayoutData(gridData);
		textDirectoryName.setEditable(false);
		// The Control for the browse button
		buttonBrowseDirectoryName = new Button(comp, SWT.PUSH);
		buttonBrowseDirectoryName.setText(UiString
				.getMessage("Dialog.Trace.Browse"));
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;
		gridData.verticalAlignment = GridData.END;
		buttonBrowseDirectoryName.setLayoutData(gridData);
		buttonBrowseDirectoryName.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				GssTrace trace = GssTrace.getDefault();
				browse(trace);
			}
		});
		// Leave a blank line
		GssUiUtilities.addBlankLine(comp, 2);
		// The check button for start trace at startup
		buttonStartAtStartup = new Button(comp, SWT.CHECK);
		buttonStartAtStartup.setText(UiString
				.getMessage("Dialog.Trace.Start.Startup"));
		buttonStartAtStartup.setSelection(traceStartAtStartup);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		buttonStartAtStartup.setLayoutData(gridData);
		buttonStartAtStartup.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				startAtStartup(GssTrace.getDefault());
			}
		});
		comp.pack();
		// preferredSize is taken after pack(), so it is null until createContent has run.
		preferredSize = comp.getSize();
		PlatformUI
				.getWorkbench()
				.getHelpSystem()
				.setHelp(comp,
						"com.melvomex.ui.controls.Dialog_Trace");

	}

	/**
	 * Perform actions when the dialog is activated.
	 * 
	 * <p>
	 * This method should be overridden by the dialog when the actions to be
	 * performed are different from the standard ones
	 * </p>
	 * 
	 * <p>
	 * This method is called during the activate processing for the dialog
	 * </p>
	 */
	public void dlgActivated() {
		// Get a handle to the button control for use in future processing
		closeButton = getButton(IDialogConstants.CLOSE_ID);
		// Validate the entries
		if (!directoryName.equals("")) {
			// There is a directory name
			if (validateDirectory(GssTrace.getDefault(), directoryName)) {
				// A writable directory still gets the prompt to select a directory. An unwritable
				// one has already had its error message set, and Close disabled, by
				// validateDirectory.
				setMessage(IMessageProvider.INFORMATION,
						UiString.getMessage("Dialog.Trace.Select.Directory"));
			}

		} else {
			// No directory name
			setMessage(IMessageProvider.INFORMATION,
					UiString.getMessage("Dialog.Trace.Select.Directory"));
		}

	}

	/**
	 * Act on buttons that have been pressed.
	 * 
	 * <p>
	 * This method should be overridden by the dialog if it has its own button
	 * pressed processing, otherwise it should do nothing.
	 * </p>
	 * 
	 * @param button
	 *            The <code>int</code> id of the button that has been pressed
	 */
	public void dlgButtonPressed(int button) {
		if (button == IDialogConstants.CLOSE_ID) {
			// Settings are saved only for the Close id. The dialog is closed whichever id arrives.
			save(GssTrace.getDefault());
		}
		// Close the dialog
		super.okPressed();
	}

	/**
	 * Override this method to set the possible IDs of the buttons for the
	 * dialog.
	 * 
	 * @return int[] An array of ID values for the buttons. See
	 *         <code>org...dialogs.IDialogConstants</code> for a list of fixed
	 *         values
	 */
	public int[] getButtonIds() {

		// Both arrays are static and shared by every instance, so they must not be modified.
		return buttonIds;

	}

	/**
	 * Override this method to set the possible names of the buttons for the
	 * dialog.
	 * 
	 * @return String[] An array of names values for the buttons. See
	 *         <code>org...dialogs.IDialogConstants</code> for a list of
	 *         fixed values
	 */
	public String[] getButtonNames() {

		return buttonNames;

	}

	/**
	 * Override this method to set the default button for the dialog. This is
	 * the button that responds to keyboard events.
	 * 
	 * @return int The index of the default button, zero relative. The Default
	 *         default is zero
	 */
	public int getDefaultButtonIndex() {

		// The first button is used as the default button
		return 0;

	}

	/**
	 * Get the help document id.
	 * 
	 * <p>
	 * This method should be overridden by the dialog if it wishes to provide
	 * help, otherwise the dialog will have no help
	 * </p>
	 * 
	 * @return String The help context id
	 */
	public String getDialogHelpId() {

		return "com.melvomex.ui.controls.Dialog_Trace";

	}

	/**
	 * Get the dialog image for the title bar.
	 * 
	 * <p>
	 * This method should be overridden by the dialog when it wishes to use a
	 * non-standard image.
	 * </p>
	 * 
	 * @return Image The image to use on the title bar
	 */
	public Image getDialogImage() {

		// The magnifying glass icon
		return UiIcons.get("com.melvomex.magnifying.glass");

	}

	/**
	 * Get the dialog title.
	 * 
	 * <p>
	 * This method should be overridden by the dialog if it wishes to provide
	 * its own title information, otherwise the dialog will have no title
	 * </p>
	 * 
	 * @return String The title for the dialog
	 */
	public String getDialogTitle() {

		return UiString.getMessage("Dialog.Trace.Title");

	}

	/**
	 * Get the dialog's preferred size
	 * 
	 * @return {@link Point} The size
	 */
	public Point getPreferredSize() {

		return preferredSize;

	}

	/**
	 * Select the trace results directory
	 * 
	 * @param trace
	 *            The {@link GssTrace} object
	 */
	private void browse(GssTrace trace) {
		String method = "TraceOptionsDialog.browse";
		String name = null;
		trace.in(1, method);
		// Select a directory by activating a directory dialog
		DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.OPEN);
		// The directory dialog opens at the currently chosen directory.
		dialog.setFilterPath(textDirectoryName.getText());
		name = dialog.open();
		// A null name means the user cancelled the directory dialog, so the previous directory and
		// messages are kept.
		if (name != null) {
			// A directory was selected
			textDirectoryName.setText(name);
			directoryName = name;
			// Validate the entry
			if (validateDirectory(trace, name)) {
				// A valid choice clears any earlier error message and re-enables Close, which
				// validateDirectory may have disabled.
				setMessage(IMessageProvider.NONE, ""); //$NON-NLS-1$
				// closeButton stays null until dlgActivated has run.
				if (closeButton != null) {
					closeButton.setEnabled(true);
				}
			}
		}
		if (GssTrace.isTracing) {
			trace.info(1, method, 300,
					"Directory name is " + name);
		}
		trace.out(1, method);

	}

	/**
	 * Deal with the 'Start trace at startup'
	 * 
	 * @param trace
	 *            The {@link GssTrace} object
	 */
	private void startAtStartup(GssTrace trace) {
		String method = "TraceOptionsDialog.startAtStartup";
		trace.in(1, method);
		// Validation only matters when tracing at startup is requested. Clearing the box simply
		// removes the message.
		if (buttonStartAtStartup.getSelection()) {
			// Need to check the directory name contains a value
			if (validateDirectory(trace, textDirectoryName.getText())) {
				setMessage(IMessageProvider.INFORMATION,
						UiString.getMessage("Dialog.Trace.Message.Startup"));
			}
		} else {
			// There is no need to check the directory name
			setMessage(IMessageProvider.NONE, ""); // $NON-NLS-1$
		}
		trace.out(1, method);

	}

	/**
	 * Validate the directory name
	 * 
	 * @param trace
	 *            The {@link GssTrace} object
	 * @param name
	 *            The directory name to validate
	 * @return boolean true if the name is valid
	 */
	private boolean validateDirectory(GssTrace trace, String name) {
		String method = "TraceOptionsDialog.validateDirectory";
		boolean isValid = false;
		trace.in(1, method);
		// Must contain a directory name.
		File file = new File(name);
		// canWrite is false for a path that does not exist or cannot be written, so both cases
		// count as invalid.
		if (file.canWrite()) {
			// The directory can be written to, so it is valid
			isValid = true;
		} else {
			// Disabling Close stops an unwritable directory being saved, because saving happens
			// only when Close is pressed.
			if (closeButton != null) {
				closeButton.setEnabled(false);
			}
			setMessage(IMessageProvider.ERROR,
					UiString.getMessage("Dialog.Trace.Message.Directory.Error"));
		}
		trace.out(1, method);
		return isValid;

	}

	/**
	 * Save the current settings
	 * 
	 * @param trace
	 *            The {@link GssTrace} object
	 */
	private void save(GssTrace trace) {
		// Both preferences are written on every close, even when neither has changed.
		String method = "TraceOptionsDialog.save";
		trace.in(1, method);
		// Save the trace at startup flag
		UiActivator
				.getDefault()
				.getPreferenceStore()
				.setValue(PREF_TRACE_START_AT_STARTUP,
						buttonStartAtStartup.getSelection());
		// Save the trace directory name
		UiActivator.getDefault().getPreferenceStore()
				.setValue(PREF_TRACE_DIRECTORY, directoryName);
		if (GssTrace.isTracing) {
			trace.info(1, method, 300,
					"Saved trace dir name is " + directoryName);
			trace.info(1, method, 300,
					"Saved start trace at startup is "
							+ buttonStartAtStartup.getSelection());
		}
		trace.out(1, method);

	}

}
