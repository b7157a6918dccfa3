/*
 * A confirm dialog that shows a link in highlighted text with copy and cancel buttons. newInstance
 * stores the link in the fragment arguments, createConfig builds the title, spanned content and
 * button labels from them, and onConfigApplied fixes the button row's height at 45 dp.
 */
package com.zalnotra.live.anchor.view.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.live.common.AppResourceIds;
import com.zalnotra.android.videosdk.utils.UiUtils;

public class CopyLinkDialog extends CommonDialogFragment {

    private static final String LINK_KEY = "KEY_LINK";

    public static CopyLinkDialog newInstance(@NonNull String reciverLink) {
        CopyLinkDialog dialog = new CopyLinkDialog();
        Bundle args = new Bundle();
        // The framework keeps arguments across fragment recreation, unlike fields.
        args.putString(LINK_KEY, reciverLink);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public DialogConfig createConfig() {
        Bundle args = getArguments();
        DialogConfig config = new DialogConfig();
        config.title = getString(AppResourceIds.StringIds.lazlive_stream_from_pc_start_title);
        config.positiveText = getString(AppResourceIds.StringIds.live_manager_item_button_copy_link);
        if (args != null) {
            String contentPrefix = getString(AppResourceIds.StringIds.live_manager_item_button_copy_link_content);
            // With a 12-character prefix and a 30-character link, the content is 42 characters and
            // the color span covers 12 to 42, so only the link is colored.
            String content = contentPrefix + args.getString(LINK_KEY);
            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan LinkColorSpan = new ForegroundColorSpan(Color.parseColor("#168BEF"));
            // EXCLUSIVE_INCLUSIVE extends the span over text appended at the end, but not over
            // text inserted at its start.
            spannableString.setSpan(LinkColorSpan, contentPrefix.length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            config.content = spannableString;
        } else {
            // Without arguments the content is just the prefix, uncolored.
            config.content = getString(AppResourceIds.StringIds.live_manager_item_button_copy_link_content);
        }
        // Setting a negative text makes bindConfig show both buttons.
        config.negativeText = getString(AppResourceIds.StringIds.live_action_cancel);
        return config;
    }

    @Override
    public void onConfigApplied(DialogConfig config) {
        super.onConfigApplied(config);
        // Runs from onViewCreated after bindConfig, so buttonsContainer is already assigned and
        // has layout params from inflation.
        ViewGroup.LayoutParams lp = buttonsContainer.getLayoutParams();
        lp.height = UiUtils.dpToPx(45f);
        buttonsContainer.setLayoutParams(lp);
    }
}
