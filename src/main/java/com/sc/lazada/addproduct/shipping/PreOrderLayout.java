/*
 * Pre-order toggle with a ship-days field that keeps shipDaysMember.value as a JSON string holding
 * "enable" and, when valid, "shipDays". Toggling updates that JSON and posts a change at once.
 * Typing rewrites it and posts a change delayed by one second, replacing any pending one. Both
 * paths go through a main-thread Handler with message code 1 to the registered
 * OnValueChangeListener. setData must be called first: without a member nothing is stored or
 * reported.
 */
package com.sc.lazada.addproduct.shipping;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.UIValueHelper;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.util.UnitConverter;
import com.sc.lazada.addproduct.view.CommonPropertyWithDescriptionRadioLayout;
import com.sc.lazada.addproduct.view.ISavableChecker;
import com.sc.lazada.addproduct.view.NumberLimitEditText;
import com.sc.lazada.addproduct.view.RequiredTextView;
import com.shop.sellercenter.R;

import java.math.BigDecimal;

public class PreOrderLayout extends CommonPropertyWithDescriptionRadioLayout implements ISavableChecker {
    public PropertyMember shipDaysMember;

    public final NumberLimitEditText daysEditText;
    public final Group daysGroup;
    public final RequiredTextView daysTitle;

    public OnValueChangeListener valueChangeListener;
    /**
     * Message code 1 carries a Boolean in obj and is forwarded to onValueChanged on the main
     * looper.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                onValueChanged((Boolean) msg.obj);
            }
            return false;
        }
    });

    public PreOrderLayout(Context context) {
        this(context, null);
    }

    public PreOrderLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreOrderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        daysGroup = findViewById(R.id.group_pre_order_days);
        daysEditText = findViewById(R.id.et_pre_order_days);
        daysTitle = findViewById(R.id.tv_pre_order_days_title);

        daysEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text changes are ignored while pre-order is off, so the stored JSON is left
                // alone.
                if (!isSelected()) {
                    return;
                }
                JSONObject jsonObject = null;
                if (shipDaysMember != null) {
                    jsonObject = (JSONObject) UIValueHelper.getMemberValue(shipDaysMember);
                }
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                String valueStr = s.toString();
                // Notify when pre-order was not yet enabled, or when the text differs from the
                // stored shipDays and either side is non-empty. With stored
                // {"enable":true,"shipDays":"7"}, typing "7" gives no notice and "10" does.
                boolean needNotify = !jsonObject.getBooleanValue("enable")
                        || ((jsonObject.containsKey("shipDays")
                        && !TextUtils.isEmpty(jsonObject.getString("shipDays")))
                        || !TextUtils.isEmpty(valueStr))
                        && !TextUtils.equals(jsonObject.getString("shipDays"), valueStr);
                // The JSON is rebuilt from scratch. Empty or out-of-range text therefore drops
                // shipDays while keeping enable true.
                jsonObject.clear();
                jsonObject.put("enable", true);
                boolean valid = false;
                if (!TextUtils.isEmpty(valueStr)) {
                    double days = Double.parseDouble(valueStr);
                    valid = isInRange(days, daysEditText.getMinimum(), daysEditText.getMaximum());
                }
                if (valid) {
                    jsonObject.put("shipDays", valueStr);
                }
                if (shipDaysMember != null) {
                    shipDaysMember.value = jsonObject.toJSONString();
                    if (valid && needNotify) {
                        // debounce: only the last change within a second is reported
                        if (handler.hasMessages(1)) {
                            handler.removeMessages(1);
                        }
                        handler.sendMessageDelayed(handler.obtainMessage(1, true), 1000);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.pre_order_layout;
    }

    @Override
    public boolean isSavable() {
        // An unselected toggle never blocks saving. When selected, the text must parse and lie
        // within the edit text's inclusive limits.
        if (!isSelected()) {
            return true;
        }
        if (TextUtils.isEmpty(daysEditText.getText())) {
            return false;
        }
        try {
            double days = Double.parseDouble(daysEditText.getText().toString());
            return isInRange(days, daysEditText.getMinimum(), daysEditText.getMaximum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onSelectChanged(boolean selected) {
        super.onSelectChanged(selected);
        // A notice is sent only when a stored JSON exists and its enable flag flips. It is not
        // delayed, unlike text changes.
        JSONObject jsonObject = null;
        if (shipDaysMember != null) {
            jsonObject = (JSONObject) UIValueHelper.getMemberValue(shipDaysMember);
        }
        boolean needNotify;
        if (jsonObject == null) {
            jsonObject = new JSONObject();
            needNotify = false;
        } else {
            needNotify = jsonObject.getBooleanValue("enable") != selected;
        }
        jsonObject.put("enable", selected);
        if (selected) {
            daysGroup.setVisibility(VISIBLE);
        } else {
            daysGroup.setVisibility(GONE);
            // Turning pre-order off discards the stored days and hides the field.
            jsonObject.remove("shipDays");
        }
        if (shipDaysMember != null) {
            shipDaysMember.value = jsonObject.toJSONString();
            if (needNotify) {
                Message.obtain(handler, 1, selected).sendToTarget();
            }
        }
    }

    public void onValueChanged(boolean booleanValue) {
        if (valueChangeListener != null) {
            valueChangeListener.onValueChanged(booleanValue);
        }
    }

    public void setData(PropertyMember member) {
        shipDaysMember = member;
        // The title comes from the member's "label" locale entry, or none if absent.
        daysTitle.setText(member.locale != null && member.locale.containsKey("label")
                ? String.valueOf(member.locale.get("label")) : null);
        daysTitle.setRequired(true);
        boolean selected = false;
        // -1 marks "no stored days", which leaves the field empty below.
        int days = -1;
        if (!TextUtils.isEmpty(member.value)) {
            Object memberValue = UIValueHelper.getMemberValue(member);
            if (memberValue instanceof JSONObject) {
                JSONObject object = (JSONObject) memberValue;
                if (object.containsKey("enable")) {
                    selected = object.getBooleanValue("enable");
                }
                if (object.containsKey("shipDays")) {
                    days = object.getIntValue("shipDays");
                }
            }
        }
        // Selection is applied before the text because the watcher returns early unless the layout
        // is selected. The restored days can then go through it and be re-stored.
        setSelected(selected);
        UnitConverter.Range<Double, Double> range = new UnitConverter.Range<>(member.minimum, member.maximum);
        daysEditText.setLimit(member.minimum, member.maximum);
        daysEditText.setHint(range.toString());
        daysEditText.setText(days >= 0 ? String.valueOf(days) : null);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        valueChangeListener = listener;
    }

    public interface OnValueChangeListener {
        void onValueChanged(boolean valid);
    }

    /**
     * Both bounds are inclusive. Comparing BigDecimals built from strings ignores scale: 1.0
     * against a minimum of 1 compares equal and passes.
     */
    public final boolean isInRange(Number value, Number min, Number max) {
        BigDecimal target = new BigDecimal(String.valueOf(value));
        return target.compareTo(new BigDecimal(String.valueOf(min))) >= 0
                && target.compareTo(new BigDecimal(String.valueOf(max))) <= 0;
    }
}
