/*
 * Builds and backs the message viewer preference page. createPageContent lays out groups of
 * labelled spinners, a font label with a button that opens a FontDialog, and, only when the
 * subclass supports string messages, two radios and a string byte-limit spinner. loadIntoControls
 * fills the controls from the store's current or default values, and storeValuesInPreferenceStore
 * writes them back; each key is the subclass's prefix plus a PreferenceConstantsMsgViewer name.
 * createPageContent must run before either of them, and a load must come before a store because
 * the font values come from fontData.
 */
package com.melvomex.ui.controls.internal.preferences;

import com.melvomex.ui.controls.internal.base.UiHelpId;
import com.melvomex.ui.controls.internal.base.UiString;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.PlatformUI;

/**
 * Preference page for the message viewer: the number of messages kept, the font, how many bytes of a
 * message are shown and whether string messages are shown as bytes. The keys are those of
 * PreferenceConstantsMsgViewer after the prefix of the subclass.
 */
@SuppressWarnings("nls")
public abstract class PreferencePageMsgViewerBase extends PreferencePageBase
{
	/**
	 * The controls are null until createPageContent builds them.
	 */
	private Spinner spinnerMaxMsgs = null;
	private Label labelFont = null;
	/**
	 * This is the font last shown. The font button offers it as the dialog's starting font, and
	 * storing writes its name, style and height.
	 */
	private FontData fontData = null;
	private Button radioAsString = null;
	private Button radioAsBytes = null;
	/**
	 * This spinner and both radios stay null when string messages are not supported.
	 */
	private Spinner spinnerMaxBytesString = null;
	private Spinner spinnerMaxBytesByteBuffer = null;
	/**
	 * This is the size after the pack in createPageContent, and null before it.
	 */
	private Point preferredSize = null;

	/**
	 * @return whether the viewer shows string messages, so their options are offered
	 */
	public abstract boolean isSupportStringMessages();

