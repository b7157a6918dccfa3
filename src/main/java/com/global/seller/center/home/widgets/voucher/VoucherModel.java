/*
 * Sends a voucher create request built from the card's JSON and reports the outcome to the
 * presenter. createVoucher parses the JSON into a VoucherEntity, getCreateApiName picks the API by
 * card type, and buildCreateParams builds that type's request body. Special product vouchers then
 * make a second call, updateRecommendRecord, and the presenter hears the create result only after
 * that call finishes, whatever its outcome. In both calls a cached response takes the same path as
 * a fresh success.
 */
package com.global.seller.center.home.widgets.voucher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

public class VoucherModel extends ApiModel {

    /**
     * Receives every outcome; the constructor sets it once.
     */
    public IVoucherContract.Presenter presenter;

    public VoucherModel(IVoucherContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The callbacks read the entity parsed by their own call.
     */
    public void createVoucher(String postData) {
        final VoucherEntity entity = JSON.parseObject(postData, VoucherEntity.class);

        // A type that matches none of the five checks gets an empty API name from getCreateApiName
        // and a body holding only source and action.
        NetUtil.postStringMaybeCached(getCreateApiName(entity), buildCreateParams(entity), false, new AbsMtopCacheResultListener() {

            @Override
            public void onResponseError(String errorCode, String errorMessage, JSONObject data) {
                presenter.createVoucherFailed(errorMessage);
            }

            @Override
            public void onResponseSuccess(String errorCode, String errorMessage, JSONObject data) {
                // For special product vouchers the presenter waits for the record update, and the
                // create response data is carried along to be reported then.
                if (entity.isSpecialProductVoucher()) {
                    updateRecommendRecord(entity, data);
                } else {
                    presenter.createVoucherSuccess(entity.isFlexiComboVoucher(), data);
                }
            }

            @Override
            public void onCache(JSONObject data) {
                // Routes a cached answer through onResponseSuccess with a fixed code and message,
                // so it counts as a success.
                onResponseSuccess("cache", "result from cache", data);
            }
        });
    }

    /**
     * Reports the create response, not this call's own response, on success, error and cache
     * alike, so a failed record update never turns a created voucher into a failure.
     */
    public final void updateRecommendRecord(VoucherEntity entity, JSONObject data) {
        NetUtil.postStringMaybeCached("mtop.lazada.promotion.voucher.recommend.record.update", buildRecordParams(entity), false, new AbsMtopCacheResultListener() {

            @Override
            public void onResponseError(String errorCode, String errorMessage, JSONObject response) {
                presenter.createVoucherSuccess(entity.isFlexiComboVoucher(), data);
            }

            @Override
            public void onResponseSuccess(String errorCode, String errorMessage, JSONObject response) {
                presenter.createVoucherSuccess(entity.isFlexiComboVoucher(), data);
            }

            @Override
            public void onCache(JSONObject data) {
                // This data parameter shadows the outer one, but onResponseSuccess ignores its
                // argument and still reports the outer create response.
                onResponseSuccess("cache", "result from cache", data);
            }
        });
    }

    /**
     * Regular, follower and special product vouchers share one update API, while new buyer and
     * flexi combo each have their own; any other cardType returns the empty string.
     */
    public final String getCreateApiName(VoucherEntity entity) {
        String apiName = "";
        if (entity.isRegularVoucher() || entity.isFollowerVoucher() || entity.isSpecialProductVoucher()) {
            apiName = "mtop.global.merchant.promotion.voucher.update";
        } else if (entity.isNewBuyerVoucher()) {
            apiName = "mtop.global.merchant.benefit.update";    // 新买家优惠券
        } else if (entity.isFlexiComboVoucher()) {
            apiName = "mtop.global.merchant.flexi.combo.update";
        }
        return apiName;
    }

    /**
     * Every body carries source APP02 and action create, then one field set chosen by the same
     * type checks as getCreateApiName, so the body matches the API picked for it.
     */
    public final String buildCreateParams(VoucherEntity entity) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("source", "APP02");
        object.put("action", "create");
        if (entity.isRegularVoucher() || entity.isSpecialProductVoucher() || entity.isFollowerVoucher()) {
            object.put("voucherMode", entity.voucherMode);
            object.put("voucherType", entity.voucherType);
            object.put("period", entity.period);
            object.put("displayArea", entity.displayArea);
            object.put("voucherName", entity.voucherName);
            object.put("apply", entity.apply);
            object.put("offeringMoneyValueOff", entity.offeringMoneyValueOff);
            object.put("voucherDiscountType", entity.voucherDiscountType);
            object.put("criteriaOverMoney", entity.criteriaOverMoney);
            object.put("platformChannel", entity.platformChannel);
            object.put("limit", entity.limit);
            object.put("voucherPassword", entity.voucherPassword);
            object.put("voucherTimeType", entity.voucherTimeType);
            object.put("issued", entity.issued);
            object.put("moduleType", entity.moduleType);
            object.put("collectStart", entity.collectStart);
        } else if (entity.isNewBuyerVoucher()) {
            object.put("apply", entity.apply);
            object.put("dealCriteria", entity.dealCriteria);
            object.put("promotionName", entity.voucherName);
            object.put("promotionPeriod", entity.period);
            object.put("promotionTotalOrderBudget", entity.issued);
            object.put("promotionTotalCustomerBudget", entity.limit);
            object.put("filter", entity.criteriaOverMoney);
            object.put("result", entity.offeringMoneyValueOff);
            object.put("voucherPromotionType", entity.voucherType);
            object.put("useTimeType", entity.voucherTimeType);
            object.put("voucherDisplayArea", entity.displayArea);
            object.put("discountType", entity.voucherDiscountType);
        } else if (entity.isFlexiComboVoucher()) {
            object.put("apply", entity.apply);
            object.put("orders", entity.issued);
            object.put("promotionName", entity.voucherName);
            object.put("period", entity.period);
            object.put("platformChannel", entity.platformChannel);

            // Flexi combo nests its discount in promoTier, which is sent as a JSON string rather
            // than an object. With criteriaOverMoney 100 and offeringMoneyValueOff 10, its tiers
            // field is [{"filter":"100","result":"10"}], always a single tier.
            com.alibaba.fastjson.JSONObject promo = new com.alibaba.fastjson.JSONObject();
            promo.put("dealCriteria", entity.dealCriteria);
            promo.put("discountType", entity.voucherDiscountType);

            JSONArray tiers = new JSONArray();
            com.alibaba.fastjson.JSONObject tier = new com.alibaba.fastjson.JSONObject();
            tier.put("filter", entity.criteriaOverMoney);
            tier.put("result", entity.offeringMoneyValueOff);
            tiers.add(tier);

            promo.put("tiers", tiers);

            promo.put("stackable", entity.stackable);

            object.put("promoTier", promo.toString());
        }

        // selectedProducts is a bracketed string of product ids, so ids 11 and 12 give "[11,12]".
        // A null list omits the key. An empty list sends "[]".
        if (entity.isSpecialProductVoucher()) {
            if (entity.productList != null) {
                StringBuilder builder = new StringBuilder("[");
                for (int i = 0; i < entity.productList.size(); i++) {
                    ProductEntity productEntity = entity.productList.get(i);
                    if (i > 0) {
                        builder.append(",");
                    }
                    // Each productId is appended as text, without quotes.
                    builder.append(productEntity.productId);
                }
                builder.append("]");
                object.put("selectedProducts", builder.toString());
            }
        }
        return object.toString();
    }

    /**
     * Builds the record update body from the logged-in seller id from LoginModule, bizDs,
     * displayArea and productIndexList. productIndexList holds the products' index values in the
     * same bracket form, so indexes 0 and 2 give "[0,2]"; a null productList omits the key.
     */
    public final String buildRecordParams(VoucherEntity entity) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("sellerId", LoginModule.getInstance().getRealSellerId());
        object.put("bizDs", entity.bizDs);
        object.put("displayArea", entity.displayArea);

        if (entity.productList != null) {
            StringBuilder builder = new StringBuilder("[");
            for (int i = 0; i < entity.productList.size(); i++) {
                ProductEntity productEntity = entity.productList.get(i);
                if (i > 0) {
                    builder.append(",");
                }
                builder.append(productEntity.index);
            }
            builder.append("]");
            object.put("productIndexList", builder.toString());
        }
        return object.toString();
    }

}
