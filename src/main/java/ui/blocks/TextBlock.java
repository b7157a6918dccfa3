/*
 * Provides a selectable text row. onCreateView inflates impl_text, keeps the label and the check
 * mark view in public fields for the caller to update, and registers the block as the row's click
 * listener.
 */
package ui.blocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.shop.sellercenter.R;

import com.global.seller.center.business.dynamic.framework.BaseBlock;

public class TextBlock extends BaseBlock {

    /**
     * Both fields are null until onCreateView runs.
     */
    public TextView textView;
    public View checkView;

    public TextBlock(Context context, IRecyclerItemCallback itemCallback) {
        super(context, itemCallback, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.impl_text, parent, false);
        textView  = (TextView) view.findViewById(R.id.iamge_text);
        checkView = view.findViewById(R.id.image_check);
        // Taps anywhere on the row go to this block's click handling.
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Returns the fixed name "TextBlock" as this block's identifier.
     */
    @Override
    public String getBlockeName() {
        return "TextBlock";
    }
}
