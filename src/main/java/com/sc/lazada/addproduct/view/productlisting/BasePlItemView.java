/*
 * Provides the shared frame for one section card of the product listing form. The constructor
 * inflates the subclass's layout into itself, then runs initCommonView, initView and initData in
 * that order, so subclasses find their own views in initView and can already use the common header
 * controls in initData. Taps on the add and edit controls go through onClick to an
 * ItemActionListener. Each change to the status icon is reported to a StatusCallback together with
 * the section's item code. Every common control is optional: when a layout lacks one, the
 * visibility setters for it do nothing.
 */
package com.sc.lazada.addproduct.view.productlisting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import shared.res.app.base.R;

public abstract class BasePlItemView extends FrameLayout implements View.OnClickListener{

    /**
     * Fallback returned by currentItemCode when a subclass does not override it.
     */
    public static final String ITEM_CODE_NAME_DEFAULT = "product_default";
    /**
     * Section codes sent to StatusCallback; the subclasses shown return ITEM_CODE_DELIVERY,
     * ITEM_CODE_PHOTOS and ITEM_CODE_SKU.
     */
    public static final String ITEM_CODE_CATEGORY = "product_category";
    public static final String ITEM_CODE_NAME = "product_name";
    public static final String ITEM_CODE_DES = "product_description";
    public static final String ITEM_CODE_HIGHLIGHTS = "product_highlights";
    public static final String ITEM_CODE_WIB = "product_what_in_box";//包装清单
    public static final String ITEM_CODE_WARRANTY = "product_warranty";
    public static final String ITEM_CODE_PHOTOS = "product_photos";
    public static final String ITEM_CODE_SPECIFICATIONS = "product_specification";
    public static final String ITEM_CODE_DELIVERY = "product_delivery";
    public static final String ITEM_CODE_SKU = "product_sku";
    public static final String ITEM_CODE_VARIANTS = "product_variants";
    public static final String ITEM_CODE_VIDEO= "product_video";

    /**
     * Common header controls; each one is null if the layout from getLayoutRes has no view with
     * the matching id.
     */
    public TextView itemTitleTv;
    public TextView itemTipTv;
    public ImageView itemStatusImg;
    public TextView addActionTv;
    public ImageView editBt;

    private ItemActionListener listener;
    private StatusCallback statusCallback;

    public BasePlItemView(@NonNull Context context) {
        this(context, null);
    }

    public BasePlItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePlItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before the init calls, because they look up views by id. Subclass
        // field initialisers run only after this constructor returns, so a subclass field given a
        // value in its declaration would overwrite what initView stored.
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);

        initCommonView();
        initView();
        initData();
    }

    public void initCommonView() {
        itemTitleTv = this.findViewById(R.id.product_item_title);
        itemTipTv = this.findViewById(R.id.product_item_tip);
        itemStatusImg = this.findViewById(R.id.product_item_status_icon);
        addActionTv = this.findViewById(R.id.product_listing_item_add);
        editBt = this.findViewById(R.id.product_listing_item_edit);

        // Listeners are attached only to controls the layout actually has.
        if (editBt != null) {
            editBt.setOnClickListener(this);
        }
        if (addActionTv != null) {
            addActionTv.setOnClickListener(this);
        }

    }

    public void handleAddAction(View view) {
        if (listener != null) {
            listener.clickAdd();
        }
    }

    public void handleEditAction(View view) {
        if (listener != null) {
            listener.clickEdit();
        }
    }

    @Override
    public void onClick(View v) {
        // Identity checks against the stored controls; PlPhotoItemView calls super.onClick first
        // and then checks its own buttons.
        if (v == editBt) {
            handleEditAction(v);

        } else if (v == addActionTv) {
            handleAddAction(v);
        }
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setStatusCallback(StatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    public boolean isStatusVisible() {
        // With no status icon in the layout, the section counts as having its status shown.
        if (itemStatusImg == null) {
            return true;
        }
        return itemStatusImg.getVisibility() == View.VISIBLE ? true : false;
    }

    public void setAddVisible(boolean isShow) {
        if (addActionTv == null) {
            return;
        }

        addActionTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setEditVisible(boolean isShow) {
        if (editBt == null) {
            return;
        }

        editBt.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setStatusVisible(boolean isShow) {
        if (itemStatusImg == null) {
            return;
        }

        // The status icon and the tip never show together: showing the icon hides the tip, and
        // hiding it shows the tip.
        itemStatusImg.setVisibility(isShow ? View.VISIBLE : View.GONE);

        if (itemTipTv != null) {
            itemTipTv.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }

        // Fires on every call, even when visibility does not change. The calls made from initData
        // during construction never reach it, because the callback can only be set afterwards.
        if (statusCallback != null) {
            statusCallback.status(currentItemCode(), isShow);
        }
    }

    public void clearChildsFocus() {

    }

    public void setStatus(int iconRes) {
        // Requires the layout to contain the status icon; unlike the visibility setters, this does
        // not check for null.
        itemStatusImg.setImageResource(iconRes);
    }

    public String currentItemCode() {
        return ITEM_CODE_NAME_DEFAULT;
    }

    /**
     * initView runs before initData inside the base constructor; obtainValue may return null in
     * sections that have no single value.
     */
    public abstract void initView();
    public abstract void initData();
    public abstract int getLayoutRes();
    public abstract boolean isEmpty();
    public abstract String obtainValue();

    public interface ItemActionListener {
        void clickAdd();

        void clickEdit();
    }

    public interface StatusCallback {
        void status(String code, boolean isShow);
    }
}
