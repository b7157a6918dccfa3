/*
 * Shows three home-screen metrics, revenue ("payAmount"), views ("uv") and paid rate ("paidRate"),
 * each in its own tappable tile. Data reach updateView either from bindData, which parses the
 * widget entity's JSON, or from the presenter when the model's request completes. updateView looks
 * up each metric by name and binds its tile. createContentView must run before any binding,
 * because the bind methods dereference the view fields it fills. Each tile shows "--" as given,
 * shows "-" with a hidden arrow for a missing or non-positive value, and forwards taps with its
 * callback URL and a per-tile code to the click listener.
 */
package com.global.seller.center.home.widgets.key_data;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.NumberUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.IPresenter;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;

import java.util.List;

public class KeyDataWidget extends BaseWidget implements KeyDataContract.View {


    public RelativeLayout revenueContainer;
    public TextView revenueUnit;
    public TextView revenueNum;
    public TextView revenueNumTail;
    public TextView revenueTitle;
    public ImageView revenueArrow;

    public RelativeLayout viewContainer;
    public TextView viewNum;
    public TextView viewTitle;
    public ImageView viewArrow;

    public RelativeLayout paidRateContainer;
    public TextView paidRateNum;
    public TextView paidRateUnit;
    public TextView paidRateTitle;
    public ImageView paidRateArrow;

    public KeyDataWidget(Context context, WidgetClickListener clickListener) {
        super(context, KeyDataWidget.class.getSimpleName(), clickListener);
        // The presenter is created here; its constructor in turn creates the KeyDataModel that
        // calls it back.
        this.presenter = createPresenter();
    }

    @Override
    public String getUTPageName() {
        return "HP_Data";
    }

    @Override
    public void bindData() {
        LogHelper.debugWithTag("dynamic_fw", logTag, "bindData()");
        // Parses the entity's model JSON into the dataList field, then renders it the same way
        // network results are rendered.
        dataList = JSON.parseArray(widgetEntity.data.model.toString(), KeyDataEntity.class);
        updateView(dataList);
    }

    /**
     * Holds the list parsed by bindData; updateView's parameter of the same name shadows it.
     */
    public List<KeyDataEntity> dataList;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        LogHelper.debugWithTag("dynamic_fw", logTag, "onCreateView()");
        rootView = inflater.inflate(getLayoutId(), parent, false);

        revenueContainer = rootView.findViewById(R.id.revenue_container);
        revenueUnit = rootView.findViewById(R.id.revenue_unit);
        revenueNum = rootView.findViewById(R.id.revenue_num);
        revenueNumTail = rootView.findViewById(R.id.revenue_num_tail);
        revenueTitle = rootView.findViewById(R.id.revenue_title);
        revenueArrow = rootView.findViewById(R.id.revenue_increase_arrow);

        viewContainer = rootView.findViewById(R.id.view_container);
        viewNum = rootView.findViewById(R.id.view_num);
        viewTitle = rootView.findViewById(R.id.view_title);
        viewArrow = rootView.findViewById(R.id.view_increase_arrow);

        paidRateContainer = rootView.findViewById(R.id.paid_rate_container);
        paidRateNum = rootView.findViewById(R.id.paid_rate_num);
        paidRateUnit = rootView.findViewById(R.id.paid_rate_unit);
        paidRateTitle = rootView.findViewById(R.id.paid_rate_title);
        paidRateArrow = rootView.findViewById(R.id.paid_rate_increase_arrow);

