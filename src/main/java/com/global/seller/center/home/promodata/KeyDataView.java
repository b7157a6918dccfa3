/*
 * Shows a panel of promotion metrics that loads itself on creation: init binds the text views and
 * posts one dashboard request, and a successful reply is parsed into KeyDataEntity and passed to
 * updateView. Most figures are written directly, but GMV goes through mHandler, which counts the
 * shown value up to mActivityPayAmt in about twenty 50 ms steps whenever the amount changes.
 * mActivityPayAmt is the state that updateView and the handler share.
 */
package com.global.seller.center.home.promodata;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.shop.sellercenter.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关键数据跳点展示View
 */
public class KeyDataView extends FrameLayout {

    private TextView mGmvTv;    //gmv
    private TextView mShopUVTv; //店铺UV
    private TextView mPayRateTv; //支付率
    private TextView mPricePerBuyerTv;  //买家人均支付金额
    private TextView mPaidBuyerCountTv; //支付买家数
    private TextView mPaidOrderCountTv; //支付订单数
    private TextView mAppPayRateTv; //APP支付金额占比
    private TextView mUpdateTimeTv; //更新时间

    /**
     * Starts at 0, so a first reply with amount 0 takes the plain redraw path instead of the
     * count-up; the handler reads this field at each step to know where to stop.
     */
    private double mActivityPayAmt; //记录当前的最大值，根据这个值展示跳点的结束数字

    public KeyDataView(Context context) {
        super(context);
        init();
    }

    public KeyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.key_data_view_layout, this);

        mGmvTv = findViewById(R.id.gmv_tv);
        mShopUVTv = findViewById(R.id.shop_uv);
        mPayRateTv = findViewById(R.id.pay_rate);
        mPricePerBuyerTv = findViewById(R.id.price_per_buyer);
        mPaidBuyerCountTv = findViewById(R.id.paid_buyer_count);
        mPaidOrderCountTv = findViewById(R.id.paid_order_count);
        mAppPayRateTv = findViewById(R.id.app_pay_rate);
        mUpdateTimeTv = findViewById(R.id.key_data_update_time);

        // Runs in the constructor, yet the formatters and mHandler declared lower down are ready,
        // because field initializers run before the constructor body.
        fetchDataFromServer();  //更新数据
    }

    /**
     * 按活动ID和小时排名类型获取关键数据，接口：mtop.ae.seller.app.dashboard
     */
    public void fetchDataFromServer() {
        Map<String, String> params = new HashMap<>();
        params.put("servicePath", "marketingGetActivitySofar4Hsf");
        JSONObject key_params = new JSONObject();
        try {
            key_params.put("activityId", "9999920191111");
            key_params.put("rankType", "hour");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("params", key_params.toString());

        NetUtil.postDefaultMap("mtop.ae.seller.app.dashboard", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                // The payload sits under a nested data key whose own data member maps to
                // KeyDataEntity.Data; a reply without it leaves the view unchanged.
                JSONObject jsData = data.optJSONObject("data");
                if (jsData != null) {
                    //获取数据，转换对象，更新UI
                    KeyDataEntity dataEntity = JSON.parseObject(jsData.toString(), KeyDataEntity.class);
                    updateView(dataEntity);
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {

            }
        });
    }

    //更新UI
    public void updateView(KeyDataEntity dataEntity) {
        if (dataEntity == null) {
            return;
        }
        //更新更新日期，目前显示PST时间
        mUpdateTimeTv.setText("更新时间：" + dataEntity.updateTime + " (PST)");

        if (dataEntity.data != null) {
            double payAmt = dataEntity.data.activityPayAmt;
            //当本小时GMV动态更新时，启动跳点动画效果
            if (payAmt != mActivityPayAmt) {
                mActivityPayAmt = payAmt;
                Message msg = Message.obtain(mHandler, 1);
                msg.arg1 = 0;
                // Example: payAmt 1000 gives step 50, so the handler shows 0, 50, ... 900 and then
                // exactly $1,000.00. payAmt 10 gives (int)0.5 = 0, raised to 1, so about ten
                // frames.
                msg.arg2 = Math.max(1, (int) (payAmt / 20.0));   //分约20步跳到目标值，步长至少为1
                mHandler.sendMessage(msg);
            } else {
                //更新GMV数字
                mGmvTv.setText("$" + mDecimalFormat.format(mActivityPayAmt));
            }
            //更新店铺UV数字
            mShopUVTv.setText(mIntegerFormat.format(dataEntity.data.activitySoFarUv));
            //更新支付率
            mPayRateTv.setText(String.format("%.2f%%", dataEntity.data.activityPayRate * 100));
            //更新人均支付金额
            mPricePerBuyerTv.setText(mDecimalFormat.format(dataEntity.data.activitySofarRevenuePerByr));
            //更新支付买家数
            mPaidBuyerCountTv.setText(mIntegerFormat.format(dataEntity.data.activitySofarPayBuyers));
            //更新支付订单数
            mPaidOrderCountTv.setText(mIntegerFormat.format(dataEntity.data.activitySofarPayOrders));
            //更新APP支付金额占比
            mAppPayRateTv.setText(String.format("%.2f%%", dataEntity.data.activitySofarAPPPayAmtRatio * 100));
        }
    }

    /**
     * Grouping with exactly two decimals, e.g. 1234567.5 becomes 1,234,567.50; the integer pattern
     * groups without decimals.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#,##0.00");
    private DecimalFormat mIntegerFormat = new DecimalFormat("#,###");

    /**
     * Bound to the Looper of the constructing thread. Message what 1 carries the value to show in
     * arg1 and the step size in arg2.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int sum = msg.arg1 + msg.arg2;
                // Once the next value would reach the target, the exact double is printed instead,
                // so the count never overshoots and the cents dropped by the int steps reappear.
                if (sum >= mActivityPayAmt) {
                    mGmvTv.setText("$" + mDecimalFormat.format(mActivityPayAmt));
                } else {
                    mGmvTv.setText("$" + mDecimalFormat.format(msg.arg1));
                    Message nextMsg = Message.obtain(mHandler, 1);
                    nextMsg.arg1 = sum;
                    nextMsg.arg2 = msg.arg2;
                    // Each frame schedules the next 50 ms later with arg1 advanced by one step;
                    // the chain ends only through the branch above.
                    mHandler.sendMessageDelayed(nextMsg, 50);
                }
            }
        }
    };

    /**
     * 关键数据实体类
     */
    public static class KeyDataEntity implements Serializable {

        /**
         * fastjson fills these by matching reply key names, so renaming a field breaks the
         * mapping; updateTime is printed as received with a PST suffix.
         */
        public String updateTime;
        public Data data;

        public static class Data implements Serializable {
            public double activityPayAmt;   //GMV
            public int activitySoFarUv; //店铺UV
            public float activityPayRate;   //支付率
            public float activitySofarRevenuePerByr;    //人均支付金额
            public int activitySofarPayBuyers;  //支付买家数
            public int activitySofarPayOrders;  //支付订单数
            public float activitySofarAPPPayAmtRatio;   //APP支付金额占比
        }
    }
}
