/*
 * Shared instance whose installActivity takes a context and does nothing.
 */
package com.zalnotra.android.appbundle;

import android.content.Context;

public class AppBundle {

  public static AppBundle INSTANCE = new AppBundle();

  public void installActivity(Context context) {
  }

}
