/*
 * Base for confirm-style dialogs. A subclass supplies a DialogConfig in createConfig, which
 * onCreate stores; onViewCreated then finds the views, applies the config's texts and button
 * layout, and calls the onConfigApplied hook so subclasses can make adjustments. Button taps and
 * cancellation are reported to an optional Callback, and each button tap also dismisses the
 * dialog.
 */
package com.zalnotra.live.anchor.view.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.live.common.AppResourceIds;
import com.zalnotra.android.videoproduction.ui.BaseDialogFragment;

public abstract class CommonDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String CONFIG_KEY = "CONFIG";

    public DialogConfig config;

    public TextView titleView;
    public TextView contentView;
    public TextView positiveView;
    public TextView negativeView;
    public LinearLayout buttonsContainer;

    /**
     * Held only in this field and not in the arguments, so it is null in a recreated fragment
     * until set again.
     */
    private Callback callback;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The framework calls this when the dialog is cancelled, for example by a back press, not
        // when a button dismisses it.
        if (callback != null) {
            callback.onCancel();
        }
    }

    public CommonDialogFragment setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @NonNull
    public abstract DialogConfig createConfig();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called once per instance after the fragment is attached, so subclasses can use getString
        // and getArguments; the result must not be null because bindConfig reads its fields
        // directly.
        config = createConfig();
        setStyle(STYLE_NORMAL, AppResourceIds.StyleIds.lazlive_dialog_common_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(AppResourceIds.LayoutIds.lazlive_common_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(AppResourceIds.ViewIds.title);
        contentView = view.findViewById(AppResourceIds.ViewIds.content);
        positiveView = view.findViewById(AppResourceIds.ViewIds.positive);
        positiveView.setOnClickListener(this);

        negativeView = view.findViewById(AppResourceIds.ViewIds.negative);
        negativeView.setOnClickListener(this);

        buttonsContainer = view.findViewById(AppResourceIds.ViewIds.btns_container);
        // Binding runs after every view is found, and onConfigApplied comes last so that a
        // subclass sees filled views and can override them.
        bindConfig(config);
        onConfigApplied(config);
    }

    public void onConfigApplied(DialogConfig config) {

    }

    private void bindConfig(DialogConfig config) {
        // Null or empty fields leave whatever text the layout defines.
        if (!TextUtils.isEmpty(config.title)) {
            titleView.setText(config.title);
        }

        if (!TextUtils.isEmpty(config.content)) {
            contentView.setText(config.content);
        }

        if (!TextUtils.isEmpty(config.positiveText)) {
            positiveView.setText(config.positiveText);
        }

        // The negative text alone decides the layout: when it is present the second button is
        // shown with the two-button background, and when it is absent the button is hidden and the
        // single-button background is used.
        if (!TextUtils.isEmpty(config.negativeText)) {
            negativeView.setText(config.negativeText);
            negativeView.setVisibility(View.VISIBLE);
            buttonsContainer.setBackgroundResource(AppResourceIds.BackgroundIds.lazlive_dialog_bg_two_btns);
        } else {
            negativeView.setVisibility(View.GONE);
            buttonsContainer.setBackgroundResource(AppResourceIds.BackgroundIds.lazlive_dialog_bg_single_btn);
        }
    }


    @Override
    public void onClick(View v) {
        // The callback runs before dismissal, and dismissAllowingStateLoss lets the tap close the
        // dialog even after state has been saved.
        if (v.getId() == AppResourceIds.ViewIds.positive) {
            if (callback != null) {
                callback.onPositiveClick();
            }
            dismissAllowingStateLoss();
        } else if (v.getId() == AppResourceIds.ViewIds.negative) {
            if (callback != null) {
                callback.onNegativeClick();
            }
            dismissAllowingStateLoss();
        }
    }

    public interface Callback {
        void onCancel();

        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * Lets callers set a callback while handling none of the events.
     */
    public static class NoOpCallback implements Callback {

        public void onCancel() {
        }

        public void onPositiveClick() {
        }

        public void onNegativeClick() {
        }
    }

    /**
     * Plain holder filled by createConfig; any field may be left null.
     */
    public static class DialogConfig {
        public CharSequence title;
        public CharSequence content;
        public CharSequence negativeText;
        public CharSequence positiveText;
    }
}
