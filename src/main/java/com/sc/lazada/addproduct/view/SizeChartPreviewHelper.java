/*
 * Shows a centered dialog holding a SizeChartView fed with the given JSON. The static show skips
 * null contexts and null or empty data. setData has to run before the dialog is created, because
 * onCreate hands the data to the view.
 */
package com.sc.lazada.addproduct.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

public class SizeChartPreviewHelper extends Dialog{
    public JSONObject data;

    public SizeChartPreviewHelper(@NonNull Context context) {
        super(context, R.style.LazLoadingDialog);
    }
    public static void show(Context context, JSONObject data) {
        if(context != null && data != null && !data.isEmpty()) {
            SizeChartPreviewHelper helper = new SizeChartPreviewHelper(context);
            helper.setData(data);
            helper.show();
        }
    }
    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_size_chart_preview);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((SizeChartView)findViewById(R.id.size_chart_view)).setData(data);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window is 90% of the screen width, so a screen 1080 wide gives 972.
        layoutParams.width = (int)(DisplayUtils.getScreenWidth()*0.9);
        window.setAttributes(layoutParams);
        // Tapping outside the window dismisses it.
        setCanceledOnTouchOutside(true);
    }
}
