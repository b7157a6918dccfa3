/*
 * Shows one key attribute as a tappable row. The row has a name label, with a red asterisk when
 * the attribute is required, and a value line filled from options picked in KeyOptionDialog.
 * Tapping the row opens the dialog. The dialog's callback stores the picks on the shared
 * KeyUIBean, shows their labels, and moves the name label through KeyViewHelper. The view reads
 * the bean's label, uiType, values and required flag, and later writes its result field, which
 * onCheck tests.
 */
package com.global.seller.center.products.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.toast.ToastUtils2;

import com.global.seller.center.products.beans.KeyUIBean;
import com.shop.sellercenter.R;

import java.util.List;

public class KeyOptionView extends FrameLayout implements IKeyView {
    private KeyUIBean mUIBean;

    private TextView mTvName;
    private TextView mTvValue;

    private View mRootView;
    private ImageView mIvArrow;
    private Context mContext;
    public KeyOptionView(@NonNull Context context, KeyUIBean bean) {
        super(context);
        mContext = context;
        mUIBean = bean;
        init();
    }

    private void init() {
        // Inflating with this as the root returns this view, so the click listener below covers
        // the whole row.
        mRootView = FrameLayout.inflate(getContext(), R.layout.key_option_view, this);
        mRootView.setOnClickListener(v -> {
            if(mUIBean.values!=null&&!mUIBean.values.isEmpty()){
                // The second argument is true only when uiType is "select"; the callback replaces
                // any earlier result with the new list.
                KeyOptionDialog keyOptionDialog = new KeyOptionDialog(mContext, "select".equals(mUIBean.uiType), mUIBean.label, mUIBean.values, uiTypeBeanList -> {
                    mUIBean.result = uiTypeBeanList;
                    String value = "";
                    // One pick shows its bare label, while several are joined with a trailing
                    // separator: labels A and B give "A;B;". An empty list gives "", which expands
                    // the label again.
                    if (uiTypeBeanList.size() == 1) {
                        value = uiTypeBeanList.get(0).label;
                    } else {
                        for (KeyUIBean.Option optionBean : uiTypeBeanList) {
                            value += optionBean.label + ";";
                        }
                    }
                    setTextView(value);
                });
                keyOptionDialog.show();
            } else {
                ToastUtils2.showLongPostToastText(mContext, mContext.getString(R.string.global_products_no_options));
            }
        });

        mTvName = (TextView) findViewById(R.id.tv_list_name);
        String name = mUIBean.label;
        if (mUIBean.required) {
            name = "<font color='#FF0000'>*</font>" + name;
        }
        mTvName.setText(Html.fromHtml(name));
        mTvValue = (TextView) findViewById(R.id.tv_list_value);
        mIvArrow = findViewById(R.id.iv_arrow);
    }

    private void setTextView(String value) {
        if (TextUtils.isEmpty(value)) {
            KeyViewHelper.expandLabel(mTvName);
            mTvValue.setText("");
        } else {
            KeyViewHelper.collapseLabel(mTvName);
            mTvValue.setText(value);
        }
    }

    @Override
    public KeyUIBean getUIBean() {
        return mUIBean;
    }

    @Override
    public boolean onCheck() {
        // True as soon as the dialog has returned once, even with an empty list.
        return mUIBean.result != null;
    }

    @Override
    public void setEditable(boolean editable) {
        // Disabling only stops clicks on the row and hides the arrow; a stored result stays as it
        // is.
        if(mRootView!=null){
            mRootView.setClickable(editable);
        }
        if(mIvArrow!=null){
            mIvArrow.setVisibility(editable?VISIBLE:GONE);
        }
    }
}
