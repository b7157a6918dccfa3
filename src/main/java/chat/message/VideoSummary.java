/*
 * Supplies the fixed localized text used as the summary of a video message, read from the Context
 * given at construction.
 */
package chat.message;

import android.content.Context;

import androidx.annotation.NonNull;

import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.IMessageSummaryTransform;

public class VideoSummary implements IMessageSummaryTransform<MessageDO, CallContext> {


    @NonNull
    public final Context context;

    public VideoSummary(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public String getSummary(MessageDO input, CallContext context) {
        // this.context is needed because the parameter named context hides the field.
        return this.context.getString(R.string.im_pushtext_video);
    }
}
