/*
 * Queries a shop's vouchers with one mtop call whose body is a JSON object. Both query overloads
 * start a params map that holds channelTypes as a bracketed list string. queryShopVoucher then
 * adds each non-empty text filter under the server's key names, adds paging and posts the JSON.
 * getVoucherType maps a buyer type string to a fixed numeric code, or to -1.
 */
package app.message.repository;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.component.messagepanel.dxextend.repository.IVoucherRepository;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class VoucherRepositoryImpl implements IVoucherRepository {

    public final void queryShopVoucher(String sellerId, String name, String voucherId, String voucherCode, String channelType,
                                  String targetId,
                                  int pageSize, int currentPage,
                                  Map<String, Object> params,
                                  boolean isCache,
                                  AbsMtopListener listener) {
        // Each text filter is added only when non-empty, and several go out under other keys:
        // voucherId as couponId, voucherCode as code, channelType as couponType and targetId as
        // buyerId.
        if (!TextUtils.isEmpty(sellerId)) {
            params.put("sellerId", sellerId);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(voucherId)) {
            params.put("couponId", voucherId);
        }
        if (!TextUtils.isEmpty(voucherCode)) {
            params.put("code", voucherCode);
        }
        if (!TextUtils.isEmpty(channelType)) {
            params.put("couponType", channelType);
        }
        if (!TextUtils.isEmpty(targetId)) {
            params.put("buyerId", targetId);
        }
        // Paging is sent as pageSize and pageNo. The caller's map is filled in place, so it
        // already holds channelTypes when it comes from query.
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNo", String.valueOf(currentPage));
        NetUtil.postStringMaybeCached("mtop.lazada.im.app.seller.shopVoucher.query",
                new JSONObject(params).toJSONString(), isCache, listener);
    }

    @Override
    public int getVoucherType(String buyerType) {
        // TextUtils.equals accepts null, so a null buyer type falls through to -1 like any unknown
        // type.
        if (TextUtils.equals(buyerType, "new_customer")) {
            return 1048708;
        } else if (TextUtils.equals(buyerType, "follower")) {
            return 4;
        } else if (TextUtils.equals(buyerType, "member")) {
            return 1048658;
        }
        return -1;
    }

    @Override
    public void query(String sellerId, String name, String voucherId, String voucherCode, String channelType,
                      String targetId,
                      int pageSize, int currentPage, int currentChannelTypeId,
                      boolean isCache,
                      AbsMtopListener listener) {
        // An id of -1 means no channel filter: the array stays null, and the array overload then
        // sends an empty list. Any other id, say 4, becomes a one-element array.
        int[] currentChannelTypeIds = null;
        if (currentChannelTypeId != -1) {
            currentChannelTypeIds = new int[]{currentChannelTypeId};
        }

        query(sellerId,
                name,
                voucherId,
                voucherCode,
                channelType,
                targetId,
                pageSize, currentPage, currentChannelTypeIds,
                isCache,
                listener);
    }

    @Override
    public void query(String sellerId, String name, String voucherId, String voucherCode,
                      String channelType, String targetId,
                      int pageSize, int currentPage, int[] currentChannelTypeIds,
                      boolean isCache, AbsMtopListener listener) {
        Map<String, Object> params = new HashMap<>();
        // Arrays.toString gives bracketed text, so {4, 7} becomes "[4, 7]" and an empty array
        // becomes "[]". channelTypes is therefore always present in the request.
        if (currentChannelTypeIds != null && currentChannelTypeIds.length > 0) {
            params.put("channelTypes", Arrays.toString(currentChannelTypeIds));
        } else {
            params.put("channelTypes", Arrays.toString(new int[0]));
        }
        queryShopVoucher(sellerId,
                name,
                voucherId,
                voucherCode,
                channelType,
                targetId,
                pageSize, currentPage,
                params,
                isCache,
                listener);
    }
}
