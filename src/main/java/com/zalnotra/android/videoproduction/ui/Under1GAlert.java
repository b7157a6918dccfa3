/*
 * Shows a title, content and a single positive button, since a zero negative id hides that button.
 */
package com.zalnotra.android.videoproduction.ui;

import com.zalnotra.android.videoproduction.R;

public class Under1GAlert extends VideoCommonDialog {

  @Override
  public DialogModel getDialogModel() {
    return DialogModel.create(R.string.vp_under_1g_title, R.string.vp_under_1g_content, 0, R.string.vp_okay);
  }
}
