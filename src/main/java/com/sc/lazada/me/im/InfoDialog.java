/*
 * Shows a bottom dialog with a title, optional content text, an optional icon and a close button.
 * The setters only store values, and onCreate reads them, so they must be set before the dialog is
 * first shown, as showInfo does. Empty content hides the text view, and an iconRes of 0 hides the
 * image.
 */
package com.sc.lazada.me.im;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shop.sellercenter.R;

import dialog.BaseBottomDialog;

public class InfoDialog extends BaseBottomDialog {

    public String title;
    public String content;
    public int iconRes;

    /**
     * Builds, fills and shows the dialog in one call, with the values set in the order onCreate
     * needs.
     */
    public static void showInfo(Context context, String title, String content, int iconRes) {
        InfoDialog dialog = new InfoDialog(context);
        dialog.setTitleText(title);
        dialog.setContent(content);
        dialog.setIconRes(iconRes);
        dialog.show();
    }

    public InfoDialog(@NonNull Context context) {
        super(context, 0);
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public final void setTitleText(String title) {
        this.title = title;
    }

    @Override
    public void initView() {

    }

    @Override
    public int getDialogHeight() {
        // Lets the dialog size itself to its content rather than using a fixed height.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_floating_window_info);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        ImageView ivContent = findViewById(R.id.iv_content);
        tvTitle.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the content line.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        // 0 means "no icon", since it is never a valid resource id.
        if (iconRes != 0) {
            ivContent.setVisibility(View.VISIBLE);
            ivContent.setImageResource(iconRes);
        } else {
            ivContent.setVisibility(View.GONE);
        }
        // The close icon only dismisses the dialog.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
