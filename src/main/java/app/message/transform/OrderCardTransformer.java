/*
 * Adds localized labels to an order card: a caption for each of orderId and totalPrice that is
 * present, and a type heading chosen by reviewJumpUrl.
 */
package app.message.transform;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.shop.sellercenter.R;
import com.taobao.message.uicommon.model.MessageVO;

public class OrderCardTransformer extends BaseDataTransformer {
    @Override
    public void enrichCard(@NonNull Context context, @NonNull MessageVO messageVO, @NonNull JSONObject data) {
        if (data.containsKey("orderId")) {
            data.put("orderIdText", context.getString(R.string.lazada_im_order_orderid));
        }
        if (data.containsKey("totalPrice")) {
            data.put("totalPriceText", context.getString(R.string.lazada_im_order_totalprice));
        }
        String type;

        // A non-empty reviewJumpUrl makes the card a review invitation with a leave-a-review
        // label; otherwise it is headed as order information, and type is set either way.
        if (!TextUtils.isEmpty(data.getString("reviewJumpUrl"))) {
            type = context.getString(R.string.lazada_im_order_reviewinvitation);
            data.put("reviewText", context.getString(R.string.lazada_im_order_leaveareview));
        } else {
            type = context.getString(R.string.lazada_im_order_orderinformation);
        }
        data.put("type", type);
    }
}
