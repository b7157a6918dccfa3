/*
 * Centered modal dialog with a title, a content line, an optional number-filtered input row with a
 * tip prefix, and left and right buttons. The constructors store the texts and then call
 * initWindow, which sets the layout through inflateLayout and initViews and then sizes the window.
 * The fields must be assigned before that call because initViews reads them. The left button only
 * dismisses the dialog. The right button passes the current input text to the OnRightBtnClicked
 * listener and leaves dismissing to it, so a caller can keep the dialog open and show an error in
 * tipsView.
 */
package com.global.seller.center.business.dynamic.framework.basewidgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.xpopup.util.KeyboardUtils;
import com.shop.sellercenter.R;

import inputfilter.NumberInputFilter;

public class CommInputDialog extends Dialog {
    public Context context;
    public String title;
    public String content;
    public String hint;
    public String tipPrefix;
    /**
     * When true, the input row is hidden, which turns the dialog into a plain confirmation box.
     */
    public boolean hideInput;

    public LinearLayout inputLayout;
    public TextView titleView;
    public TextView contentView;
    public EditText numberInput;
    public TextView tipPrefixView;
    public TextView tipsView;
    public TextView leftButton;
    public TextView rightButton;

    /**
     * Set after construction; while it is null, the right button does nothing.
     */
    public OnRightBtnClicked rightBtnListener;

    public interface OnRightBtnClicked {
        void onConfirm(String inputText);
    }

    public CommInputDialog(@NonNull Context context, String title, String content, String hint, String tipPrefix) {
        // Delegates with hideInput false, so the input row is shown.
        this(context, title, content, hint, tipPrefix, false);
    }

    public CommInputDialog(@NonNull Context context, String title, String content, String hint, String tipPrefix, boolean hideInput) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.hint = hint;
        this.tipPrefix = tipPrefix;
        this.hideInput = hideInput;
        initWindow(context);
    }

    public void initWindow(Context context) {
        this.context = context;
        final Window window = getWindow();
        // The no-title feature has to be requested before inflateLayout sets the content view,
        // because Android requires window features before content is added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        inflateLayout();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Width is 80% of the screen width in pixels; for example, a 1080 px screen gives 864 px.
        WindowManager.LayoutParams lp = window.getAttributes();
        //set width
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        // height wraps the content
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // A transparent window background means only the layout's own background is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void inflateLayout() {
        setContentView(R.layout.widget_dialog_input);
        initViews();
    }

    public void setRightBtnListener(OnRightBtnClicked listener) {
        this.rightBtnListener = listener;
    }

    public void initViews() {
        inputLayout = findViewById(R.id.layout_input);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        tipPrefixView = findViewById(R.id.tv_tipprefix);
        numberInput = findViewById(R.id.et_num);
        tipsView = findViewById(R.id.tv_tips);
        leftButton = findViewById(R.id.tv_left_btn);
        rightButton = findViewById(R.id.tv_right_btn);
        // resize the window when the keyboard is shown
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Back presses and outside touches cannot close the dialog; only the left button or a
        // dismiss() call from the caller does.
        setCancelable(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtils.d(numberInput);
            }
        });
        titleView.setText(title);
        contentView.setText(content);
        numberInput.setHint(hint);
        // A null or empty prefix sets the prefix view to GONE, so it takes no space.
        if (!TextUtils.isEmpty(tipPrefix)) {
            tipPrefixView.setVisibility(View.VISIBLE);
            tipPrefixView.setText(tipPrefix);
        } else {
            tipPrefixView.setVisibility(View.GONE);
        }
        if (hideInput) {
            inputLayout.setVisibility(View.GONE);
        } else {
            inputLayout.setVisibility(View.VISIBLE);
        }
        // Replaces any existing filters on the input with a single NumberInputFilter.
        numberInput.setFilters(new InputFilter[]{new NumberInputFilter()});

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from dismiss() is caught here, so none escapes the click handler.
                try {
                    dismiss();
                } catch (Exception e) {
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightBtnListener != null) {
                    // The raw text is passed even when it is empty, and the dialog stays open
                    // until the listener dismisses it.
                    rightBtnListener.onConfirm(numberInput.getText().toString());
                }
            }
        });
    }
}
