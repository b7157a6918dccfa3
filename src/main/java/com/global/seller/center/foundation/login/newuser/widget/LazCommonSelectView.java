/*
 * Tappable selector for a seller type that offers two choices in a list dialog and shows the
 * chosen text with an explanatory tip below it. Clicking the row builds the dialog on first use
 * and reuses it afterwards. The dialog calls select with the picked item, which updates both text
 * views. getSelectedType derives a code by comparing the displayed text with the individual-type
 * string, so the displayed text is the only selection state this view keeps.
 */
package com.global.seller.center.foundation.login.newuser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.foundation.login.model.CommonSelectItem;
import com.global.seller.center.foundation.login.newuser.widget.dialog.CommonSelectDialog;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class LazCommonSelectView extends LinearLayout implements CommonSelectDialog.CommonSelectListener {

    /**
     * Created on the first click and kept for later clicks, so its item list is built once.
     */
    private CommonSelectDialog mDialog;

    private TextView mSelectTextView;
    private TextView mTipView;
    private LinearLayout mSelectedLayout;

    public LazCommonSelectView(Context context) {
        this(context, null);
    }

    public LazCommonSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazCommonSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.laz_login_widget_common_select_view, this);
        mSelectedLayout = findViewById(R.id.ll_label);
        mSelectTextView = findViewById(R.id.text);
        mTipView = findViewById(R.id.tv_label);
        mSelectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog();
            }
        });
    }

    private void showSelectDialog() {
        if (mDialog == null) {
            mDialog = new CommonSelectDialog(getContext(),
                    getResources().getString(R.string.lazada_login_select_sellertype), this);

            // The individual option starts checked and the corporate option unchecked; this
            // initial check state is applied only when the dialog is first built.
            List<CommonSelectItem> commonSelectItems = new ArrayList<>(2);
            String individualString = getResources().getString(R.string.lazada_login_sllertype_individual);
            String corporateString = getResources().getString(R.string.lazada_login_sllertype_corporate);

            CommonSelectItem item = new CommonSelectItem(individualString, true);
            commonSelectItems.add(item);
            item = new CommonSelectItem(corporateString, false);
            commonSelectItems.add(item);

            mDialog.setItems(commonSelectItems);
        }

        mDialog.show();
    }

    @Override
    public void select(CommonSelectItem item) {
        mSelectTextView.setText(item.text);
        String individualString = getResources().getString(R.string.lazada_login_sllertype_individual);

        // Any item whose text differs from the individual-type string, the corporate option
        // included, gets the corporate tip.
        mTipView.setText(individualString.equals(item.text) ? getResources().getString(R.string.lazada_login_as_individual_on_lazada) : getResources().getString(R.string.lazada_login_as_a_corporate));
    }

    /**
     * Returns "1" when the shown text equals the individual-type string and "0" otherwise. Before
     * any pick, the result depends on the text the layout gave the view, so it is "0" unless that
     * text matches the individual string.
     */
    public String getSelectedType() {
        String individualString = getResources().getString(R.string.lazada_login_sllertype_individual);
        boolean isIndividualSelected = individualString.equals(String.valueOf(mSelectTextView.getText()));

        return isIndividualSelected ? "1" : "0";
    }


}
