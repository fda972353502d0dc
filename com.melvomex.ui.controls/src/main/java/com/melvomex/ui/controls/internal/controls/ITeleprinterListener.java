/*
 * Callback told, through a TextCompleteEvent, once a message has been fully typed out.
 */
package com.melvomex.ui.controls.internal.controls;

public interface ITeleprinterListener
{
   final String COPYRIGHT_NOTICE = "(c) Sample Corp 2010, 2015";

   void textComplete( TextCompleteEvent event );
}
