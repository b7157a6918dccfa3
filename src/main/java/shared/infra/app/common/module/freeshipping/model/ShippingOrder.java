package shared.infra.app.common.module.freeshipping.model;

import android.content.Context;
import android.text.TextUtils;

import com.shop.sellercenter.R;

import java.io.Serializable;
import java.text.DecimalFormat;

import app.context.AppContext2;
import app.locale2.CountryLocale;

/**
 * One free-shipping promotion of the list (the fields the list query answers). Its condition type
 * is 0 (none), 1 (order value above the amount) or 2 (item quantity above the amount).
 */
public class ShippingOrder implements Serializable {

    public long promotionId;
    public String promotionName;
    public String period;
    public String region;
    public String promoApplyTo;
    public boolean active;
    public int conditionType;
    public double conditionAmount;
    /** The condition's label from the server. */
    public String conditionName;
    /** The condition's label as picked in the list, before the server has it. */
    public String conditionText;

    /** The amount as the condition reads it: money with up to two decimals, a quantity whole; none for type 0. */
    public String formatAmount() {
        if (conditionType == 0 || Double.isNaN(conditionAmount)) {
            return "";
        }
        return new DecimalFormat(conditionType == 2 ? "0" : "0.##").format(conditionAmount);
    }

    public String getConditionName() {
        return TextUtils.isEmpty(conditionText) ? conditionName : conditionText;
    }

    /** The label of a condition type, as the condition picker lists it. */
    public String getConditionText(int type) {
        Context context = AppContext2.getContext();
        switch (type) {
            case 1:
                return context.getString(R.string.lazada_free_shipping_order_value_above);
            case 2:
                return context.getString(R.string.lazada_free_shipping_item_quantity_above);
            case 0:
                return context.getString(R.string.lazada_free_shipping_no_condition);
            default:
                return getConditionName();
        }
    }

    public boolean isConditionChanged(int type, double amount) {
        return type != conditionType || Double.compare(amount, conditionAmount) != 0;
    }

    /** The currency an order-value condition is counted in. */
    public String getCurrencyUnit(Context context) {
        return CountryLocale.getCurrencySymbol();
    }

    @Override
    public String toString() {
        return "ShippingOrder{promotionId=" + promotionId + ", promotionName=" + promotionName + ", active=" + active
                + ", conditionType=" + conditionType + ", conditionAmount=" + conditionAmount + "}";
    }
}
