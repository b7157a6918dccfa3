/*
 * Shows one saved quick reply in the settings list. Binding writes a numbered label and the reply
 * text, and a tap asks the callback to invalidate this item's position.
 */
package settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.global.seller.center.middleware.ui.view.recycler.WidgetVH;
import com.shop.sellercenter.R;

import block.BaseItemBlock;

/**
 * 快捷回复设置的列表项
 */
public class QuickReplyItemViewHolder extends BaseItemBlock {
    
    public QuickReplyItemViewHolder(Context context, IRecyclerItemCallback callback) {
        super(context, callback,null);
    }

    /**
     * 列表项的标题
     */
    public TextView titleView;

    /**
     * 列表项内容
     */
    public TextView contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.setting_quick_item, parent, false);
        titleView = (TextView) view.findViewById(R.id.setting_quick_title);
        contentView = (TextView) view.findViewById(R.id.setting_quick_content);

        // The holder itself takes the clicks, routing them to onClick below.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onBindViewHolder(WidgetVH wedgit, final int isDefault) {
        super.onBindViewHolder(wedgit, isDefault);
        // Data that is not a String leaves both views with whatever text they last held.
        if (!(data instanceof String)) {
            return;
        }
        // The isDefault argument serves as a zero-based index here, so 0 gives the label followed
        // by " 1".
        titleView.setText(titleView.getContext().getResources().getString(R.string.lazada_me_message) + " " + (isDefault + 1));
        contentView.setText((String)data);
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.invalidate(position);
        }
    }
}
