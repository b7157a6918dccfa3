/*
 * Renders follow messages in the chat flow. isSupportType accepts messages whose type is "10007",
 * convert builds the content from the raw map, and bindContent fills the inflated layout with a
 * localized title, the icon and content images, and a description. The follow button fires the
 * view's click event unless follow is hidden in the app environment, and the content view itself
 * gets no click or touch handling.
 */
package chat.follow;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.follow.FollowContent;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.shop.sellercenter.R;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import org.json.JSONObject;

import app.chat.flow.RichContentMessageView;
import app.environment.AppEnvironment;

public class FollowMessageBinder extends RichContentMessageView<FollowContent, MessageViewHolder>
{
    public FollowMessageBinder(String componentName)
    {
        super(componentName);
    }

    @Override
    public void bindContent(MessageViewHolder holder, final MessageVO<FollowContent> message)
    {
        try
        {
            TextView titleTxt = (TextView) holder.contentView.findViewById(R.id.tv_follow_title);
            MessageUrlImageView followImg = (MessageUrlImageView) holder.contentView.findViewById(R.id.iv_icon);
            MessageUrlImageView followContentView = (MessageUrlImageView) holder.contentView.findViewById(R.id.iv_content_icon);
            TextView followContentTitleTxt = (TextView) holder.contentView.findViewById(R.id.tv_content_title);
            String titleStr = message.content.title;
            // The title may be a JSON object keyed by language code. For example, with
            // {"en":"Hi","id":"Halo"} and language "id" the title is "Halo", and with "fr" it is
            // "Hi". If "en" is also missing, the raw JSON text is shown. A title that is not JSON
            // throws here and is kept as is.
            try
            {
                JSONObject jsonObject = new JSONObject(titleStr);
                String en = jsonObject.optString("en", titleStr);
                String lang = I18NUtil.getCurrentLanguage().getCode();
                titleStr = jsonObject.optString(lang, en);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            titleTxt.setText(titleStr);
            followImg.asyncSetImageUrl(message.content.iconUrl);
            followContentTitleTxt.setText(message.content.desc);

            followContentView.asyncSetImageUrl(message.content.mallIconUrl);
            View placeHolder = holder.contentView.findViewById(R.id.chat_pic_place_holder_buyer);
            View followBtn = holder.contentView.findViewById(R.id.chat_item_follow_btn);
            // Hiding uses GONE so the placeholder and button take no space. Showing sets a new
            // listener on every bind, so a reused holder fires for the message it currently shows.
            if (AppEnvironment.getInstance().isFollowHidden())
            {
                placeHolder.setVisibility(View.GONE);
                followBtn.setVisibility(View.GONE);
            }
            else
            {
                placeHolder.setVisibility(View.VISIBLE);
                followBtn.setVisibility(View.VISIBLE);
                followBtn.setClickable(true);
                followBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onFollowClick(FollowMessageBinder.this, message);
                    }
                });
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    private static void onFollowClick(FollowMessageBinder followMessageBinder,MessageVO message){
        followMessageBinder.fireClickEvent(message);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Uses the adapter's standard holder, then clears clickability and the touch listener on
        // the content view, so taps on the bubble are not handled there.
        MessageViewHolder holder = adapter.createViewHolder(parent, viewType);
        holder.contentView.setClickable(false);
        holder.contentView.setOnTouchListener(null);
        return holder;
    }


    @Override
    public FollowContent convert(Map<String, Object> map, Map<String, String> summary)
    {
        return new FollowContent().fromMap(map);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO)
    {
        if (messageVO == null)
        {
            return false;
        }
        // The type is compared as a string, so a null type or any other value returns false.
        return TextUtils.equals(messageVO.type, String.valueOf(10007));
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.chatting_item_follow_item_viewstub;
    }
}
