/*
 * Abstract bottom sheet that assembles a fixed frame of title, close button, content area and
 * bottom area, and asks subclasses to fill them. The constructor configures the window using
 * getWindowHeight, and onCreate builds the view tree through buildView, which calls getTitle,
 * createContentView and createBottomView in that order. Hooks called from the constructor run
 * before a subclass's own fields are initialized.
 */
package com.global.seller.center.globalui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.middleware.kit.utils.ScreenUtils;
import com.shop.sellercenter.R;

public abstract class CommonBottomDialog extends BaseDialog implements View.OnClickListener {

    public TextView titleView;
    public ImageView closeButton;
    public ViewGroup contentContainer;
    public ViewGroup bottomContainer;

    public CommonBottomDialog(@NonNull Context context) {
        super(context);
        this.setupWindow();
    }

    public abstract String getTitle();
    public abstract View createContentView(ViewGroup container);
    public abstract View createBottomView(ViewGroup container);

    @Override
    public void setupWindow(){
        Window window = this.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);

        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // getWindowHeight can be overridden; the default wraps content, so the sheet's height
        // follows its layout, whose content area is sized by getContentHeight.
        params.height = getWindowHeight();
        params.windowAnimations = R.style.GlobalDialogStyle;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public int getWindowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getContentHeight() {
        // Fixed at 55 percent of the screen height, truncated to int: a 2001 pixel tall screen
        // gives 1100.55, stored as 1100 pixels.
        return (int) (ScreenUtils.getScreenHeight() * 0.55);
    }

    public ViewGroup createBaseView() {
        // Inflated with no parent, so the root element's layout params from the XML are not
        // applied.
        ViewGroup baseView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_common_base_bottom_layout, null);
        FrameLayout scrollView = baseView.findViewById(R.id.sv_content);
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        params.height = getContentHeight();
        scrollView.setLayoutParams(params);
        return baseView;
    }

    public ViewGroup buildView() {
        ViewGroup baseView = createBaseView();
        titleView = baseView.findViewById(R.id.tv_title);
        closeButton = baseView.findViewById(R.id.iv_close);
        contentContainer = baseView.findViewById(R.id.ly_content_container);
        bottomContainer = baseView.findViewById(R.id.ly_bottom_container);

        closeButton.setOnClickListener(this);

        titleView.setText(getTitle());
        // Implementations should return the view unattached, because buildView adds it to the
        // container itself; returning null leaves the area empty.
        View content = createContentView(contentContainer);
        if (content != null) {
            contentContainer.addView(content);
        }

        View bottom = createBottomView(bottomContainer);
        if (bottom != null) {
            bottomContainer.addView(bottom);
        }

        return baseView;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled here; subclasses that set this dialog as the listener of
        // other views must override this to handle them.
        if (v.getId() == R.id.iv_close) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(buildView());
    }
}
