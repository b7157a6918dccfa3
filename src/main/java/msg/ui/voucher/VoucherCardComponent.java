/*
 * Renders a voucher chat message card and handles taps on its collect button. bindContent fills
 * the views from the message's VoucherContent: the minimum spend line, discount unit, validity
 * period and discount, with the discount text shrunk after layout to fit its background image. For
 * users who are not sellers and whose voucher has an action code, the button sends tracking
 * reports and runs the action code. Otherwise it forwards a content-click event to the registered
 * listeners. convert builds the content from a raw map, isSupportType accepts messages whose type
 * is the string "10005", and getLayoutResId and onCreateViewHolder supply the card layout and its
 * holder.
 */
package msg.ui.voucher;

import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.flow.RichContentMessageView;
import app.environment.AppEnvironment;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.VoucherContent;
import com.zalnotra.msg.ui.util.AuthTracker;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.HashMap;
import java.util.Map;

public class VoucherCardComponent extends RichContentMessageView<VoucherContent, MessageViewHolder> {

    public VoucherCardComponent(String name) {
        super(name);
    }

    @Override
    public void bindContent(MessageViewHolder holder, final MessageVO<VoucherContent> messageVO) {

        final TextView symbolUnit = (TextView) holder.contentView.findViewById(R.id.item_voucher_symbol);
        final TextView symbolUnitPlaceholder = (TextView) holder.contentView.findViewById(R.id.item_voucher_symbol_placeholder);
        final TextView symbolValue = (TextView) holder.contentView.findViewById(R.id.item_voucher_value);
        final TextView symbolValidate = (TextView) holder.contentView.findViewById(R.id.item_voucher_valiate);
        TextView minOrderAmountText = (TextView) holder.contentView.findViewById(R.id.item_voucher_desc);
        ImageView symbolValueBg = (ImageView) holder.contentView.findViewById(R.id.item_voucher_value_bg);

        String minimumSpendNum = messageVO.content.minOrderAmount;
        // An empty or null amount hides the line with INVISIBLE, so the line still keeps its space
        // in the layout.
        if(TextUtils.isEmpty(minimumSpendNum)){
            minOrderAmountText.setVisibility(View.INVISIBLE);
        }else {
            try {
                // The parsed float only chooses the wording, and the original string is what gets
                // displayed. For "50" the text is the minimum-spend label, the currency and "50".
                // For "0" or a negative value the no-minimum label is shown.
                float sp = Float.parseFloat(minimumSpendNum);
                minOrderAmountText.setVisibility(View.VISIBLE);
                if (sp > 0) {
                    minOrderAmountText.setText(minOrderAmountText.getContext().getResources().getString(
                            R.string.global_im_voucher_minimum_spend) + " " + messageVO.content.currency + " " + minimumSpendNum);
                } else {
                    minOrderAmountText.setText(minOrderAmountText.getContext().getResources().getString(R.string.global_im_voucher_no_minimum_spend));
                }
            } catch (Exception e) {
                minOrderAmountText.setVisibility(View.INVISIBLE);
            }
        }



        // The same unit is written to both the visible symbol and its placeholder view.
        symbolUnit.setText(messageVO.content.discountUnit);
        symbolUnitPlaceholder.setText(messageVO.content.discountUnit);

        symbolValidate.setText(messageVO.content.period);

        symbolValue.setText(messageVO.content.discount);
        // Sizing waits until the background image has been measured; see fitTextToWidth.
        fitTextToWidth(symbolValue, symbolValueBg, messageVO.content.discount);


        final TextView collectBtn = (TextView) holder.contentView.findViewById(R.id.item_voucher_collect_btn);
        // Only users who are not sellers and whose voucher has an action code get the collect
        // behaviour. Sellers, and messages without an action code, get the event-forwarding
        // listener in the else branch.
        if (!AppEnvironment.getInstance().isSeller() && !TextUtils.isEmpty(messageVO.content.actionCode)) {
            collectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String successTip = collectBtn.getContext().getResources().getString(R.string.global_im_laz_voucher_coupon_add_toast);
                    Map<String, String > utArgs = new HashMap<>();
                    utArgs.put("msgId", messageVO.code.getId());
                    utArgs.put("cardType", messageVO.type);
                    utArgs.put("objectId", messageVO.content.voucherId);
                    // The extra fields come from the MessageDO held in the tag. When the tag is
                    // anything else, only msgId, cardType and objectId are sent.
                    Object messageTag = messageVO.tag;
                    if(messageTag instanceof MessageDO){
                        MessageDO messageDO = (MessageDO) messageTag;
                        // fromAppKey is added only when bodyExt exists and holds that key.
                        if(messageDO.bodyExt != null && messageDO.bodyExt.containsKey("fromAppKey")){
                            utArgs.put("fromAppKey", messageDO.bodyExt.get("fromAppKey").toString());
                        }
                        utArgs.put("messageId", messageDO.messageCode.getId());
                        utArgs.put("senderId", messageVO.senderId);
                        utArgs.put("receiverId", messageDO.receiverId);
                        utArgs.put("cardType", messageVO.type);
                        utArgs.put("sendTime", "" + messageDO.sendTime);
                        utArgs.put("currentTime", "" + System.currentTimeMillis());
                        utArgs.put("readStatus", "" + messageDO.readStatus);
                    }

                    //IM监控埋点
                    ConfigManager.getInstance().getMessageUTTrackProvider().onIMMonitorReport("IM_Card_Click", utArgs);
                    ConfigManager.getInstance().getUtTrackProvider().commitCustomUTEvent("Page_IM_detail",  2101, "IM_Card_Click",
                            "", "", utArgs);

                    // Runs after both tracking reports. It passes the seller's master user id and
                    // the toast text shown when the collect succeeds.
                    AuthTracker.handleActionCode(messageVO.content.actionCode, messageVO.content.sellerMasterUserId, true, successTip, true);
                }
            });
        } else {
            collectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each listener receives its own new Event carrying the whole message.
                    for(EventListener eventListener: getListenerList()){
                        eventListener.onEvent(new Event("message_click_content", messageVO));
                    }
                }
            });
        }
        // The label depends only on the seller role, not on which click listener was set above.
        if (AppEnvironment.getInstance().isSeller()) {
            collectBtn.setText(collectBtn.getResources().getString(R.string.im_message_vouchercard_seller_action));
        } else {
            collectBtn.setText(collectBtn.getResources().getString(R.string.global_im_chatting_item_voucher_collect));
        }
    }

    /**
     * Shrinks tv's text size in 1 px steps until text fits the measured width of sizeView. A null
     * sizeView leaves the size unchanged.
     */
    public static void fitTextToWidth(final TextView tv, final View sizeView, final String text) {
        if (sizeView == null) {
            return;
        }
        final int padding = 10;
        // Posting delays the work until sizeView has been laid out, so getMeasuredWidth returns a
        // real width.
        sizeView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int width = sizeView.getMeasuredWidth();
                    // The usable width subtracts tv's left and right padding and a further 10 px.
                    // For example, 200 px measured with 8 px of padding on each side gives 174 px.
                    width = width - tv.getPaddingLeft() - tv
                            .getPaddingRight() - padding;
                    // A view that is not yet measured, or is too narrow, gives zero or less, and
                    // the text size is then kept.
                    if (width <= 0) {
                        return;
                    }
                    // A copy of the paint is measured, so tv's own paint is not altered during the
                    // search.
                    TextPaint textPaint = new TextPaint(tv.getPaint());
                    float textSize = textPaint.getTextSize();

                    // Example: at 40 px the text measures 190 against a width of 174, so the size
                    // drops one pixel at a time until the text measures 174 or less. Text that
                    // already fits keeps its size.
                    while (textPaint.measureText(text) > width) {
                        textSize = textSize - 1.0f;
                        textPaint.setTextSize(textSize);
                    }
                    // The final size is in pixels, so COMPLEX_UNIT_PX keeps it from being scaled
                    // again as sp.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                } catch (Exception ignore) {

                }
            }
        });
    }



    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return adapter.createViewHolder(viewGroup, viewType);
    }

    @Override
    public VoucherContent convert(Map<String, Object> map, Map<String, String> summary) {
        // Only the raw map is read to build the content.
        return new VoucherContent().fromMap(map);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // A null message is never supported. Otherwise the type must equal the string "10005"
        // exactly.
        return messageVO == null ? false : TextUtils.equals(messageVO.type,String.valueOf(10005));
    }
    @Override
    public int getLayoutResId() {
        return R.layout.chatting_item_lazvoucher_item_viewstub;
    }
}
