/*
 * Answers, for each element given, whether it counts as enabled.
 */
package com.melvomex.ui.controls.internal.extensions;

public interface IGssExtComboEnabled {


	String COPYRIGHT_NOTICE = "(c) Northwind Widgetry 2010, 2015";
	boolean isEnabled(Object elem);

}
