/*
 * A form input that lets the user pick a personal or a business seller type from a popup dialog.
 * The constructor reads the entity's options once. The option flagged selected gives the initial
 * type. The first action of each option, when its target is "agreement", gives params for that
 * type. Picking a row in the dialog writes the outer view's mSellerType, redraws the label,
 * notifies the change listener, posts that type's params on EventBus2 as JSON, and closes the
 * dialog. The field counts as valid as soon as any seller type is set.
 */
package com.global.seller.center.foundation.login.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.login.IInputItem;
import com.global.seller.center.foundation.login.OnChangeListener;
import com.global.seller.center.foundation.login.register.RegisterLayoutEntity;
import com.global.seller.center.middleware.core.event.LocalMessage;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.core.event.EventBus2;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

public class SellerTypeSelectView extends FrameLayout implements IInputItem {
    /**
     * Option values "1" and "0" identify the two seller types; setSellerTypeText and
     * refreshSelection ignore any other value.
     */
    public static final String SELLER_TYPE_PERSONAL = "1";
    public static final String SELLER_TYPE_BUSINESS = "0";
    private RegisterLayoutEntity mEntity;
    private TextView mSellerTypeTv;
    private TextView mErrorTv;
    private String mSellerType;
    /**
     * Params from the first "agreement" action of each option; they stay null when that option has
     * no such action, and then nothing is posted when that type is picked.
     */
    private RegisterLayoutEntity.Option.Action.Param mPersonalParams;
    private RegisterLayoutEntity.Option.Action.Param mBusinessParams;
    /**
     * Optional; when it is null, a pick in the dialog triggers no callback.
     */
    private OnChangeListener mOnChangeListener;

    public SellerTypeSelectView(Context context, RegisterLayoutEntity entity) {
        super(context);
        this.mEntity = entity;
        init();
    }

    private void init() {
        inflate(getContext(), ResourceIds.LayoutRes2.onboarding_seller_type_layout, this);
        mSellerTypeTv = findViewById(ResourceIds.IdRes2.seller_type);
        mErrorTv = findViewById(ResourceIds.IdRes2.error_info);

        // A new dialog is built on each tap, so its highlight is rebuilt from the current
        // mSellerType in onCreate.
        findViewById(ResourceIds.IdRes2.container).setOnClickListener(v -> {
            SellerTypeDialog dialog = new SellerTypeDialog(getContext());
            dialog.show();
        });

        // With null or empty options, mSellerType stays null, the label keeps its layout text, and
        // isValid is false until the user picks a type.
        if (mEntity.options != null && mEntity.options.length > 0) {
            for(RegisterLayoutEntity.Option option : mEntity.options) {
                // If several options are flagged selected, the last one in array order wins.
                if (option.selected) {
                    mSellerType = option.value;
                }
                if (SELLER_TYPE_PERSONAL.equals(option.value)) {
                    RegisterLayoutEntity.Option.Action[] actions = option.action;
                    if (actions != null && actions.length > 0) {
                        // Only index 0 is checked, so an "agreement" action stored at index 1 is
                        // ignored.
                        RegisterLayoutEntity.Option.Action action = actions[0];
                        if ("agreement".equals(action.target) && action.param != null) {
                            mPersonalParams = action.param;
                        }
                    }
                } else if (SELLER_TYPE_BUSINESS.equals(option.value)) {
                    RegisterLayoutEntity.Option.Action[] actions = option.action;
                    if (actions != null && actions.length > 0) {
                        RegisterLayoutEntity.Option.Action action = actions[0];
                        if ("agreement".equals(action.target) && action.param != null) {
                            mBusinessParams = action.param;
                        }
                    }
                }
            }

            setSellerTypeText(mSellerType);
        }
    }

    /**
     * A null or unknown type leaves the text and colour as they were; a known type sets its label
     * in opaque dark grey (0xFF333333).
     */
    private void setSellerTypeText(String sellerType) {
        if (SELLER_TYPE_PERSONAL.equals(sellerType)) {
            mSellerTypeTv.setText(getResources().getString(ResourceIds.StringRes2.lazada_login_select_seller_type_personal));
            mSellerTypeTv.setTextColor(0xFF333333);
        } else if (SELLER_TYPE_BUSINESS.equals(sellerType)) {
            mSellerTypeTv.setText(getResources().getString(ResourceIds.StringRes2.lazada_login_select_seller_type_business));
            mSellerTypeTv.setTextColor(0xFF333333);
        }
    }

