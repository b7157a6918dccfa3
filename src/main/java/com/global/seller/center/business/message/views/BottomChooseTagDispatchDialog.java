/*
 * Bottom dialog offering two choices, tag and dispatch, that closes itself and reports the tapped
 * choice to one registered listener. Both text views are bound in initContentView, so the
 * visibility setters only work after that method has run.
 */
package com.global.seller.center.business.message.views;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.BaseDialog;
import com.shop.sellercenter.R;

public class BottomChooseTagDispatchDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Null until initContentView binds it from the layout; setTagVisible and onClick both depend
     * on that binding.
     */
    public TextView tagView;
    public TextView dispatchView;

    public interface OnSelectListener {
        void onChooseTag();

        void onChooseDispatch();
    }

    /**
     * Optional; when it is null a tap still dismisses the dialog but nothing is notified.
     */
    public OnSelectListener selectListener;

    public BottomChooseTagDispatchDialog(@NonNull Context context) {
        super(context);
    }

    public BottomChooseTagDispatchDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public BottomChooseTagDispatchDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.dialog_bottom_choose_tag_dispatch);
        tagView = (TextView) findViewById(R.id.tv_tag);
        dispatchView = (TextView) findViewById(R.id.tv_dispatch);

        tagView.setOnClickListener(this);
        dispatchView.setOnClickListener(this);
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }
    /**
     * Uses GONE rather than INVISIBLE, so a hidden option takes no space in the layout.
     */
    public void setDispatchVisible(boolean visible) {
        dispatchView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public void setTagVisible(boolean visible) {
        tagView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the two bound fields, and any other view is
        // ignored. Dismissal comes before the callback, so the dialog is already closing when the
        // listener runs.
        if (view == tagView) {
            dismiss();
            if (selectListener != null) {
                selectListener.onChooseTag();
            }
        } else if (view == dispatchView) {
            dismiss();
            if (selectListener != null) {
                selectListener.onChooseDispatch();
            }
        }
    }
}
