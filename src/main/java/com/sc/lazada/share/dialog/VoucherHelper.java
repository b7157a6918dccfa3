/*
 * Builds the request parameters for the voucher endpoints (create, bind to product, list ongoing)
 * and converts between the app's "dd/MM/yyyy HH:mm:ss" text and epoch-millisecond strings. The
 * dialogs call these static methods and get results through the Mtop listeners they pass in.
 * parseVoucherList turns a list response into VoucherInfo objects. Every date format comes from
 * createDateFormat, so formatting and parsing use the same pattern.
 */
package com.sc.lazada.share.dialog;

import android.text.TextUtils;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.global.seller.center.share.api.ProductInfo;
import com.sc.lazada.share.dialog.bean.CreateVoucherInfo;
import com.sc.lazada.share.dialog.bean.VoucherInfo;
import com.shop.sellercenter.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.context.AppContext2;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoucherHelper {

    /**
     * Times come from createVoucherInfo as millisecond strings; amounts are passed through as the
     * caller's strings. isMoneyOff picks between a fixed-amount and a percentage discount.
     */
    public static void createVoucher(boolean isMoneyOff, int count, int limit, String productId, String orderAmount, String discount, String maxDiscount, CreateVoucherInfo createVoucherInfo, AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("moduleType", "REGULAR_VOUCHER");
        params.put("voucherType", "COLLECTIBLE_VOUCHER");
        params.put("voucherTimeType", "FIXED_TIME");
        params.put("displayArea", "REGULAR_CHANNEL");
        params.put("apply", "SPECIFIC_PRODUCTS");
        // Sent as "start,end" in milliseconds, the same shape toTimeRange produces.
        params.put("period", createVoucherInfo.startTimestamp + "," + createVoucherInfo.endTimestamp);
        params.put("collectStart", createVoucherInfo.getTimestamp);
        params.put("voucherName", createVoucherInfo.name);
        params.put("voucherDiscountType", isMoneyOff ? "MONEY_VALUE_OFF" : "PERCENTAGE_DISCOUNT_OFF");
        params.put("criteriaOverMoney", orderAmount);
        params.put("offeringDiscountOffValue", discount);
        // The cap is sent only when one was given.
        if (!TextUtils.isEmpty(maxDiscount)) {
            params.put("offeringDiscountOffCap", maxDiscount);
        }
        params.put("issued", String.valueOf(count));
        params.put("perCustomerLimit", String.valueOf(limit));
        // The product id is sent as a one-element JSON array, e.g. "123" becomes ["123"].
        params.put("spus", new JSONArray().put(productId).toString());
        NetUtil.request("mtop.lazada.mobile.merchant.promotion.voucher.create", params, listener);
    }

    /**
     * Defaults for a new voucher: it runs from now for seven days, collection opens one second
     * before the start, and the name is the bracketed voucher label followed by the product name,
     * or empty without a product. Each time is stored both as a millisecond string and as
     * formatted text.
     */
    public static CreateVoucherInfo buildVoucherInfo(ProductInfo productInfo) {
        DateFormat dateFormat = createDateFormat();

        long time = System.currentTimeMillis();
        // Computed in int arithmetic: 604,800,000 stays below Integer.MAX_VALUE, so it does not
        // overflow before widening.
        long weekMillis = 7 * 24 * 60 * 60 * 1000;
        long start = time;
        long end = time + weekMillis;
        long get = start - 1000;

        String startStr = dateFormat.format(start);
        String endStr = dateFormat.format(end);
        String getStr = dateFormat.format(get);
        String name = productInfo != null ? ("[ " + AppContext2.getContext().getString(R.string.global_onboarding_voucher) + " ] ") + productInfo.productName : "";

        CreateVoucherInfo createVoucherInfo = new CreateVoucherInfo();
        createVoucherInfo.startTimestamp = String.valueOf(start);
        createVoucherInfo.startTimeText = startStr;
        createVoucherInfo.endTimestamp = String.valueOf(end);
        createVoucherInfo.endTimeText = endStr;
        createVoucherInfo.getTimestamp = String.valueOf(get);
        createVoucherInfo.getTimeText = getStr;
        createVoucherInfo.name = name;
        return createVoucherInfo;
    }

    /**
     * Keeps only the date part of the formatted millis and replaces the time with the given hour
     * and minute, zero-padded and with seconds set to 00. Example: hour 9, min 5 yields
     * "<dd/MM/yyyy> 09:05:00".
     */
    public static String formatTimeText(Long millis, int hour, int min) {
        String time = createDateFormat().format(millis);
        String[] strArr = time.split(" ");
        return strArr[0] + " " + (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":" + (min < 10 ? "0" + min : String.valueOf(min)) + ":00";
    }

    /**
     * Parses the text from formatTimeText back with the same pattern, giving that day at hour:min
     * in the formatter's time zone as a millisecond string; a failed parse yields "".
     */
    public static String toTimestamp(Long millis, int hour, int min) {
        String time = formatTimeText(millis, hour, min);
        DateFormat format = createDateFormat();
        try {
            Date date = format.parse(time);
            if (date == null) {
                return "";
            }
            return String.valueOf(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A new instance on each call, since SimpleDateFormat keeps mutable state. Locale.US fixes the
     * digits and symbols regardless of device settings.
     */
    public static DateFormat createDateFormat() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
    }

    /**
     * Missing string fields become "" through optString, and array entries that are not objects
     * are skipped.
     */
    public static List<VoucherInfo> parseVoucherList(JSONObject dataObject) {
        if (dataObject == null) {
            return null;
        }
        JSONArray voucherListArray = dataObject.optJSONArray("dataList");
        // Returns null, not an empty list, when there is nothing to parse; callers must handle
        // both.
        if (voucherListArray == null || voucherListArray.length() == 0) {
            return null;
        }
        List<VoucherInfo> vouchers = new ArrayList<>();
        for (int i = 0; i < voucherListArray.length(); i++) {
            JSONObject objectItem = voucherListArray.optJSONObject(i);
            if (objectItem != null) {
                String promotionId = objectItem.optString("promotionId");
                String promotionName = objectItem.optString("promotionName");
                String discount = objectItem.optString("discount");
                String title = objectItem.optString("title");
                String promotionScope = objectItem.optString("promotionScope");
                String timeLine = objectItem.optString("timeLine");
                String shareLink = objectItem.optString("shareLink");
                VoucherInfo voucherInfo = new VoucherInfo();
                voucherInfo.setPromotionId(promotionId);
                voucherInfo.setPromotionName(promotionName);
                voucherInfo.setDiscount(discount);
                voucherInfo.setTitle(title);
                voucherInfo.setPromotionScope(promotionScope);
                voucherInfo.setTimeLine(timeLine);
                voucherInfo.setShareLink(shareLink);
                // Store-wide vouchers are left out of the list
                if (!"Store Wide".equals(promotionScope)) {
                    vouchers.add(voucherInfo);
                }
            }
        }
        // May be empty if every entry was store-wide.
        return vouchers;
    }

    public static void bindVoucher(String productId, String voucherId, AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("moduleType", "REGULAR_VOUCHER");
        params.put("voucherType", "COLLECTIBLE_VOUCHER");
        params.put("promotionId", voucherId);
        params.put("spus", new JSONArray().put(productId).toString());
        NetUtil.request("mtop.lazada.mobile.merchant.promotion.voucher.bind.spus", params, listener);
    }

    /**
     * Requests only the first page, with up to 1000 ongoing collectible vouchers. promotionName is
     * null on the first load and otherwise holds the typed text.
     */
    public static void queryVouchers(String promotionName, DegradeMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("moduleType", "REGULAR_VOUCHER");
        params.put("promotionType", "COLLECTIBLE_VOUCHER");
        params.put("promotionStatus", "ONGOING");
        params.put("promotionName", promotionName);
        params.put("current", "1");
        params.put("pageSize", "1000");
        NetUtil.postMtop("mtop.lazada.mobile.merchant.promotion.voucher.list.ongoing", params, listener);
    }

    /**
     * Converts two formatted times into "startMillis,endMillis". It returns null when either parse
     * fails or yields zero, so a time exactly at epoch zero is handled like a failed parse.
     */
    public static String toTimeRange(String startTimeText, String endTimeText) {
        DateFormat format = createDateFormat();
        try {
            Date startTime = format.parse(startTimeText);
            Date endTime = format.parse(endTimeText);
            long startTimeMillis = startTime != null ? startTime.getTime() : 0;
            long endTimeMillis = endTime != null ? endTime.getTime() : 0;
            if (startTimeMillis == 0 || endTimeMillis == 0) {
                return null;
            }
            return startTimeMillis + "," + endTimeMillis;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

}
