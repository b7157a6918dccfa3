/*
 * Renders the product-list card in the chat flow. It accepts messages whose type is "21001", shows
 * a title localized from a JSON map of language codes, and fills a container with one inflated row
 * per product. Each row shows icon, title and price. A click sends each registered listener an
 * Event that carries the message and the product's app URL. The content comes from convert, which
 * builds ProductListContent from the raw message map.
 */
package app.message.render;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.flow.RichContentMessageView;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.productlist.ProductInfo;
import com.zalnotra.msg.ui.component.messageflow.message.productlist.ProductListContent;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.shop.sellercenter.R;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description:商品栏位卡片对应的Renderer
 */

public class ProductListRenderer extends RichContentMessageView<ProductListContent,MessageViewHolder> {

    public ProductListRenderer(String identifier) {
        super(identifier);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if (messageVO == null) {
            return false;
        }

        // messageVO.type is a string, so the number is compared as the text "21001".
        return TextUtils.equals(messageVO.type, String.valueOf(21001));
    }

    @Override
    public void bindContent(MessageViewHolder viewHolder, final MessageVO<ProductListContent> message) {
        TextView title = (TextView)viewHolder.getView(R.id.item_laz_product_list_view_title);
        LinearLayout container = (LinearLayout)viewHolder.getView(R.id.item_laz_product_list_container);

        // With title {"en":"Deals","fr":"Offres"} and current language fr, the result is "Offres".
        // With de it falls back to "Deals". With neither key present it stays the raw title
        // string.
        String titleStr = message.content.title;
        // A title that is not JSON makes the constructor throw; the catch keeps titleStr unchanged
        // and shows it as plain text.
        try {
            JSONObject jsonTitle = new JSONObject(titleStr);
            titleStr = jsonTitle.optString("en", titleStr);
            String lgType = I18NUtil.getCurrentLanguage().getCode();
            titleStr = jsonTitle.optString(lgType, titleStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        title.setText(titleStr);

        bindProducts(message, container);

    }

    /**
     * Rebuilds one row per product. Returns without touching the container when message, content
     * or container is missing, and leaves it empty when the list is missing or empty.
     */
    public final void bindProducts(final MessageVO<ProductListContent> message, LinearLayout layout) {
        if (message == null || message.content == null) {
            return;
        }

        final List<ProductInfo> infolist = message.content.productList;
        if (layout == null) {
            return;
        }

        // Cleared before the empty check so a reused holder never keeps rows from an earlier
        // message.
        layout.removeAllViews();
        if (infolist == null || infolist.isEmpty()) {
            return;
        }
        for (int i = 0; i < infolist.size(); i++) {
            View pItem = inflateProductItem(layout);
            final ProductInfo pi = infolist.get(i);

            MessageUrlImageView icon = (MessageUrlImageView)pItem.findViewById(R.id.item_product_icon);
            TextView title = (TextView)pItem.findViewById(R.id.item_view_product_title);
            TextView total = (TextView)pItem.findViewById(R.id.item_product_total);

            icon.asyncSetImageUrl(pi.getProdIconUrl());
            title.setText(pi.getProdTitle());
            total.setText(pi.getProdPriceStr());

            layout.addView(pItem);

            // message and pi are final captures, so each row reports its own product, and a fresh
            // Event is built for each listener.
            pItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<EventListener> listeners = getListenerList();
                    for (EventListener eventListener : listeners) {
                        Event event = new Event<MessageVO<ProductListContent>>("message_click_content",message);
                        event.arg0 = "click_event_productlist_item";
                        event.arg1 = pi.getProdUrlForAPP();
                        eventListener.onEvent(event);
                    }
                }
            });
        }
    }

    /**
     * Inflated with no parent, so the layout_ attributes on the item's root are not applied;
     * addView then gives the row the container's default parameters.
     */
    public final View inflateProductItem(LinearLayout parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.chatting_item_laz_product_list_item,null,false);
        return itemView;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chatting_item_laz_product_list_viewstub;
    }
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.createViewHolder(parent, viewType);
    }

    @Override
    public ProductListContent convert(Map<String, Object> originData, Map<String, String> attributeStr) {
        return new ProductListContent().fromMap(originData);
    }

}
