package com.melvomex.dashboard.topic.mqlight.client.internal.dialogs;

import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardString;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardTopicString;
import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.extensions.GssCombo;
import com.melvomex.ui.controls.internal.extensions.GssDialog;
import com.melvomex.utils.internal.trace.GssTrace;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog which allows the topic string to be entered.
 */
public class SetTopicStringDialog extends GssDialog
{
  public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor Co 2010, 2015";

  /**
   * The two arrays are parallel: the button at each index takes its ID from buttonIds and its
   * label from buttonNames, so they must keep the same order and length.
   */
  private static final int[] buttonIds = {IDialogConstants.OK_ID, IDialogConstants.CANCEL_ID};
  private static final String[] buttonNames = {IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL};

  /**
   * Filled in only at the end of createContent, so getPreferredSize returns null until the content
   * has been built.
   */
  private Point preferredSize = null;
  private List<ClientTopicDashboardTopicString> previousTopicStrings = null;
  private ClientTopicDashboardTopicString topicString = null;
  private GssCombo comboTopicString = null;
  private GssCombo comboWildcardUsage = null;
  private boolean isShowWildcardUsageControls = false;
  private ClientTopicDashboardTopicString dtsTopicLevel = null;
  private ClientTopicDashboardTopicString dtsCharLevel = null;

  /**
   * @param shell The parent shell.
   * @param prevTopicStrings The previously used topic strings.
   * @param curTopicString The current topic string.
   * @param showWildcardUsageControls True if the wildcard usage controls are to be shown.
   */
  public SetTopicStringDialog(Shell shell,
                              List<ClientTopicDashboardTopicString> prevTopicStrings,
                              ClientTopicDashboardTopicString curTopicString,
                              boolean showWildcardUsageControls)
  {
    super(shell);

    previousTopicStrings = prevTopicStrings;
    topicString = curTopicString;
    isShowWildcardUsageControls = showWildcardUsageControls;
  }


  /**
   * Constructs the content of the dialog.
   * @param comp The control to contain the content.
   * @see GssDialog#createContent(Composite)
   */
  @Override
  public void createContent(Composite comp)
  {
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    comp.setLayout(gridLayout);

    Label label = new Label(comp, SWT.NONE);
    label.setText(ClientTopicDashboardString.getMessage("Dialog.Text.TopicString"));
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    label.setLayoutData(gridData);

    comboTopicString = new GssCombo(comp, SWT.NONE);
    // Every previous topic string is added to the combo; where more than one matches the current
    // one, the last match added stays selected.
    Iterator<ClientTopicDashboardTopicString> iter = previousTopicStrings.iterator();
    while (iter.hasNext() == true)
    {
      ClientTopicDashboardTopicString dts = iter.next();
      comboTopicString.add(dts);

      // Without the wildcard controls, a match on the topic text alone is enough; with them, the
      // wildcard usage must match as well, so the same text with usage 1 and usage 2 counts as two
      // separate entries.
      if ((dts.getTopicString().compareTo(topicString.getTopicString()) == 0) &&
          ((isShowWildcardUsageControls == false) ||
           (dts.getWildcardUsage() == topicString.getWildcardUsage())))
      {
        int index = comboTopicString.indexOfObject(dts);
        // indexOfObject gives -1 when the object is not in the combo, and that value must not be
        // passed to select.
        if (index != -1)
        {
          comboTopicString.select(index);
        }
      }
    }
    gridData = new GridData(GridData.FILL_HORIZONTAL);
    comboTopicString.setLayoutData(gridData);
    // Any edit to the text, typed or selected, re-checks whether OK may be enabled.
    comboTopicString.addModifyListener(new ModifyListener()
    {
      public void modifyText(ModifyEvent e)
      {
        checkIfEnableOK();
      }
    });
    // Both selection callbacks only sync the wildcard combo, and only when it exists; otherwise
    // comboWildcardUsage is null.
    comboTopicString.addSelectionListener(new SelectionListener()
    {
      public void widgetDefaultSelected(SelectionEvent e)
      {
        if (isShowWildcardUsageControls == true)
        {
          setWildcardUsageSelection();
        }
      }

      public void widgetSelected(SelectionEvent e)
      {
        if (isShowWildcardUsageControls == true)
        {
          setWildcardUsageSelection();
        }
      }
    });

    if (isShowWildcardUsageControls == true)
    {
      label = new Label(comp, SWT.NONE);
      label.setText(ClientTopicDashboardString.getMessage("Dialog.Text.WildcardUsage"));
      gridData = new GridData(GridData.FILL_HORIZONTAL);
      label.setLayoutData(gridData);

      comboWildcardUsage = new GssCombo(comp, SWT.DROP_DOWN | SWT.READ_ONLY);
      gridData = new GridData(GridData.FILL_HORIZONTAL);
      comboWildcardUsage.setLayoutData(gridData);

      // The values 1 and 2 are the wildcard usage codes this dialog compares against; any usage
      // other than 2 is shown as the topic-level entry.
      dtsTopicLevel = new ClientTopicDashboardTopicString(ClientTopicDashboardString.getMessage("Dialog.Text.TopicLevel"), ClientTopicDashboardTopicString.WILDCARD_USAGE_TOPIC_LEVEL);
      dtsCharLevel = new ClientTopicDashboardTopicString(ClientTopicDashboardString.getMessage("Dialog.Text.CharLevel"), ClientTopicDashboardTopicString.WILDCARD_USAGE_CHARACTER_LEVEL);

      comboWildcardUsage.add(dtsTopicLevel);
      comboWildcardUsage.add(dtsCharLevel);
      if (topicString.getWildcardUsage() == ClientTopicDashboardTopicString.WILDCARD_USAGE_CHARACTER_LEVEL)
      {
        comboWildcardUsage.select(comboWildcardUsage.indexOfObject(dtsCharLevel));
      }
      else
      {
        comboWildcardUsage.select(comboWildcardUsage.indexOfObject(dtsTopicLevel));
      }
    }

    // Packing before reading the size lets getPreferredSize report the size the laid-out content
    // actually needs.
    comp.pack();
    preferredSize = comp.getSize();
  }


