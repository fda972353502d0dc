/*
 * Carries the full text of a finished message; Teleprinter builds one per completed message and
 * passes it to every listener.
 */
package com.melvomex.ui.controls.internal.controls;

import org.eclipse.swt.widgets.Event;

public class TextCompleteEvent extends Event
{
   public static final String COPYRIGHT_NOTICE = "(c) Sample Corp 2010, 2015";

   private String textString = null;

   public TextCompleteEvent( String string )
   {
      this.textString = string;
   }

   public String getTextString() { return( textString ); }
}
