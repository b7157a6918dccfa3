/*
 * A single counter cell in the order row, with a title, a value, a separator and an arrow,
 * inflated in the constructor. setData binds an SsuWidgetDataEntity, and tapping the cell
 * navigates to the entity's link through the INavigatorService found via ServiceLocator.
 * hideSeperate and hideArrow let the owning row drop decorations, such as the separator after the
 * last cell.
 */
package com.global.seller.center.home.widgets.home_order;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.business.dynamic.framework.base.SsuWidgetDataEntity;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.router.api.INavigatorService;

import service.ServiceLocator;
import app.resources.ResourceIds;
import com.global.seller.center.middleware.kit.PreferenceUtil;

public class SsuOrderValueItem extends LinearLayout {

    private TextView title;
    private TextView value;
    private View container;
    private SsuWidgetDataEntity entity;
    private View arrow;

    public SsuOrderValueItem(Context context) {
        this(context, null);
    }

    public SsuOrderValueItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SsuOrderValueItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the layout to this LinearLayout, so the lookups
        // below find its children.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.ssu_order_value_item, this);
        title = findViewById(ResourceIds.IdRes2.ssu_order_value_item_title);
        value = findViewById(ResourceIds.IdRes2.ssu_order_value_item_value);
        container = findViewById(ResourceIds.IdRes2.ssu_order_value_item_container);
        seperate = findViewById(ResourceIds.IdRes2.ssu_order_item_seperate);
        arrow = findViewById(ResourceIds.IdRes2.ssu_order_value_item_arrow);
        // The listener reads the entity at tap time, so setData can run after construction. Taps
        // before setData, or on an entity without a link, do nothing.
        container.setOnClickListener(v -> {
            if (entity == null || TextUtils.isEmpty(entity.linkUrl)) {
                return;
            }
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), entity.linkUrl);
        });
    }

    /**
     * Shows value and saves it for the user under key; an empty or "-" value shows the saved one
     * instead, if there is one. animColor makes the text red in either case.
     */
    private void updateTextView(TextView textView, String key, String value, boolean animColor) {
        if (TextUtils.isEmpty(value) || "-".equals(value)) {
            String storedValue = PreferenceUtil.getPreferences(LoginModule.getInstance().getUserId()).getString(key, "");
            if (!TextUtils.isEmpty(storedValue)) {
                textView.setText(storedValue);
                if (animColor) {
                    textView.setTextColor(Color.RED);
                }
            }
        } else {
            textView.setText(value);
            if (animColor) {
                textView.setTextColor(Color.RED);
            }
            PreferenceUtil.getPreferences(LoginModule.getInstance().getUserId()).putString(key, value);
        }
    }

    private View seperate;

    public void hideArrow() {
        arrow.setVisibility(GONE);
    }

    public void hideSeperate() {
        seperate.setVisibility(GONE);
    }

    /**
     * Null is ignored. An empty value is replaced by "-" on the entity itself, so the widget's own
     * entity list holds "-" afterwards too; a counter with no value yet shows "-".
     */
    public void setData(SsuWidgetDataEntity entity) {
        if (entity == null) {
            return;
        }
        this.entity = entity;
        this.title.setText(entity.title);
        if (TextUtils.isEmpty(entity.value)) {
            entity.value = "-";
        }
        this.value.setText(entity.value);
    }
}
