/*
 * Renders rich chat messages whose type string is "10004" as product cards (contentType 2) or
 * order cards (contentType 1). getType maps content type and direction to a local type from 0 to
 * 4. It asks the MessageFlowAdapter2 for an item view type once per local type and records the
 * mapping both ways. onCreateViewHolder then uses that record to pick the right or left layout,
 * and onBindViewHolder fills in the card. onCreate must run before any of these methods, because
 * it creates the viewBinder they all use.
 */
package chat.rich.message;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewBind;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.rich.RichContent;
import com.zalnotra.msg.ui.open.ICardViewCustomer;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.shop.sellercenter.R;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.Map;

import app.chat.flow.MessageListView;
import app.chat.service.CustomerRegistry;
import app.chat.ui.MessageFlowAdapter2;
import app.environment.AppEnvironment;

/**
 *
 * 定义item类型，渲染view
 */

public class RichMessageViewProvider extends MessageListView<RichContent, MessageViewHolder>
        implements MessageContentConverter<RichContent> {

    /**
     * Created in onCreate and null before it, so binding or creating holders earlier fails.
     */
    public MessageFlowAdapter2 viewBinder;
    /**
     * When true, order cards show their status row whatever the environment flag says.
     */
    public boolean compactStatus = false;

    //支持富文本消息左右展示
    //属性值的key为itemViewType,,其value为type
    public SparseIntArray layoutKinds = new SparseIntArray();
    //属性值得key为type的值，其value是itemViewType
    public SparseIntArray viewTypeIds = new SparseIntArray();

    /**
     * tag is the field inherited from the base class, and onCreate passes it on to the adapter.
     */
    public RichMessageViewProvider(String tag){
        this.tag = tag;
    }

    @Override
    public RichContent convert(Map<String, Object> content, Map<String, String> extensionMap) {
        return new RichContent(content);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder viewHolder, MessageVO<RichContent> messageVO, int position) {
        // The base binding runs first, and everything below is skipped for a null holder.
        super.onBindViewHolder(viewHolder, messageVO, position);
        if(null != viewHolder){
            this.viewBinder.bindData(viewHolder, messageVO, position);
            this.viewBinder.updateItemVisibility(viewHolder, messages, position);
            // 设置背景
            if(messageVO.direction == 0){
                // Direction 0 uses the chatfrom backgrounds, with the error variant when status is
                // 2; any other direction gets chatto_bg.
                if(messageVO.status == 2){
                    viewHolder.contentView.setBackgroundResource(R.drawable.chatfrom_error_bg);
                }else{
                    viewHolder.contentView.setBackgroundResource(R.drawable.chatfrom_bg);
                }
            }else{
                viewHolder.contentView.setBackgroundResource(R.drawable.chatto_bg);
            }

            try {
                // contentType 2 为商品卡片，1 为订单卡片
                if (messageVO.content.contentType == 2) {
                    // The stub is found only on a holder's first bind, because inflating replaces
                    // it in the hierarchy; recycled holders get null and reuse the views it
                    // created.
                    ViewStub viewStub = viewHolder.contentView.findViewById(R.id.tv_viewstub_item);
                    if (null != viewStub) {
                        viewStub.inflate();
                    }
                    TextView tv_title = viewHolder.contentView.findViewById(R.id.tv_title);
                    MessageUrlImageView iv_icon = viewHolder.contentView.findViewById(R.id.iv_icon);
                    TextView tv_price = viewHolder.contentView.findViewById(R.id.tv_price);
                    TextView tv_decs1 = viewHolder.contentView.findViewById(R.id.tv_decs1);
                    TextView tv_decs2 = viewHolder.contentView.findViewById(R.id.tv_decs2);
                    tv_title.setText(messageVO.content.title);
                    iv_icon.asyncSetImageUrl(messageVO.content.iconUrl);
                    iv_icon.setPlaceHoldImageResId(R.drawable.default_brand);
                    tv_price.setText(messageVO.content.price);
                    // setFlags replaces all paint flags, so only strike-through and anti-aliasing
                    // stay on for the old-price text.
                    tv_decs1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    tv_decs2.setText(messageVO.content.discount);
                    tv_decs1.setText(messageVO.content.oldPrice);
                } else if (messageVO.content.contentType == 1) {
                    ViewStub viewStub = viewHolder.contentView.findViewById(R.id.tv_viewstub_order);
                    if (null != viewStub) {
                        viewStub.inflate();
                    }
                    TextView tv_title = viewHolder.contentView.findViewById(R.id.rich_message_title);
                    MessageUrlImageView iv_icon = viewHolder.contentView.findViewById(R.id.iv_icon);
                    TextView tv_content = viewHolder.contentView.findViewById(R.id.tv_content);
                    TextView tv_status = viewHolder.contentView.findViewById(R.id.tv_status);
                    LinearLayout ll_status = viewHolder.contentView.findViewById(R.id.rich_status_root);
                    tv_title.setText(messageVO.content.title);
                    iv_icon.asyncSetImageUrl(messageVO.content.iconUrl);
                    iv_icon.setPlaceHoldImageResId(R.drawable.default_brand);

                    // With the status row shown, tv_content changes only when content is
                    // non-empty; with the row hidden, productName is used when present and content
                    // otherwise.
                    if (compactStatus || AppEnvironment.getInstance().isShowOrderStatus()) {
                        ll_status.setVisibility(View.VISIBLE);
                        tv_status.setText(messageVO.content.status);
                        String content = messageVO.content.content;
                        if (!TextUtils.isEmpty(content)) {
                            tv_content.setText(content);
                        }
                    } else {
                        ll_status.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(messageVO.content.productName)) {
                            tv_content.setText(messageVO.content.productName);
                        } else {
                            tv_content.setText(messageVO.content.content);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while filling the card, such as a view missing from the inflated
                // layout, is printed, and the custom bind below still runs.
                e.printStackTrace();
            }

            // An extra bind hook from the registered ICardViewCustomer runs last, after the
            // default card content, when one is provided.
            MessageViewBind viewBind = CustomerRegistry.getInstance().getCustomer(ICardViewCustomer.class).getMessageViewBind();
            if (viewBind != null) {
                viewBind.onBindViewHolder(viewHolder, messageVO, position);
            }
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = this.getHost().getViewContext();
        int layoutResId;
        // layoutKinds holds the local type recorded by getType: types 1 and 3 (direction 0) take
        // the right layout, and an unseen viewType reads as 0 and takes the left one.
        if(layoutKinds.get(viewType) == 1 || layoutKinds.get(viewType) == 3){
            layoutResId = R.layout.chatting_item_rich_msg_right;
        }else{
            layoutResId = R.layout.chatting_item_rich_msg_left;
        }
        View view = LayoutInflater.from(context).inflate(layoutResId, viewGroup, false);
        return this.viewBinder.createHolderFromView(view);
    }

    public void setCompactStatus(boolean compact) {
        this.compactStatus = compact;
    }

    @Override
    public int getType(MessageVO<RichContent> messageVO, int position) {
        // Missing content returns -1 without touching either map.
        if (messageVO.content == null) {
            return -1;
        }
        // Content types other than 1 and 2 stay at local type 0.
        int type = 0;

        if( messageVO.content.contentType == 1){
            if(messageVO.direction == 0){
                type = 1;
            }else{
                type = 2;
            }
        }else if( messageVO.content.contentType == 2){
            if(messageVO.direction == 0){
                type = 3;
            }else{
                type = 4;
            }
        }

        // SparseIntArray.get returns 0 for a missing key, so only a positive view type counts as
        // cached; otherwise the adapter is asked and both maps record its answer.
        if(viewTypeIds.get(type)>0){
            return viewTypeIds.get(type);
        }
        int viewType = viewBinder.getItemViewType(messageVO, position);
        layoutKinds.put(viewType, type);
        viewTypeIds.put(type, viewType);

        return viewType;
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if(null == messageVO){
            return false;
        }
        // The type field is compared as a string, so only exactly "10004" is supported.
        return TextUtils.equals(messageVO.type, String.valueOf(10004));
    }

    /**
     * 在这个方法里，初始化MessageFlowAdapter2
     */
    @Override
    public void onCreate(MessageView.Host host) {
        super.onCreate(host);
        // The adapter gets the host, the inherited listener list, both rich layouts and the tag
        // given to the constructor.
        this.viewBinder = new MessageFlowAdapter2(host,
                this.getListenerList(), R.layout.chatting_item_rich_msg_left,
                R.layout.chatting_item_rich_msg_right, tag);
    }
}
