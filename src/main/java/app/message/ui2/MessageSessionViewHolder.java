/*
 * Fills one session row from a message and its session. The constructor looks up the row's child
 * views once. bind then sets the name and avatar from the account's JSON data, the message
 * summary, and an unread count read from the session data. Nothing is changed when the message is
 * null. When it is not null, the row is reset to y 0 and tagged with the message.
 */
package app.message.ui2;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.kit.utils.NumberParser;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.shop.sellercenter.R;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;

import java.util.Locale;
import java.util.Map;

public class MessageSessionViewHolder<T extends View> {

    public T itemView;
    public MessageUrlImageView avatarView;
    public TextView nameView;
    public TextView unreadCountView;
    public TextView waitedTimeView;
    public TextView contentView;

    /**
     * findViewById returns null when the id is missing from the layout, and the field stays null.
     */
    public MessageSessionViewHolder(T itemView) {
        this.itemView = itemView;
        this.avatarView = itemView.findViewById(R.id.iv_avatar);
        this.nameView = itemView.findViewById(R.id.tv_name);
        this.unreadCountView = itemView.findViewById(R.id.tv_unreply_count);
        this.waitedTimeView = itemView.findViewById(R.id.tv_waited_time);
        this.contentView = itemView.findViewById(R.id.tv_message_content);
    }

    public void bind(@Nullable MessageModel msgModel, @Nullable SessionModel model) {
        if (null == msgModel) {
            return;
        }
        // Clears any earlier vertical offset so a reused view starts at position 0.
        this.itemView.setY(0);
        this.itemView.setTag(msgModel);
        String headIconUrl = null;
        // The name is set only when the account JSON exists and is non-empty. Otherwise nameView
        // keeps whatever text it showed before.
        if (null != msgModel.getAccount() && null != msgModel.getAccount().getData()) {
            String accountJson = msgModel.getAccount().getData();
            if (!TextUtils.isEmpty(accountJson)) {
                final JSONObject accountObj = JSON.parseObject(accountJson);
                nameView.setText(accountObj.getString("nickName"));
                headIconUrl = accountObj.getString("headUrl");
            }
        }
        // Default avatar drawable
        this.avatarView.setPlaceHoldImageResId(2131231360);
        this.avatarView.setErrorImageResId(2131231360);
        // A missing or empty headUrl shows the default drawable directly instead of loading an
        // image from a URL.
        if (!TextUtils.isEmpty(headIconUrl)) {
            this.avatarView.setImageUrl(headIconUrl);
        } else {
            this.avatarView.setImageResource(2131231360);
        }
        contentView.setText(msgModel.getSummary());
        if (null == model) {
            this.unreadCountView.setText(null);
        } else {
            Map<String, String> sessionData = model.getSessionData();
            int count;
            // A session without a data map counts as 0 unread.
            if (null != sessionData) {
                count = NumberParser.parseInt(sessionData.get("nonReadNumber"), -1);
            } else {
                count = 0;
            }
            // Only counts above 1 are shown, so 5 gives "(5)", while 1, 0 or a negative value
            // clears the text.
            if (count > 1) {
                unreadCountView.setText(String.format(Locale.getDefault(), "(%d)", count));
            } else {
                unreadCountView.setText(null);
            }
        }
    }
}
