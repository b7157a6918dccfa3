/*
 * Builds a one-button confirmation dialog on CommonDialogFragment. createConfig supplies the
 * title, body and confirm text from string resources. onConfigApplied runs after the base class
 * has applied that config and widens the margins of the inherited button row. newInstance is the
 * factory that attaches the caller's callback.
 */
package com.zalnotra.live.anchor.view.widget;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.resources.generated.AppResourceIds;
import app.display.DisplayUtils;

public class StreamFromPCDialog extends CommonDialogFragment {

    public static StreamFromPCDialog newInstance(Callback callback) {
        StreamFromPCDialog dialog = new StreamFromPCDialog();
        dialog.setCallback(callback);
        return dialog;
    }

    @NonNull
    @Override
    public DialogConfig createConfig() {
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.title = getString(AppResourceIds.StringIds.lazlive_stream_from_pc_start_title);
        dialogConfig.content = getString(AppResourceIds.StringIds.lazlive_stream_from_pc_content);
        dialogConfig.positiveText = getString(AppResourceIds.StringIds.lazlive_common_confirm);
        return dialogConfig;
    }

    @Override
    public void onConfigApplied(DialogConfig config) {
        super.onConfigApplied(config);

        // This cast assumes the parent of buttonsContainer gives it margin-capable layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) buttonsContainer.getLayoutParams();
        // Density-independent values are converted to pixels, so the margins keep the same
        // physical size across screens. setLayoutParams is needed afterwards for the edited params
        // to take effect.
        params.bottomMargin = DisplayUtils.dpToPx(getContext(), 20.0F);
        params.leftMargin = DisplayUtils.dpToPx(getContext(), 38.0F);
        params.rightMargin = DisplayUtils.dpToPx(getContext(), 38.0F);
        buttonsContainer.setLayoutParams(params);
    }
}
