/*
 * Shows a title and a block of text in a bottom sheet three quarters of the screen tall, closed by
 * its close icon or by a touch outside. The constructor only stores the title and text; onCreate
 * sets the layout, sizes the window, finds the views and binds the text, in that order, because
 * bindText needs the views that findViews looks up.
 */
package com.global.seller.center.globalui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shop.sellercenter.R;

public class InfoDialog extends Dialog {
    public Context context;

    public String title;
    public String info;

    // 组件
    public TextView titleView;
    public TextView infoView;
    public ImageView closeButton;

    public InfoDialog(@NonNull Context context, String title, String info) {
        super(context, R.style.AppDialogTheme);

        this.context = context;
        this.title = title;
        this.info = info;
    }

    private void onCloseClick(View v) {
        this.dismiss();
    }

    /**
     * Runs on the views found in findViews, so it must follow that call; a null title or info
     * shows as empty text.
     */
    public final void bindText() {
        this.titleView.setText(this.title);
        this.infoView.setText(this.info);
    }

    public final void setupWindow() {
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Integer math multiplies before dividing: a 1920 pixel tall display gives 1920 * 3 / 4 =
        // 1440 pixels.
        params.height = dm.heightPixels * 3 / 4;
        params.width = dm.widthPixels;
        // 设置窗口弹出效果
        params.windowAnimations = R.style.GlobalDialogStyle;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void findViews() {
        this.titleView = this.findViewById(R.id.tv_title);
        this.infoView = this.findViewById(R.id.tv_info);

        this.closeButton = this.findViewById(R.id.iv_close);
        this.closeButton.setOnClickListener(v -> onCloseClick(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_common_info);
        this.setCanceledOnTouchOutside(true);
        // Window setup comes after setContentView here; this dialog requests no window feature, so
        // that order is allowed.
        this.setupWindow();
        this.findViews();
        this.bindText();
    }
}
