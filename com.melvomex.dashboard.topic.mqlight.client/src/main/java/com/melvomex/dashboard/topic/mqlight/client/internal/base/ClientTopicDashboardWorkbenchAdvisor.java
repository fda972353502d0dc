/*
 * Supplies the workbench with an advisor for each new window and names the perspective the first
 * window opens in.
 */
package com.melvomex.dashboard.topic.mqlight.client.internal.base;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * @see org.eclipse.ui.application.WorkbenchAdvisor
 */
public class ClientTopicDashboardWorkbenchAdvisor extends WorkbenchAdvisor {
    
    /** Copyright notice embedded in <code>.class</code> file. */
    public static final String COPYRIGHT_NOTICE =
        "(c) Sample Vendor 2010, 2015"; //$NON-NLS-1$
    
    /**
     * Returned by getInitialWindowPerspectiveId, so this ID has to match the ID under which the
     * perspective is registered for the first window to open in it.
     */
    private static final String PERSPECTIVE_ID = "com.melvomex.dashboard.topic.mqlight.client.perspective"; //$NON-NLS-1$

    /* (non-Javadoc)
     * @see org.eclipse.ui.application.WorkbenchAdvisor#createWorkbenchWindowAdvisor(org.eclipse.ui.application.IWorkbenchWindowConfigurer)
     */
    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
        // Each call builds a new advisor around the given configurer, so every window gets its own
        // advisor, which in turn creates that window's action bar advisor.
        return new ClientTopicDashboardWorkbenchWindowAdvisor(configurer);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.application.WorkbenchAdvisor#getInitialWindowPerspectiveId()
     */
    public String getInitialWindowPerspectiveId() {
        return PERSPECTIVE_ID;
    }
}
