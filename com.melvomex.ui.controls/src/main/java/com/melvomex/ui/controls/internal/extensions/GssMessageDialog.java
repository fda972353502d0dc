package com.melvomex.ui.controls.internal.extensions;

import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.base.UiString;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * <B> Use a varity of simple modal dialogs.</B>
 * <P>
 * These should be used to provide the user with a view of various messages that
 * sometimes require specific response from the user.
 */
public class GssMessageDialog {

   public static final String COPYRIGHT_NOTICE = "(c) Example Corp 2010, 2015";

   // default button selection values for question and confirmation dialogs

   public static final int DEFAULT_BUTTON_YES = 0;

   public static final int DEFAULT_BUTTON_NO = 1;

   public static final int DEFAULT_BUTTON_OK = 0;

   public static final int DEFAULT_BUTTON_CANCEL = 1;

   /**
    * Create a question type modal dialog with Yes or No buttons. This will
    * create a dialog with a default help id based on the signature of this
    * method.
    * 
    * @param parent
    *           shell upon which this will be the modal dialog and the center of
    *           which this will be positioned at creation time.
    * @param title
    *           message pane title string for this dialog.
    * @param imageTitle
    *           title bar image to be used for this dialog.
    * @param question
    *           the question to be asked of the user. Be sure to frame the
    *           question in a way that when answered will clearly state what the
    *           appropriate answer should be.
    * @param dfltButton
    *           which of the two buttons on this dialog will be the default, a
    *           0, or 1.
    * @return <b><i>boolean</i></b> true if Yes was selected, false otherwise.
    */
   public static boolean openQuestion(final Shell parent, final String title,
         final Image imageTitle, final String question, final int dfltButton) {

      return openQuestion(parent, title, imageTitle, question, dfltButton, "");
   }

   /**
    * Create a question type modal dialog with Yes or No buttons. This will
    * create a dialog with a given help id.
    * 
    * @param parent
    *           shell upon which this will be the modal dialog and the center of
    *           which this will be positioned at creation time.
    * @param title
    *           message pane title string for this dialog.
    * @param imageTitle
    *           title bar image to be used for this dialog.
    * @param question
    *           the question to be asked of the user. Be sure to frame the
    *           question in a way that when answered will clearly state what the
    *           appropriate answer should be.
    * @param dfltButton
    *           which of the two buttons on this dialog will be the default, a
    *           0, or 1.
    * @param help
    *           your help id string to be associated with this dialog.
    * @return <b><i>boolean</i></b> true if Yes was selected, false otherwise.
    */
   public static boolean openQuestion(final Shell parent, final String title,
         final Image imageTitle, final String question, final int dfltButton,
         String help) {

      boolean result = false;

      // Yes is placed first and No second, so a Yes click returns button index 0, which equals
      // Window.OK; dfltButton indexes this array, so DEFAULT_BUTTON_YES and DEFAULT_BUTTON_NO
      // match 0 and 1.
      MessageDialog md = new MessageDialog(parent, title, imageTitle, question,
            MessageDialog.QUESTION, new String[] {
                  UiString.getMessage("Button.Yes.Text"),
                  UiString.getMessage("Button.No.Text") }, dfltButton);
      // The shell only exists after create(), so the help id must be attached between create() and
      // open(); attaching it after open() would only take effect once the modal loop had already
      // returned.
      md.create();
      // An empty help string selects the built-in question help id, so the short overload's ""
      // argument always ends up here; a null help is not empty and is passed straight to setHelp.
      if (!"".equals(help)) {
         PlatformUI.getWorkbench().getHelpSystem().setHelp(md.getShell(), help);
      } else {
         PlatformUI
               .getWorkbench()
               .getHelpSystem()
               .setHelp(md.getShell(),
                     "com.melvomex.ui.controls.MessageDialog_Question");
      }
      // open() blocks until the dialog closes and returns the pressed button's index; Yes at index
      // 0 equals Window.OK, while No or closing the window yields a different code and so false.
      result = md.open() == Window.OK;

      return result;
   }

