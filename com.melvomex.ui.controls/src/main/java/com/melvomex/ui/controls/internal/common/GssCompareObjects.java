package com.melvomex.ui.controls.internal.common;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/** Compare two objects using locale-dependent or integer method. */
public class GssCompareObjects implements Comparator<Object> {

  public static final String COPYRIGHT_NOTICE =
      "(c) Example Vendor 2010, 2015";


  // Internal variables for the sort method.
  private boolean  isNumericSort = false;
  private Collator collator = null;


  public GssCompareObjects(final boolean numericSort) {
    isNumericSort = numericSort;
    collator = Collator.getInstance(Locale.getDefault());
  }


  public int compare(final Object obj1, final Object obj2) {
    // In numeric mode both objects must print as base-ten ints; any other text throws
    // NumberFormatException.
    int rc = 0;

    if (isNumericSort) {
      Integer first = new Integer(obj1.toString());
      Integer second = new Integer(obj2.toString());
      // Integer.compare is used, as a subtraction would overflow for operands far apart.
      rc = Integer.compare(first.intValue(), second.intValue());
    } else {
      // The collator is captured with the default locale at construction time, so later locale
      // changes do not affect this instance.
      rc = collator.compare(obj1.toString(), obj2.toString());
    }
    return rc;
  }
}
