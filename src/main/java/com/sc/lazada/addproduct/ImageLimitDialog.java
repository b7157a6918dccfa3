/*
 * Shows a fixed alert with the image-limit tip and a confirm button that only dismisses it. The
 * layout is set in the constructor, so the views exist as soon as the dialog object is built.
 */
package com.sc.lazada.addproduct;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.shop.sellercenter.R;

public class ImageLimitDialog extends Dialog {

    public ImageLimitDialog(Context context) {
        super(context);
        setContentView(R.layout.alert_dialog_layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView content = findViewById(R.id.content);
        TextView confirmBtn = findViewById(R.id.confirm_btn);
        content.setText(context.getString(R.string.lazada_light_publish_image_limit_tips));
        confirmBtn.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        dismiss();
    }
}