  /**
   * Called when the dialog has been activated. (Invoked by the framework in the dialog's event loop).
   * @see GssDialog#dlgActivated()
   */
  public void dlgActivated()
  {
    // Run on activation as well as on modify, so the OK state is right for the initial text before
    // any edit.
    checkIfEnableOK();
  }


  /**
   * Called when button is pressed.
   * @param id The ID of the button pressed.
   * @see GssDialog#dlgButtonPressed(int)
   */
  @Override
  public void dlgButtonPressed(int id)
  {
    GssTrace trace = GssTrace.getDefault();
    trace.in(1, "SetTopicStringDialog.dlgButtonPressed");

    if (id == IDialogConstants.OK_ID)
    {
      boolean isObjectFound = false;
      String text = comboTopicString.getText();
      // Stays 0 when the wildcard controls are hidden, so a newly created topic string then
      // carries usage 0.
      int wildcardUsage = ClientTopicDashboardTopicString.WILDCARD_USAGE_NA;

      if (isShowWildcardUsageControls == true)
      {
        // The wildcard combo is read-only and always has an entry selected in createContent, so
        // the selection index is assumed to be valid here.
        ClientTopicDashboardTopicString temp = (ClientTopicDashboardTopicString)comboWildcardUsage.getObject(comboWildcardUsage.getSelectionIndex());
        wildcardUsage = temp.getWildcardUsage();
      }

      // An existing entry with the same text (and usage, when shown) is reused rather than
      // duplicated, so callers get the same object back from the history list.
      Iterator<ClientTopicDashboardTopicString> iter = previousTopicStrings.iterator();
      while (iter.hasNext() == true)
      {
        ClientTopicDashboardTopicString dts = iter.next();
        if ((dts.getTopicString().compareTo(text) == 0) &&
            ((isShowWildcardUsageControls == false) ||
             (dts.getWildcardUsage() == wildcardUsage)))
        {
          topicString = dts;
          isObjectFound = true;
          break;
        }
      }

      if (isObjectFound == false)
      {
        // Reached only when no previous entry matched; the text is taken as typed, including an
        // empty string if OK was somehow enabled with none.
        topicString = new ClientTopicDashboardTopicString(text, wildcardUsage);
      }

      if (GssTrace.isTracing == true)
      {
        trace.info(1,
                   "SetTopicStringDialog.dlgButtonPressed", 300,
                   "topic string " + topicString);
      }
      super.okPressed();
    }
    else
    {
      super.cancelPressed();
    }

    trace.out(1, "SetTopicStringDialog.dlgButtonPressed");
  }


