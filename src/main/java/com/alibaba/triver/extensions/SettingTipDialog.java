package com.alibaba.triver.extensions;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.shop.sellercenter.R;

/**
 * The short tip shown after an authorization was refused: it points to the mini-app's
 * authorization settings, and a tap on it hands over to the listener (which opens them).
 */
public class SettingTipDialog extends Dialog {

    public interface ClickListener {
        void onClick();
    }

    public SettingTipDialog(Context context, final ClickListener listener) {
        super(context);
        TextView tip = new TextView(context);
        tip.setText(R.string.garbero_kit_auth_setting);
        tip.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        tip.setPadding(padding, padding, padding, padding);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        setContentView(tip);
    }
}
