/*
 * Callback for clicks inside widgets, passing the clicked view, its data and an integer command;
 * the nested interfaces declare no members.
 */
package com.global.seller.center.business.dynamic.framework;

import android.view.View;

public interface WidgetClickListener {
    void onClick(View view, Object data, int cmd);

    interface OrderDetail {
    }


    /**
     * 首页 V2 点击
     */
    interface HomeV2 {
    }

    /**
     * My Performance点击
     */
    interface MyPerformance {
    }

    /**
     * Tools点击
     */
    interface Tools {
    }
}
