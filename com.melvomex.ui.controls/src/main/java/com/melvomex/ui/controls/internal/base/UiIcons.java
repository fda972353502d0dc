/*
 * Maps icon keys to image files kept under "icons/" in the UiActivator bundle, creating image
 * descriptors on demand and caching them in that plugin's image registry. The constructor, which
 * UiActivator runs on each start, rebuilds the static key-to-filename lookup from iconFileTable.
 * Both lookup methods try the registry first and fall back to the lookup, and get builds on
 * getImageDescriptor. All state is static and shared by every instance, so the constructor must
 * have run, and UiActivator must be started, before any lookup that misses the registry.
 */
package com.melvomex.ui.controls.internal.base;

import java.net.URL;
import java.util.Hashtable;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

/**
 * Class to handle icons
 */

public class UiIcons 
{
	public final static String COPYRIGHT_NOTICE = "(c) Sample Vendor 2010, 2015"; //$NON-NLS-1$
 	
  	/**
  	 * Each key is used both as the registry key and as the lookup key in iconFileTable, so a new
  	 * icon needs a constant here and a matching row in the table.
  	 */
  	public static final String ICON_KEY_NAME_REFRESH = "com.melvomex.icon.refresh"; //$NON-NLS-1$
  	public static final String ICON_KEY_NAME_PIN = "com.melvomex.pin"; //$NON-NLS-1$
  	public static final String ICON_KEY_NAME_LARGE_PIN = "com.melvomex.noticeboard.pin"; //$NON-NLS-1$
  	public static final String ICON_KEY_NAME_TICK = "com.melvomex.tick"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_CROSS = "com.melvomex.cross"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_QUESTION_MARK = "com.melvomex.question.mark"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_VIEW_MENU = "com.melvomex.view.menu"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_MAGNIFYING_GLASS = "com.melvomex.magnifying.glass"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_BLANK = "com.melvomex.blank"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_COPY_TO_CLIPBOARD = "com.melvomex.copy.to.clipboard"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_MSGVIEWER_CLEAR = "com.melvomex.msgviewer.clear"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_MSGVIEWER_EXPORT = "com.melvomex.msgviewer.export"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_MSGVIEWER_PAUSE = "com.melvomex.msgviewer.pause"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_MSGVIEWER_RESUME = "com.melvomex.msgviewer.resume"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_MSGVIEWER_EXPANDALL = "com.melvomex.msgviewer.expandall"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_MSGVIEWER_COLLAPSEALL = "com.melvomex.msgviewer.collapseall"; //$NON-NLS-1$

	public static final String ICON_KEY_NAME_PAGER_CLOSE_NORMAL = "com.melvomex.pager.close.normal"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_CLOSE_HOT = "com.melvomex.pager.close.hot"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_PAUSE_NORMAL = "com.melvomex.pager.pause.normal"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_PAUSE_HOT = "com.melvomex.pager.pause.hot"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_PLAY_NORMAL = "com.melvomex.pager.play.normal"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_PLAY_HOT = "com.melvomex.pager.play.hot"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_MENU_NORMAL = "com.melvomex.pager.menu.normal"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_MENU_HOT = "com.melvomex.pager.menu.hot"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_PREVIOUS_NORMAL = "com.melvomex.pager.previous.normal"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_PREVIOUS_HOT = "com.melvomex.pager.previous.hot"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_NEXT_NORMAL = "com.melvomex.pager.next.normal"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_NEXT_HOT = "com.melvomex.pager.next.hot"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_POWER_NORMAL = "com.melvomex.pager.power.normal"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_POWER_HOT = "com.melvomex.pager.power.hot"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_DISPLAY_PREVIOUS = "com.melvomex.pager.display.previous"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_DISPLAY_NEXT = "com.melvomex.pager.display.next"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_LOCKED = "com.melvomex.pager.locked"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_NEW_MESSAGES = "com.melvomex.pager.new.messages"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_BACKGROUND_ON = "com.melvomex.pager.background.on"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_BACKGROUND_STANDBY = "com.melvomex.pager.background.standby"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_PAGER_BACKGROUND_OFF = "com.melvomex.pager.background.off"; //$NON-NLS-1$
	
	public static final String ICON_KEY_NAME_GRAIL_16 = "com.melvomex.chat.icon.grail.16"; //$NON-NLS-1$
	public static final String ICON_KEY_NAME_GRAIL_32 = "com.melvomex.chat.icon.grail.32"; //$NON-NLS-1$
	
