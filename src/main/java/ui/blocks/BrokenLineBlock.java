/*
 * Supplies a list block that inflates the impl_broken_line layout. It keeps no view references,
 * and it reports a null block name where the other blocks return their class name.
 */
package ui.blocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.shop.sellercenter.R;

import com.global.seller.center.business.dynamic.framework.BaseBlock;

/**
 * 折线图
 *
 */
public class BrokenLineBlock extends BaseBlock {
    public BrokenLineBlock(Context context, IRecyclerItemCallback itemCallback) {
        // The third argument passed to BaseBlock is null, as in the other blocks in this package.
        super(context, itemCallback, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.impl_broken_line, parent, false);
    }

    @Override
    public String getBlockeName() {
        return null;
    }
}