        return rootView;
    }

    public IPresenter createPresenter() {
        return new KeyDataPresenter(this);
    }

    /**
     * Runs a linear search that returns the first entry whose name matches. A null list, an empty
     * list or no match yields a fresh KeyDataEntity, so the bind methods never receive null.
     */
    public final KeyDataEntity findEntity(List<KeyDataEntity> dataList, String name) {
        if (dataList != null && !dataList.isEmpty()) {
            for (KeyDataEntity keyDataEntity : dataList) {
                if (TextUtils.equals(keyDataEntity.name, name)) {
                    return keyDataEntity;
                }
            }
        }
        return new KeyDataEntity();
    }

    @Override
    public void updateView(List<KeyDataEntity> dataList) {
        LogHelper.debugWithTag("dynamic_fw", logTag, "updateView()");

        // Null arrives from the model's error path. A failure alarm is recorded and the tiles keep
        // their previous contents. An empty list still binds, with blank entities from findEntity.
        if (dataList == null) {
            AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_widget_error", "key_data", "");
            return;
        }
        KeyDataEntity revenue = findEntity(dataList, "payAmount");
        bindRevenue(revenue);

        KeyDataEntity view = findEntity(dataList, "uv");
        bindView(view);

        KeyDataEntity paidRate = findEntity(dataList, "paidRate");
        bindPaidRate(paidRate);
    }

    public final void bindRevenue(KeyDataEntity entity) {
        // There are three cases. "--" is shown as given with the arrow hidden. An empty value or
        // exactly "0" shows "-". Any other text is shown raw, so "0.00" still appears with its
        // arrow.
        if (!TextUtils.equals("--", entity.num)) {
            boolean result = false;
            if (TextUtils.isEmpty(entity.num) || TextUtils.equals("0", entity.num)) {
                result = true;
            }

            if (result) {
                revenueNum.setText("-");
                revenueArrow.setVisibility(View.INVISIBLE);
                revenueUnit.setVisibility(View.GONE);
            } else {
                revenueNum.setText(entity.num);
                revenueArrow.setVisibility(View.VISIBLE);

                revenueUnit.setText("");
                revenueUnit.setVisibility(View.VISIBLE);

            }
        } else {
            revenueNum.setText(entity.num);
            revenueArrow.setVisibility(View.INVISIBLE);
            revenueUnit.setVisibility(View.GONE);
        }

        // The tail text is cleared on every bind, whatever the case above.
        revenueNumTail.setText("");

        revenueTitle.setText(entity.title);

        // The drawable is set even when the arrow was made invisible above; only the image changes
        // here, not the visibility.
        setIncreaseArrow(revenueArrow, entity.increaseFlag);

        // Copying the URL into a local lets the click lambda capture the value at bind time.
        String url = entity.callbackUrl;
        revenueContainer.setOnClickListener(v -> onRevenueClick(url, v));
    }

    private void onRevenueClick(String url, View v) {
        // Each tile passes its own constant: 103 here, 104 for views and 105 for paid rate.
        clickListener.onClick(v, url, 103);
    }

    public final void bindView(KeyDataEntity entity) {
        if (!TextUtils.equals("--", entity.num)) {
            double numVal = 0;
            String formatStr = null;
            String tailUnitStr = null;
            if (!TextUtils.isEmpty(entity.num)) {
                int subIndex = -1;
                // Scans from the end for the last digit to split the number from any trailing
                // unit. For "1,234K", subIndex is 4, formatStr is "1,234", tailUnitStr is "K" and
                // numVal is 1234, so "1,234K" is shown.
                for (int i = entity.num.length() - 1; i >= 0; i--) {
                    char c = entity.num.charAt(i);
                    if (c >= '0' && c <= '9') {
                        subIndex = i;
                        break;
                    }
                }
                if (subIndex >= 0) {
                    formatStr = entity.num.substring(0, subIndex + 1);
                    tailUnitStr = entity.num.substring(subIndex + 1);
                    // Commas are stripped only for parsing; the displayed text keeps them.
                    numVal = NumberUtils.toDouble(formatStr.replace(",", ""));
                }
            }

            // A value of zero or below, or text with no digit at all (for example "N/A"), leaves
            // numVal at 0 and shows "-".
            if (numVal > 0) {
                viewNum.setText(formatStr + tailUnitStr);
                viewArrow.setVisibility(View.VISIBLE);
            } else {
                viewNum.setText("-");
                viewArrow.setVisibility(View.INVISIBLE);
            }
        } else {
            viewNum.setText(entity.num);
            viewArrow.setVisibility(View.INVISIBLE);
        }
        viewTitle.setText(entity.title);

        setIncreaseArrow(viewArrow, entity.increaseFlag);
        String url = entity.callbackUrl;
        viewContainer.setOnClickListener(v -> onViewClick(url, v));
    }

    private void onViewClick(String url, View v) {
        clickListener.onClick(v, url, 104);
    }

    public final void bindPaidRate(KeyDataEntity entity) {
        if (!TextUtils.equals("--", entity.num)) {
            float rateRate = 0;
            String rateNumStr = null;
            if (!TextUtils.isEmpty(entity.num)) {
                // The whole string is parsed as a float. "2.5" gives 2.5 and is shown with its
                // unit, while "0" or "0.0" falls to "-".
                rateRate = NumberUtils.toFloat(entity.num);
                rateNumStr = entity.num;
            }

            if (rateRate > 0) {
                paidRateNum.setText(rateNumStr);
                paidRateArrow.setVisibility(View.VISIBLE);
                paidRateUnit.setVisibility(View.VISIBLE);
            } else {
                paidRateNum.setText("-");
                paidRateUnit.setVisibility(View.GONE);
                paidRateArrow.setVisibility(View.INVISIBLE);
            }
        } else {
            paidRateNum.setText(entity.num);
            paidRateUnit.setVisibility(View.GONE);
            paidRateArrow.setVisibility(View.INVISIBLE);
        }

        paidRateTitle.setText(entity.title);
        setIncreaseArrow(paidRateArrow, entity.increaseFlag);
        String url = entity.callbackUrl;
        paidRateContainer.setOnClickListener(v -> onPaidRateClick(url, v));
    }

    private void onPaidRateClick(String url, View v) {
        clickListener.onClick(v, url, 105);
    }

    /**
     * Picks the up or down drawable from the flag alone; the callers decide whether the arrow is
     * visible.
     */
    public final void setIncreaseArrow(ImageView imageView, boolean isUp) {
        if (isUp) {
            imageView.setImageResource(R.drawable.home_key_data_increase);
        } else {
            imageView.setImageResource(R.drawable.home_key_data_decrease);
        }
    }

    public int getLayoutId() {
        return R.layout.key_data_layout;
    }

    @Override
    public boolean shouldHideContent() {
        // Always reports true to the base widget.
        return true;
    }
}