	public void createPageContent(Composite comp)
	{
		comp.setLayout(new GridLayout());
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));

		Group group = createGroup(comp, UiString.PREFERENCE_MSGVIEWER_GROUP_TITLE_MAXMSGS);
		// The number of messages kept ranges from 1 to 10000.
		spinnerMaxMsgs = createSpinner(group, UiString.PREFERENCE_MSGVIEWER_MAXMSGS, 10000);

		group = createGroup(comp, UiString.PREFERENCE_MSGVIEWER_GROUP_TITLE_FONT);
		labelFont = new Label(group, SWT.NONE);
		labelFont.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button buttonFont = new Button(group, SWT.PUSH);
		buttonFont.setText(UiString.getMessage(UiString.PREFERENCE_MSGVIEWER_FONT_BUTTON));
		buttonFont.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				FontDialog dialog = new FontDialog(getShell());
				dialog.setFontList(new FontData[] { fontData });
				FontData selected = dialog.open();
				// A cancelled FontDialog returns null, which leaves the shown font and fontData
				// unchanged.
				if (selected != null)
				{
					showFont(selected);
				}
			}
		});

		// isSupportStringMessages is asked again on load and on store, so it must give the same
		// answer each time, because the string controls exist only when it is true.
		if (isSupportStringMessages())
		{
			group = createGroup(comp, UiString.PREFERENCE_MSGVIEWER_GROUP_TITLE_STRINGMSGS);
			Label label = new Label(group, SWT.NONE);
			label.setText(UiString.getMessage(UiString.PREFERENCE_MSGVIEWER_SHOW_STRING_AS));
			Composite compRadios = new Composite(group, SWT.NONE);
			compRadios.setLayout(new GridLayout(2, false));
			radioAsString = new Button(compRadios, SWT.RADIO);
			radioAsString.setText(UiString.getMessage(UiString.PREFERENCE_MSGVIEWER_AS_STRING));
			radioAsBytes = new Button(compRadios, SWT.RADIO);
			radioAsBytes.setText(UiString.getMessage(UiString.PREFERENCE_MSGVIEWER_AS_BYTES));
			// Both byte limits range from 1 to 1048576.
			spinnerMaxBytesString = createSpinner(group, UiString.PREFERENCE_MSGVIEWER_SHOW_LIMIT, 1024 * 1024);
		}

		group = createGroup(comp, UiString.PREFERENCE_MSGVIEWER_GROUP_TITLE_BYTESMSGS);
		spinnerMaxBytesByteBuffer = createSpinner(group, UiString.PREFERENCE_MSGVIEWER_SHOW_LIMIT, 1024 * 1024);

		// The page is sized before setHelp, which needs a running workbench, and getPreferredSize
		// reports this packed size.
		comp.pack();
		preferredSize = comp.getSize();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, UiHelpId.PREFERENCE_PAGE_MSGVIEWER);
	}

	private Group createGroup(Composite comp, String titleKey)
	{
		Group group = new Group(comp, SWT.NONE);
		group.setText(UiString.getMessage(titleKey));
		// Two columns put each label beside its spinner and the font label beside its button.
		group.setLayout(new GridLayout(2, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return group;
	}

	private Spinner createSpinner(Composite comp, String labelKey, int maximum)
	{
		Label label = new Label(comp, SWT.NONE);
		label.setText(UiString.getMessage(labelKey));
		Spinner spinner = new Spinner(comp, SWT.BORDER);
		// setValues takes selection, minimum, maximum, digits, increment and page increment, so
		// the spinner starts at 1 with no decimals and steps of 1 and 10.
		spinner.setValues(1, 1, maximum, 0, 1, 10);
		return spinner;
	}

	private void showFont(FontData data)
	{
		fontData = data;
		String style = UiString.PREFERENCE_MSGVIEWER_FONT_STYLE_REGULAR;
		// The style tests are exact, so a style with any other bits set falls back to Regular;
		// bold plus italic is checked first as its own case.
		if (data.getStyle() == (SWT.BOLD | SWT.ITALIC))
		{
			style = UiString.PREFERENCE_MSGVIEWER_FONT_STYLE_BOLDITALIC;
		}
		else if (data.getStyle() == SWT.BOLD)
		{
			style = UiString.PREFERENCE_MSGVIEWER_FONT_STYLE_BOLD;
		}
		else if (data.getStyle() == SWT.ITALIC)
		{
			style = UiString.PREFERENCE_MSGVIEWER_FONT_STYLE_ITALIC;
		}
		// The label reads the font name, the style's message text and the height; for example, a
		// bold font of height 10 shows its name, the bold text and 10.
		labelFont.setText(data.getName() + ", " + UiString.getMessage(style) + ", " + data.getHeight());
		// The group is laid out again so the label is resized for its new text.
		labelFont.getParent().layout();
	}

	public void loadValuesIntoControls()
	{
		loadIntoControls(false);
	}

	public void loadDefaultValuesIntoControls()
	{
		loadIntoControls(true);
	}

	private void loadIntoControls(boolean isDefault)
	{
		// showFont also sets fontData, which is what storeValuesInPreferenceStore writes for the
		// font.
		showFont(new FontData(getString(PreferenceConstantsMsgViewer.PREF_MSGVIEWER_FONT_NAME, isDefault),
				getInt(PreferenceConstantsMsgViewer.PREF_MSGVIEWER_FONT_SIZE, isDefault),
				getInt(PreferenceConstantsMsgViewer.PREF_MSGVIEWER_FONT_STYLE, isDefault)));
		spinnerMaxMsgs.setSelection(getInt(PreferenceConstantsMsgViewer.PREF_MSGVIEWER_MAX_MSGS, isDefault));
		if (isSupportStringMessages())
		{
			// Any stored value other than the bytebuffer constant selects "as string".
			boolean asBytes = getInt(PreferenceConstantsMsgViewer.PREF_MSGVIEWER_STRING_AS_BYTEBUFFER, isDefault)
					== PreferenceConstantsMsgViewer.PREF_MSGVIEWER_STRING_AS_BYTEBUFFER_VALUE_BYTEBUFFER;
			radioAsString.setSelection(!asBytes);
			radioAsBytes.setSelection(asBytes);
			spinnerMaxBytesString.setSelection(getInt(PreferenceConstantsMsgViewer.PREF_MSGVIEWER_MAX_BYTES_STRING, isDefault));
		}
		spinnerMaxBytesByteBuffer.setSelection(getInt(PreferenceConstantsMsgViewer.PREF_MSGVIEWER_MAX_BYTES_BYTEBUFFER, isDefault));
	}

	private int getInt(String key, boolean isDefault)
	{
		IPreferenceStore store = getPreferenceStore();
		String name = getPreferenceStoreKeyPrefix() + key;
		// getDefaultInt reads the default value used by restore defaults, and getInt reads the
		// current value, which falls back to that default.
		return isDefault ? store.getDefaultInt(name) : store.getInt(name);
	}

	private String getString(String key, boolean isDefault)
	{
		IPreferenceStore store = getPreferenceStore();
		String name = getPreferenceStoreKeyPrefix() + key;
		return isDefault ? store.getDefaultString(name) : store.getString(name);
	}

	public void storeValuesInPreferenceStore()
	{
		// Writes the same keys that loadIntoControls reads; the font comes from fontData, not from
		// the label.
		IPreferenceStore store = getPreferenceStore();
		String prefix = getPreferenceStoreKeyPrefix();
		store.setValue(prefix + PreferenceConstantsMsgViewer.PREF_MSGVIEWER_MAX_MSGS, spinnerMaxMsgs.getSelection());
		store.setValue(prefix + PreferenceConstantsMsgViewer.PREF_MSGVIEWER_FONT_NAME, fontData.getName());
		store.setValue(prefix + PreferenceConstantsMsgViewer.PREF_MSGVIEWER_FONT_STYLE, fontData.getStyle());
		store.setValue(prefix + PreferenceConstantsMsgViewer.PREF_MSGVIEWER_FONT_SIZE, fontData.getHeight());
		if (isSupportStringMessages())
		{
			// The radios are written as one int: the bytebuffer constant when "as bytes" is
			// selected, otherwise the string constant.
			store.setValue(prefix + PreferenceConstantsMsgViewer.PREF_MSGVIEWER_STRING_AS_BYTEBUFFER, radioAsBytes.getSelection()
					? PreferenceConstantsMsgViewer.PREF_MSGVIEWER_STRING_AS_BYTEBUFFER_VALUE_BYTEBUFFER
					: PreferenceConstantsMsgViewer.PREF_MSGVIEWER_STRING_AS_BYTEBUFFER_VALUE_STRING);
			store.setValue(prefix + PreferenceConstantsMsgViewer.PREF_MSGVIEWER_MAX_BYTES_STRING, spinnerMaxBytesString.getSelection());
		}
		store.setValue(prefix + PreferenceConstantsMsgViewer.PREF_MSGVIEWER_MAX_BYTES_BYTEBUFFER, spinnerMaxBytesByteBuffer.getSelection());
	}

	public Point getPreferredSize()
	{
		return preferredSize;
	}
}
