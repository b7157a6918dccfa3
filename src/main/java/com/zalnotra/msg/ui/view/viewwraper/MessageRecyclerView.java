package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.view.viewwraper.viewinterface.MessageRecyclerViewInterface;
import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * TRecyclerView exposed through MessageRecyclerViewInterface; the Message* methods forward
 * straight to the base header and footer methods.
 */
public class MessageRecyclerView extends TRecyclerView implements MessageRecyclerViewInterface {
    public MessageRecyclerView(Context context) {
        this(context,null);
    }

    public MessageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    public void addMessageFooterView(View footerView) {
        super.addFooterView(footerView);
    }

    @Override
    public void addMessageFooterView(int index, View footerView) {
        super.addFooterView(index, footerView);
    }

    @Override
    public void addMessageHeaderView(View footerView) {
        super.addHeaderView(footerView);
    }

    @Override
    public void addMessageHeaderView(int index, View footerView) {
        super.addHeaderView(index, footerView);
    }

    public MessageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True when position is a header, a footer, or there is no adapter. Example: 2 headers, 1
     * footer, 10 adapter items: positions 0, 1 and 9 are true, 2 to 8 false.
     */
    @Override
    public boolean isHeaderOrFooter(int position){
        int headerCount = getHeaderViewsCount();
        int footerCount = getFooterViewsCount();

        // The adapter count includes headers and footers, so content occupies [headerCount,
        // itemCount - footerCount).
        if (getAdapter() == null || position < headerCount || position >= (getAdapter().getItemCount() - footerCount)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean removeMessageFooterView(View footerView) {
        return super.removeFooterView(footerView);
    }

    @Override
    public boolean removeMessageHeaderView(View footerView) {
        return super.removeHeaderView(footerView);
    }

    public interface OnItemClickListener {
        /**
         * Callback method to be invoked when an item in this RecyclerView has
         * been clicked.
         *
         * @param view     The RecyclerView where the click happened.
         * @param child    The view within the RecyclerView that was clicked
         * @param position The position of the view in the adapter.
         * @param id       The row id of the item that was clicked.
         */
        void onItemClick(MessageRecyclerView view, View child, int position, long id);
    }

    /**
     * Wraps the listener in the base TRecyclerView type; the view passed back is cast, so it must
     * be a MessageRecyclerView.
     */
    @Override
    public void setOnItemClickListener(@Nullable final MessageRecyclerView.OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener((TRecyclerView.OnItemClickListener) null);
            return;
        }
        super.setOnItemClickListener(new TRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(TRecyclerView view, View child, int position, long id) {
                listener.onItemClick((MessageRecyclerView)view, child, position, id);
            }
        });
    }

    public interface OnItemLongClickListener {
        /**
         * Callback method to be invoked when an item in this RecyclerView has
         * been clicked and held
         *
         * @param view     The RecyclerView where the click happened
         * @param child    The view within the RecyclerView that was clicked
         * @param position The position of the view in the adapter
         * @param id       The row id of the item that was clicked
         * @return true if the callback consumed the long click, false otherwise
         */
        boolean onItemLongClick(MessageRecyclerView view, View child, int position, long id);
    }

    @Override
    public void setOnItemLongClickListener(@Nullable final MessageRecyclerView.OnItemLongClickListener listener) {
        if (listener == null) {
            super.setOnItemLongClickListener((TRecyclerView.OnItemLongClickListener) null);
            return;
        }
        // Same adaptation as the click listener; the listener's return value decides whether the
        // long click is consumed.
        super.setOnItemLongClickListener(new TRecyclerView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(TRecyclerView view, View child, int position, long id) {
                return listener.onItemLongClick((MessageRecyclerView)view, child, position, id);
            }
        });
    }
}
