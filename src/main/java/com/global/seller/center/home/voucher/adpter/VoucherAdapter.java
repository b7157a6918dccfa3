/*
 * Delegate-based adapter for the voucher list: each entry in the ItemArray is rendered by the
 * delegate registered for its view type, voucher rows by VoucherDelegate and the empty/state row
 * by EmptyStateDelegate. One listener object serves both delegates, which is why OnClickListener
 * merges their two interfaces.
 */
package com.global.seller.center.home.voucher.adpter;

import com.global.seller.center.business.wallet.view.viewholder.StateViewHolder;
import com.global.seller.center.globalui.recyclerview.delegateadapter.BaseDelegateAdapter;
import com.global.seller.center.globalui.recyclerview.delegateadapter.mode.ItemArray;
import com.global.seller.center.home.voucher.adpter.delegate.VoucherDelegate;

import core.seller.common.modules.business.list.state.delegate.EmptyStateDelegate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class VoucherAdapter extends BaseDelegateAdapter {

    public interface OnClickListener extends StateViewHolder.OnEmptyClickListener, VoucherDelegate.OnClickListener {
    }

    public static final int VIEW_TYPE_VOUCHER = 0;
    /**
     * Shared by every voucher row to print validity dates as abbreviated month, two-digit day and
     * four-digit year in the device locale.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy", Locale.getDefault());

    public VoucherAdapter(ItemArray dataList, OnClickListener listener) {

        super(dataList);

        // view type of the empty/state item
        delegatesManager.addDelegate(2147483644, new EmptyStateDelegate(listener));
        delegatesManager.addDelegate(VIEW_TYPE_VOUCHER, new VoucherDelegate(dateFormat, listener));
    }
}
