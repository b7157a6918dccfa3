/*
 * Drives an expandable list of financial statements by mapping each data object to a row type and
 * each row type to a holder. getItemViewType sorts objects into header, statement and
 * statement-item types, and getItemView builds the matching holder, passing the tab-click listener
 * into header holders. The remaining methods append to, or trim, the base adapter's data list and
 * then redraw.
 */
package com.global.seller.center.business.wallet.finance.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.global.seller.center.business.wallet.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.global.seller.center.business.wallet.finance.bean.HeaderBean;
import com.global.seller.center.business.wallet.finance.bean.StatementBean;
import com.global.seller.center.business.wallet.finance.bean.StatementItemBean;

import app.seller.center.business.module.wallet.expandable.item.AdapterItem;

import java.util.List;

public class ExpandFinanceAdapter extends BaseExpandableAdapter {

    /**
     * 头部的条目类型
     */
    private final int ITEM_TYPE_HEADER = 1;
    /**
     * 对账单条目类型
     */
    private final int ITEM_TYPE_STATEMENT = 2;

    /**
     * 对账单明细条目类型
     */
    private final int ITEM_TYPE_STATEMENT_ITEM = 3;

    private StatementHolder statementHolder;

    private StatementItemHolder statementItemHolder;

    private HeaderHolder headerHolder;

    private Context mContext;

    /**
     * Passed to each new header holder. It may be null, in which case headers get no tab listener.
     */
    private HeaderHolder.OnTabClickListener onTabClickListener;

    public ExpandFinanceAdapter(Context context, List datas, HeaderHolder.OnTabClickListener onTabClickListener) {
        super(datas);

        this.onTabClickListener = onTabClickListener;
        mContext = context;
    }

    @NonNull
    @Override
    public AdapterItem<Object> getItemView(Object type) {
        // The type is cast to int, so it must be an Integer like the values getItemViewType
        // returns. -1 and any other unknown value fall to default and yield null.
        switch ((int) type) {
            case ITEM_TYPE_HEADER:
                // A new holder is built on each call, and the field keeps only the latest one.
                headerHolder = new HeaderHolder(mContext);
                if (this.onTabClickListener != null) {
                    headerHolder.setOnTabClickListener(this.onTabClickListener);
                }
                return headerHolder;
            case ITEM_TYPE_STATEMENT:
                return statementHolder = new StatementHolder();
            case ITEM_TYPE_STATEMENT_ITEM:
                return statementItemHolder = new StatementItemHolder();
            default:
                break;
        }

        return null;
    }

    @Override
    public Object getItemViewType(Object t) {
        if (t instanceof StatementBean) {
            return ITEM_TYPE_STATEMENT;
        } else if (t instanceof StatementItemBean) {
            return ITEM_TYPE_STATEMENT_ITEM;
        } else if (t instanceof HeaderBean) {
            return ITEM_TYPE_HEADER;
        }
        // Objects of any other class map to -1, for which getItemView has no holder.
        return -1;
    }

    public void addDatas(List datas) {
        // Appends without a null check on the data list, then redraws the whole view.
        getDataList().addAll(datas);
        notifyDataSetChanged();
    }

    public void updateDataList(List<Object> finances) {
        // Unlike addDatas, does nothing when the base data list is null.
        if (mDataList != null) {
            mDataList.addAll(finances);
            notifyDataSetChanged();
        }

    }

    public void cleanDataList() {
        // Keeps only the element at index 0; for example, [a, b, c] becomes [a]. An empty or null
        // list is left as it is, with no redraw.
        if(mDataList != null && mDataList.size()>0) {
            // Saved before clear(), because clearing removes it from the list.
            final Object obj = getDataList().get(0);
            mDataList.clear();
            mDataList.add(0,obj);
            notifyDataSetChanged();
        }

    }
}
