package com.melvomex.dashboard.topic.mqlight.client.internal.preferences;

import com.melvomex.ui.controls.internal.common.GssUiUtilities;
import com.melvomex.utils.internal.base.GssCommon;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Display;

/**
 * Provides features for setting and getting the preferences for the
 * topic dashboard client.
 */
public class PreferenceManagerTopicDashboardClient extends PreferenceManagerBase
{
  public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor Co 2010, 2015";

  /**
   * A listener is held at most once, as the add method checks for duplicates; both the list and
   * the flags are static and shared by every instance.
   */
  private static ArrayList<ITopicDashboardClientPreferenceChangeListener> changeListeners = new ArrayList<ITopicDashboardClientPreferenceChangeListener>();

  private static final int TIMER_DELAY = 500;  // 0.5 seconds
  private static boolean isMsgViewerPreferenceChanged = false;
  private static boolean isPresentationPreferenceChanged = false;
  private static boolean isTimerRunning = false;

  /**
   * Constructs the PreferenceManager and registers it with the preference store.
   *
   * @param prefStore The preference store to be used.
   */
  public PreferenceManagerTopicDashboardClient(IPreferenceStore prefStore)
  {
    preferenceStore = prefStore;
    // Registering in the constructor means each new instance adds another listener to the store,
    // until close removes it.
    preferenceStore.addPropertyChangeListener(this);
  }


  /**
   * Closes the PreferenceManager.
   * @see PreferenceManagerBase#close()
   */
  @Override
  public void close()
  {
    preferenceStore.removePropertyChangeListener(this);
  }


  /**
   * Called when a preference is changed. This can be any property change. It
   * is called for all changes, even ones that we don't care about.
   *
   * @param event The event details describing which preference setting changed.
   */
  public void propertyChange(PropertyChangeEvent event)
  {
    Display display = GssUiUtilities.getDisplay();
    String preferenceId = event.getProperty();
    
    // Message viewer keys are checked first; any other key outside both prefixes sets no flag but
    // still starts the timer.
    if (preferenceId.startsWith(PreferenceConstantsTopicDashboardClient.PREF_PREFIX + "msgviewer."))
    {
      isMsgViewerPreferenceChanged = true;
    }
    else if (preferenceId.startsWith(PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_PREFIX))
    {
      isPresentationPreferenceChanged = true;
    }

    // While a timer is pending, later changes only set flags, so every change within 500 ms goes
    // out in one batch.
    if ((display.isDisposed() == false) &&
        (isTimerRunning == false))
    {
      isTimerRunning = true;

      // Notify the listeners.
      // This is done as a one-shot timer, so that several changes arriving before it fires
      // result in a single notification.
      display.timerExec(TIMER_DELAY, new Runnable()
      {
        public void run()
        {
          sendPreferenceChangedEvents();

          // Cleared after the events are sent, so a change made by a listener during notification
          // does not start a new timer, and its flags are reset at the end of
          // sendPreferenceChangedEvents.
          isTimerRunning = false;
        }
      });
    }
  }


  /**
   * Get a presentation preference (int).
   * @param preferenceId The ID of the preference.
   * @return The preference value if available; -1 otherwise.
   */
  public static int getPresentationPreference(String preferenceId)
  {
    // -1 also marks a missing key, so it cannot be stored as a real value.
    int result = -1;

    if (preferenceStore.contains(preferenceId) == true)
    {
      result = preferenceStore.getInt(preferenceId);
    }
    
    return result;
  }
  

  /**
   * Adds an ITopicDashboardClientPreferenceChangeListener.
   * @param listener The listener to be added.
   */
  public static void addTopicDashboardClientPreferenceChangeListener(ITopicDashboardClientPreferenceChangeListener listener)
  {
    if (changeListeners.contains(listener) == false)
    {
      changeListeners.add(listener);
    }
  }


  /**
   * Removes an ITopicDashboardClientPreferenceChangeListener.
   * @param listener The listener to be removed.
   */
  public static void removeTopicDashboardClientPreferenceChangeListener(ITopicDashboardClientPreferenceChangeListener listener)
  {
    changeListeners.remove(listener);
  }


  /**
   * Sets the status of the licence agreement.
   * @param accepted True if the licence agreement was accepted.
   */
  @Override
  public void setLicenceAgreementAccepted(boolean accepted)
  {
    preferenceStore.setValue(PreferenceConstantsTopicDashboardClient.PREF_LICENSE_AGREEMENT_ACCEPTED, accepted);
  }


  /**
   * Gets the status of the licence agreement.
   * @return True if the licence agreement was accepted.
   */
  @Override
  public boolean isLicenceAgreementAccepted()
  {
    return preferenceStore.getBoolean(PreferenceConstantsTopicDashboardClient.PREF_LICENSE_AGREEMENT_ACCEPTED);
  }


  // p r i v a t e   m e t h o d s


  /**
   * Sends events to the listeners for any preferences that have changed.
   */
  private void sendPreferenceChangedEvents()
  {
    // Update the notification settings from the msg viewer preferences once, whether or not any
    // listener is registered.
    if (isMsgViewerPreferenceChanged  == true)
    {
      GssCommon.setNotificationDataType(preferenceStore.getInt("com.melvomex.dashboard.topic.client.preference.msgviewer.string.as.bytebuffer"));
      GssCommon.setNotificationByteLength(preferenceStore.getInt("com.melvomex.dashboard.topic.client.preference.msgviewer.max.bytes.bytebuffer"));
      GssCommon.setNotificationStringLength(preferenceStore.getInt("com.melvomex.dashboard.topic.client.preference.msgviewer.max.bytes.string"));
    }

    // Notify all listeners.
    Iterator<ITopicDashboardClientPreferenceChangeListener> iterListener = changeListeners.iterator();
    // Each listener gets up to two events, message viewer first and then presentation, each
    // carrying only the key prefix and the store.
    while (iterListener.hasNext() == true)
    {
      ITopicDashboardClientPreferenceChangeListener listener = iterListener.next();

      // first, the msg viewer preferences have changed. the events relating to these changes
      // are only sent out if the msg viewer preferences have changed.
      if (isMsgViewerPreferenceChanged  == true)
      {
        TopicDashboardClientPreferenceChangedEvent e = new TopicDashboardClientPreferenceChangedEvent(this,
                                                                                                      PreferenceConstantsTopicDashboardClient.PREF_PREFIX + "msgviewer.",
                                                                                                      preferenceStore);
        // Notify the listeners.
        listener.preferenceChanged(e);
      }


      // Second, the presentation preferences have changed. The events relating to these changes
      // are only sent out if the presentation preferences have changed.
      if (isPresentationPreferenceChanged == true)
      {
        TopicDashboardClientPreferenceChangedEvent e = new TopicDashboardClientPreferenceChangedEvent(this,
                                                                                                      PreferenceConstantsTopicDashboardClient.PREF_PRESENTATION_PREFIX,
                                                                                                      preferenceStore);
        // Notify the listeners.
        listener.preferenceChanged(e);
      }
    }

    // The flags are reset only after every listener has been notified, so all listeners see the
    // same set of groups.
    isMsgViewerPreferenceChanged = false;
    isPresentationPreferenceChanged = false;
  }


  @Override
  public String getLicenseAgreementKey()
  {
    return PreferenceConstantsTopicDashboardClient.PREF_LICENSE_AGREEMENT_ACCEPTED;
  }
}
