/*
 * Hosts a pull-to-refresh message list: a RecyclerView inside this refresh layout, fed by an
 * adapter that renders messages through a template engine and through registered MessageView
 * renderers. initView has to run before most other methods, because it finds the list and builds
 * the layout manager, engine and adapter that they dereference. Scroll state and refresh gestures
 * become named Events ("list_pull", "list_scrolled", "list_scroll_to_bottom") for the listener
 * passed to setEventListener. The loading flag marks a history load from its trigger until
 * completeLoadMore clears it. Text messages from the current conversation can also start an
 * animation on an attached overlay view.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.component.belrilin.BelriLinViewNew;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.DXIMCommonTapEventHandler;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.DxEventHandler;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.zalnotra.msg.ui.util.MessageConfig;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayout;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayoutDirection;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.o0_2;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.opensdk.component.msgflow.MessageFlowConverter;
import com.taobao.message.opensdk.component.msgflow.MessageFlowView;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.opensdk.widget.shimmer.IShimmerLoadingView;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import n10.b_2;

import app.chat.flow.MessageFlowHandler;

import app.pelrito.PelriToInitializer;

import locale.LocalizedTextFunction;

import pelrito.msgfont.DxMessageFontWidget;

import belrilin.BelriLinConfigManager;

/**
 * 消息流widget
 */
public class MessageFlowWidget extends SwipyRefreshLayout implements MessageFlowView, IShimmerLoadingView {
    public TRecyclerView recyclerView;
    public MessageFlowAdapter adapter;
    public EventListener eventListener;
    public LinearLayoutManager layoutManager;
    public MessageFlowConverter messageConverter;
    /**
     * Message type to renderer; registering the same type again replaces the map entry.
     */
    public Map<String, MessageView> messageViews;
    public View loadMoreView;
    public boolean scrollListenerAttached = false;
    public AtomicInteger pendingIndex = new AtomicInteger(-1);
    /**
     * Set only in finishShimmering, so that path sets the adapter on the list at most once.
     */
    public boolean adapterAttached = false;
    /**
     * Height of the first visible row, captured in showLoadMoreView and used later by
     * notifyLoadHistory as the scroll offset.
     */
    public int lastLoadHeight = 0;
    public ConversationDO conversation;
    public BelriLinViewNew belriLinView;

    public String bizId = null;
    public WeakReference<MessageListFragment> fragmentRef;
    /**
     * Static, so it is shared by every instance and replaced on each initView call.
     */
    public static MessageFlowHandler sMessageViewEventHandler;

    public o0_2 dxEngine;
    /**
     * load history message
     */
    public AtomicBoolean loading = new AtomicBoolean();

    public ProgressDialog loadingDialog;

    public MessageFlowWidget(Context context) {
        this(context, null);
    }

