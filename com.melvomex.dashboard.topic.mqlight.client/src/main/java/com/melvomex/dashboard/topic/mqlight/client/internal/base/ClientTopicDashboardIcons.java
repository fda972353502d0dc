package com.melvomex.dashboard.topic.mqlight.client.internal.base;

import java.net.URL;
import java.util.Hashtable;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

/**
 * Definition for the icons used in this plug-in. These icons can be used in actions, GUI buttons and elsewhere.
 */
public class ClientTopicDashboardIcons {

    /** Copyright notice embedded in <code>.class</code> file. */
    public static final String COPYRIGHT_NOTICE =
        "(c) Sample Vendor 2010, 2015"; //$NON-NLS-1$
    
    public static final String ICON_KEY_NAME_GRAPH = "com.melvomex.dashboard.icon.graph"; //$NON-NLS-1$
    public static final String ICON_KEY_NAME_DIAL = "com.melvomex.dashboard.icon.dial"; //$NON-NLS-1$
    public static final String ICON_KEY_NAME_METER = "com.melvomex.dashboard.icon.meter"; //$NON-NLS-1$
    public static final String ICON_KEY_NAME_FIGURES = "com.melvomex.dashboard.icon.figures"; //$NON-NLS-1$
    public static final String ICON_KEY_NAME_NEW_SUB_VIEW = "com.melvomex.dashboard.icon.new.sub.view"; //$NON-NLS-1$
    public static final String ICON_KEY_NAME_SHOW_HIDE_MSGS = "com.melvomex.dashboard.icon.show.hide.msgs"; //$NON-NLS-1$
    public static final String ICON_KEY_NAME_VIEW_SENDER = "com.melvomex.dashboard.icon.view.sender"; //$NON-NLS-1$
    public static final String ICON_KEY_NAME_VIEW_RECEIVER = "com.melvomex.dashboard.icon.view.receiver"; //$NON-NLS-1$
    
    /** 
     * The names of the icon files used by this plugin. Each row consists of the hash key used when getting the icon 
     * and the corresponding icon file name. Assume these are held in the <b>icons</b> directory.
     */
    public static final String[][] iconFileTable = {
        {ICON_KEY_NAME_GRAPH,               "graph.gif"}, //$NON-NLS-1$
        {ICON_KEY_NAME_DIAL,                "dial.gif"}, //$NON-NLS-1$
        {ICON_KEY_NAME_METER,               "meter.gif"}, //$NON-NLS-1$
        {ICON_KEY_NAME_FIGURES,             "figures.gif"}, //$NON-NLS-1$
        {ICON_KEY_NAME_NEW_SUB_VIEW,        "newMsgSubscriber.gif"}, //$NON-NLS-1$
        {ICON_KEY_NAME_SHOW_HIDE_MSGS,      "showHideMsgViewer.gif"}, //$NON-NLS-1$
        {ICON_KEY_NAME_VIEW_SENDER,         "msgPublisher.gif"}, //$NON-NLS-1$
        {ICON_KEY_NAME_VIEW_RECEIVER,       "msgSubscriber.gif"} //$NON-NLS-1$
    };
     
    /** Used to hold the image descriptions used to create icons from the icon files.
    There is an assumption that all icons are held in the <b>icons</b> sub-folder within the plugin install directory */
    private static ImageRegistry imageRegistry = null;
    
    /** 
     * The file names for the icons used by this plugin. Hashed by the icon definition string.
     */
    private static Hashtable<String, String> iconFilenames = null;
    
    /** Image representing a missing image. This is used when an image cannot be found. */
    private static ImageDescriptor imageDescMissing = null;
    
    /**
     * Constructor.
     */
    public ClientTopicDashboardIcons() {

        /* Hash up the icon definitions by hash key */
        iconFilenames = new Hashtable<String, String>();
        // Each row's first column is the lookup key and the second the file name; a duplicate key
        // keeps only the last row's file name.
        for (int i = 0; i < iconFileTable.length; i++) {
            iconFilenames.put(iconFileTable[i][0], iconFileTable[i][1]);
        }
        
        /* Get the "missing" image descriptor */
        imageDescMissing = ImageDescriptor.getMissingImageDescriptor();

    }

    /**
     * Get the descriptor for an icon based on the identifier for that icon. 
     * The descriptor for a registered icon is returned from the registry; otherwise it is created from the icon file
     * and registered.
     * 
     * @param iconKeyName The identifier for the icon.
     * @return An image descriptor for the icon.
     */
    public static final ImageDescriptor getImageDescriptor(String iconKeyName) {
        // Stays as the missing-image descriptor only if no registry entry exists and no descriptor
        // could be made from a file. It is null until an instance of this class has been
        // constructed.
        ImageDescriptor imageDesc = imageDescMissing; // Assume missing image to begin with. Can be overwriten later.

        /* Get the image registry */
        if (imageRegistry == null) {
            // The registry is fetched lazily on first use, so this needs the activator's default
            // instance to exist before any icon is asked for.
            imageRegistry = ClientTopicDashboardActivator.getDefault().getImageRegistry();
        }

        /* Get the descriptor from the registry. If it's not there, create it if we can. */
        ImageDescriptor imgDesc = imageRegistry.getDescriptor(iconKeyName);
        if (imgDesc != null) {
            imageDesc = imgDesc; // use registry value if it exists.

        } else {
            // The file-name table is filled only by the constructor, so calling this before any
            // instance exists throws a NullPointerException here.
            String filename = iconFilenames.get(iconKeyName);
            if (filename != null && filename.length() > 0) {
                try {
                    // File names are resolved against the icons folder at the root of the plug-in
                    // bundle.
                    String fullFilename = "icons/" + filename; //$NON-NLS-1$
                    Bundle bund = ClientTopicDashboardActivator.getDefault().getBundle();
                    URL url = bund.getEntry(fullFilename);
                    // Any exception while building the descriptor is swallowed, leaving the
                    // descriptor null so the missing image is returned instead.
                    imgDesc = ImageDescriptor.createFromURL(url);
                } catch (Exception e) {
                    /* Ignore */
                }
            }

            // Only descriptors actually built from a file are registered here; the missing-image
            // fallback is not stored, so later calls retry the file lookup until get registers it.
            if (imgDesc != null) {
                imageRegistry.put(iconKeyName, imgDesc);
                imageDesc = imgDesc; // use file value if available
            }
        }
        
        return(imageDesc);
    }

    /**
     * Get an icon based on the identifier for that icon. 
     * 
     * @param iconKeyName The identifier for the icon.
     * @return The registered icon.
     */
    public static final Image get(String iconKeyName) {
        if (imageRegistry == null) {
            imageRegistry = ClientTopicDashboardActivator.getDefault().getImageRegistry();
        }
        // The registry creates and caches an image for a registered descriptor. When it has none,
        // the descriptor from the file, or the fallback, is registered first, so every image
        // handed out is held and disposed by the registry.
        Image image = imageRegistry.get(iconKeyName);
        if (image == null) {
            imageRegistry.put(iconKeyName, getImageDescriptor(iconKeyName));
            image = imageRegistry.get(iconKeyName);
        }
        return(image);
    }

}
