/*
 * Builds form views from server-described UIBean entries, animates floating field labels, and asks
 * the server for updated field definitions when a field's value changes. buildViews maps each
 * bean's type string to one widget class and puts dividers between entries. refreshRelatedFields
 * posts the field name and value to the bean's refresh API and republishes each returned bean as a
 * ProfileMsgEvent on the default EventBus, leaving subscribers to apply them. The two animations
 * move a label between its laid-out top and a Y of 10 while scaling it between 0.8 and 1.0.
 */
package com.sc.lazada.me.utils;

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
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.model.OtpType;
import com.sc.lazada.me.model.ProfileMsgEvent;
import com.sc.lazada.me.model.UIBean;
import com.sc.lazada.me.widget.UIDatePickerView;
import com.sc.lazada.me.widget.UIFileView;
import com.sc.lazada.me.widget.UIInputView;
import com.sc.lazada.me.widget.UIOptionView;
import com.sc.lazada.me.widget.UISwitchView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class UIHelper {

    /**
     * Type strings matched against UIBean.type; a bean with any other type gets no widget but
     * still gets a divider after it.
     */
    public static final String TYPE_INPUT = "input";
    public static final String TYPE_OPTION = "option";
    public static final String TYPE_SWITCH = "switch";
    public static final String TYPE_FILE = "file";
    public static final String TYPE_DATE_PICKER = "datePicker";

    /**
     * A non-empty OTP type list is written into every bean before its view is built, replacing
     * whatever list the bean had; ui.type must be non-null because equals is called on it.
     */
    public static void buildViews(Context ctx, List<UIBean> uis, List<OtpType> otpType, LinearLayout container) {
        for (int i = 0; i < uis.size(); ++i) {
            UIBean ui = uis.get(i);
            if (otpType != null && !otpType.isEmpty()) {
                ui.otpTypeList = otpType;
            }
            if (ui.type.equals(TYPE_INPUT)) {
                UIInputView v = new UIInputView(ctx, ui);
                container.addView(v);
            } else if (ui.type.equals(TYPE_OPTION)) {
                UIOptionView v = new UIOptionView(ctx, ui);
                container.addView(v);
            } else if (ui.type.equals(TYPE_SWITCH)) {
                UISwitchView v = new UISwitchView(ctx, ui);
                container.addView(v);
            } else if (ui.type.equals(TYPE_FILE)) {
                UIFileView v = new UIFileView(ctx, ui);
                container.addView(v);
            } else if (ui.type.equals(TYPE_DATE_PICKER)) {
                UIDatePickerView v = new UIDatePickerView(ctx, ui);
                container.addView(v);
            }
            // Dividers go only between entries: for 3 beans, dividers follow indices 0 and 1, so
            // the container gains 5 children.
            if (i < uis.size() - 1) {
                View divider = new View(ctx);
                divider.setBackgroundColor(Color.parseColor("#FFEEF0F4"));
                // A full-width strip one dp tall.
                LinearLayout.LayoutParams dllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(1));
                divider.setLayoutParams(dllp);
                container.addView(divider);
            }
        }
    }

    /**
     * Pivot at the top-left keeps the label's left and top edges fixed while it grows from 0.8 to
     * full size.
     */
    public static void animateTextUp(TextView view) {
        view.setPivotX(0f);
        view.setPivotY(0f);
        AnimatorSet as = new AnimatorSet();
        // With a single value the animator starts from the current Y, so the label moves back from
        // wherever animateTextDown left it to its laid-out top.
        ObjectAnimator moveTextAnim = ObjectAnimator.ofFloat(view, View.Y, new float[]{view.getTop()});
        ObjectAnimator scaleTextXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{0.8f, 1.0f});
        ObjectAnimator scaleTextYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{0.8f, 1.0f});
        as.play(moveTextAnim).with(scaleTextXAnim).with(scaleTextYAnim);
        as.setDuration(300);
        as.setInterpolator(new DecelerateInterpolator());
        as.start();
    }

    /**
     * Reverse of animateTextUp: moves the label to a Y of 10 pixels in its parent and shrinks it
     * to 80%, all three animations running together over 300 ms with deceleration.
     */
    public static void animateTextDown(TextView view) {
        view.setPivotX(0f);
        view.setPivotY(0f);
        AnimatorSet as = new AnimatorSet();
        ObjectAnimator moveTextAnim = ObjectAnimator.ofFloat(view, View.Y, new float[]{10f});
        ObjectAnimator scaleTextXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{1.0f, 0.8f});
        ObjectAnimator scaleTextYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{1.0f, 0.8f});
        as.play(moveTextAnim).with(scaleTextXAnim).with(scaleTextYAnim);
        as.setDuration(300);
        as.setInterpolator(new DecelerateInterpolator());
        as.start();
    }

    /**
     * 某些子字段数值变化会触发其他字段，调用此方法取最新的字段内容
     */
    public static void refreshRelatedFields(final UIBean ui, String value) {
        // Does nothing unless the bean has a refresh API and the new value is non-empty, so
        // clearing a field never triggers a refresh.
        if (ui != null && ui.props != null && !TextUtils.isEmpty(ui.props.refreshMtopApi) && !TextUtils.isEmpty(value)) {
            Map<String, String> param = new HashMap<>();
            param.put("fieldName", ui.fieldName);
            param.put("fieldValue", value);
            param.put("refreshMtopExtParam", ui.refreshMtopExtParam);
            NetUtil.postDefaultMap(ui.props.refreshMtopApi, param, new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String action, String message, JSONObject data) {
                    // The "model" entry is read as an array of bean definitions; a missing array
                    // or an empty list posts nothing.
                    JSONArray array = data.optJSONArray("model");
                    List<UIBean> uiBeans = array == null ? null : JSON.parseArray(array.toString(), UIBean.class);
                    if (uiBeans != null && !uiBeans.isEmpty()) {
                        for (UIBean uiBean : uiBeans) {
                            // Each returned bean goes out as its own event with code 2, for
                            // subscribers to apply.
                            ProfileMsgEvent event = new ProfileMsgEvent(2);
                            event.uiBean = uiBean;
                            EventBus.getDefault().post(event);
                        }
                    }
                }

                @Override
                public void onResponseError(String action, String errorCode, JSONObject data) {
                }
            });
        }
    }
}
