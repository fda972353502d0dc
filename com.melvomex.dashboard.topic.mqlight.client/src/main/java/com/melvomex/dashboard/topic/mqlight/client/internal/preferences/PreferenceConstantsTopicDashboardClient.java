package com.melvomex.dashboard.topic.mqlight.client.internal.preferences;

/**
 * Constant definitions for preferences.
 */
public class PreferenceConstantsTopicDashboardClient
{
  public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor Co 2010, 2015";

  public static final String PREF_PREFIX = "com.melvomex.dashboard.topic.client.preference.";
  /**
   * Every presentation key starts with this prefix; the change manager groups events by it, so new
   * presentation keys must keep it.
   */
  public static final String PREF_PRESENTATION_PREFIX = PREF_PREFIX + "presentation.";


  /*
   * Constant recording whether the licence agreement was accepted.
   */
  public static final String PREF_LICENSE_AGREEMENT_ACCEPTED = "com.melvomex.dashboard.topic.client.license.agreement.accepted";


  /*
   * Constants to set the initial state of the meter views.
   */
  private static final String PREF_PRESENTATION_INITIAL_METER_MODE = PREF_PRESENTATION_PREFIX + "initial.meter.mode.";
  /**
   * These keys hold one of the four int VALUE_ codes below.
   */
  public static final String PREF_PRESENTATION_INITIAL_METER_MODE_SENDER = PREF_PRESENTATION_INITIAL_METER_MODE + "sender";
  public static final String PREF_PRESENTATION_INITIAL_METER_MODE_RECEIVER = PREF_PRESENTATION_INITIAL_METER_MODE + "receiver";
  /**
   * The codes 1 to 4 are stored as ints, so existing stores depend on the numbers staying as they
   * are.
   */
  public static final int PREF_PRESENTATION_INITIAL_METER_MODE_VALUE_GRAPH = 1;
  public static final int PREF_PRESENTATION_INITIAL_METER_MODE_VALUE_DIAL = 2;
  public static final int PREF_PRESENTATION_INITIAL_METER_MODE_VALUE_METER = 3;
  public static final int PREF_PRESENTATION_INITIAL_METER_MODE_VALUE_FIGURES = 4;


  /*
   * Constants to set the initial state (on or off) of the msg viewers on the sender and receiver.
   */
  private static final String PREF_PRESENTATION_SHOW_MSGVIEWER = PREF_PRESENTATION_PREFIX + "show.msgviewer.";
  /**
   * Boolean preferences that default to true.
   */
  public static final String PREF_PRESENTATION_SHOW_MSGVIEWER_SENDER = PREF_PRESENTATION_SHOW_MSGVIEWER + "sender";
  public static final String PREF_PRESENTATION_SHOW_MSGVIEWER_RECEIVER = PREF_PRESENTATION_SHOW_MSGVIEWER + "receiver";
}
