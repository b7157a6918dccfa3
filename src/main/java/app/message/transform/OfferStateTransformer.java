/*
 * For buyers only, adds offer label texts and a button title derived from makeOfferState; sellers
 * get data unchanged. State 1 whose endTime has passed is rewritten as 3 before the button is
 * chosen.
 */
package app.message.transform;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.util.LazadaTimeStampManager;
import com.shop.sellercenter.R;
import com.taobao.message.uicommon.model.MessageVO;

import app.environment.AppEnvironment;

public class OfferStateTransformer extends BaseDataTransformer {
    @Override
    public void enrichCard(@NonNull Context context, @NonNull MessageVO messageVO, @NonNull JSONObject data) {
        boolean isSeller = AppEnvironment.getInstance().isSeller();
        if (!isSeller) {
            data.put("offerDiscountTxt", context.getString(R.string.lazada_im_chat_product_offer_discount));
            data.put("offerAmountTxt", context.getString(R.string.lazada_im_chat_product_your_offer));
            int makeState = data.getIntValue("makeOfferState");
            if(makeState == 1){
                // Example: state 1, endTime 1000, current timestamp 2000 gives state 3 and the
                // expired title, written back as the string "3". A missing endTime reads as 0.
                long end = data.getLongValue("endTime");
                if(LazadaTimeStampManager.getInstance().getCurrentTimeStamp() > end){
                    makeState = 3;
                    data.put("makeOfferState", String.valueOf(makeState));
                }
            }
            // 处理按钮状态
            if(makeState == 1){
                data.put("btnTitle", context.getString(R.string.lazada_im_chat_product_checkout));
            } else if(makeState == 2){
                data.put("btnTitle", context.getString(R.string.lazada_im_chat_product_make_offer));
            } else if(makeState == 3){
                data.put("btnTitle", context.getString(R.string.lazada_im_chat_product_expired));
            }
        }

    }
}
