/*
 * Renders red packet chat messages. It claims the message type 10022, builds a RedPacketCard from
 * the raw map and binds the title, text and claim button. Each displayed string may be a JSON map
 * of translations, which localize resolves to the current language. A collected packet shows the
 * extra pop view and disables the claim button; otherwise the button is enabled. Clicking the
 * button reports the card's action code and seller user id through AuthTracker.
 */
package chat.redpacket;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.flow.RichContentMessageView;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.redpack.RedPacketCard;
import com.zalnotra.msg.ui.util.AuthTracker;
import com.shop.sellercenter.R;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import org.json.JSONObject;

public class RedPacketItemRenderer extends RichContentMessageView<RedPacketCard, MessageViewHolder> {


    public RedPacketItemRenderer(String dataId) {
        super(dataId);
    }

    @Override
    public void bindContent(MessageViewHolder viewHolder, final MessageVO<RedPacketCard> message) {
        TextView title = viewHolder.contentView.findViewById(R.id.item_redpacket_title);
        TextView text = viewHolder.contentView.findViewById(R.id.item_redpacket_text);
        TextView btn_claim = viewHolder.contentView.findViewById(R.id.item_redpacket_btn_claim);

        // One language code picks the translation for all three texts below.
        String langCode = I18NUtil.getCurrentLanguage().getCode();

        title.setText(localize(langCode, message.content.title));
        text.setText(localize(langCode, message.content.text));
        btn_claim.setText(localize(langCode, message.content.seal));
        TextView redPacketPop = viewHolder.contentView.findViewById(R.id.item_redpacket_pop);
        // collected is compared as the string "true", so any other value, including null, counts
        // as not collected.
        if (TextUtils.equals("true", message.content.collected)) {
            redPacketPop.setVisibility(View.VISIBLE);
            btn_claim.setClickable(false);
            btn_claim.setEnabled(false);
            btn_claim.setFocusable(false);
        } else {
            redPacketPop.setVisibility(View.GONE);
            btn_claim.setClickable(true);
            btn_claim.setEnabled(true);
            btn_claim.setFocusable(true);
        }
        btn_claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthTracker.track(message.content.actionCode,
                        message.content.sellerMasterUserId,
                        false,
                        "",
                        true);
            }
        });
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder creation is delegated to the adapter field inherited from the base class.
        return adapter.createViewHolder(parent, viewType);
    }

    @Override
    public RedPacketCard convert(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
        // The card's fields are filled from the object map; the string map is not used.
        return new RedPacketCard().fromMap(stringObjectMap);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if (messageVO == null) {
            return false;
        }
        // The type is compared as text, so only a type string of exactly "10022" matches, after a
        // null message is rejected.
        return TextUtils.equals(messageVO.type, String.valueOf(10022));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chatting_item_laz_redpacket_viewstub;
    }

    /**
     * Falls back from the requested language to "en", then to the raw value; e.g.
     * {"en":"Claim","id":"Klaim"} gives "Klaim" for id and "Claim" for fr, and plain non-JSON text
     * comes back unchanged through the catch.
     */
    public final String localize(String langCode, String i18nValue) {
        try {
            JSONObject obj = new JSONObject(i18nValue);
            return obj.optString(langCode, obj.optString("en", i18nValue));
        } catch (Exception e) {
            // not a JSON map of translations: show the value as it is
        }
        return i18nValue;
    }
}
