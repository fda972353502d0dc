package com.melvomex.dashboard.topic.mqlight.client.internal.preferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;

/**
 * This class provides common features for setting and getting all preferences.
  */
public abstract class PreferenceManagerBase implements IPropertyChangeListener
{
  public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor Co 2010, 2015";

  /**
   * Static, so it is shared by all managers; it is null until a subclass constructor assigns it,
   * and the methods below would throw before that.
   */
  protected static IPreferenceStore preferenceStore = null;

  /**
   * Closes the PreferenceManagerbase. Allows overrides.
   */
  public void close()
  {
  }


  /**
   * Set the status of the licence agreement.
   * @param accepted True if the licence agreement was accepted.
   */
  public void setLicenceAgreementAccepted(boolean accepted)
  {
    preferenceStore.setValue(getLicenseAgreementKey(), accepted);
  }


  /**
   * Get the state of the license agreement.
   * @return True if the licence agreement was accepted; false otherwise.
   */
  public boolean isLicenceAgreementAccepted()
  {
    return preferenceStore.getBoolean(getLicenseAgreementKey());
  }


  /**
   * get the preference key for the license agreement
   * @return the preference key for the license agreement.
   */
  public abstract String getLicenseAgreementKey();


  /**
   * Get the preference store.
   *
   * @return The current preference store.
   */
  public static IPreferenceStore getPreferenceStore()
  {
    return preferenceStore;
  }
}