    @Override
    public RegisterLayoutEntity getEntity() {
        return this.mEntity;
    }

    @Override
    public String getStringContent() {
        return mSellerType;
    }

    @Override
    public void setStringContent(String content) {

    }

    @Override
    public boolean getBooleanContent() {
        return false;
    }

    @Override
    public boolean isValid() {
        // True for any non-empty value, including an option value other than "1" or "0" taken from
        // the entity.
        return !TextUtils.isEmpty(mSellerType);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mOnChangeListener = listener;
    }

    /**
     * An inner, non-static class, so the dialog reads and writes the enclosing view's fields
     * directly.
     */
    public class SellerTypeDialog extends Dialog {

        public SellerTypeDialog(Context context) {
            super(context);
        }

        private View personalContainer;
        private TextView personalText;
        private ImageView personalIcon;
        private View businessContainer;
        private TextView businessText;
        private ImageView businessIcon;

        /**
         * The steps run in a set order: store the type, redraw the label, and notify the listener,
         * which can then read the new value through getStringContent. Only after that are the
         * params posted and the dialog dismissed.
         */
        private void onPersonalClick(View view) {
            mSellerType = SELLER_TYPE_PERSONAL;
            setSellerTypeText(mSellerType);
            if (mOnChangeListener != null) {
                mOnChangeListener.onChanged();
            }
            // Sends the agreement params, serialized by fastjson, under message code 28 to event
            // bus subscribers.
            if (mEntity.options != null && mPersonalParams != null) {
                EventBus2.getInstance().post(new LocalMessage(28, JSON.toJSONString(mPersonalParams)));
            }
            dismiss();
        }

        private void onBusinessClick(View view) {
            mSellerType = SELLER_TYPE_BUSINESS;
            setSellerTypeText(mSellerType);
            if (mOnChangeListener != null) {
                mOnChangeListener.onChanged();
            }
            if (mEntity.options != null && mBusinessParams != null) {
                EventBus2.getInstance().post(new LocalMessage(28, JSON.toJSONString(mBusinessParams)));
            }
            dismiss();
        }

        /**
         * An id that matches neither type, such as null before any choice, leaves both rows in
         * their layout default state.
         */
        private void refreshSelection(String id) {
            if (SELLER_TYPE_PERSONAL.equals(id)) {
                personalText.setSelected(true);
                personalIcon.setVisibility(View.VISIBLE);
                businessText.setSelected(false);
                businessIcon.setVisibility(View.INVISIBLE);
            } else if (SELLER_TYPE_BUSINESS.equals(id)) {
                personalText.setSelected(false);
                personalIcon.setVisibility(View.INVISIBLE);
                businessText.setSelected(true);
                businessIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(ResourceIds.LayoutRes2.onboarding_seller_type_dialog_layout);
            Window window = this.getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            // The fixed 327 x 201 dp size is converted to pixels for the window.
            attrs.width = DisplayUtils.dpToPx(327);
            attrs.height = DisplayUtils.dpToPx(201);
            window.setAttributes(attrs);
            // The transparent window background means only the dialog layout's own drawing shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            personalContainer = findViewById(ResourceIds.IdRes2.personal_container);
            personalText = findViewById(ResourceIds.IdRes2.personal);
            personalIcon = findViewById(ResourceIds.IdRes2.personal_icon);
            businessContainer = findViewById(ResourceIds.IdRes2.business_container);
            businessText = findViewById(ResourceIds.IdRes2.business);
            businessIcon = findViewById(ResourceIds.IdRes2.business_icon);

            personalContainer.setOnClickListener(v -> onPersonalClick(v));
            businessContainer.setOnClickListener(v -> onBusinessClick(v));

            // Highlights the current choice when the dialog opens.
            refreshSelection(mSellerType);
        }
    }
}
