/*
 * Shows one row of the free shipping edit form: either a text input with a 90-character limit and
 * a live character count, or an action label that opens another page through
 * FreeShippingDetailNavigator. setData binds a FreeshippingEditItemViewData and keeps its detail
 * data, which the text watcher updates with the typed text when the row's action type is the
 * promotion name action. The tip icon reports taps to an optional OnClickTipListener.
 */
package com.global.seller.center.business.freeshipping.freeshipping.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.business.freeshipping.dto.FreeshippingEditItemViewData;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailRequestData;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailResponse;

import app.platform.core.common.module.res.FreeShippingResourceIds.FreeShippingIdRes;
import app.platform.core.common.module.res.FreeShippingResourceIds.FreeShippingLayoutRes;
import app.platform.core.common.module.res.FreeShippingResourceIds.FreeShippingStringRes;
import app.module.business.promotion.shipping.freeshipping.edit.action.FreeShippingDetailNavigator;
import app.module.business.promotion.shipping.freeshipping.edit.action.FreeShippingRequestCodes;

public class FreeShippingEditItemView extends LinearLayout {

    private TextView itemTitleTv;
    private TextView itemTitleStar;
    private ImageView itemTipView;
    private TextView itemWordsLimitTv;
    private TextView itemActionTv;
    private EditText itemInputEtv;
    private LinearLayout regionLayout;
    private TextView regionChosenTv;
    private TextView errorTv;
    private FreeshippingEditItemViewData currentItemViewData;
    /**
     * Detail data taken from the bound row; the text watcher writes the promotion name into it.
     */
    private FreeShippingDetailResponse currentData;
    private static final int LIMIT_WORD_SIZE = 90;
    private OnClickTipListener tipListener;
    private View tipView;

    public FreeShippingEditItemView(Context context) {
        this(context, null);
    }

    public FreeShippingEditItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated and attached to this view before initView, because the child lookups
     * there only find views that are already attached.
     */
    public FreeShippingEditItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(FreeShippingLayoutRes.view_freeshipping_edit_item, this, true);
        initView();
    }


    /**
     * A new navigator is made for each tap and is handed the action type together with both data
     * objects.
     */
    private void handleActionJump(int actionType, FreeShippingDetailResponse data, FreeShippingDetailRequestData addData) {
        FreeShippingDetailNavigator navigator = new FreeShippingDetailNavigator();
        navigator.navigate(getContext(), actionType, data, addData);
    }

    private void initView() {

        itemTitleTv = findViewById(FreeShippingIdRes.freeshipping_edit_item_title);
        itemTitleStar = findViewById(FreeShippingIdRes.freeshipping_edit_item_star);
        itemTipView = findViewById(FreeShippingIdRes.freeshipping_edit_item_tip);
        itemWordsLimitTv = findViewById(FreeShippingIdRes.freeshipping_edit_item_title_limit);
        itemActionTv = findViewById(FreeShippingIdRes.freeshipping_edit_item_action);
        itemInputEtv = findViewById(FreeShippingIdRes.freeshipping_edit_item_input);
        regionLayout = findViewById(FreeShippingIdRes.freeshipping_edit_item_region_layout);
        regionChosenTv = findViewById(FreeShippingIdRes.region_item_chosen_tv);
        errorTv = findViewById(FreeShippingIdRes.freeshipping_edit_item_error_tip);
        // Bound to the same view id as itemTipView, so both fields refer to the tip icon.
        tipView = findViewById(FreeShippingIdRes.freeshipping_edit_item_tip);
        itemInputEtv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refreshes the count and, for the promotion name row, copies the text
                // into the detail data; before setData both stored references are null, so only
                // the count changes.
                if (s != null && s.toString() != null) {
                    refreshLimitWords(s.toString().length());
                    if (currentData != null && currentItemViewData != null && FreeShippingRequestCodes.isPromotionNameAction(currentItemViewData.actionType)) {
                        currentData.name = s.toString();
                    }
                }

            }
        });
        tipView.setOnClickListener(v -> {
            if (tipListener != null) {
                tipListener.onCLickTip(currentItemViewData);
            }
        });
    }

    /**
     * Fills the count into the localized limit text; with 12 characters typed, the format receives
     * 12.
     */
    private void refreshLimitWords(int currentSize) {
        String textStr = String.format(
         getContext().getString(FreeShippingStringRes.freeshipping_edit_item_promotion_name_words_limit),
         currentSize);
        itemWordsLimitTv.setText(textStr);
    }

    /**
     * @param data 每个条目的数据
     */
    public void setData(FreeshippingEditItemViewData data) {
        // A null item is ignored and the previous binding stays.
        if (data == null) {
            return;
        }
        // Stored before setText below, so the text watcher that setText fires already sees this
        // item.
        currentItemViewData = data;
        currentData = data.currentData;
        itemTitleTv.setText(data.title);
        itemTitleStar.setVisibility(data.isNecessary ? VISIBLE : GONE);
        itemTipView.setVisibility(data.showTip ? VISIBLE : GONE);
        itemWordsLimitTv.setVisibility(data.isInput ? VISIBLE : GONE);
        //region  process words limit
        if (data.isInput) {
            // Input rows get a 90-character filter; other rows clear their filters, so a limit
            // from an earlier binding does not carry over.
            itemInputEtv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LIMIT_WORD_SIZE)});
        } else {
            itemInputEtv.setFilters(new InputFilter[0]);
        }
        //endregion
        itemActionTv.setVisibility(data.isInput ? GONE : VISIBLE);

        // Non-input rows still show the default content, but the field cannot be edited.
        itemInputEtv.setEnabled(data.isInput);
        itemInputEtv.setText(data.defaultContent);
        // The count is set directly from the default content; null counts as 0.
        if (data.defaultContent != null) {
            refreshLimitWords(data.defaultContent.length());
        } else {
            refreshLimitWords(0);
        }
        itemActionTv.setText(data.actionText);

        // Replaces any earlier click listener, so action taps use only the most recently bound
        // data.
        itemActionTv.setOnClickListener(v -> {
            handleActionJump(data.actionType, data.currentData, data.callbackData);
        });

    }

    public void setOnClickTipListener(OnClickTipListener listener) {
        this.tipListener = listener;
    }

    /**
     * Receives the bound row data when the tip icon is tapped; this is null if setData has not yet
     * run.
     */
    public interface OnClickTipListener {
        void onCLickTip(FreeshippingEditItemViewData data);
    }

}
