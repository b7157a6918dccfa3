/*
 * Fetches the pinned interactive resources of a live room and keeps only the voucher entries, each
 * with its resource parsed into a VoucherItem.
 */
package com.zalnotra.live.fans.mtop;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.anchor.model.PromotionItem;
import com.zalnotra.live.anchor.model.VoucherItem;

import java.util.ArrayList;
import java.util.List;

public class FixResourcesRequest extends BaseMtopDataRequest<List<PromotionItem>> {

    private String liveUuid;
    private boolean onlyFixed;
    private boolean isLiving;

    public FixResourcesRequest(String uuid, boolean fixed, boolean isLiving, ResponseListener listener) {
        super(listener);
        this.isLiving = isLiving;
        liveUuid = uuid;
        onlyFixed = fixed;
    }
    @Override
    public void addApiParams(JSONObject params) {
        params.put("liveUuid", liveUuid);
        params.put("onlyFixed", onlyFixed);
        // onlyFixed and isLiving are sent as JSON booleans, alongside the room's liveUuid.
        params.put("isLiving", isLiving);
    }

    @Nullable
    @Override
    public List<PromotionItem> parseResponse(JSONObject jsonObject) {
        // Expects a "data" array in the response.
        JSONArray data = jsonObject.getJSONArray("data");

        List<PromotionItem> output = new ArrayList<>();

        // For example, entries typed VOUCHER, PRODUCT and VOUCHER give a list of two items, in
        // their original order.
        for (int i = 0; i < data.size(); i++) {
            PromotionItem item = data.getObject(i, PromotionItem.class);

            // The literal comes first in equals, so an entry with a null type is skipped rather
            // than failing.
            if ("VOUCHER".equals(item.type)) {
                // The "resource" object of the same entry is mapped to VoucherItem and stored on
                // the item.
                item.voucher = data.getJSONObject(i).getObject("resource", VoucherItem.class);
                output.add(item);
            }
        }
        return output;
    }

    @Override
    public String getApiName() {
        return "mtop.lazada.live.interactive.fix.query";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }
}
