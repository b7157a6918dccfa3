/*
 * Renders a chat message card about an order for messages of type "10009", and turns taps on its
 * two buttons into events for the registered listeners. convert builds the WimoContent from the
 * raw map, and isSupportType picks this renderer for matching messages. bindContent then copies
 * the content's fields into the views of the layout from getLayoutResId. Both click handlers pass
 * the same message out, labelled by arg0, so the listeners decide what to open.
 */
package chat.wimo;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.flow.RichContentNoSenderView;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.wimocard.WimoContent;
import com.shop.sellercenter.R;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import org.json.JSONObject;

/**
 * 类解释：WIMO 消息卡片item 展示
 */
public class WimoContentRenderer extends RichContentNoSenderView<WimoContent, MessageViewHolder> {

    public WimoContentRenderer(String identity) {
        super(identity);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // View holders come from the adapter inherited from the parent view, not from this class.
        return adapter.createViewHolder(parent, viewType);
    }

    @Override
    public void bindContent(final MessageViewHolder holder, final MessageVO<WimoContent> message) {
        String sellerId = message.content.sellerId;
        String buyerUserId = message.content.buyerUserId;
        String pcTxt = message.content.pcTxt;
        String title = message.content.title;
        String brandId = message.content.brandId;
        String orderId = message.content.orderId;
        String orderIcon = message.content.orderIcon;
        String orderTitle = message.content.orderTitle;
        String orderPrice = message.content.orderPrice;
        String orderCount = message.content.orderCount;
        String orderStatus = message.content.orderStatus;
        String moreOrderViewAPPUrl4Buyer = message.content.moreOrderViewAPPUrl4Buyer;
        String moreOrderViewPCUrl4Buyer = message.content.moreOrderViewAPPUrl4Buyer;
        String packageViewAPPUrl4Buyer = message.content.packageViewAPPUrl4Buyer;
        String packageViewPCUrl4Buyer = message.content.packageViewPCUrl4Buyer;
        String action = message.content.action;
        String actionUrl = message.content.actionUrl;
        String orderDate = message.content.orderDate;
        TextView tv_wimo_product_id = (TextView) holder.getView(R.id.tv_wimo_product_id);
        // The title may be a JSON object keyed by language code: the current language's entry
        // wins, then "en", then the raw title. If parsing fails, as with plain text, the title is
        // left unchanged.
        try {
            JSONObject jsonObject = new JSONObject(title);
            String english=jsonObject.optString("en",title);
            String current=jsonObject.optString(I18NUtil.getCurrentLanguage().getCode(),english);
            title=current;
        }catch (Exception e){
        }
        RelativeLayout rl_product_more_than_1 = (RelativeLayout) holder.getView(R.id.rl_product_more_than_1);
        // Defaults to 1, which is what the "+" badge shows whenever the count is not above 1 or
        // cannot be parsed.
        int suborder_count = 1;
        try {
            // With a count above 1, the multi-product row replaces the single count and price, and
            // the badge shows the remaining suborders: a count of 3 gives "+2". A null or
            // non-numeric count throws and is swallowed, which leaves every visibility as it was.
            Integer orderCountInt = Integer.parseInt(orderCount);
            if (orderCountInt > 1) {
                rl_product_more_than_1.setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_wimo_product_count).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_wimo_product_price).setVisibility(View.INVISIBLE);
                suborder_count = orderCountInt - 1;
            } else {
                rl_product_more_than_1.setVisibility(View.GONE);
                holder.getView(R.id.tv_wimo_product_count).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_wimo_product_price).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        // Count and date go through format string resources with the raw strings as arguments. The
        // single and multi-product variants of count and price get the same values, and only
        // visibility decides which one the user sees.
        holder.setTextString(R.id.tv_wimo_product_id, title + " #" + orderId) /*单号*/
            .setImageUrl(R.id.iv_wimo_product_photo, orderIcon) /*产品头像*/
            .setTextString(R.id.tv_wimo_product_name, orderTitle) /*产品名称*/
            .setTextString(R.id.tv_wimo_product_count, tv_wimo_product_id.getContext().getResources().getString(R.string.lazada_im_where_is_my_order_order_count, orderCount)) /*产品数量*/
            .setTextString(R.id.tv_wimo_product_price, orderPrice) /*产品价格*/
            .setTextString(R.id.tv_wimo_product_status, orderStatus) /*产品状态*/
            .setTextString(R.id.tv_suborder_count, "+" + suborder_count) /*子单数量*/
            .setTextString(R.id.tv_wimo_product_count2, tv_wimo_product_id.getContext().getResources().getString(R.string.lazada_im_where_is_my_order_order_count, orderCount)) /*产品count2*/
            .setTextString(R.id.tv_wimo_product_price2, orderPrice) /*产品价格2*/
            .setTextString(R.id.tv_wimo_product_placed_date, tv_wimo_product_id.getContext().getResources().getString(R.string.lazada_im_where_is_my_order_order_date, orderDate)); /*下单日期*/
        /* 点击事件*/
        holder.setViewOnClickListener(R.id.btn_wimo_product_more_orders, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Event is made for each listener, so one listener changing arg0 cannot
                // affect the next.
                for (EventListener listener : getListenerList()) {
                    Event<MessageVO<WimoContent>> event = new Event<MessageVO<WimoContent>>("message_click_content", message);
                    event.arg0 = "click_event_more_orders";
                    listener.onEvent(event);
                }
            }
        });
        holder.setViewOnClickListener(R.id.btn_wimo_product_package_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (EventListener listener : getListenerList()) {
                    Event<MessageVO<WimoContent>> event = new Event<MessageVO<WimoContent>>("message_click_content", message);
                    event.arg0 = "click_event_package_detail";
                    listener.onEvent(event);
                }
            }
        });
    }

    @Override
    public WimoContent convert(Map<String, Object> content, Map<String, String> ext) {
        return new WimoContent().fromMap(content);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // The type is compared as a string, so a null type or any other value makes this renderer
        // decline the message.
        if (messageVO == null) {
            return false;
        }
        return TextUtils.equals(messageVO.type, String.valueOf(10009));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chatting_item_wimo_item_viewstub;
    }
}
