/*
 * Bottom-sheet dialog offering share, save and cancel; each tap reports the choice to an optional
 * listener and then dismisses the dialog. Click handling is wired in onCreate to the three views
 * in the layout, skipping any that are absent.
 */
package com.zalnotra.msg.ui.video;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

import app.common.BaseDialog;

/**
 * BottomSheet Dialog with Share and Save
 */

public class VideoShareBottomDialog extends BaseDialog implements View.OnClickListener {
    public interface OnItemSelectListener {
        void onShareVideoSelected();
        void onSaveVideoSelected();
    }

    /**
     * May stay null; taps then only dismiss the dialog.
     */
    @Nullable
    public OnItemSelectListener listener;

    public VideoShareBottomDialog(@NonNull Context context) {
        super(context);
    }

    public void setOnItemSelectListener(@Nullable OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Share and save notify the listener; cancel, or any other view, only dismisses.
        if (v.getId() == R.id.tv_share_video) {
            if (this.listener != null) {
                this.listener.onShareVideoSelected();
            }
        } else if (v.getId() == R.id.tv_save_video) {
            if (this.listener != null) {
                this.listener.onSaveVideoSelected();
            }
        }
        // Dismissal follows the listener call, so the listener runs while the dialog is still
        // showing.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the lookups below; without it findViewById would find nothing.
        setContentView(R.layout.dialog_video_share_bottom);

        View shareVideoView = findViewById(R.id.tv_share_video);
        if (shareVideoView != null) {
            shareVideoView.setOnClickListener(this);
        }

        View saveVideoView = findViewById(R.id.tv_save_video);
        if (saveVideoView != null) {
            saveVideoView.setOnClickListener(this);
        }

        View cancelView = findViewById(R.id.tv_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(this);
        }
    }

    @Override
    public void init() {}
}
