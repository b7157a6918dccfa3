/*
 * Static helpers for the dynamic profile form. addUIViews turns a list of UIBeans into rows in a
 * LinearLayout, choosing the view class from each bean's type string and adding a 1dp divider
 * between rows. restoreLabel and shrinkLabel animate a floating field label between full size and
 * a small raised form. refreshDependentFields posts a changed field to that field's refresh API
 * and broadcasts each returned UIBean as a ProfileMsgEvent with code 2.
 */
package com.sc.lazada.me.profile.view;

import com.sc.lazada.me.model.UIBean;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.model.OtpType;
import com.sc.lazada.me.profile.model.ProfileMsgEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class UIHelper {

    public static void addUIViews(Context context, List<UIBean> uIEntities, List<OtpType> types, LinearLayout rootView) {
        for (int index = 0; index < uIEntities.size(); index++) {
            UIBean uIEntity = uIEntities.get(index);
            // OTP types are copied onto each bean only when the list is non-empty; otherwise the
            // bean keeps whatever otpTypeList it had.
            if (types != null && !types.isEmpty()) {
                uIEntity.otpTypeList = types;
            }
            // A type other than the five listed adds no row, but the divider below still depends
            // only on the index.
            if (uIEntity.type.equals("input")) {
                UIInputView uIInputView = new UIInputView(context, uIEntity);
                rootView.addView(uIInputView);
            } else if (uIEntity.type.equals("option")) {
                UIOptionView listView = new UIOptionView(context, uIEntity);
                rootView.addView(listView);
            } else if (uIEntity.type.equals("switch")) {
                UISwitchView switchView = new UISwitchView(context, uIEntity);
                rootView.addView(switchView);
            } else if (uIEntity.type.equals("file")) {
                UIFileView uiFileView = new UIFileView(context, uIEntity);
                rootView.addView(uiFileView);
            } else if (uIEntity.type.equals("datePicker")) {
                UIDatePickerView datePickerView = new UIDatePickerView(context, uIEntity);
                rootView.addView(datePickerView);
            }
            // Dividers go only between entries: for three beans, one is added after index 0 and
            // one after index 1.
            if (index < uIEntities.size() - 1) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#FFEEF0F4"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtils.dpToPxInt(1));
                line.setLayoutParams(layoutParams);
                rootView.addView(line);
            }
        }
    }

    /**
     * A top-left pivot keeps the label anchored at its left and top edges while scaling. It
     * animates Y back to its layout top and the scale from 0.8 to 1 over 300 ms, reversing
     * shrinkLabel.
     */
    public static void restoreLabel(TextView label) {
        label.setPivotX(0);
        label.setPivotY(0);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(label, View.Y, label.getTop());
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(label, View.SCALE_X, 0.8f, 1f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(label, View.SCALE_Y, 0.8f, 1f);

        set.play(objectAnimatorY).with(objectAnimatorScaleX).with(objectAnimatorScaleY);
        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    /**
     * Moves the label to Y = 10 px within its parent and scales it from 1 to 0.8 with the same
     * top-left pivot and 300 ms timing.
     */
    public static void shrinkLabel(TextView label) {
        label.setPivotX(0);
        label.setPivotY(0);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(label, View.Y, 10f);
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(label, View.SCALE_X, 1f, 0.8f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(label, View.SCALE_Y, 1f, 0.8f);

        set.play(objectAnimatorY).with(objectAnimatorScaleX).with(objectAnimatorScaleY);
        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    /**
     * 动态刷新字段
     *
     * @param uiBean uiBean
     */
    public static void refreshDependentFields(final UIBean uiBean, String fieldValue) {
        // The call does nothing without a bean, props, a refresh API name or a non-empty new
        // value.
        if (uiBean == null || uiBean.props == null
                || TextUtils.isEmpty(uiBean.props.refreshMtopApi)
                || TextUtils.isEmpty(fieldValue)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("fieldName", uiBean.fieldName);
        params.put("fieldValue", fieldValue);
        // The extra parameter is passed through as is, even when it is null.
        params.put("refreshMtopExtParam", uiBean.refreshMtopExtParam);

        NetUtil.postDefaultMap(uiBean.props.refreshMtopApi, params, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retMessage, JSONObject responseInfo) {

            }

            @Override
            public void onResponseSuccess(String retType, String retMessage, JSONObject responseInfo) {
                // The reply's "model" must be a JSON array of field descriptions; anything else
                // stops here without effect.
                JSONArray array = responseInfo.optJSONArray("model");
                if (array == null) {
                    return;
                }
                final List<UIBean> uiBeans = JSON.parseArray(array.toString(), UIBean.class);

                if (uiBeans != null && !uiBeans.isEmpty()) {
                    for (final UIBean item : uiBeans) {
                        // Each returned bean is broadcast as its own code 2 event, so subscribers
                        // see one event per refreshed field.
                        ProfileMsgEvent event = new ProfileMsgEvent(2);
                        event.uiBean = item;
                        EventBus.getDefault().post(event);
                    }
                }
            }
        });
    }
}
