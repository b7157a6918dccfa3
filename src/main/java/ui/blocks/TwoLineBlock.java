/*
 * Provides a two-line text item. onCreateView inflates impl_twoline and stores the first and
 * second TextViews in public fields for the caller to fill in.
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

public class TwoLineBlock extends BaseBlock {

    /**
     * Both fields are null until onCreateView has inflated the layout.
     */
    public TextView  firstLine;
    public TextView  secondLine;

    public TwoLineBlock(Context context, IRecyclerItemCallback itemCallback) {
        super(context, itemCallback, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.impl_twoline, parent, false);
        firstLine  = (TextView) view.findViewById(R.id.twoline_first);
        secondLine = (TextView) view.findViewById(R.id.twoline_sec);
        // Only the two labels are bound here, and this block registers no click listener of its
        // own.
        return view;
    }

    /**
     * Returns the fixed name "TwoLineBlock" as this block's identifier.
     */
    @Override
    public String getBlockeName() {
        return "TwoLineBlock";
    }
}
