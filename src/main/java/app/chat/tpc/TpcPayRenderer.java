/*
 * Renders pay-reminder order cards for messages of type "10011". bindContent localizes the title
 * from a JSON map of language codes and fills the sub-order, total, count, date and price fields,
 * adding resource-string prefixes to some of them. The extra-items row is shown only when the
 * parsed total exceeds one, and the single button is labelled according to the app's view-detail
 * mode. A click sends every registered listener a "message_click_content" event with arg0
 * "click_event_pay_now".
 */
package app.chat.tpc;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.chat.flow.RichContentMessageView;
import app.environment.AppEnvironment;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.tpcard.TPCContent;
import com.shop.sellercenter.R;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import org.json.JSONObject;

public class TpcPayRenderer extends RichContentMessageView<TPCContent, MessageViewHolder> {

    public TpcPayRenderer(String bizType) {
        super(bizType);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chatting_item_tpc_item_viewstub;
    }

    @Override
    public void bindContent(MessageViewHolder h, MessageVO<TPCContent> messageVO) {
        String sellerId = messageVO.content.sellerId;
        String buyerUserId = messageVO.content.buyerUserId;
        String pcTxt = messageVO.content.pcTxt;
        String title = messageVO.content.title;
        String brandId = messageVO.content.brandId;
        String orderId = messageVO.content.orderId;
        String subOrderIcon = messageVO.content.subOrderIcon;
        String subOrderTitle = messageVO.content.subOrderTitle;
        String subOrderSKU = messageVO.content.subOrderSKU;
        String subOrderCount = messageVO.content.subOrderCount;
        String orderStatus = messageVO.content.orderStatus;
        String orderDate = messageVO.content.orderDate;
        String orderPrice = messageVO.content.orderPrice;
        String toPayAPPUrl4Buyer = messageVO.content.toPayAPPUrl4Buyer;
        String toPayPCUrl4Buyer = messageVO.content.toPayPCUrl4Buyer;
        String totalItem = messageVO.content.totalItem;
        String otherCount = messageVO.content.otherCount;

        // Value for the current language, else the "en" value, else the raw title; a title that is
        // not a JSON object leaves title unchanged after the stack trace is printed.
        try {
            JSONObject jsonObject = new JSONObject(title);
            String enText = jsonObject.optString("en", title);
            title = jsonObject.optString(I18NUtil.getCurrentLanguage().getCode(), enText);
        }catch (Exception e) {
            e.printStackTrace();
        }

        h.setTextString(R.id.tv_tpc_title, title )
                .setImageUrl(R.id.iv_tpc_icon, subOrderIcon)
                .setTextString(R.id.tv_tpc_suborder_title, subOrderTitle)
                .setTextString(R.id.tv_tpc_suborder_detail, subOrderSKU)
                .setTextString(R.id.tv_tpc_total_items, adapter.getContext().getString(
                        R.string.lazada_im_tpc_message_total_tiems)+totalItem)
                .setTextString(R.id.tv_tpc_suborder_count, "+"+otherCount)
                .setTextString(R.id.tv_tpc_date, adapter.getContext().getString(R.string.lazada_im_tpc_message_order_date)+orderDate)
                .setTextString(R.id.tv_tpc_price, orderPrice);
        // A null or non-numeric totalItem fails parsing and leaves the count at 0, which hides the
        // row; "3" shows it and "1" hides it.
        int totalItemCount = 0;
        try {
            totalItemCount = Integer.valueOf(totalItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (totalItemCount > 1 ) {
            h.getView(R.id.rl_tpc_more_than_1).setVisibility(View.VISIBLE);
        } else {
            h.getView(R.id.rl_tpc_more_than_1).setVisibility(View.GONE);
        }

        // The mode only changes the label; the click below emits the same pay-now event in both
        // modes.
        if (AppEnvironment.getInstance().isViewDetailMode()) {
            h.setTextString(R.id.chat_item_orm_view_btn, adapter.getContext().getString(
                    R.string.lazada_im_tpc_message_view_detail));
        } else {
            h.setTextString(R.id.chat_item_orm_view_btn, adapter.getContext().getString(
                    R.string.lazada_im_tpc_message_paynow));
        }

        // Replaced on each bind so a recycled holder reports the message bound last.
        h.getView(R.id.chat_item_orm_view_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (EventListener listener : getListenerList()) {
                    Event event = new Event<MessageVO>("message_click_content", messageVO);
                    event.arg0 = "click_event_pay_now";
                    listener.onEvent(event);
                }
            }
        });
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.createViewHolder(parent, viewType);
    }

    /**
     * localizedData is ignored; the content comes only from data.
     */
    @Override
    public TPCContent convert(Map<String, Object> data, Map<String, String> localizedData) {
        return new TPCContent().fromMap(data);
    }

    /**
     * Claims only type "10011"; a null message returns false.
     */
    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if(messageVO == null) {
            return false;
        }
        return TextUtils.equals(messageVO.type, String.valueOf(10011));
    }
}
