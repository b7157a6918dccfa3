/*
 * Fills defaults into the nested newProduct object of a product card: the seller flag, a card
 * title and variation hint when the server sent none, and, for buyers whose product supports
 * making offers, a makeOffer block with title and button text.
 */
package app.message.transform;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.shop.sellercenter.R;
import com.taobao.message.uicommon.model.MessageVO;

import app.environment.AppEnvironment;

public class ProductCardTransformer extends BaseDataTransformer {
    @Override
    public void enrichCard(@NonNull Context context, @NonNull MessageVO messageVO, @NonNull JSONObject data) {

        if (data.containsKey("newProduct")) {
            JSONObject newProduct = data.getJSONObject("newProduct");
            // A newProduct key holding null skips all enrichment.
            if (newProduct != null) {
                newProduct.put("isSeller", AppEnvironment.getInstance().isSeller());
                if (!newProduct.containsKey("cardTitle")) {
                    newProduct.put("cardTitle", context.getString(R.string.lazada_im_product_title));
                }

                if (!newProduct.containsKey("salePropertyDesc")) {
                    newProduct.put("salePropertyDesc", context.getString(R.string.lazada_im_product_selectvariation));
                }

                // 对于买家侧，支持MakeOffer的logic逻辑
                if (!AppEnvironment.getInstance().isSeller()) {
                    // A missing supportMakeOffer reads as false, so no makeOffer block is added.
                    if (newProduct.getBooleanValue("supportMakeOffer")) {
                        JSONObject makeOffer = new JSONObject();
                        makeOffer.put("title", context.getString(R.string.lazada_im_chat_product_make_offer_title));
                        makeOffer.put("btnTitle", context.getString(R.string.lazada_im_chat_product_make_offer));
                        newProduct.put("makeOffer", makeOffer);
                    }
                }
                // Writing back stores the enriched object even when getJSONObject had to build it
                // from a stored JSON string.
                data.put("newProduct", newProduct);
            }
        }
    }
}
