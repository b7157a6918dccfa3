/*
 * Shows the store performance screen for a seller. onCreate makes the status bar translucent,
 * inflates the layout, binds the seven metric TextViews in initView, and then initData posts a
 * single request to the performance API with no parameters. On success the response's model.data
 * object goes through updateFromResponse to bindPerformanceData. That method scans three arrays,
 * chat, orders and ratings, for entries whose code matches a known key and writes each value into
 * the matching view. A failed request, or a response without data, leaves the views as the layout
 * drew them.
 */
package com.global.seller.center.home.my_performance;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import common.seller.app.base.home.R;
import com.global.seller.center.middleware.track.TrackUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SsuStorePerformanceActivity extends AbsBaseActivity {

    private TextView positiveSellerRatingView;
    private TextView productRatingView;
    private TextView responseRateView;
    private TextView responseTimeView;

    private TextView shipOnTimeView;

    private TextView cancellationRateView;

    private TextView returnRateView;

    /**
     * Request name passed to NetUtil.postDefaultMap; the response is expected as model.data
     * holding the chat, orders and ratings arrays.
     */
    private static final String PERFORMANCE_API = "mtop.daraz.merchant.homepage.plugin.performance.extdata";

    /**
     * Each key is compared with an entry's "code" field; codes that match no key are skipped.
     */
    private static final String KEY_CHAT_RESPONSE_RATE = "chatResponseRate";
    private static final String KEY_CHAT_RESPONSE_TIME = "chatResponseTime";

    private static final String KEY_CANCELLATION_RATE = "cancellationRate";
    private static final String KEY_SHIPPED_ON_TIME = "shippedOnTime";
    private static final String KEY_RETURN_RATE = "returnRate";

    private static final String KEY_POSITIVE_SELLER_RATING = "positiveSellerRating";
    private static final String KEY_PRODUCT_RATING = "productRating";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before initData, because the network callback writes into view fields
        // that initView assigns.
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_store_performance);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, so coming back to this screen from another one counts as a new
        // page view.
        TrackUtil.trackPage("Page_storePerformance", "Page_storePerformance");
    }


    private void initData() {
        NetUtil.postDefaultMap(PERFORMANCE_API, null, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject jsonObject) {
                // isNull is true both when "model" or "data" is absent and when it is JSON null,
                // so either case returns without touching the views.
                if (jsonObject == null || jsonObject.isNull("model") ||
                        jsonObject.optJSONObject("model").isNull("data")) {
                    return;
                }
                JSONObject object = jsonObject.optJSONObject("model").optJSONObject("data");
                updateFromResponse(SsuStorePerformanceActivity.this,object);
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject jsonObject) {

            }
        });
    }

    /**
     * Static bridge that lets the anonymous listener reach the private binder on the given
     * activity instance.
     */
    public static void updateFromResponse(SsuStorePerformanceActivity activity, JSONObject model) {
        activity.bindPerformanceData(model);
    }


    private void bindPerformanceData(JSONObject dataObj) {
        // A null object binds nothing and leaves every view unchanged.
        if (dataObj == null) {
            return;
        }
        // optJSONArray gives null when a key is missing or is not an array; each loop checks for
        // that, so a missing group is skipped.
        JSONArray chat = dataObj.optJSONArray("chat");
        JSONArray orders = dataObj.optJSONArray("orders");
        JSONArray ratings = dataObj.optJSONArray("ratings");

        // Entries are handled in array order, so if two entries share a code, the later one's
        // value ends up in the view.
        for (int i = 0; chat != null && i < chat.length(); i++) {
            JSONObject entry = chat.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            if (KEY_CHAT_RESPONSE_RATE.equals(entry.optString("code"))) {
                // optString returns an empty string when "value" is missing, so the view shows
                // "--". For example, {"code":"chatResponseRate","value":"98%"} shows 98%, while
                // {"code":"chatResponseRate"} shows --.
                responseRateView.setText(TextUtils.isEmpty(entry.optString("value"))
                        ? "--" : entry.optString("value"));
            } else if (KEY_CHAT_RESPONSE_TIME.equals(entry.optString("code"))) {
                responseTimeView.setText(TextUtils.isEmpty(entry.optString("value"))
                        ? "--" : entry.optString("value"));
            }
        }

        // Order metrics: the cancellation rate, return rate and shipped-on-time codes each feed
        // their own view.
        for (int i = 0; orders != null && i < orders.length(); i++) {
            JSONObject entry = orders.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            if (KEY_CANCELLATION_RATE.equals(entry.optString("code"))) {
                cancellationRateView.setText(TextUtils.isEmpty(entry.optString("value"))
                        ? "--" : entry.optString("value"));
            } else if (KEY_RETURN_RATE.equals(entry.optString("code"))) {
                returnRateView.setText(TextUtils.isEmpty(entry.optString("value"))
                        ? "--" : entry.optString("value"));
            } else if (KEY_SHIPPED_ON_TIME.equals(entry.optString("code"))) {
                shipOnTimeView.setText(TextUtils.isEmpty(entry.optString("value"))
                        ? "--" : entry.optString("value"));
            }
        }


        // Rating metrics follow the same rule: a matching code sets the text, and an empty value
        // shows "--".
        for (int i = 0; ratings != null && i < ratings.length(); i++) {
            JSONObject entry = ratings.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            if (KEY_POSITIVE_SELLER_RATING.equals(entry.optString("code"))) {
                positiveSellerRatingView.setText(TextUtils.isEmpty(entry.optString("value"))
                        ? "--" : entry.optString("value"));
            } else if (KEY_PRODUCT_RATING.equals(entry.optString("code"))) {
                productRatingView.setText(TextUtils.isEmpty(entry.optString("value"))
                        ? "--" : entry.optString("value"));
            }
        }
    }

    private void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        // Title bar styling is set in code: a fixed action text colour, a localized title and a
        // transparent divider.
        titleBar.setActionTextColor(Color.parseColor("#4070F4"));
        titleBar.setTitle(getString(R.string.ssu_home_store_perforamnce));
        titleBar.setDividerColor(Color.TRANSPARENT);
        positiveSellerRatingView = findViewById(R.id.performance_positive_seller_rating);
        productRatingView = findViewById(R.id.performance_product_rating);
        responseRateView = findViewById(R.id.performance_response_rating);
        responseTimeView = findViewById(R.id.performance_response_time_rating);
        shipOnTimeView = findViewById(R.id.performance_ship_on_time);
        cancellationRateView = findViewById(R.id.performance_cancellation_rate);
        returnRateView = findViewById(R.id.performance_return_rating);
    }
}
