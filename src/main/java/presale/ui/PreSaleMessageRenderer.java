/*
 * Renders pre-sale order cards in the chat flow. It claims messages of type "10020", converts
 * their raw content map into PreSaleContent, and binds a title, image, item lines, four order
 * lines and two buttons into the view holder. Each text may be a JSON object keyed by language
 * code, which localize resolves for the current language. After the texts are set, highlightText
 * bolds each value inside its label-plus-value line and also colors the deposit value. Button
 * clicks go out as "message_click_content" events, with pay-now or view-order in arg0, which are
 * the values PreSaleClickHandler compares against.
 */
package presale.ui;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.flow.RichContentNoSenderView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.presale.PreSaleContent;
import com.shop.sellercenter.R;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class PreSaleMessageRenderer extends RichContentNoSenderView<PreSaleContent, MessageViewHolder> {

    public PreSaleMessageRenderer(String messageTemplate) {
        super(messageTemplate);
    }

    @Override
    public boolean isSupportType(MessageVO node) {
        // A null message is never claimed.
        if (node == null) {
            return false;
        }

        // The type is compared as the string "10020", so a null type does not match.
        return TextUtils.equals(node.type, String.valueOf(10020));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chatting_item_presale_item_viewstub;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creation is delegated to the inherited adapter.
        return adapter.createViewHolder(parent, viewType);
    }

    @Override
    public void bindContent(MessageViewHolder holder, final MessageVO<PreSaleContent> nodeVO) {
        String cardType = nodeVO.content.cardType;
        String masterUserId = nodeVO.content.masterUserId;
        String fromAccountId = nodeVO.content.fromAccountId;
        String fromAccountType = nodeVO.content.fromAccountType;
        String toAccountId = nodeVO.content.toAccountId;
        String toAccountType = nodeVO.content.toAccountType;

        String title = nodeVO.content.title;
        String imageUrl = nodeVO.content.imageUrl;

        String itemTitle = nodeVO.content.itemTitle;
        String itemSku = nodeVO.content.itemSku;

        String orderId = nodeVO.content.orderId;
        String orderStatusLabel = nodeVO.content.orderStatusLabel;
        String orderStatusValue = nodeVO.content.orderStatusValue;
        String orderValidUnitlLabel = nodeVO.content.orderValidUnitlLabel;
        String orderValidUnitlValue = nodeVO.content.orderValidUnitlValue;
        String orderRTimeLabel = nodeVO.content.orderRTimeLabel;
        String orderRTimeValue = nodeVO.content.orderRTimeValue;
        String orderDepositeLabel = nodeVO.content.orderDepositeLabel;
        String orderDepositeValue = nodeVO.content.orderDepositeValue;

        String button1Txt = nodeVO.content.button1Txt;
        String button1UrlAppBuyer = nodeVO.content.button1UrlAppBuyer;
        String button1UrlAppSeller = nodeVO.content.button1UrlAppSeller;
        String button2Txt = nodeVO.content.button2Txt;
        String button2UrlAppBuyer = nodeVO.content.button2UrlAppBuyer;
        String button2UrlAppSeller = nodeVO.content.button2UrlAppSeller;

        // The language code is read once per bind and used for every localized field.
        String currentLang = I18NUtil.getCurrentLanguage().getCode();
        // The values are localized into their own variables so highlightText can later search for
        // exactly these strings inside the combined lines.
        String orderStatusShowText = localize(currentLang, orderStatusValue);
        String orderValidUnitlShowText = localize(currentLang, orderValidUnitlValue);
        String orderRTimeShowText = localize(currentLang, orderRTimeValue);
        String orderDepositeShowText = localize(currentLang, orderDepositeValue);

        // Each order line is its localized label followed directly by its value, with no
        // separator. For example, "Status: " and "Paid" become "Status: Paid". The item title and
        // SKU are set without localization.
        holder.setTextString(R.id.tv_presale_title, localize(currentLang, title))
                .setTextString(R.id.tv_presale_suborder_title, itemTitle)
                .setTextString(R.id.tv_presale_suborder_detail, itemSku)
                .setTextString(R.id.tv_presale_order_status, localize(currentLang, orderStatusLabel) + orderStatusShowText)
                .setTextString(R.id.tv_presale_order_validuntil, localize(currentLang, orderValidUnitlLabel) + orderValidUnitlShowText)
                .setTextString(R.id.tv_presale_order_rtime, localize(currentLang, orderRTimeLabel) + orderRTimeShowText)
                .setTextString(R.id.tv_presale_order_deposite, localize(currentLang, orderDepositeLabel) + orderDepositeShowText);

        holder.setImageUrl(R.id.iv_presale_icon, imageUrl);
        final TextView button1View = (TextView) holder.getView(R.id.chat_item_presale_vieworder_btn);
        final TextView button2View = (TextView) holder.getView(R.id.chat_item_presale_paynow_btn);

        final TextView mTitleView = (TextView) holder.getView(R.id.tv_presale_title);
        final TextView mOrderStatusTV = (TextView) holder.getView(R.id.tv_presale_order_status);
        final TextView mOrderValidUnitlTV = (TextView) holder.getView(R.id.tv_presale_order_validuntil);
        final TextView mOrderRTimeTV = (TextView) holder.getView(R.id.tv_presale_order_rtime);
        final TextView mOrderDepositeTV = (TextView) holder.getView(R.id.tv_presale_order_deposite);

        // This must run after the texts are set, because highlightText reads each view's current
        // text. Passing -1 applies bold only. For the title, the label is the whole text, so the
        // entire title becomes bold.
        highlightText(mTitleView, localize(currentLang, title), -1);
        highlightText(mOrderStatusTV, orderStatusShowText, -1);
        highlightText(mOrderValidUnitlTV, orderValidUnitlShowText, -1);
        highlightText(mOrderRTimeTV, orderRTimeShowText, -1);
        // Only the deposit value gets a color span, taken from this color resource, in addition to
        // bold.
        highlightText(mOrderDepositeTV, orderDepositeShowText, R.color.chatting_item_presale_deposit_color);

        button1View.setText(localize(currentLang, button1Txt));
        button2View.setText(localize(currentLang, button2Txt));

        // The listener list is read when the button is clicked, not when the card is bound. Each
        // listener gets its own new Event carrying the message and the pay-now click type.
        button2View.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventListener listener;
                for (Iterator<EventListener> iterator = getListenerList().iterator(); iterator.hasNext();
                ) {
                    listener = iterator.next();
                    Event event = new Event("message_click_content", nodeVO);
                    event.arg0 = "click_event_presale_paynow";
                    listener.onEvent(event);
                }
            }
        });

        // The same dispatch as the other button, but with the view-order click type.
        button1View.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventListener listener;
                for (Iterator<EventListener> iterator = getListenerList().iterator(); iterator.hasNext();
                ) {
                    listener = iterator.next();
                    Event event = new Event("message_click_content", nodeVO);
                    event.arg0 = "click_event_presale_vieworder";
                    listener.onEvent(event);
                }
            }
        });
    }

    @Override
    public PreSaleContent convert(Map<String, Object> contentMap, Map<String, String> localConfig) {
        // Only the content map is used; localConfig is ignored.
        return new PreSaleContent().fromMap(contentMap);
    }

    /**
     * Treats rawMessage as JSON keyed by language code. For {"en":"Paid","fr":"Payé"}, the code
     * "fr" gives "Payé" and "de" falls back to "en", giving "Paid". JSON that lacks both keys
     * returns the whole raw string. Text that is not JSON, such as plain "Paid", fails to parse
     * and is returned unchanged.
     */
    public final String localize(String byLang, String rawMessage) {
        try {
            JSONObject rawObj = new JSONObject(rawMessage);
            return rawObj.optString(byLang, rawObj.optString("en", rawMessage));
        } catch (Exception e) {
            return rawMessage;
        }
    }

    /**
     * Finds the first case-insensitive occurrence of label in the view's current text and spans it
     * bold, and also colored when color is positive. A missing view or empty text leaves the view
     * untouched.
     */
    public final void highlightText(TextView textView, String label, int color) {

        if (textView == null || TextUtils.isEmpty(textView.getText().toString())) {
            return;
        }

        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText().toString());

            // For "Status: Paid" and the label "paid", i is 8 and the span covers 8 to 12. If the
            // label is not found, i is -1, setSpan throws, and the catch leaves the text
            // unformatted.
            int i = textView.getText().toString().toLowerCase().indexOf(label.toLowerCase());

            // Passing -1 skips the color span, and any positive value is resolved as a color
            // resource.
            if (color > 0) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(textView.getContext().getResources().getColor(color));
                ssb.setSpan(fcs, i, i + label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            StyleSpan bss = new StyleSpan(Typeface.BOLD);
            ssb.setSpan(bss, i, i + label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(ssb);
        } catch (Exception e) {}
    }
}
