/*
 * Shows a dialog anchored to the bottom, built in code from the action strings. It tells one
 * listener which action was tapped and, each time the sheet closes, whether it was cancelled. The
 * Builder fills the sheet's fields and show() adds it under the tag "ActionSheet". The fields must
 * be set before the dialog is created, because onCreateDialog reads them once.
 */
package com.sc.lazada.order.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A sheet at the bottom of the screen with one button per action and a cancel button.
 */
public class ActionSheet extends DialogFragment {

    public String[] actions = new String[0];
    public CharSequence cancelTitle;
    public boolean destroyStyle;
    public ActionSheetListener listener;
    /**
     * Starts true and turns false only when an action button is tapped, so the cancel button, back
     * and any other way of closing all report a cancel.
     */
    public boolean cancelled = true;

    public static Builder bottomOf(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < actions.length; i++) {
            final int index = i;
            TextView button = button(context, actions[i]);
            // With destroyStyle, only the last action turns red; an empty actions array adds no
            // buttons at all.
            if (destroyStyle && i == actions.length - 1) {
                button.setTextColor(Color.RED);
            }
            // The listener hears the index before the dismiss, so onOtherButtonClick always comes
            // ahead of onDismiss(..., false).
            button.setOnClickListener(v -> {
                cancelled = false;
                if (listener != null) {
                    listener.onOtherButtonClick(this, index);
                }
                dismissAllowingStateLoss();
            });
            content.addView(button);
        }
        // There is no cancel button unless setCancelButtonTitle was called.
        if (cancelTitle != null) {
            TextView cancel = button(context, cancelTitle);
            cancel.setOnClickListener(v -> dismissAllowingStateLoss());
            content.addView(cancel);
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private static TextView button(Context context, CharSequence text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        // Converts 14dp to pixels, so at density 2.0 the padding is 28 px on each side; the text
        // size of 16 is in sp.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs for every way the sheet closes, passing the flag set above.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, cancelled);
        }
    }

    public interface ActionSheetListener {

        void onOtherButtonClick(ActionSheet actionSheet, int index);

        void onDismiss(ActionSheet actionSheet, boolean isCancel);
    }

    public static class Builder {

        public final Context context;
        public final FragmentManager fragmentManager;
        public final ActionSheet sheet = new ActionSheet();

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(int titleRes) {
            sheet.cancelTitle = context.getString(titleRes);
            return this;
        }

        /**
         * The array is kept as passed, and its order gives the index the listener receives.
         */
        public Builder otherActions(String... actions) {
            sheet.actions = actions;
            return this;
        }

        /** Draws the last action in red, as one that destroys something. */
        public Builder showDestroy(boolean destroyStyle) {
            sheet.destroyStyle = destroyStyle;
            return this;
        }

        public Builder setActionSheetListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            // Commits through the fragment manager, so the dialog appears only after that
            // transaction runs, while show() returns the sheet at once.
            sheet.show(fragmentManager, "ActionSheet");
            return sheet;
        }
    }
}
