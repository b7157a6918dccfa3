/*
 * Renders order-card chat messages of type "21002" into a holder built from the card layout.
 * bindContent fills the title, product, totals and button labels, passing each JSON-or-plain
 * string through localizeText with the current language code. It then rebuilds the attribute rows
 * through addAttributeRows and inflateDescItem. Buttons with an empty label are hidden, and a
 * click on either button is reported to every registered listener as a "message_click_content"
 * event whose arg0 tells left from right. convert builds the content from the raw message map, and
 * isSupportType decides which messages reach this renderer.
 */
package app.chat.tpc;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.flow.RichContentMessageView;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.tpcard.TPCContent;
import com.shop.sellercenter.R;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TpcDetailRenderer extends RichContentMessageView<TPCContent, MessageViewHolder> {


    public TpcDetailRenderer(String bizType) {
        super(bizType);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chatting_item_laztpc_item_viewstub;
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

        // The language code is read once per bind and shared by every localized field below.
        String lang = I18NUtil.getCurrentLanguage().getCode();

        h.setTextString(R.id.item_laztpc_view_title, localizeText(lang, title))
                .setImageUrl(R.id.item_aetpc_view_product_icon, messageVO.content.iconUrl)
                .setTextString(R.id.item_aetpc_view_product_title, messageVO.content.itemTxt)
                .setTextString(R.id.item_aetpc_view_product_counts, messageVO.content.itemSize + localizeText(lang, messageVO.content.itemStr))
                .setTextString(R.id.item_aetpc_view_product_total, localizeText(lang, messageVO.content.priceLabel) +messageVO.content.priceStr)
                .setTextString(R.id.item_laztpc_view_button_left, localizeText(lang, messageVO.content.buttonLeftLabel))
                .setTextString(R.id.item_laztpc_view_button_right, localizeText(lang, messageVO.content.buttonRightLabel));

        LinearLayout layoutView = (LinearLayout) h.getView(R.id.root_desc_item);
        // Rows are rebuilt on every bind. A null or empty list leaves the container empty.
        addAttributeRows(messageVO.content.attributeInfos,layoutView);
        // Visibility is set in both branches because holders are recycled; leaving one case unset
        // would keep an earlier message's state.
        if (TextUtils.isEmpty(messageVO.content.buttonRightLabel)) {
            h.getView(R.id.item_laztpc_view_button_right).setVisibility(View.GONE);
        } else {
            h.getView(R.id.item_laztpc_view_button_right).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(messageVO.content.buttonLeftLabel)) {
            h.getView(R.id.item_laztpc_view_button_left).setVisibility(View.GONE);
        } else {
            h.getView(R.id.item_laztpc_view_button_left).setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind, so a recycled holder reports the message bound
        // last; the listener list is read when the click happens, not when binding.
        h.getView(R.id.item_laztpc_view_button_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (EventListener listener : getListenerList()) {
                    Event event = new Event<MessageVO>("message_click_content", messageVO);
                    event.arg0 = "click_event_tpc_left";
                    listener.onEvent(event);
                }
            }
        });

        h.getView(R.id.item_laztpc_view_button_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (EventListener listener : getListenerList()) {
                    Event event = new Event<MessageVO>("message_click_content", messageVO);
                    event.arg0 = "click_event_tpc_right";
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
     * Replaces the children of layoutView with one row per attribute, with key and value
     * localized. A null container is left alone; a null or empty list leaves it empty.
     */
    public final void addAttributeRows(final List<AttributeInfo> attributeInfos,LinearLayout layoutView) {
        if (layoutView == null) {
            return;
        }
        // Clearing comes before the list check, which is what keeps rows from an earlier bind from
        // surviving a null or empty list.
        layoutView.removeAllViews();
        if (attributeInfos == null || attributeInfos.isEmpty()) {
            return;
        }
        String lang = I18NUtil.getCurrentLanguage().getCode();
        for (int i = 0; i < attributeInfos.size(); i++) {
            View itemView = inflateDescItem(layoutView);
            TextView keyView = (TextView) itemView.findViewById(R.id.tpc_item_desc_key);
            TextView valueView = (TextView) itemView.findViewById(R.id.tpc_item_desc_value);
            keyView.setText(localizeText(lang,
                    attributeInfos.get(i).getKey()));
            valueView.setText(localizeText(lang,
                    attributeInfos.get(i).getValue()));
            layoutView.addView(itemView);
        }
    }

    /**
     * Inflates one attribute row with no parent and without attaching, so the row root's layout_
     * attributes are not applied and addView gives it the LinearLayout's default params; the
     * caller must add the row itself.
     */
    public final View inflateDescItem(LinearLayout rootView) {
        View view = LayoutInflater.from(rootView.getContext()).inflate(
                R.layout.chatting_item_tpc_desc_view_item, null, false);
        return view;
    }

    /**
     * Treats text as a JSON object keyed by language code: the value for locale wins, else the
     * "en" value, else the original text. For {"en":"Pay","fr":"Payer"}, locale "fr" gives "Payer"
     * and "de" gives "Pay"; a plain string such as "Pay" fails to parse and is returned unchanged,
     * as is any other input that throws.
     */
    public final String localizeText(String locale, String text) {
        try {
            JSONObject jsonObject = new JSONObject(text);
            String enText = jsonObject.optString("en", text);
            text = jsonObject.optString(locale, enText);
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * The localizedData map is not consulted; only data fills the content.
     */
    @Override
    public TPCContent convert(Map<String, Object> data, Map<String, String> localizedData) {
        return new TPCContent().fromMap(data);
    }

    /**
     * Only messages whose type string equals "21002" are claimed; a null message returns false
     * instead of throwing.
     */
    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if(messageVO == null) {
            return false;
        }
        return TextUtils.equals(messageVO.type, String.valueOf(21002));
    }


}