   /**
    * Create a confirmation type modal dialog with OK or Cancel buttons. This
    * will create a dialog with a default help id based on the signature of this
    * method.
    * 
    * @param parent
    *           shell upon which this will be the modal dialog and the center of
    *           which this will be positioned at creation time.
    * @param title
    *           message pane title string for this dialog.
    * @param imageTitle
    *           title bar image to be used for this dialog.
    * @param question
    *           the question to be asked of the user. Be sure to frame the
    *           question in a way that when answered will clearly state what the
    *           appropriate answer should be.
    * @param dfltButton
    *           which of the two buttons on this dialog will be the default, a
    *           0, or 1.
    * @return <b><i>boolean</i></b> true if OK was selected, false otherwise.
    */
   public static boolean openConfirm(final Shell parent, final String title,
         final Image imageTitle, final String question, final int dfltButton) {

      return openConfirm(parent, title, imageTitle, question, dfltButton, "");
   }

   /**
    * Create a confirmation type modal dialog with OK or Cancel buttons. This
    * will create a dialog with a given help id.
    * 
    * @param parent
    *           shell upon which this will be the modal dialog and the center of
    *           which this will be positioned at creation time.
    * @param title
    *           message pane title string for this dialog.
    * @param imageTitle
    *           title bar image to be used for this dialog.
    * @param question
    *           the question to be asked of the user. Be sure to frame the
    *           question in a way that when answered will clearly state what the
    *           appropriate answer should be.
    * @param dfltButton
    *           which of the two buttons on this dialog will be the default, a
    *           0, or 1.
    * @param help
    *           your help id string to be associated with this dialog.
    * @return <b><i>boolean</i></b> true if OK was selected, false otherwise.
    */
   public static boolean openConfirm(final Shell parent, final String title,
         final Image imageTitle, final String question, final int dfltButton,
         String help) {

      boolean result = false;

      // The confirm dialog also uses the QUESTION kind; only the labels change, with OK at index 0
      // and Cancel at index 1 to match DEFAULT_BUTTON_OK and DEFAULT_BUTTON_CANCEL.
      MessageDialog md = new MessageDialog(parent, title, imageTitle, question,
            MessageDialog.QUESTION, new String[] {
                  UiString.getMessage("Button.Ok.Text"),
                  UiString.getMessage("Button.Cancel.Text") }, dfltButton);
      // The help id must be set on the created shell before open(), because open() blocks until
      // the user answers.
      md.create();
      if (!"".equals(help)) {
         PlatformUI.getWorkbench().getHelpSystem().setHelp(md.getShell(), help);
      } else {
         PlatformUI
               .getWorkbench()
               .getHelpSystem()
               .setHelp(md.getShell(),
                     "com.melvomex.ui.controls.MessageDialog_Confirm");
      }
      // Index 0 (OK) equals Window.OK, so Cancel or closing the window returns false.
      result = md.open() == Window.OK;

      return result;
   }

   /**
    * Create an error type modal dialog with the standard application graphic
    * as the image (title icon) and an OK button. This will create a dialog with
    * a default help id based on the signature of this method.
    * 
    * @param parent
    *           shell upon which this will be the modal dialog and the center of
    *           which this will be positioned at creation time.
    * @param title
    *           message pane title string for this dialog.
    * @param message
    *           the message to be displayed to the user. Be sure to clearly
    *           state this message.
    */
   public static void openError(final Shell parent, final String title,
         final String message) {

      openError(parent, title, message, "");
   }

   /**
    * Create an error type modal dialog with the standard application graphic
    * as the image (title icon) and an OK button. This will create a dialog with
    * a given help id.
    * 
    * @param parent
    *           shell upon which this will be the modal dialog and the center of
    *           which this will be positioned at creation time.
    * @param title
    *           message pane title string for this dialog.
    * @param message
    *           the message to be displayed to the user. Be sure to clearly
    *           state this message.
    * @param help
    *           your help id string to be associated with this dialog.
    */
   public static void openError(final Shell parent, final String title,
         final String message, final String help) {

      // The single OK button sits at index 0, and that index is also the default button; the title
      // icon is always the fixed UiIcons entry, never one supplied by the caller.
      MessageDialog md = new MessageDialog(parent, title,
            UiIcons.get("com.melvomex.chat.icon.grail.16"), message,
            MessageDialog.ERROR, new String[] { IDialogConstants.OK_LABEL }, 0);

      // create() is called first so the shell exists when the help id is attached; open() then
      // blocks until the user dismisses the dialog.
      md.create();
      // The empty string falls back to the error help id; any other value, including null, is
      // passed to setHelp as given.
      if (!"".equals(help)) {
         PlatformUI.getWorkbench().getHelpSystem().setHelp(md.getShell(), help);
      } else {
         PlatformUI.getWorkbench().getHelpSystem()
               .setHelp(md.getShell(), "com.melvomex.ui.controls.MessageDialog_Error");
      }
      // The return code is ignored, since OK is the only choice and closing the window carries the
      // same meaning.
      md.open();
   }

