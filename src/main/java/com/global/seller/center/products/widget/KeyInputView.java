/*
 * Free-text field for one key attribute, whose floating label collapses and expands with focus.
 * Each text change rewrites the bean's result. Non-empty text becomes a single option whose label
 * is the text and whose value is "-1"; empty text sets the result to null, which onCheck reports
 * as unfilled. The bean is the caller's own object, read back through getUIBean.
 */
package com.global.seller.center.products.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.products.beans.KeyUIBean;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class KeyInputView extends FrameLayout implements IKeyView, View.OnClickListener {
    private Context mContext;
    private KeyUIBean mUIBean;

    private View mRootView;
    private TextView mTvLabel; // 标签
    private TextView mTvSet; // 设置
    private EditText mEditText; // 编辑
    private TextView mTvError;

    public KeyInputView(@NonNull Context context, KeyUIBean keyUIBean) {
        super(context);

        mContext = context;
        mUIBean = keyUIBean;

        init();
    }

    /**
     * The label is built right after its view is found, and before the text watcher exists.
     */
    private void init() {
        mRootView = FrameLayout.inflate(getContext(), R.layout.key_input_view, this);
        mTvLabel = findViewById(R.id.tv_label);
        initLabelView();
        mTvSet = findViewById(R.id.tv_set);
        mEditText = findViewById(R.id.et_content);

        mTvError = mRootView.findViewById(R.id.tv_error);

        mEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable edt)
            {
                // The whole current text is read, so a cleared field resets the result to null.
                String content = mEditText.getText().toString();

                if (!TextUtils.isEmpty(content)) {
                    KeyUIBean.Option option = new KeyUIBean.Option();
                    option.label = content;
                    option.value = "-1";
                    List<KeyUIBean.Option> optionList = new ArrayList<>();
                    optionList.add(option);

                    mUIBean.result = optionList;
                } else {
                    mUIBean.result = null;
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
            }
        });
        // Acts only while the field is empty. Gaining focus collapses the label and hides the set
        // hint; losing focus restores both. Once text is present the label stays collapsed.
        mEditText.setOnFocusChangeListener((view, bFocus) -> {
            int len = mEditText.getText().length();
            if (bFocus) {
                if (len <= 0) {
                    KeyViewHelper.collapseLabel(mTvLabel);
                    mTvSet.setVisibility(View.GONE);
                }

            } else {

                if (len <= 0) {
                    KeyViewHelper.expandLabel(mTvLabel);
                    mTvSet.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void initLabelView() {
        String label = mUIBean.label;
        // 必填项在标签前加红色星号
        if (mUIBean.required) {
            // The label is rendered as HTML, so required fields get a red asterisk, and any markup
            // inside the label text is also interpreted.
            label = "<font color='#FF0000'>*</font>" + label;
        }

        mTvLabel.setText(Html.fromHtml(label));
    }

    @Override
    public void setEditable(boolean editable) {

    }

    @Override
    public KeyUIBean getUIBean() {
        return mUIBean;
    }

    @Override
    public boolean onCheck() {
        // True as soon as any non-empty text has been typed.
        return mUIBean.result != null;
    }

    @Override
    public void onClick(View view) {

    }
}