	/**
	 * This is a (two-dimensional) table which is used to convert an image key into
	 * the name of the filename of the image.
	 */
	public static final String iconFileTable[][] = { 	{ ICON_KEY_NAME_REFRESH, "refresh.gif" }, 
														{ ICON_KEY_NAME_PIN, "pin.gif" }, 
														{ ICON_KEY_NAME_LARGE_PIN, "large_pin.gif" }, 
														{ ICON_KEY_NAME_TICK, "tick.gif" }, 
														{ ICON_KEY_NAME_CROSS, "cross.gif" },
														{ ICON_KEY_NAME_QUESTION_MARK, "question_mark.gif" },
														{ ICON_KEY_NAME_VIEW_MENU, "view_menu.gif" },
														{ ICON_KEY_NAME_MAGNIFYING_GLASS, "magnifying_glass.gif" },
														{ ICON_KEY_NAME_BLANK, "blank.gif" },
														{ ICON_KEY_NAME_COPY_TO_CLIPBOARD, "copy_to_clipboard.gif" },
														{ ICON_KEY_NAME_MSGVIEWER_CLEAR, "msgviewer_clear.gif" },
														{ ICON_KEY_NAME_MSGVIEWER_EXPORT, "msgviewer_export.gif" },
														{ ICON_KEY_NAME_MSGVIEWER_PAUSE, "msgviewer_pause.gif" },
														{ ICON_KEY_NAME_MSGVIEWER_RESUME, "msgviewer_resume.gif" },
														{ ICON_KEY_NAME_MSGVIEWER_EXPANDALL, "expandall.gif" },
														{ ICON_KEY_NAME_MSGVIEWER_COLLAPSEALL, "collapseall.gif" },
														{ ICON_KEY_NAME_PAGER_CLOSE_NORMAL, "pagerClose.gif" },
														{ ICON_KEY_NAME_PAGER_CLOSE_HOT, "pagerCloseHot.gif" },
														{ ICON_KEY_NAME_PAGER_PAUSE_NORMAL, "pagerPause.gif" },
														{ ICON_KEY_NAME_PAGER_PAUSE_HOT, "pagerPauseHot.gif" },
														{ ICON_KEY_NAME_PAGER_PLAY_NORMAL, "pagerPlay.gif" },
														{ ICON_KEY_NAME_PAGER_PLAY_HOT, "pagerPlayHot.gif" },
														{ ICON_KEY_NAME_PAGER_MENU_NORMAL, "pagerMenu.gif" },
														{ ICON_KEY_NAME_PAGER_MENU_HOT, "pagerMenuHot.gif" },
														{ ICON_KEY_NAME_PAGER_PREVIOUS_NORMAL, "pagerPrevious.gif" },
														{ ICON_KEY_NAME_PAGER_PREVIOUS_HOT, "pagerPreviousHot.gif" },
														{ ICON_KEY_NAME_PAGER_NEXT_NORMAL, "pagerNext.gif" },
														{ ICON_KEY_NAME_PAGER_NEXT_HOT, "pagerNextHot.gif" },
														{ ICON_KEY_NAME_PAGER_POWER_NORMAL, "pagerPower.gif" },
														{ ICON_KEY_NAME_PAGER_POWER_HOT, "pagerPowerHot.gif" },
														{ ICON_KEY_NAME_PAGER_DISPLAY_PREVIOUS, "pagerDisplayPrevious.gif" },
														{ ICON_KEY_NAME_PAGER_DISPLAY_NEXT, "pagerDisplayNext.gif" },
														{ ICON_KEY_NAME_PAGER_LOCKED, "pagerLocked.gif" },
														{ ICON_KEY_NAME_PAGER_NEW_MESSAGES, "pagerNewMessages.gif" },
														{ ICON_KEY_NAME_PAGER_BACKGROUND_ON, "pagerBackgroundOn.gif" },
														{ ICON_KEY_NAME_PAGER_BACKGROUND_STANDBY, "pagerBackgroundStandby.gif" },
														{ ICON_KEY_NAME_PAGER_BACKGROUND_OFF, "pagerBackgroundOff.gif" },
														{ ICON_KEY_NAME_GRAIL_16, "grail_16.gif" },
														{ ICON_KEY_NAME_GRAIL_32, "grail_32.gif" }
														};  
	
