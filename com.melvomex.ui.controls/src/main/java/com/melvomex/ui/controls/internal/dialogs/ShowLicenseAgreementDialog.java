package com.melvomex.ui.controls.internal.dialogs;

import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.base.UiString;
import com.melvomex.ui.controls.internal.extensions.GssDialog;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.trace.GssTraceException;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 *            Shows the license agreement file with Accept and Decline buttons.
 */
public class ShowLicenseAgreementDialog extends GssDialog {

	// Accept closes the dialog as OK, Decline as Cancel
	private static final int[] buttonIds = { IDialogConstants.OK_ID, IDialogConstants.CANCEL_ID };

	private final String title;
	private final String helpId;
	private final URL urlLicenseFile;
	/**
	 * Set only by dlgButtonPressed, and true only after Accept.
	 */
	private boolean isLicenseAccepted = false;
	private Point preferredSize = null;

	/**
	 * Constructor
	 * 
	 * @param shell
	 *            The <code>Shell</code> parent
	 * @param title
	 *            The dialog title
	 * @param helpId
	 *            The help context id
	 * @param urlLicenseFile
	 *            The license file (HTML)
	 */
	public ShowLicenseAgreementDialog(Shell shell, String title, String helpId, URL urlLicenseFile) {
		super(shell);
		this.title = title;
		this.helpId = helpId;
		this.urlLicenseFile = urlLicenseFile;
	}

	/**
	 * Create the dialog content: the text of the license file, without its HTML tags
	 * 
	 * @param comp
	 *            The {@link Composite} to receive the content
	 */
	public void createContent(Composite comp) {
		comp.setLayout(new GridLayout());
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		Text textLicense = new Text(comp, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.widthHint = 500;
		gridData.heightHint = 300;
		textLicense.setLayoutData(gridData);
		textLicense.setText(readLicense(GssTrace.getDefault()));
		comp.pack();
		// getPreferredSize returns null until createContent has run.
		preferredSize = comp.getSize();
	}

	private String readLicense(GssTrace trace) {
		String method = "ShowLicenseAgreementDialog.readLicense";
		String text = "";
		trace.in(1, method);
		try (InputStream in = urlLicenseFile.openStream()) {
			// The whole file is read and decoded as UTF-8. For example, "<p>Hello
			// <b>world</b></p><p>Next</p>" becomes "Hello world", a blank line, then "Next".
			// Whitespace is collapsed before breaks are inserted, so source line breaks never
			// survive. Only closing p and heading tags produce breaks.
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// one line a paragraph or heading, a blank line between them
			text = html.replaceAll("(?is)<head>.*</head>", "").replaceAll("\\s+", " ")
					.replaceAll("(?i)</(p|h\\d)>", "\n\n").replaceAll("<[^>]*>", "").replaceAll(" *\n *", "\n").trim();
		} catch (Exception e) {
			// A failure is caught here, so the dialog opens with an empty text area instead of
			// failing.
			GssTraceException.format(trace, method, "Error reading license file " + urlLicenseFile, e);
		}
		trace.out(1, method);
		return text;
	}

	public void dlgActivated() {
	}

	/**
	 * Accept or Decline closes the dialog.
	 */
	public void dlgButtonPressed(int button) {
		// Any id other than OK counts as Decline.
		isLicenseAccepted = (button == IDialogConstants.OK_ID);
		if (isLicenseAccepted) {
			super.okPressed();
		} else {
			super.cancelPressed();
		}
	}

	/**
	 * The order matches getButtonNames: index 0 is Accept as OK, and index 1 is Decline as Cancel.
	 */
	public int[] getButtonIds() {
		return buttonIds;
	}

	public String[] getButtonNames() {
		return new String[] { UiString.getMessage(UiString.BUTTON_ACCEPT_TEXT), UiString.getMessage(UiString.BUTTON_DECLINE_TEXT) };
	}

	/**
	 * Index 0, so Accept is the default button.
	 */
	public int getDefaultButtonIndex() {
		return 0;
	}

	public String getDialogHelpId() {
		return helpId;
	}

	public Image getDialogImage() {
		return UiIcons.get("com.melvomex.chat.icon.grail.16");
	}

	public String getDialogTitle() {
		return title;
	}

	public Point getPreferredSize() {
		return preferredSize;
	}

	/**
	 * @return whether Accept was pressed
	 */
	public boolean isLicenseAgreementAccepted() {
		return isLicenseAccepted;
	}
}
