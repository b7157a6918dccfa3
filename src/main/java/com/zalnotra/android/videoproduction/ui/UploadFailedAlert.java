/*
 * Shows a failure title and message with both cancel and try-again buttons.
 */
package com.zalnotra.android.videoproduction.ui;

import com.zalnotra.android.videoproduction.R;

public class UploadFailedAlert extends VideoCommonDialog {

    @Override
    public DialogModel getDialogModel() {
        return DialogModel.create(R.string.vp_upload_failed_title, R.string.vp_upload_failed_content,
            R.string.vp_cancel, R.string.vp_try_again);
    }
}
