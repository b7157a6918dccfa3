/*
 * Renders messages of type 10023 as a card. isSupportType picks those messages, convert builds a
 * CyreTiaCard from the raw data map, and bindContent fills the currency, amount and expiry text
 * views of the inflated layout. The expiry line is a localized prefix, a space and the expiry
 * time, and highlightText sets the time part in bold.
 */
package cyretia;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.flow.RichContentMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.cyretia.CyreTiaCard;
import com.shop.sellercenter.R;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

public class CyreTiaDelegate extends RichContentMessageView<CyreTiaCard, MessageViewHolder> {

    public CyreTiaDelegate(String sessionId) {
        super(sessionId);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View holders come from the inherited adapter rather than being built here.
        return adapter.createViewHolder(parent, viewType);
    }

    @Override
    public void bindContent(MessageViewHolder holder, MessageVO<CyreTiaCard> model) {
        TextView currencyViewText = (TextView) holder.contentView.findViewById(R.id.item_wallet_rebate_currency);
        TextView moneyText = (TextView) holder.contentView.findViewById(R.id.item_wallet_rebate_money);
        TextView expireTimeText = (TextView) holder.contentView.findViewById(R.id.item_wallet_rebate_exprietime);
        currencyViewText.setText(model.content.currencyCode);
        moneyText.setText(model.content.amount);
        // For example, a prefix P and an expireTime T give "P T", so the bold span found below
        // normally starts at P.length() + 1.
        String content = expireTimeText.getContext().getResources().getString(R.string.global_im_wallet_rebate_card_before) + " " + model.content.expireTime;
        // The view is cleared first, so a recycled view shows no earlier message's line when
        // highlightText returns without setting text (empty time, no match or a caught exception).
        expireTimeText.setText("");
        highlightText(expireTimeText, content, model.content.expireTime);
    }

    @Override
    public CyreTiaCard convert(Map<String, Object> data, Map<String, String> localExt) {
        CyreTiaCard retObj = new CyreTiaCard();
        return retObj.fromMap(data);
    }

    public final void highlightText(TextView txt, String content, String expireTime) {
        try {
            if (txt != null && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(expireTime)) {
                // indexOf finds the first occurrence, so if the time text also appears inside the
                // prefix, the bold span lands there instead.
                int start = content.indexOf(expireTime);
                if (start >= 0 && start <= content.length()) {
                    SpannableString spannableString = new SpannableString(content);
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    spannableString.setSpan(span, start, start + expireTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt.setText(spannableString);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isSupportType(MessageVO model) {
        if (model == null) {
            return false;
        }
        // The type is compared as a string, so only an exact "10023" matches, and a null type
        // gives false.
        return TextUtils.equals(model.type, String.valueOf(10023));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chatting_item_laz_wallet_rebate_viewstub;
    }
}