   /**
    * Create a warning type modal dialog with the standard application graphic
    * as the image (title icon) and an OK button. This will create a dialog with
    * a default help id based on the signature of this method.
    * 
    * @param parent
    *           shell upon which this will be the modal dialog and the center of
    *           which this will be positioned at creation time.
    * @param title
    *           message pane title string for this dialog.
    * @param message
    *           the message to be displayed to the user. Be sure to clearly
    *           state this message.
    */
   public static void openWarning(final Shell parent, final String title,
         final String message) {

      openWarning(parent, title, message, "");
   }

   /**
    * Create a warning type modal dialog with the standard application graphic
    * as the image (title icon) and an OK button. This will create a dialog with
    * a given help id.
    * 
    * @param parent
    *           shell upon which this will be the modal dialog and the center of
    *           which this will be positioned at creation time.
    * @param title
    *           message pane title string for this dialog.
    * @param message
    *           the message to be displayed to the user. Be sure to clearly
    *           state this message.
    * @param help
    *           your help id string to be associated with this dialog.
    */
   public static void openWarning(final Shell parent, final String title,
         final String message, final String help) {

      // The warning dialog has the same single OK button at index 0 and the same fixed title icon
      // as the error dialog.
      MessageDialog md = new MessageDialog(parent, title,
            UiIcons.get("com.melvomex.chat.icon.grail.16"), message,
            MessageDialog.WARNING, new String[] { IDialogConstants.OK_LABEL }, 0);

      md.create();
      // The empty string falls back to the warning help id; the help id is attached after create()
      // and before the blocking open().
      if (!"".equals(help)) {
         PlatformUI.getWorkbench().getHelpSystem().setHelp(md.getShell(), help);
      } else {
         PlatformUI
               .getWorkbench()
               .getHelpSystem()
               .setHelp(md.getShell(),
                     "com.melvomex.ui.controls.MessageDialog_Warning");
      }
      md.open();
   }

   /**
    * Create an information type modal dialog with the standard application
    * graphic as the image (title icon) and an OK button. This will create a
    * dialog with a default help id based on the signature of this method.
    * 
    * @param parent
    *           shell upon which this will be the modal dialog and the center of
    *           which this will be positioned at creation time.
    * @param title
    *           message pane title string for this dialog.
    * @param message
    *           the message to be displayed to the user. Be sure to clearly
    *           state this message.
    */
   public static void openInformation(final Shell parent, final String title,
         final String message) {

      openInformation(parent, title, message, "");
   }

   /**
    * Create an information type modal dialog with the standard application
    * graphic as the image (title icon) and an OK button. This will create a
    * dialog with a given help id.
    * 
    * @param parent
    *           shell upon which this will be the modal dialog and the center of
    *           which this will be positioned at creation time.
    * @param title
    *           message pane title string for this dialog.
    * @param message
    *           the message to be displayed to the user. Be sure to clearly
    *           state this message.
    * @param help
    *           your help id string to be associated with this dialog.
    */

   public static void openInformation(final Shell parent, final String title,
         final String message, final String help) {

      // The information dialog has the same single OK button and fixed icon; only the dialog kind
      // and the default help id differ.
      MessageDialog md = new MessageDialog(parent, title,
            UiIcons.get("com.melvomex.chat.icon.grail.16"), message,
            MessageDialog.INFORMATION,
            new String[] { IDialogConstants.OK_LABEL }, 0);

      md.create();
      // The empty string selects the information help id; any other value is used as given.
      if (!"".equals(help)) {
         PlatformUI.getWorkbench().getHelpSystem().setHelp(md.getShell(), help);
      } else {
         PlatformUI.getWorkbench().getHelpSystem()
               .setHelp(md.getShell(), "com.melvomex.ui.controls.MessageDialog_Info");
      }
      md.open();
   }
}
