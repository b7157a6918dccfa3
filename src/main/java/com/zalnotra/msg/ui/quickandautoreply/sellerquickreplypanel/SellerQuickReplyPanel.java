/*
 * Shows a horizontal strip of seller quick replies that match what the user has typed, and passes
 * the text of a tapped reply to a listener. Construction inflates the panel layout into this
 * LinearLayout and wires up the RecyclerView, the spacing decoration and the adapter. After that,
 * callers pass the current keyword to doFilterQuickReplyKeyWork, which filters the shared reply
 * list from QuickReplyDataManager and shows or hides the panel. Taps go from the adapter's
 * callback to the ItemClickListener set with setItemClickListener.
 */
package com.zalnotra.msg.ui.quickandautoreply.sellerquickreplypanel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.component.quickreplypanel.QuickReplyItemDecoration;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplyDataManager;
import com.zalnotra.msg.ui.quickandautoreply.adapters.SellerQuickReplyAdapter;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.shop.sellercenter.R;
import com.taobao.message.uicommon.listener.EventListener;

import java.util.ArrayList;
import java.util.List;

public class SellerQuickReplyPanel extends LinearLayout {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private SellerQuickReplyAdapter mAdapter;
    /**
     * Receives the text of a tapped reply. It stays null until setItemClickListener is called, and
     * until then taps are dropped.
     */
    private ItemClickListener mListener;
    public EventListener mEventListener;

    public interface ItemClickListener {
        void onItemClicked(String quickreply);
    }

    public SellerQuickReplyPanel(Context context) {
        this(context, null);
    }

    public SellerQuickReplyPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors all lead here with null attributes and style 0, so every
     * construction path inflates and wires the panel.
     */
    public SellerQuickReplyPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWholeView(context);
    }

    /**
     * Needs the layout already inflated into this view, because every lookup goes through
     * findViewById. Also needs mContext set, since the layout manager and the adapter use it.
     */
    private void initFindView() {

        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerView_quickreply);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // The gap between reply items comes from a dimension resource, converted to whole pixels
        // and applied by the item decoration.
        int padding = getResources().getDimensionPixelOffset(R.dimen.quick_reyple_padding);
        QuickReplyItemDecoration itemDecoration = new QuickReplyItemDecoration(padding);
        mRecyclerView.addItemDecoration(itemDecoration);

        mAdapter = new SellerQuickReplyAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setListener(new SellerQuickReplyAdapter.OnQuickReplyClicked() {
            @Override
            public void onReplyBtnClicked(SellerQuickReplyInfo reply) {
                // Only non-empty reply text is forwarded, so tapping a blank entry does nothing.
                if (reply != null && !TextUtils.isEmpty(reply.value)) {
                    if (mListener != null) {
                        mListener.onItemClicked(reply.value);
                    }
                }
            }
        });
    }

    private void initWholeView(final Context context) {
        // Inflating with this as the root attaches the layout's children to the panel itself.
        // mContext is assigned before initFindView because that method reads it.
        LayoutInflater.from(context).inflate(R.layout.msg_opensdk_quickreply_panel,this);
        mContext  = context;
        initFindView();
    }

    /**
     * An empty key, a null or empty reply list, or no matches all hide the panel. Only a non-empty
     * match list makes it visible.
     */
    public void doFilterQuickReplyKeyWork(String replyKey) {

        if (TextUtils.isEmpty(replyKey)) {
            // close the reply panel
            setVisibility(GONE);
        } else {
            List<SellerQuickReplyInfo> newReplyData = new ArrayList<>();
            List<SellerQuickReplyInfo> replyList = QuickReplyDataManager.getInstance().getReplyList();
            if (replyList != null && !replyList.isEmpty()) {
                for (int index = 0; index < replyList.size(); ++index) {
                    // Matching is a case-insensitive substring test. For key "Ship" with replies
                    // "Shipping today" and "Thanks", only "Shipping today" is kept.
                    if (replyList.get(index).value.toLowerCase().contains(replyKey.toLowerCase())) {
                        newReplyData.add(replyList.get(index));
                    }
                }
                if (newReplyData.isEmpty()) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
                // The adapter receives the keyword and the filtered list even when nothing
                // matched, so its contents follow the last call that reached a non-empty reply
                // list.
                mAdapter.setKeyword(replyKey);
                mAdapter.setReplies(newReplyData);
                mAdapter.notifyDataSetChanged();
            } else {
                setVisibility(GONE);
            }
        }
    }

    public void setItemClickListener(ItemClickListener rplyItemClickListener) {
        mListener = rplyItemClickListener;
    }
}
