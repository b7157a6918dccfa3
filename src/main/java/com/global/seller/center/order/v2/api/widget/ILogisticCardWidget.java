package com.global.seller.center.order.v2.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.order.v2.api.bean.LogisticCardInfo;

/**
 * The logistics card the order module hands to other screens (through IOrderService): a view that
 * shows a LogisticCardInfo.
 */
public abstract class ILogisticCardWidget extends FrameLayout {

    public ILogisticCardWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setData(LogisticCardInfo data);
}
