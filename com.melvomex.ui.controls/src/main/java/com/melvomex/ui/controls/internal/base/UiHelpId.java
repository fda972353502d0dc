/*
 * Defines string identifiers, each made by appending a fixed suffix to one shared prefix;
 * UiActivator passes DIALOG_LICENSE_AGREEMENT to the license agreement dialog it opens.
 */
package com.melvomex.ui.controls.internal.base;

public class UiHelpId 
{
  public final static String COPYRIGHT_NOTICE = "(c) Sample Vendor 2010, 2015"; //$NON-NLS-1$

  /**
   * Private prefix shared by every identifier below, so changing it changes all of them together;
   * for example DIALOG_TRACE becomes "com.melvomex.ui.controls.Dialog_Trace".
   */
  private final static String BASE = "com.melvomex.ui.controls."; //$NON-NLS-1$

  /**
   * The values are fixed strings and are matched elsewhere by equal text, so renaming a suffix
   * changes the identifier other code must use.
   */
  public static final String WIZARD_CONNECT2QMGR_INTRO = BASE + "Wizard_ConnectToQmgr_Intro"; //$NON-NLS-1$
  public static final String WIZARD_CONNECT2QMGR_LOCAL = BASE + "Wizard_ConnectToQmgr_Local"; //$NON-NLS-1$
  public static final String WIZARD_CONNECT2QMGR_SIMPLE_CLIENT = BASE + "Wizard_ConnectToQmgr_SimpleClient"; //$NON-NLS-1$
  public static final String WIZARD_CONNECT2MQLIGHT_ONLY = BASE + "Wizard_ConnectToMQLight_Only"; //$NON-NLS-1$
  
  public static final String DIALOG_TRACE = BASE + "Dialog_Trace"; //$NON-NLS-1$
  
  public static final String MESSAGE_DIALOG_INFO = BASE + "MessageDialog_Info"; //$NON-NLS-1$
  public static final String MESSAGE_DIALOG_ERROR = BASE + "MessageDialog_Error"; //$NON-NLS-1$
  public static final String MESSAGE_DIALOG_WARNING = BASE + "MessageDialog_Warning"; //$NON-NLS-1$
  public static final String MESSAGE_DIALOG_CONFIRM = BASE + "MessageDialog_Confirm"; //$NON-NLS-1$
  public static final String MESSAGE_DIALOG_QUESTION = BASE + "MessageDialog_Question"; //$NON-NLS-1$

  public static final String DIALOG_EXPORT = BASE + "Dialog_Export";
  public static final String DIALOG_IMPORT = BASE + "Dialog_Import";
  
  public static final String PREFERENCE_PAGE_MSGVIEWER = BASE + "Preference_MsgViewer"; //$NON-NLS-1$
  
  public static final String DIALOG_LICENSE_AGREEMENT = BASE + "Dialog_LicenseAgreement"; //$NON-NLS-1$
  
  public static final String DIALOG_ENTER_PASSWORD = BASE + "Dialog_EnterPassword"; //$NON-NLS-1$
  
}//-------------------------------- End of UiHelpId class --------------------------------//