    public MessageFlowWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        messageViews = new HashMap<String, MessageView>();
        messageConverter = new MessageFlowConverter();
        // Only inflates the layout; the inner list is looked up later in initView.
        inflate(context, R.layout.msg_opensdk_message_flow_widget, this);
    }

    private int getHeaderViewsCount(){
        return 0;
    }

    private int getFooterViewsCount(){
        return 0;
    }

    private int getFirstVisiblePosition(){
        // The topmost laid-out child is mapped to its adapter position; with no header rows that
        // is child index 0.
        View itemView = recyclerView.getChildAt(getHeaderViewsCount());
        return recyclerView.getChildAdapterPosition(itemView);
    }

    private int getLastVisiblePostion(){
        // The last laid-out child is at index childCount - 1, less the footer count of zero.
        View itemView = recyclerView.getChildAt(recyclerView.getChildCount() - 1 - getFooterViewsCount());
        return recyclerView.getChildAdapterPosition(itemView);
    }

    @Override
    public void shimmering() {

    }

    @Override
    public void stopShimmering() {

    }

    @Override
    public void finishShimmering() {
        if(adapter != null && !adapterAttached) {
            recyclerView.setAdapter(adapter);
            adapterAttached = true;
        }
    }

    @Override
    public MessageFlowConverter getMessageConvertor(){
        return messageConverter;
    }

    @Override
    public void registerMessageView(String msgType, MessageView messageView) {
        messageViews.put(msgType, messageView);
        adapter.addView(messageView);
        if(messageView instanceof MessageContentConverter) {
            messageConverter.register(msgType, (MessageContentConverter) messageView);
        }
    }

    public void unregisterMessageView(String msgType) {
        MessageView messageView = messageViews.get(msgType);
        adapter.removeView(messageView);
        messageViews.remove(msgType);
    }

    public void updateToLzdMallTheme(){
    }

    @Override
    public void setData(List<MessageVO> messages) {
        adapter.setData(messages);
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Releases the adapter's views when one exists, then drops every registered content converter.
     */
    public void destory(){
        if(adapter != null) {
            adapter.destroyViews();
        }
        messageConverter.unregisterAll();
    }

    @Override
    public void setConversation(ConversationDO conversationDO){
        this.conversation = conversationDO;
    }

    public void setLzdMallBg(){
        if(recyclerView != null){
            recyclerView.setBackground(getResources().getDrawable(R.drawable.lazmall_bg));
        }
    }

    @Override
    public void showBelriLinView(List<MessageDO> messages, boolean isLocalMessage){
        if(messages != null && belriLinView != null){
            if (!MessageConfig.isBelriLinEnabled()){
                return;
            }

            for(int i = 0; i < messages.size(); ++i){
                MessageDO messageDO = messages.get(i);
                // Only data type 1 is inspected, and its "txt" entry is cast to String.
                if(messageDO.messageDataType == 1) {
                    String content = (String) messageDO.messageData.get("txt");

                    // Messages from other conversations are skipped, as are all messages when
                    // either session code is null.
                    if (conversation != null && conversation.sessionCode != null && messageDO.conversationCode != null &&
                            conversation.sessionCode.equals(messageDO.conversationCode)) {
                        if (isLocalMessage) {
                            if (messageDO.messageStatus == 0) {
                                final List bitmaps = BelriLinConfigManager.getInstance().matchBitmaps(content);
                                if (bitmaps != null && !bitmaps.isEmpty()) {
                                    // Casting requires the overlay's context to be an Activity;
                                    // runOnUiThread runs the animation at once on the UI thread
                                    // and posts it from any other thread.
                                    Activity activity = (Activity)belriLinView.getContext();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            belriLinView.startAnim(bitmaps);
                                        }
                                    });
                                    return;
                                }
                            }
                        } else {
                            // Compares the sender with the user id that the login adapter reports
                            // for its current identifier.
                            if(!TextUtils.equals(messageDO.senderId, ConfigManager.getInstance().getLoginAdapter().getUserId(ConfigManager.getInstance().getLoginAdapter().getIdentifier()))) {
                                final List bitmaps = BelriLinConfigManager.getInstance().matchBitmaps(content);
                                if (bitmaps != null && !bitmaps.isEmpty()) {
                                    Activity activity = (Activity)belriLinView.getContext();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            belriLinView.startAnim(bitmaps);
                                        }
                                    });

                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void setTimeMode(int mode){
        // Does nothing before initView has created the adapter.
        if(adapter != null) {
            adapter.setMode(mode);
        }
    }

    @Override
    public void clearFocus(){
        super.clearFocus();
        recyclerView.clearFocus();
    }

    @Override
    public void setBelriLinView(View belriLinView) {
        // Views of any other type are ignored, and the previous overlay is kept.
        if (belriLinView instanceof BelriLinViewNew) {
            this.belriLinView = (BelriLinViewNew) belriLinView;
        }
    }
    @Override
    public void smoothScrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void notifyAllRangeChanged(){
        // Marks every row from 0 up to the current message count as changed.
        adapter.notifyItemRangeChanged(0, adapter.getMessages().size());
    }


    public void setReverse(boolean reverse) {
        // Both flags are switched together; needs the layout manager created in initView.
        layoutManager.setReverseLayout(reverse);
        layoutManager.setStackFromEnd(reverse);
    }

    @Override
    public void notifyLoadHistory(int messageCount, boolean scrollToPosition) {
        // The height is read before notifying, so the row height saved when the pull began is
        // used. For example, 20 older messages with a saved first-row height of 120 lead to
        // scrollToPositionWithOffset(20, 120).
        int heightDif = lastLoadHeight;
        adapter.notifyDataSetChanged();
        if (scrollToPosition) {
            scrollListTo(messageCount, heightDif, false);
        }
    }

    public List<MessageView> getMessageViewList(){
        return new ArrayList<>(messageViews.values());
    }

    @Override
    public int getUpScrollItemCount(){
        int firstVisiblePosition = getFirstVisiblePosition();
        // Counts the items from the first visible one to the end; 50 items with the first visible
        // at 30 gives 20.
        return adapter.getItemCount() - firstVisiblePosition;
    }

    @Override
    public void setMessaegListPosition(int position){
        // Negative positions are ignored.
        if (position >= 0){
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void scrollToBottom(final boolean immediately){
        if(adapter == null){
            return;
        }
        // Targets the last adapter position; with an empty adapter that is -1.
        scrollListTo(adapter.getItemCount() - 1, -2000, false);
    }

    @Override
    public void scrollToPositionWithOffset(int messageCount, int scrollDistance) {
        layoutManager.scrollToPositionWithOffset(messageCount, scrollDistance);
    }

    public final void scrollListTo(final int newPosition, final int dis, final boolean smoothScroll){
        if(recyclerView == null){
            return;
        }
        // Focus is cleared first. The offset scroll runs in both modes, after the smooth scroll
        // has started when smoothScroll is true.
        recyclerView.clearFocus();
        if(smoothScroll){
            recyclerView.smoothScrollToPosition(newPosition);
        }
        layoutManager.scrollToPositionWithOffset(newPosition, dis);
    }

    @Override
    public void setLoadMoreView(View loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    @Override
    public void setEventListener(EventListener eventListener) {
        // The listener field is read each time an event fires, so a later call changes where
        // events go. The scroll listener itself is installed only while scrollListenerAttached is
        // false.
        this.eventListener = eventListener;
        if(!scrollListenerAttached) {
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                // dy of the most recent onScrolled call, starting at -1, so a pull can fire before
                // any scroll has happened.
                int lastDy = -1;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if(newState == RecyclerView.SCROLL_STATE_IDLE){
                        // When scrolling stops, a history load starts only if the top item is
                        // visible, no load is running, the list is not empty and the last movement
                        // was not downward (dy <= 0).
                        if(getFirstVisiblePosition() == 0 && !loading.get()&& adapter != null && adapter.getItemCount() > 0 && lastDy <= 0){
                            Event event = new Event("list_pull");
                            MessageFlowWidget.this.eventListener.onEvent(event);
                            loading.compareAndSet(false, true);
                            showLoadMoreView();
                        }

                        // Reports the bottom when the last laid-out child is the last adapter
                        // item.
                        if(adapter != null && getLastVisiblePostion() == adapter.getItemCount() - 1){
                            Event event = new Event("list_scroll_to_bottom");
                            MessageFlowWidget.this.eventListener.onEvent(event);
                        }
                    }
                }
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    Event event = new Event("list_scrolled");
                    event.object = null;
                    event.arg0 = dx;
                    event.arg1 = dy;
                    MessageFlowWidget.this.eventListener.onEvent(event);
                    // Recorded after dispatching, for use by the next idle-state check.
                    lastDy = dy;
                }
            });
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener){
        // Once initView has found the list, touches are routed to it; before that the listener
        // goes on this layout.
        if(recyclerView != null) {
            recyclerView.setOnTouchListener(onTouchListener);
        }else{
            super.setOnTouchListener(onTouchListener);
        }
    }

    @Override
    public void completeLoadMore() {
        // When the only message has status 20, the loading state and indicator stay on. Otherwise
        // the flag is cleared, and if a load-more view exists the indicator is hidden one second
        // later.
        List<MessageVO> messages = adapter.getMessages();
        // Assumes the message's tag holds a MessageDO.
        if(messages != null && messages.size() == 1 && ((MessageDO)messages.get(0).tag).messageStatus == 20){
            showLoadMoreView();
        }else {
            loading.set(false);
            if (loadMoreView != null) {
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshing(false);
                    }
                }, 1000);
            }
        }
    }

    public void showLoadMoreView(){
        // Saves the first row's height before marking loading, so notifyLoadHistory can restore
        // the position; a list without children keeps the previous value.
        View firstItemView = recyclerView.getChildAt(0);
        if (firstItemView != null){
            this.lastLoadHeight = firstItemView.getHeight();
        }
        loading.compareAndSet(false, true);
        // The refresh indicator is shown only when a load-more view has been set.
        if (loadMoreView != null) {
            setRefreshing(true);
        }
    }

    public void initView(final MessageListFragment fragment, final String bizId){
        this.bizId = bizId;
        this.fragmentRef = new WeakReference<MessageListFragment>(fragment);
        recyclerView = (TRecyclerView) findViewById(R.id.msgflow_recycler);
        setColorSchemeResources(R.color.action_dot_num_bg_color, R.color.A_orange);
        // Pull-to-refresh is accepted only from the top edge.
        this.setDirection(SwipyRefreshLayoutDirection.TOP);
        this.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A manual pull sends the same event as reaching the top while scrolling.
                Event event = new Event("list_pull");
                MessageFlowWidget.this.eventListener.onEvent(event);
                showLoadMoreView();
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // With a view cache of 0, rows that scroll off go straight to the recycled pool, whose
        // per-type cap is raised to 20 in onAddNewType.
        recyclerView.setItemViewCacheSize(0);
        // PelriTo is initialized before the engine is built. Handlers, the function and the
        // widget builder are registered before the adapter receives the engine.
        PelriToInitializer.init(getContext());
        DXEngineConfig dxEngineConfig = new DXEngineConfig.Builder("IM_CARD_BIZTYPE").x(2).build();

        dxEngine = new o0_2(dxEngineConfig);
        // The callback reads the adapter field when it fires, so the adapter assigned further down
        // is the one used.
        dxEngine.q(new IDXNotificationListener() {

            @Override
            public void onNotificationListener(b_2 templateDownloadResult) {
                if (templateDownloadResult != null) {//如果有更新
                    adapter.notifyDataSetChanged();
                }
            }
        }); //注册模板下载完成监听
        dxEngine.p(18039670632192L, new DxEventHandler(bizId));  //注册交互事件的处理
        dxEngine.p(8134993072980512773L, new com.zalnotra.msg.ui.component.messageflow.message.pelrito.DxMsgTapEventHandler(bizId)); //注册交互事件的处理
        dxEngine.p(4830984597622989935L, new DXIMCommonTapEventHandler()); //注册交互事件的处理
        dxEngine.o(2854394002769512686L, new LocalizedTextFunction());  //注册特殊function的处理
        dxEngine.r(1684523581455317883L, new DxMessageFontWidget.WidgetBuilder());  //注册DxMessageFontWidget
        adapter = new MessageFlowAdapter(this.getContext(), dxEngine);
        // Each view type the adapter meets for the first time gets room for 20 recycled views.
        adapter.setTypeListener(new MessageFlowAdapter.MessageTypeListener() {
            @Override
            public void onAddNewType(int type) {
                if(recyclerView != null && recyclerView.getRecycledViewPool() != null) {
                    recyclerView.getRecycledViewPool().setMaxRecycledViews(type, 20);
                }
            }
        });
        // Built after the adapter because it takes both the fragment and the adapter.
        sMessageViewEventHandler = new MessageFlowHandler(fragment, adapter);
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getInnerRecyclerView() {
        return recyclerView;
    }

    public MessageView getMessageView(String type) {
        // Returns null for a type that was never registered or was removed.
        if(this.messageViews.containsKey(type)){
            return this.messageViews.get(type);
        }
        return null;
    }

    @Override
    public void showLoadingDialog() {
        // No dialog before initView; the provider may return null, in which case nothing is shown.
        if(recyclerView != null) {
            loadingDialog = ConfigManager.getInstance().getConfigParamProvider().getProgressDialog(recyclerView.getContext());
            if(loadingDialog != null) {
                loadingDialog.show();
            }
        }
    }



    @Override
    public void dismissLoadingDialog() {
        // Only a dialog that is currently showing is dismissed; the reference is kept.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }
}
