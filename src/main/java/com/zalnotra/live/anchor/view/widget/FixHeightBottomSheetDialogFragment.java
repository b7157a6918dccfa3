/*
 * Shows a bottom sheet whose peek height and window width depend on orientation. In landscape the
 * window is 460 dp wide and sits on the right; in portrait it spans the full width and is
 * centered; both orientations peek at 500 dp. The fragment creates the inner dialog, which
 * remembers its content view through its setContentView overrides. onStart lays out the sheet for
 * the current orientation, and the fragment's onConfigurationChanged applies it again on rotation
 * through the static applyLayout. Layout does nothing until content has been set.
 */
package com.zalnotra.live.anchor.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalnotra.android.common.LazGlobal;

import shared.widget.ui.common.helper.DisplayUtil;

/**
 * Custom BottomSheetDialog fragment which uses a custom height
 * that can also change it's size between portrait and landscape
 */
public class FixHeightBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Computed once at class load from the global application context, so that context must be set
     * before this class is first used.
     */
    private static final int LANDSCAPE_PEEK_HEIGHT = DisplayUtil.dip2px(LazGlobal.sApplication, 500);
    private static final int PORTRAIT_PEEK_HEIGHT = DisplayUtil.dip2px(LazGlobal.sApplication, 500);
    private static final int LANDSCAPE_WIDTH = DisplayUtil.dip2px(LazGlobal.sApplication, 460);

    /**
     * Get dialog fragment height in landscape mode
     */
    public static int getLandscapePeekHeight() {
        return LANDSCAPE_PEEK_HEIGHT;

    }

    /**
     * Get dialog fragment width in landscape mode
     */
    public static int getLandscapeWidth() {
        return LANDSCAPE_WIDTH;

    }

    /**
     * Get dialog fragment height in portrait mode
     */
    public static int getPortraitPeekHeight() {
        return PORTRAIT_PEEK_HEIGHT;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // getDialog is cast to the inner dialog type, which holds because onCreateDialog
            // returns that type.
            FixHeightBottomSheetDialog.applyLayout(
                    (FixHeightBottomSheetDialog) getDialog(),
                    LANDSCAPE_PEEK_HEIGHT,
                    LANDSCAPE_WIDTH,
                    Gravity.RIGHT);
        } else {
            FixHeightBottomSheetDialog.applyLayout(
                    (FixHeightBottomSheetDialog) getDialog(),
                    PORTRAIT_PEEK_HEIGHT,
                    MATCH_PARENT,
                    Gravity.CENTER);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new FixHeightBottomSheetDialog(getContext(), getTheme());

    }

    /**
     * Dynamic bottom sheet dialog using custom height
     */
    public class FixHeightBottomSheetDialog extends BottomSheetDialog {
        /**
         * Content view given to setContentView; its parent is the sheet container that carries the
         * BottomSheetBehavior.
         */
        private View contentView;

        public FixHeightBottomSheetDialog(@NonNull Context context) {
            super(context);
        }

        public FixHeightBottomSheetDialog(@NonNull Context context, int theme) {
            super(context, theme);
        }

        /**
         * Entry point the fragment uses to resize an existing dialog after a configuration change.
         */
        public static void applyLayout(FixHeightBottomSheetDialog dialog, int height, int width, int gravity) {
            dialog.layoutSheet(height, width, gravity);
        }

        private void layoutSheet(int height, int width, int gravity) {
            // Nothing is resized before content exists, because the sheet container is reached
            // through it.
            if (contentView == null) {
                return;
            }
            View parent = (View) contentView.getParent();
            // The parent's layout params carry the sheet behavior; the same params are cast to
            // CoordinatorLayout.LayoutParams below.
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            behavior.setPeekHeight(height);
            // The window is full height in both orientations and only its width changes, so in
            // landscape the sheet fills a 460 dp column at the right edge.
            getWindow().setLayout(width, MATCH_PARENT);
            getWindow().setGravity(gravity);

            // Anchor the sheet to the top center of its parent
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            parent.setLayoutParams(params);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Applied on every start so the sheet matches the orientation it is shown in,
            // including when the dialog is shown again.
            Configuration configuration = getResources().getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutSheet(LANDSCAPE_PEEK_HEIGHT,
                        LANDSCAPE_WIDTH,
                        Gravity.RIGHT);
            } else {
                layoutSheet(PORTRAIT_PEEK_HEIGHT,
                        MATCH_PARENT,
                        Gravity.CENTER);
            }
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            // Both overloads record the view so layoutSheet can find the sheet container.
            contentView = view;
        }

        @Override
        public void setContentView(View contentView, ViewGroup.LayoutParams layoutParams) {
            super.setContentView(contentView, layoutParams);
            this.contentView = contentView;
        }
    }
}