  /**
   * Gets the dialog's button IDs.
   * @return Array of button IDs for this dialog.
   * @see GssDialog#getButtonIds()
   */
  @Override
  public int[] getButtonIds()
  {
    return buttonIds;
  }


  /**
   * Gets the names for each of the button IDs.
   * @return Array of button names for this dialog.
   * @see GssDialog#getButtonNames()
   */
  @Override
  public String[] getButtonNames()
  {
    return buttonNames;
  }


  /**
   * The ID of the button to be set as the default button.
   * @return The ID of the button to be set as the default button.
   * @see GssDialog#getDefaultButtonIndex()
   */
  @Override
  public int getDefaultButtonIndex()
  {
    // This is an index into buttonIds, not a button ID; 1 selects Cancel.
    return 1;
  }


  /**
   * Gets the topic to use for context (F1) help for this dialog
   * @return The ID of the help topic, or null if none.
   * @see GssDialog#getDialogHelpId()
   */
  @Override
  public String getDialogHelpId()
  {
    return "com.melvomex.dashboard.topic.mqlight.client.Dialog_Set_Topic_String";
  }


  /**
   * Gets the dialog's image.
   * @return The dialog's image.
   * @see GssDialog#getDialogImage()
   */
  @Override
  public Image getDialogImage()
  {
    return UiIcons.get("com.melvomex.chat.icon.grail.16");
  }


  /**
   * Gets the dialog's title.
   * @return The dialog's title.
   * @see GssDialog#getDialogTitle()
   */
  @Override
  public String getDialogTitle()
  {
    return ClientTopicDashboardString.getMessage("Dialog.Title.SetTopicString");
  }


  /**
   * Gets the preferred size of the dialog.
   * @return The size of the dialog.
   * @see GssDialog#getPreferredSize()
   */
  @Override
  public Point getPreferredSize()
  {
    return preferredSize;
  }


  /**
   * Gets the topic string set by the dialog.
   * @return The topic string set by the dialog.
   */
  public ClientTopicDashboardTopicString getTopicString()
  {
    return topicString;
  }


  /**
   * Enables the OK button only when a topic string has been entered, and sets the default button accordingly.
   */
  private void checkIfEnableOK()
  {
    boolean enableOK = comboTopicString.getText().length() > 0;
    // getButton can return null before the button bar exists, and then nothing is changed.
    Button buttonOK = getButton(IDialogConstants.OK_ID);
    if (buttonOK != null)
    {
      buttonOK.setEnabled(enableOK);
      if (enableOK == true)
      {
        // The default button follows the OK state, so Enter never triggers a disabled OK.
        getShell().setDefaultButton(buttonOK);
      }
      else
      {
        Button buttonCancel = getButton(IDialogConstants.CANCEL_ID);
        if (buttonCancel != null)
        {
          getShell().setDefaultButton(buttonCancel);
        }
      }
    }
  }


  /**
   * Sets the wildcard usage selection to the appropriate value for the topic string selected.
   */
  private void setWildcardUsageSelection()
  {
    ClientTopicDashboardTopicString temp;

    // Called from selection events; Enter on a typed topic string leaves no list entry selected
    // (index -1, no object), and the wildcard usage selection then stays as it is.
    temp = (ClientTopicDashboardTopicString)comboTopicString.getObject(comboTopicString.getSelectionIndex());
    if (temp == null)
    {
      return;
    }
    // Uses the same mapping as createContent: usage 2 selects the character-level entry and
    // anything else the topic-level entry.
    if (temp.getWildcardUsage() == ClientTopicDashboardTopicString.WILDCARD_USAGE_CHARACTER_LEVEL)
    {
      comboWildcardUsage.select(comboWildcardUsage.indexOfObject(dtsCharLevel));
    }
    else
    {
      comboWildcardUsage.select(comboWildcardUsage.indexOfObject(dtsTopicLevel));
    }
  }
}
