/*
 * Holds the plugin's preference store in a static field shared by all the static methods here, and
 * opens the preference dialog. The constructor stores the given store, registers the presentation
 * defaults, hands message viewer defaults to the shared initialiser under this client's prefix,
 * and then pushes three message viewer values into GssCommon. The dialog method opens on the main
 * page, collects the ids of every page beneath it, and reopens the dialog limited to those ids.
 */
package com.melvomex.dashboard.topic.mqlight.client.internal.preferences;

import com.melvomex.ui.controls.internal.preferences.PreferenceInitialiserMsgViewer;
import com.melvomex.utils.internal.base.GssCommon;

import java.util.ArrayList;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Initializes and provides access to the PreferenceStore singleton.
 */
public class PreferenceInitialiser
{
  /**
   * Set by the constructor; getPreferenceStore returns null until the first instance is built, and
   * each later construction replaces it.
   */
  private static IPreferenceStore preferenceStore = null;

  /**
   * The preference store.
   *
   * @param store The preference store to be initialized.
   */

  public PreferenceInitialiser(IPreferenceStore store)
  {
    preferenceStore = store;
    initialisePreferences();

    // Runs before the three reads below so they see whatever this initialiser sets; getInt returns
    // 0 for a key with neither a value nor a default.
    PreferenceInitialiserMsgViewer.initialisePreferences(store, PreferenceConstantsTopicDashboardClient.PREF_PREFIX);
    GssCommon.setNotificationDataType(preferenceStore.getInt("com.melvomex.dashboard.topic.client.preference.msgviewer.string.as.bytebuffer"));
    GssCommon.setNotificationByteLength(preferenceStore.getInt("com.melvomex.dashboard.topic.client.preference.msgviewer.max.bytes.bytebuffer"));
    GssCommon.setNotificationStringLength(preferenceStore.getInt("com.melvomex.dashboard.topic.client.preference.msgviewer.max.bytes.string"));
  }

  /**
   * Initialize default preference values.
   */
  private static void initialisePreferences()
  {
    initialisePresentationDefaultPreferences();
  }

  /**
   * Initialize presentation defaults.
   */
  private static void initialisePresentationDefaultPreferences()
  {
    // setDefault only changes the fallback value, so a value the user has already stored still
    // wins. Both meter modes default to the graph value 1, and both message viewers default to
    // shown.
    preferenceStore.setDefault(PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_INITIAL_METER_MODE_SENDER,
                               PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_INITIAL_METER_MODE_VALUE_GRAPH);
    preferenceStore.setDefault(PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_INITIAL_METER_MODE_RECEIVER,
                               PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_INITIAL_METER_MODE_VALUE_GRAPH);
    preferenceStore.setDefault(PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_SHOW_MSGVIEWER_SENDER, true);
    preferenceStore.setDefault(PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_SHOW_MSGVIEWER_RECEIVER, true);
  }


  /**
   * Get the preference store.
   *
   * @return The preference store.
   */
  public static IPreferenceStore getPreferenceStore()
  {
    return preferenceStore;
  }


  /**
   * Open the preference dialog so that the user can change/set preferences.
   * @param parent shell we're going to parent to preference dialog 
   */
  public static void showPreferenceDialog(Shell parent)
  {
    // A null id list shows all pages; opening on the main page makes it the tree's selection,
    // which is read next.
    PreferenceDialog prefDialog = PreferencesUtil.createPreferenceDialogOn(parent, 
                                                                           "com.melvomex.dashboard.topic.client.mqlight.preferences.PreferencePageMain", 
                                                                           null, 
                                                                           "");

    ArrayList<String> subPageIds = new ArrayList<String>();
    ISelection selection = prefDialog.getTreeViewer().getSelection();
    if (selection instanceof ITreeSelection)
    {
      Object object = ((ITreeSelection) selection).getFirstElement();
      if (object instanceof PreferenceNode)
      {
        addSubNodeIdsToArray((PreferenceNode)object, subPageIds);
      }
      // If the selected node has no PreferenceNode descendants, the first dialog is opened
      // unchanged.
      if (subPageIds.size() > 0)
      {
        // The first dialog was created only to read its tree, so it is closed before being
        // replaced.
        prefDialog.close();
        prefDialog = PreferencesUtil.createPreferenceDialogOn(parent, 
                                                              "com.melvomex.dashboard.topic.client.mqlight.preferences.PreferencePageMain", 
                                                              subPageIds.toArray(new String[subPageIds.size()]), 
                                                              "");
        prefDialog.getTreeViewer().expandAll();
      }
    }
    prefDialog.open();
  }

  /**
   * Depth first, adding each node's id before its descendants' ids; a child that is not a
   * PreferenceNode is skipped together with its whole subtree.
   */
  private static void addSubNodeIdsToArray(PreferenceNode node, ArrayList<String> ids)
  {
    IPreferenceNode subNodes[] = node.getSubNodes();
    if (subNodes != null)
    {
      for (int i = 0; i < subNodes.length; i++)
      {
        if (subNodes[i] instanceof PreferenceNode)
        {
          ids.add(subNodes[i].getId());
          addSubNodeIdsToArray((PreferenceNode)subNodes[i], ids);
        }
      }
    }
  }
}
