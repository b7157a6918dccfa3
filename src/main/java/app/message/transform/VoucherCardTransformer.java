/*
 * Adds voucher-card fields: a button title that differs for seller and buyer, a T&C tag for buyers
 * when terms text is present, and the isCollected flag copied from the message's local data.
 */
package app.message.transform;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.model.MessageVO;

import app.environment.AppEnvironment;

public class VoucherCardTransformer extends BaseDataTransformer {
    @Override
    public void enrichCard(@NonNull Context context, @NonNull MessageVO messageVO, @NonNull JSONObject data) {
        if (AppEnvironment.getInstance().isSeller()) {
            data.put("btnTitle", context.getString(R.string.lazada_im_voucher_view));
        } else {
            data.put("btnTitle", context.getString(R.string.lazada_im_voucher_collect));
        }

        if (!AppEnvironment.getInstance().isSeller() && !TextUtils.isEmpty(data.getString("termsAndConditions"))) {
            data.put("tcTag", "T&C");
        }

        // isCollected is copied only when the tag is a MessageDO whose localData holds a non-null
        // value; otherwise any isCollected already in data stays as is.
        Object tag = messageVO.tag;
        if (tag instanceof MessageDO) {
            MessageDO messageDO = (MessageDO) tag;
            if(messageDO.localData != null){
                Object isCollected = messageDO.localData.get("isCollected");
                if(isCollected != null){
                    data.put("isCollected", isCollected);
                }
            }
        }
    }
}
