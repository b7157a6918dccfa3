/*
 * Serves as the common base for product add and edit screens. It records when the screen was
 * created and whether the "isEdit" extra marks an edit, so trackCostTime can report elapsed time.
 */
package com.sc.lazada.addproduct;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.global.seller.center.globalui.base.AbsBaseActivity;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

public class ProductBaseActivity extends AbsBaseActivity {
    public boolean mIsEditProduct;
    public long startTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        Intent intent = getIntent();
        if(intent != null) {
            //编辑商品还是发布
            mIsEditProduct = intent.getBooleanExtra("isEdit", false);
        }
    }

    /**
     * Sends the milliseconds since onCreate and the edit flag as strings. For example, an edit
     * screen open 3200 ms sends {totalTime=3200, isEditProduct=1} under the page name and the
     * given action.
     */
    public void trackCostTime(String action) {
        Map<String,String> map = new HashMap<String,String>();
        long spendTime = System.currentTimeMillis() - startTime;
        map.put("totalTime", String.valueOf(spendTime));
        boolean edit = mIsEditProduct;
        map.put("isEditProduct", String.valueOf(edit  ? 1 : 0 ));
        AnalyticsTracker.sendEventWithProperties(
                this.getPageName(),
                action,
                map);
    }
}
