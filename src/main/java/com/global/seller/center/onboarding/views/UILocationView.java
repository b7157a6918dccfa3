/*
 * Renders an address picker field. A click opens a LocationDialog, the returned slash-separated
 * levels are stored as the result and shown one level per line, and the deepest level is posted as
 * message 1 so a post-code list in the same group can reload. When the country code is PH, it also
 * asks the server whether the first three levels are serviceable and shows a warning dialog when
 * they are not. It listens for message 8 to set a location field's result from a resolved address.
 */
package com.global.seller.center.onboarding.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.onboarding.UiClickTracker;
import com.global.seller.center.onboarding.api.bean.AddressBean;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.shop.sellercenter.R;

import app.locale2.CountryLocale;
import app.onboarding.form.OnboardingForm;
import app.upload3.OnboardingApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Description：address view
 */
public class UILocationView extends FrameLayout implements UIInterface {
    private Context mContext;
    private UIEntity mUIEntity;
    private View mRootView;
    private TextView mTvName;
    private TextView mTvValue;
    private LinearLayout llyt_tips;

    public UILocationView(@NonNull Context context, UIEntity uiEntity) {
        super(context);
        this.mContext = context;
        this.mUIEntity = uiEntity;
        init();
    }

    /**
     * Replaces every slash with a newline; null or empty input is returned unchanged.
     */
    private String getShowValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        return value.replaceAll("/", "\n");
    }

    /**
     * location callback
     *
     * @param result address levels separated by '/'
     */
    private void handleLocationCallback(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // For "A/B/C" the label is "C" and the serviceability check gets A, B and C. split drops
        // trailing empty strings, so "A/B/" yields the label "B".
        String[] tmp = result.split("/");
        String tmp2 = tmp[tmp.length - 1];
        OnboardingForm event = new OnboardingForm(1, mUIEntity.groupId);
        event.label = tmp2;
        EventBus.getDefault().post(event);
        // The country code is upper-cased before comparing, so any case of PH matches.
        if ("PH".equals(CountryLocale.getCountryCode().toUpperCase())) {
            unServiceCheck(tmp);
        }
    }

    /**
     * init ui
     */
    private void init() {
        mRootView = FrameLayout.inflate(getContext(), R.layout.ui_location_view, this);
        mRootView.setOnClickListener(v -> {
            UiClickTracker.getInstance().trackClick(mUIEntity.uiType, mUIEntity.name);
            LocationDialog locationDialog = new LocationDialog(mContext, (showValue, result) -> {
                // result keeps the slash-separated form used by isValid and the callback; only the
                // display gets newlines.
                mUIEntity.result = result;
                mTvValue.setText(getShowValue(showValue));
                handleLocationCallback(result);
            });
            locationDialog.show();
        });

        mTvName = findViewById(com.shop.sellercenter.R.id.tv_location_name);

        String name = mUIEntity.require ? "<font color='#FF0000'>*</font>" + mUIEntity.content : mUIEntity.content;
        mTvName.setText(Html.fromHtml(name));
        mTvValue = findViewById(com.shop.sellercenter.R.id.tv_location_value);
        llyt_tips = mRootView.findViewById(com.shop.sellercenter.R.id.llyt_tips);
        setUIValue();
        // Hidden only at construction; nothing in this class changes visibility later.
        if (!mUIEntity.visible) {
            setVisibility(GONE);
        }
    }


    private void setUIValue() {
        if (!TextUtils.isEmpty(mUIEntity.value)) {
            mUIEntity.result = mUIEntity.value;
            if (!TextUtils.isEmpty(mUIEntity.showValue)) {
                mTvValue.setText(getShowValue(mUIEntity.showValue));
            } else {
                mTvValue.setText(getShowValue(mUIEntity.value));
            }
        }
    }

    private void unServiceCheck(String[] values) {
        if (values == null) {
            return;
        }
        // Missing levels are sent as empty strings, so a single level A becomes (A, "", "");
        // levels beyond the third are not sent.
        OnboardingApi.checkUnserviceable(values.length > 0 ? values[0] : "",
                values.length > 1 ? values[1] : "",
                values.length > 2 ? values[2] : "",
                new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String mtopApi, String version, JSONObject jsonObject) {
                        // optBoolean returns false when data is absent or not a boolean, so such a
                        // response also shows the warning dialog. Errors show nothing.
                        Boolean isServiceable = jsonObject.optBoolean("data");
                        if (isServiceable != null && !isServiceable) {
                            OnboardingCheckDialog.showDialog(mContext);
                        }
                    }

                    @Override
                    public void onResponseError(String mtopApi, String version, JSONObject jsonObject) {
                    }
                });
    }

    /**
     * A null address clears result, so a required field fails isValid until the next pick.
     */
    private void updatePostCodeAddressTips(AddressBean address) {
        if (address != null) {
            mUIEntity.result = address.regionId;
        } else {
            mUIEntity.result = "";
        }
    }

    @Override
    public UIEntity getUIEntity() {
        return mUIEntity;
    }

    @Override
    public boolean isValid() {
        if (mUIEntity.require) {
            return !TextUtils.isEmpty(mUIEntity.result);
        }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnboardingForm event) {
        // address node resolved from the post code
        if (event.getMessage() == 8) {
            // Message 8 applies only to the location field of the same group.
            if (event.groupId == mUIEntity.groupId) {

                if (mUIEntity.aliasName.equals("location")) {
                    updatePostCodeAddressTips(event.address);
                }
            }
        }

    }

    @Override
    public void setEditable(boolean isEditable) {
        // Only disabling is applied, through setEnabled rather than clickability; passing true
        // changes nothing.
        if (mRootView != null && isEditable == false)
            mRootView.setEnabled(false);
    }
}
