package com.melvomex.dashboard.topic.mqlight.client.internal.preferences;

/**
 * Interface to provide TopicDashboardClientPreferenceChangedEvent event.
 */
public interface ITopicDashboardClientPreferenceChangeListener
{
  public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor Co 2010, 2015";

  /**
   * This method is called when a preference is changed.
   * Implementations are called on the display thread from a one-shot timer, once for each changed
   * preference group.
   *
   * @param e The event detailing what preferences changed.
   */
  public void preferenceChanged(TopicDashboardClientPreferenceChangedEvent e);
}
