package com.zalnotra.android.videoproduction.ui;

import com.zalnotra.android.videoproduction.R;

/**
 * Told when a picked video is too short or too long to be used.
 */
public class DurationAlert extends VideoCommonDialog {

  @Override
  public DialogModel getDialogModel() {
    // A negative id of 0 hides the cancel button, leaving only the okay action.
    return DialogModel.create(R.string.vp_duration_title, R.string.vp_duration_content, 0, R.string.vp_okay);
  }
}