	/**
	 * Taken from UiActivator on the first lookup and then reused for the rest of the run, so
	 * descriptors and images stored in it persist between calls.
	 */
	private static ImageRegistry imageRegistry = null;
	/**
	 * Key-to-filename lookup, null until the first instance is built and replaced by each later
	 * constructor call.
	 */
	private static Hashtable<String,String> iconFilenames = null;
	/**
	 * Result used whenever no descriptor can be found or loaded for a key.
	 */
	private static ImageDescriptor imageDescMissing = null;

	
	public UiIcons()
	{
		//  Build the lookup of icon key to filename
		iconFilenames = new Hashtable<String,String>();
		// Rows are copied in order, so if two rows shared a key the later filename would win;
		// every row here has non-null entries, as Hashtable does not accept null keys or values.
		for (int i=0 ; i < iconFileTable.length ; i++)
		{
			iconFilenames.put(iconFileTable[i][0], iconFileTable[i][1]);
		}
		
		// Cached once here so getImageDescriptor can start from it without asking JFace on every
		// call.
		imageDescMissing = ImageDescriptor.getMissingImageDescriptor();
	}
	
	
	
	/**
	 * Get the image descriptor for an icon, given the icon key.  If there is an error
	 * (mainly file not found) then the missing image descriptor is returned.
	 * 
	 * Descriptors loaded from file are added to the image registry of the plugin.
	 */
    public static final ImageDescriptor getImageDescriptor(String iconKeyName)
	{
		// Starts as the missing-image descriptor so every path that finds nothing still returns a
		// usable value.
		ImageDescriptor imageDesc = imageDescMissing;

		// Lazy fetch; this needs UiActivator.getDefault() to be non-null, meaning the plugin has
		// started.
		if (imageRegistry == null)
		{
			imageRegistry = UiActivator.getDefault().getImageRegistry();
		}
		
		//  Get the image from the image registry
		ImageDescriptor imgDesc = imageRegistry.getDescriptor(iconKeyName);

		// A registry hit returns the cached descriptor and skips the file lookup entirely.
		if (imgDesc != null)
			imageDesc = imgDesc;
		else
		{
			//  Create from the file table
			String filename = iconFilenames.get(iconKeyName);
			// An unknown key or an empty filename skips loading, leaving imgDesc null, so the
			// missing descriptor is returned and nothing is stored for that key.
			if ( (filename != null) && (filename.length() > 0) )
			{
		        // Any exception while building the URL or descriptor is swallowed, leaving imgDesc
		        // null so the caller still gets the missing descriptor.
		        try
		        {
		    		// The path is relative to the bundle root; for example ICON_KEY_NAME_TICK maps
		    		// to "tick.gif" and so to "icons/tick.gif".
		    		String fullFilename = "icons/" + filename;

		    		Bundle bund = UiActivator.getDefault().getBundle();
		    		// Bundle.getEntry looks only inside this bundle and returns null when no such
		    		// entry exists.
		    		URL url = bund.getEntry(fullFilename);
		    		imgDesc = ImageDescriptor.createFromURL(url);
				}
				catch (Exception e)
				{
				}
			}
			
			// Only a descriptor that was actually created is stored, so a later call for the same
			// key is answered from the registry at the step above.
			if (imgDesc != null)
			{
				//  And put it back in the registry
				imageRegistry.put(iconKeyName, imgDesc);
				imageDesc = imgDesc;
			}
		}

		return imageDesc;	
	}

    /**
     * Every image returned is held by the registry and disposed with it, so callers must not
     * dispose it.
     */
    public static final Image get(String iconKeyName)
	{
		// Same lazy fetch as in getImageDescriptor, with the same requirement that UiActivator has
		// started.
		if (imageRegistry == null)
		{
			imageRegistry = UiActivator.getDefault().getImageRegistry();
		}
		
		//  Get the image from the image registry
		Image image = imageRegistry.get(iconKeyName);
		
		// A null result means the registry held no usable image for this key yet.
		if (image == null)
		{
			//  Not in the registry, so put its descriptor there and let the registry create it
			imageRegistry.put(iconKeyName, getImageDescriptor(iconKeyName));
			// Reading back through the registry makes it create the image from the stored
			// descriptor and keep it, so later calls return that same image.
			image = imageRegistry.get(iconKeyName);
		}

		return image;
	}	    
}//-------------------------------- End of UiIcons class --------------------------------//
