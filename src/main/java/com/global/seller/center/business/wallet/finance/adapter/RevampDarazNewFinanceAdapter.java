/*
 * Lists statements in a RecyclerView, one row per statement showing its date range, amount with
 * currency code and number. A single footer row at the end handles load-more and back-to-top.
 * Pages arrive through either update overload, and both keep that footer as the last element of
 * mList. The three-argument form also stores a title and subtitle shown on every statement row.
 * Row taps, footer taps and back-to-top taps go to the OnRecyclerViewItemClickListener, and
 * setNoMoreData switches the footer between its show-more and no-more-data texts.
 */
package com.global.seller.center.business.wallet.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.wallet.finance.utils.RevampStatementBean;

import app.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class RevampDarazNewFinanceAdapter extends RecyclerView.Adapter<RevampDarazNewFinanceAdapter.ItemViewHolder> {
    /**
     * While false, the footer shows the show-more text and a tap asks the listener for more; once
     * true, further loads are blocked.
     */
    private boolean isNoMoreData;
    private Context mContext;
    private OnRecyclerViewItemClickListener<RevampStatementBean.StatementItemBean> mListener;
    /**
     * After any non-empty update this holds the loaded statements followed by one footer item
     * marked with setBottomView(true).
     */
    private List<RevampStatementBean.StatementItemBean> mList = new ArrayList<>();
    private String title;
    private String subTitle;

    public RevampDarazNewFinanceAdapter(Context context) {
        mContext = context;
    }

    /**
     * Joins the two parts with one space, so "12.50" and "USD" give "12.50 USD". A null part
     * appears as the text null through string concatenation.
     */
    private String getAmountText(String amount, String currencyCode) {
        return amount + " " + currencyCode;
    }

    /**
     * There is no bounds check, so position must fall inside the range reported by getItemCount.
     */
    private RevampStatementBean.StatementItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setNoMoreData(boolean isNoMoreData) {
        this.isNoMoreData = isNoMoreData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<RevampStatementBean.StatementItemBean> listener) {
        mListener = listener;
    }

    /**
     * A null or empty list changes nothing, including title and subTitle. Otherwise the old footer
     * is dropped, the page appended and a fresh footer added: [S1, footer] plus [S2, S3] becomes
     * [S1, S2, S3, footer].
     */
    public void update(List<RevampStatementBean.StatementItemBean> list, String title, String subTitle) {
        if (list != null && list.size() != 0) {
            if (mList != null && mList.size() > 0) {
                mList.remove(mList.size() - 1);//1表示加载更多布局的位置即添加到集合的最后一个位置
            }
            mList.addAll(list);
            RevampStatementBean.StatementItemBean statementItem = new RevampStatementBean.StatementItemBean();
            statementItem.setBottomView(true);
            mList.add(statementItem);
            // These are kept for all statement rows, not per item, and the rebind started by
            // notifyDataSetChanged applies them.
            this.title = title;
            this.subTitle = subTitle;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final RevampStatementBean.StatementItemBean statementItem = getItem(position);

        if (statementItem != null) {
            if (!statementItem.isBottomView()) {
                holder.bottomView.setVisibility(View.GONE);
                holder.statementView.setVisibility(View.VISIBLE);
                String s = statementItem.getStartDate() + " - " + statementItem.getEndDate();
                holder.timeView.setText(s);
                holder.accountView.setText(getAmountText(statementItem.getAmount(), statementItem.getCurrencyCode()));
                // onItemClick runs only when a listener is set. The footer and back-to-top taps
                // below call mListener without that check, so a listener is expected before the
                // footer can be tapped.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(v, statementItem);
                        }
                    }
                });
                holder.statementNumberView.setText(statementItem.getNumber());

                // A null title or subTitle leaves the view's current text in place, which on a
                // recycled holder is whatever it showed before.
                if (title != null) {
                    holder.title.setText(title);
                }

                if (subTitle != null) {
                    holder.subTitle.setText(subTitle);
                }
            } else {
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.statementView.setVisibility(View.GONE);
                // The whole footer row is the load-more target, while the back-to-top control gets
                // its own listener.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isNoMoreData) {
                            //加载更多操作
                            mListener.loadMore();
                        }
                    }
                });
                if (!isNoMoreData) {
                    holder.showMoreText.setText(mContext.getResources().getString(ResourceIds.StringIds.daraz_show_more));
                } else {
                    holder.showMoreText.setText(mContext.getResources().getString(ResourceIds.StringIds.lazada_no_more_data));
                }
                holder.backTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.backTop();
                    }
                });

            }
        }

    }

    @NonNull
    @Override
    public RevampDarazNewFinanceAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(ResourceIds.LayoutIds.revamp_item_daraz_finance, parent, false);
        return new RevampDarazNewFinanceAdapter.ItemViewHolder(view);
    }

    /**
     * Handles the footer the same way as the three-argument update, but title and subTitle keep
     * their earlier values.
     */
    public void update(List<RevampStatementBean.StatementItemBean> list) {
        if (list != null && list.size() != 0) {
            if (mList != null && mList.size() > 0) {
                mList.remove(mList.size() - 1);//1表示加载更多布局的位置即添加到集合的最后一个位置
            }
            mList.addAll(list);
            RevampStatementBean.StatementItemBean statementItem = new RevampStatementBean.StatementItemBean();
            statementItem.setBottomView(true);
            mList.add(statementItem);
            notifyDataSetChanged();
        }
    }

    /**
     * Callbacks for a statement row tap with its item, the footer load-more tap and the
     * back-to-top tap.
     */
    public interface OnRecyclerViewItemClickListener<T> {
        void backTop();

        void onItemClick(View view, RevampStatementBean.StatementItemBean data);

        void loadMore();
    }

    /**
     * An inner class that holds the child views of the shared row layout, each found once when the
     * holder is created.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView accountView;
        private TextView statementNumberView;
        private TextView title, subTitle;
        private LinearLayout bottomView;
        private LinearLayout statementView;
        private RelativeLayout backTop, loadMore;
        private TextView showMoreText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(ResourceIds.ViewIds.item_time);
            accountView = itemView.findViewById(ResourceIds.ViewIds.item_account);
            statementNumberView = itemView.findViewById(ResourceIds.ViewIds.statement_number);
            title = itemView.findViewById(ResourceIds.ViewIds.title);
            subTitle = itemView.findViewById(ResourceIds.ViewIds.sub_title);
            bottomView = itemView.findViewById(ResourceIds.ViewIds.bottom_view);
            backTop = itemView.findViewById(ResourceIds.ViewIds.back_top);
            loadMore = itemView.findViewById(ResourceIds.ViewIds.load_more);
            statementView = itemView.findViewById(ResourceIds.ViewIds.statement_view);
            showMoreText = itemView.findViewById(ResourceIds.ViewIds.show_more_text);
        }
    }
}
