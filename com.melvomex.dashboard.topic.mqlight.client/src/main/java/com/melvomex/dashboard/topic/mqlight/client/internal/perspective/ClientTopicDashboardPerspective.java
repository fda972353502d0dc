package com.melvomex.dashboard.topic.mqlight.client.internal.perspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The perspective for the topic dashboard client.
 */
public class ClientTopicDashboardPerspective implements IPerspectiveFactory
{
  public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor Co 2010, 2015";

  public static final String PERSPECTIVE_ID = "com.melvomex.dashboard.topic.mqlight.client.perspective";

  /**
   * Each folder takes half of the space it is split from.
   */
  private static final float HALF_FRACTION = (float)0.5;

  /**
   * Creates initial layout (pane formats) and sets perspective shortcuts.
   * @param layout The IPageLayout interface.
   */
  public void createInitialLayout(IPageLayout layout)
  {
    // Registers this perspective's own ID as a shortcut, so it can be reopened from the
    // perspective menu.
    layout.addPerspectiveShortcut(PERSPECTIVE_ID);

    // Add the editor area - a single containing pane. This is initially behind all the folders.
    String editorArea = layout.getEditorArea();
    layout.setEditorAreaVisible(false);  // This isn't applicable.

    // Add a folder - we'll use this for the sender.
    IFolderLayout pubLayout = layout.createFolder("pubLayout", IPageLayout.LEFT, HALF_FRACTION, editorArea);
    pubLayout.addView("com.melvomex.dashboard.topic.mqlight.client.msgpublisherview");
    layout.addShowViewShortcut("com.melvomex.dashboard.topic.mqlight.client.msgpublisherview");

    // Create a folder to contain the subscriber views.
    IFolderLayout subTopLeftLayout = layout.createFolder("subTopLeftLayout", IPageLayout.LEFT, HALF_FRACTION, editorArea);
    subTopLeftLayout.addView("com.melvomex.dashboard.topic.mqlight.client.msgsubscriberview:TopLeft@");
    // The placeholder pattern lets further subscriber views whose secondary ID has the TopLeft@_
    // form open in this same folder.
    subTopLeftLayout.addPlaceholder("*:TopLeft@_*");
    layout.addShowViewShortcut("com.melvomex.dashboard.topic.mqlight.client.msgsubscriberview");
  }
}
