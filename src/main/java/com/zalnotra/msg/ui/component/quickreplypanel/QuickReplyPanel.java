/*
 * A horizontal strip of quick-reply buttons that, only when a config switch is on, inflates its
 * layout, builds an adapter over its own list and asks a presenter to fetch replies. The presenter
 * answers through refreshListView, which fills the shared list and sends the data out as an event.
 * A tap reports the reply to the presenter and sends another event. Events leave through dispatch,
 * going to a dispatch parent if one is set and otherwise to an event listener.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.component.quickreplypanel.beans.QuickReplyInfo;
import com.zalnotra.msg.ui.util.AccountCredentialUtil;
import com.shop.sellercenter.R;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.PageHandler;

import java.util.ArrayList;
import java.util.List;

import quickreply.QuickReplyPresenter;

public class QuickReplyPanel extends LinearLayout implements QuickReplyInterface.IQuickReplyView {
    private RecyclerView mRecyclerView;
    private QuickReplyAdapter mAdapter;
    private Context mContext;
    private List<QuickReplyInfo> mReplyInfos;
    private IEventDispatch mDispatchParent;
    private PageHandler mPageHandler;
    public EventListener mEventListener;

    private QuickReplyInterface.IQuickReplyPresener mQuickReplyPresenter;

    private String mIdentifier;
    private String fromCode;
    private String mAccountId;


    public QuickReplyPanel(Context context) {
        this(context, null);
    }

    public QuickReplyPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickReplyPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every constructor ends here, so the config check and setup run once per instance
        // whichever constructor inflation uses.
        initWholeView(context);
    }

    private void getData() {
        // Posting defers the fetch past construction, so an account id and from code set right
        // after the panel is built on the UI thread are in place when remoteGetDatas reads them.
        post(new Runnable() {
            @Override
            public void run() {
                if (mQuickReplyPresenter != null) {
                    mQuickReplyPresenter.remoteGetDatas(mAccountId, fromCode);
                }
            }
        });
    }

    private void initData() {

        // The adapter receives this same list instance, and refreshListView changes it in place
        // rather than replacing it, so the adapter keeps seeing current data.
        mReplyInfos = new ArrayList<>();

        mAdapter = new QuickReplyAdapter(mContext, mReplyInfos);

        mQuickReplyPresenter = new QuickReplyPresenter(mContext);
        // Registering the panel as the presenter's view is what lets fetched replies come back
        // through refreshListView.
        mQuickReplyPresenter.setView(this);
    }

    private void initFindView() {
        mRecyclerView = findViewById(R.id.recyclerView_quickreply);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

        int padding = getResources().getDimensionPixelOffset(R.dimen.quick_reyple_padding);
        QuickReplyItemDecoration itemDecoration = new QuickReplyItemDecoration(padding);
        mRecyclerView.addItemDecoration(itemDecoration);

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setReplyClickListener(new QuickReplyAdapter.OnQuickReplyClicked() {
            @Override
            public void onReplyBtnClicked(QuickReplyInfo replyInfo) {
                // A null entry or one with empty text is dropped here: nothing is reported and no
                // event is sent.
                if (replyInfo != null && !TextUtils.isEmpty(replyInfo.getTxt())) {
                    // 上报服务端
                    if (mQuickReplyPresenter != null) {
                        mQuickReplyPresenter.remoteOnQuickReplyClicked(mIdentifier, mPageHandler, replyInfo, mAccountId);
                    }

                    // 内部消费
                    Event<QuickReplyInfo> event = new Event<>("event_quick_reply_btn_default");
                    event.arg0 = replyInfo;
                    dispatch(event);

                }
            }
        });
    }

    private void initWholeView(Context context) {

        // With the switch off the method returns before inflating, so the panel has no children
        // and its list, adapter and presenter stay null.
        if (!AccountCredentialUtil.isConfigOpen("config_param_key_quick_reply_open")) {
            return;
        }

        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.msg_opensdk_quickreply_panel, this);
        mContext = context;

        // initData has to run first because initFindView attaches mAdapter to the RecyclerView and
        // sets its click listener.
        initData();
        initFindView();

        getData();
    }


    @Override
    public void setDispatchParent(IEventDispatch dispatchParent) {
        this.mDispatchParent = dispatchParent;
    }

    @Override
    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public boolean dispatch(Event<?> data) {
        data.source = "QuickReplyPanel";
        // The parent takes precedence and its result is passed back; the listener fallback always
        // reports true, and false means no one received the event.
        if (null != mDispatchParent) {
            return mDispatchParent.dispatch(data);
        } else if (null != mEventListener) {
            mEventListener.onEvent(data);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public IEventDispatch getDispatchParent() {
        return mDispatchParent;
    }

    @Override
    public void refreshListView(List<QuickReplyInfo> replyInfos) {
        // Only null hides the panel; any other list, even an empty one, shows it again, so an
        // empty list leaves a visible strip with no buttons.
        if (replyInfos == null) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);

            mReplyInfos.clear();
            mReplyInfos.addAll(replyInfos);
            mAdapter.notifyDataSetChanged();

            // 往外抛
            Event<List<QuickReplyInfo>> event = new Event<>("event_quick_reply_resp_data");
            // The event carries the caller's list object, not mReplyInfos, whose contents were
            // copied in above.
            event.arg0 = replyInfos;
            dispatch(event);
        }
    }


    public void setIdentifier(String identifier) {
        this.mIdentifier = identifier;
    }

    public void setPageHandler(PageHandler pageHandler) {
        this.mPageHandler = pageHandler;
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public void setAccountId(String accountId) {
        this.mAccountId = accountId;
    }
}
