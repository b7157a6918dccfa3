/*
 * Renders product card messages whose type is "10003". convert builds a ProductContent from the
 * raw message map, onCreateViewHolder takes a holder from the adapter, and bindContent fills that
 * holder's title, icon and price views. Views are looked up by id on every bind.
 */
package app.chat.product;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.flow.RichContentMessageView;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.productcard.ProductContent;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.shop.sellercenter.R;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

public class ProductCardRenderer extends RichContentMessageView<ProductContent,MessageViewHolder> {
    public ProductCardRenderer(String renderType) {
        super(renderType);
    }

    @Override
    public void bindContent(MessageViewHolder holder, MessageVO<ProductContent> messageVO) {
        // views
        TextView title = (TextView) holder.contentView.findViewById(R.id.tv_title);
        MessageUrlImageView iconUrl = (MessageUrlImageView) holder.contentView.findViewById(R.id.iv_icon);
        TextView tvPrice = (TextView) holder.contentView.findViewById(R.id.tv_price);
        TextView tvDiscount = (TextView)holder.contentView.findViewById(R.id.tv_decs1);
        TextView tvOldPrice = (TextView)holder.contentView.findViewById(R.id.tv_decs2);


        // set values
        title.setText(messageVO.content.title);
        iconUrl.asyncSetImageUrl(messageVO.content.iconUrl);
        iconUrl.setPlaceHoldImageResId(R.drawable.default_brand);
        tvPrice.setText(messageVO.content.price);
        // The strike-through applies to the view that shows oldPrice, set two lines below; the
        // tv_decs2 view shows the discount.
        tvDiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
        tvOldPrice.setText(messageVO.content.discount);
        tvDiscount.setText(messageVO.content.oldPrice);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Holder creation is left to the adapter held by RichContentMessageView.
         return adapter.createViewHolder(parent, viewType);

    }

    @Override
    public ProductContent convert(Map<String, Object> originMap, Map<String, String> extraAttr) {
        // extraAttr is ignored; all content comes from originMap.
        return new ProductContent().fromMap(originMap);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        boolean isSupport = false;
        // Null messages are rejected before the type is read; TextUtils.equals also treats a null
        // type as unsupported.
        if(messageVO == null) return false;
        String type = messageVO.type;

        isSupport = TextUtils.equals(type,String.valueOf(10003));

        return isSupport;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chatting_item_rich_item_viewstub;
    }
}
