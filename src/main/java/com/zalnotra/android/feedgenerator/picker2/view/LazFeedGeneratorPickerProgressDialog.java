/*
 * Shows a modal progress dialog with a text message from a layout resource. Touches outside the
 * dialog do not close it, and setMessage writes into the message view found in the constructor.
 */
package com.zalnotra.android.feedgenerator.picker2.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.shop.sellercenter.R;

public class LazFeedGeneratorPickerProgressDialog extends Dialog {
    private TextView mTextMessage;

    public LazFeedGeneratorPickerProgressDialog(Context context) {
        super(context, R.style.Feed_Generator_Picker_Widget_Progress_Dialog);
        setContentView(R.layout.laz_feed_generator_picker_progress_dialog);
        setCanceledOnTouchOutside(false);
        // setMessage depends on this lookup, so the layout must contain a view with the id
        // message.
        mTextMessage = findViewById(R.id.message);
    }

    public void setMessage(CharSequence message) {
        mTextMessage.setText(message);
    }
}
