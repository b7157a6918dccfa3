/*
 * Hosts a scrolling conversation list driven by a presenter, with list header and footer views, a
 * separate header container above the list, and an empty-state view appended to the root layout.
 * onCreate resolves the account identifier and node code from the arguments, falling back to the
 * login adapter and a default node code. onViewCreated wires the list widget, presenter and
 * adapter. After that, the presenter's data callback sizes the empty view and forwards events to
 * an outer listener. Events from the module event channel are moved onto the main thread and
 * turned into refreshes or page-end checks. The shared loadingDataType field selects the data
 * filter for the next load, and onDestroyView nulls presenter and listWidget, so several methods
 * check listWidget and return early.
 */
package com.zalnotra.msg.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.databinding.ObservableList;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.bases.IHeaderContainer;
import com.zalnotra.msg.ui.component.conversationlist.ConversationListAdapter;
import com.zalnotra.msg.ui.component.conversationlist.ConversationListener;
import com.zalnotra.msg.ui.notification.MessageNotificationManager;
import com.zalnotra.msg.ui.util.AccountCredentialUtil;
import com.zalnotra.msg.ui.util.DimensionUtil;
import com.zalnotra.msg.ui.util.TrackEventQueue;
import com.zalnotra.msg.ui.util.UTtracer;
import com.zalnotra.msg.ui.view.BaseListWidget;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayoutDirection;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.MessageRecyclerViewInterface;
import com.shop.sellercenter.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.opensdk.expression.ExpressionManager;
import com.taobao.message.opensdk.widget.listener.IEventHandler;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.dataprovider.NodeDataProvider.LoadingDataType;
import com.taobao.message.uicommon.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import conversation.ConversationListPresenter;
import notification.NotificationListener;

/**
 * Registers itself on the module's event channel for the current identifier in
 * initConversationList, and unregisters in releaseResources and onDestroy.
 */
public class ConversationListFragment extends Fragment implements IEventHandler, IHeaderContainer, EventListener {

    private static final String TAG = "ConversationListFragment";
    /**
     * Bundle keys written by the newInstance factories and read back in onCreate.
     */
    private static final String ARG_IDENTIFY = "identifier";
    private static final String ARG_CODE = "code";

    protected LinearLayout rootLayout;

    protected BaseListWidget listWidget;

    /**
     * Created through createAdapter over the presenter's observable conversation list, with stable
     * ids enabled.
     */
    protected RecyclerView.Adapter adapter;

    /**
     * Built in initConversationList and set to null in onDestroyView, so it only exists while the
     * fragment has a view.
     */
    private ConversationListPresenter presenter;

    /**
     * Sits outside the RecyclerView, unlike the list headers in headerViews; it is shown when a
     * view is added and hidden when emptied.
     */
    private ViewGroup headerContainer;

    /**
     * May be supplied through setEmptyView before the view exists; initViews inflates a default
     * layout only when it is still null.
     */
    private View emptyView;

    protected String identifier;

    /**
     * Falls back to IM_NODE_CODE in onCreate when the arguments carry no code.
     */
    private Code code;

    private NotificationListener notificationListener;

    private com.taobao.message.uicommon.listener.EventListener eventListener;

    /**
     * Consulted in onStart and setUserVisibleHint to decide when the page counts as visible.
     */
    private PageTrackHelper visibilityTracker = new PageTrackHelper();

    /**
     * Each load method sets this before calling loadConversations; checkReachedPageEnd acts only
     * while it is Refreshing.
     */
    private LoadingDataType loadingDataType = LoadingDataType.Refreshing;

    /**
     * Mirrors the list header views added through addHeaderView, so showEmptyView can add up their
     * heights and scrollToUnread can count them.
     */
    private ArrayList<View> headerViews = new ArrayList<>();

    /**
     * Bound to the main looper so off-thread channel events can be reposted; its callbacks are
     * cleared in both onDestroyView and onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set in onCreateView and used as the base for both the UI-init timing and the first-data
     * timing.
     */
    private long startTime = 0;

    /**
     * Makes the first-data timing fire once per fragment instance; it is never reset.
     */
    private boolean dataReturned = false;

    private int maxUnreadCount = Integer.MAX_VALUE;

    /**
     * Set by checkReachedPageEnd once a full page is loaded; when a later short list clears it,
     * one extra refresh is triggered.
     */
    private boolean reachedPageEnd = false;

    /**
     * Default tracer returns null for every value and ignores click commits; setUtTracer replaces
     * it.
     */
    private UTtracer utTracer = new UTtracer() {
        @Override
        public String getUTPageName() {
            return null;
        }

        @Override
        public String getSpmABValue() {
            return null;
        }

        @Override
        public Map<String, String> getOutParam() {
            return null;
        }

        @Override
        public void commitClickEvent(String s, String s1, Map<String, String> map) {

        }
    };

    /**
     * Without arguments, onCreate takes the identifier from the login adapter and uses the default
     * node code.
     */
    public static ConversationListFragment newInstance() {
        return new ConversationListFragment();
    }

    public static ConversationListFragment newInstance(String identify) {
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_IDENTIFY, identify);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The code is stored as a Serializable and cast back to Code in onCreate.
     */
    public static ConversationListFragment newInstance(String identify, Code code) {
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_IDENTIFY, identify);
        bundle.putSerializable(ARG_CODE, code);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing before onViewCreated or after onDestroyView, because listWidget is null then;
     * it passes the current loadingDataType to the presenter.
     */
    public void loadConversations(boolean loadMore) {
        if (listWidget == null) {
            return;
        }

        presenter.refresh(loadingDataType, loadMore);

    }

    /**
     * Hides the container as well as emptying it, so an empty container takes no space.
     */
    public void clearHeaderContainer() {
        if (headerContainer != null) {
            headerContainer.removeAllViews();
            headerContainer.setVisibility(View.GONE);
        }
    }

    public void removeFooterView(View view) {
        if (listWidget != null) {
            ((MessageRecyclerViewInterface) listWidget.getConversationRecycleView())
                    .removeMessageFooterView(view);
        }
    }

    /**
     * Hides the container once its last child is removed, mirroring addHeaderContainerView, which
     * makes it visible.
     */
    public void removeHeaderContainerView(View view) {
        if (headerContainer != null) {
            headerContainer.removeView(view);
            if (headerContainer.getChildCount() == 0) {
                headerContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the number of currently visible list headers so the widget can offset adapter
     * positions past them.
     */
    public void scrollToUnread() {
        if (listWidget != null) {
            listWidget.scrollToUnread(countVisibleHeaders());
        }
    }

    /**
     * Tells the outer listener that unread counts may have changed; it is sent once from initViews
     * and after every data callback.
     */
    @WorkerThread
    private void notifyUnreadNumUpdate() {
        if (eventListener != null) {
            eventListener.onEvent(new Event("unread_num_update"));
        }
    }

    /**
     * Does nothing when rootLayout is null, for example before onCreateView, in which case
     * initViews inflates the default empty view instead.
     */
    public void setEmptyView(View view) {
        if (rootLayout != null) {
            // The previous empty view is detached first so that only one empty view stays in the
            // layout.
            if (emptyView != null && emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            if (view != null) {
                view.setVisibility(View.GONE);
                // Removing before adding moves the view to the end of rootLayout if it is already
                // there, instead of adding it twice.
                rootLayout.removeView(view);
                rootLayout.addView(view);
            }
            emptyView = view;
        }
    }

    public void setUtTracer(UTtracer utTracer) {
        this.utTracer = utTracer;
    }

    /**
     * For an empty or null list, pushes the empty view down below the list headers by setting its
     * top margin, and keeps the list visible only when it still has headers or footers to show. It
     * relies on emptyView being a child of the LinearLayout root, since its layout params are cast
     * to LinearLayout.LayoutParams.
     */
    private void showEmptyView(List<ConversationDO> sessionList) {
        if (isAdded() && emptyView != null) {
            if (sessionList == null || sessionList.size() == 0) {
                // 调整EmptyView的高度（顶上去）
                int minHeight = DimensionUtil.dp2px(getContext(), 70.0f);
                // Example: with 70dp equal to 210px and two headers of 100px and 50px, the top
                // margin becomes 360px.
                int headerCount = headerViews.size();

                int footerCount = ((MessageRecyclerViewInterface) listWidget.getConversationRecycleView())
                        .getFooterViewsCount();
                for (int i = 0; i < headerCount; i++) {
                    View headerView = headerViews.get(i);
                    if (headerView == null) {
                        continue;
                    }
                    // Heights are taken in order of preference: the explicit layout height, then
                    // the laid-out height, then the measured height.
                    if (headerView.getLayoutParams() != null && headerView.getLayoutParams().height > 0) {
                        minHeight += headerView.getLayoutParams().height;
                    } else if (headerView.getHeight() > 0) {
                        minHeight += headerView.getHeight();
                    } else if (headerView.getMeasuredHeight() > 0) {
                        minHeight += headerView.getMeasuredHeight();
                    } else {
                        // A header with no known height resets the total to 158dp, discarding the
                        // heights summed so far; headers after it still add theirs.
                        minHeight = DimensionUtil.dp2px(getContext(), 158.0f);
                    }
                }

                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
                param.topMargin = minHeight;
                emptyView.setLayoutParams(param);

                // With no headers or footers the list is hidden entirely, leaving only the empty
                // view.
                int vis = headerCount + footerCount > 0 ? View.VISIBLE : View.GONE;
                listWidget.setVisibility(vis);
                emptyView.setVisibility(View.VISIBLE);

                // The shimmer placeholder is stopped in both branches, so the loading skeleton
                // goes away whether or not data arrived.
                listWidget.stopShimmering();
            } else {
                listWidget.stopShimmering();
                listWidget.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        } else {
            MessageLog.e(TAG, "showEmptyView, not added or mNoDataView is null, isAdded: " + isAdded());
        }
    }

    /**
     * Unlike the filtered loads, this leaves reachedPageEnd as it is.
     */
    public void refreshConversations() {
        loadingDataType = LoadingDataType.Refreshing;
        loadConversations(false);
    }

    public void loadLisaData() {
        // Each filtered load resets reachedPageEnd, so a short list under the new filter does not
        // trigger the extra refresh in checkReachedPageEnd.
        loadingDataType = LoadingDataType.LoadingLisaDataFlag;
        reachedPageEnd = false;
        loadConversations(false);
    }

    public void loadLisaToHumanData() {
        loadingDataType = LoadingDataType.LoadingLisaToHumanDataFlag;
        reachedPageEnd = false;
        loadConversations(false);
    }

    public void loadUnReplyData() {
        loadingDataType = LoadingDataType.LoadingUnReplyDataFlag;
        reachedPageEnd = false;
        loadConversations(false);
    }

    public void loadStaredSessions() {
        loadingDataType = LoadingDataType.LoadingStaredSession;
        reachedPageEnd = false;
        loadConversations(false);
    }

    public void loadUnReadData() {
        loadingDataType = LoadingDataType.LoadingUnReadDataFlag;
        // This load alone sets the flag to true. When the type later returns to Refreshing, the
        // first updateSession event with a short list refreshes the data once.
        reachedPageEnd = true;
        loadConversations(false);
    }

    /**
     * With a page size of 20, 15 conversations leave the flag unchanged and 20 or more set it.
     * With 8 conversations, a set flag causes one refreshConversationData call, and the flag is
     * then cleared.
     */
    public void checkReachedPageEnd() {
        if (listWidget == null) {
            return;
        }

        if (presenter == null) {
            return;
        }
        if (loadingDataType != LoadingDataType.Refreshing) {
            return;
        }

        if (presenter.getConversations() != null && presenter.getConversations().size() > Env.pageSize() / 2) {
            if (presenter.getConversations().size() >= Env.pageSize()) {
                reachedPageEnd = true;
            }
        } else {
            if (reachedPageEnd) {
                refreshConversationData();
            }
            reachedPageEnd = false;
        }
    }

    /**
     * A header is recorded only when the list exists, which keeps headerViews in step with the
     * RecyclerView's own headers.
     */
    @Override
    public void addHeaderView(View view) {
        if (listWidget != null) {
            headerViews.add(view);
            ((MessageRecyclerViewInterface) listWidget.getConversationRecycleView()).addMessageHeaderView(view);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MessageLog.e(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // An explicit identifier argument takes priority; otherwise the login adapter supplies it.
        // When neither is available a toast is shown and identifier stays null.
        if (getArguments() != null && getArguments().containsKey(ARG_IDENTIFY)) {
            identifier = getArguments().getString(ARG_IDENTIFY);
        } else {
            if (ConfigManager.getInstance().getLoginAdapter() != null) {
                identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            } else {
                Toast.makeText(getActivity(), "identify null error!", Toast.LENGTH_SHORT).show();
            }

        }
        code = getArguments() != null ? (Code) getArguments().getSerializable(ARG_CODE) : null;
        if (code == null) {
            code = NodeConstant.IM_NODE_CODE;
        }
        // Registered with the notification manager as a filter only while the page is actually
        // visible; see setActuallyVisible.
        notificationListener = new NotificationListener();

    }

    /**
     * Builds the visibility state string for the pageTrack log lines.
     */
    private String getVisibleString() {
        return "resumed: " + isResumed() + ", userVisibleHint: " + getUserVisibleHint() + ", hidden: " + isHidden();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MessageLog.e(TAG, "onCreateView");

        startTime = MsgKitTimeUtil.getCurrentTimeStamp();
        // Measures the time from view creation until the main queue first goes idle; returning
        // false removes the idle handler, so it reports only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                long endTime = MsgKitTimeUtil.getCurrentTimeStamp();
                ImMonitorTrackUtil.trackIMSdkConversationUiInit(endTime - startTime);
                return false;
            }
        });

        // The root must be a LinearLayout, because showEmptyView casts the empty view's params to
        // LinearLayout.LayoutParams.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_conversation_list, container, false);
        return rootLayout;
    }

    public void addFooterView(View view) {
        if (listWidget != null) {
            ((MessageRecyclerViewInterface) listWidget.getConversationRecycleView()).addMessageFooterView(view);
        }
    }

    public void addHeaderContainerView(View view) {
        addHeaderContainerView(view, -1);
    }

    /**
     * An index of -1 appends the view; a view that is already a child is removed first, so it
     * moves to the new index instead of failing as a duplicate.
     */
    public void addHeaderContainerView(View view, int index) {
        if (headerContainer != null && view != null) {
            headerContainer.setVisibility(View.VISIBLE);
            if (headerContainer.indexOfChild(view) > -1) {
                headerContainer.removeView(view);
            }
            headerContainer.addView(view, index);
        }
    }

    /**
     * Hook for subclasses to provide another adapter; it receives the presenter's observable list,
     * so adapter and presenter share the same data.
     */
    protected RecyclerView.Adapter createAdapter(ObservableList<ConversationDO> dataList) {
        return new ConversationListAdapter(getActivity(), dataList);
    }

    @Override
    public void onDestroy() {
        MessageLog.d(TAG, "onDestroy");
        super.onDestroy();

        // The channel is looked up by the same identifier used in initConversationList, so the
        // removal matches the earlier registration.
        EventChannelSupport eventChannelSupport =
                com.taobao.message.kit.core.Module.getInstance().get(EventChannelSupport.class, identifier);
        if (eventChannelSupport != null) {
            eventChannelSupport.removeEventListener(this);
        }
        handler.removeCallbacksAndMessages(null);
        releaseResources(identifier);
    }

    /**
     * headerViews is cleared because its views belonged to the destroyed list; stale entries would
     * distort header counts for a recreated view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        releaseResources(identifier);
        presenter = null;
        listWidget = null;
        headerViews.clear();
    }

    /**
     * handleEvent always runs on the main thread: it runs directly when already there, and is
     * otherwise posted to the main-looper handler.
     */
    @Override
    public void onEvent(final com.taobao.message.common.inter.service.event.Event<?> event) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            handleEvent(event);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleEvent(event);
                }
            });

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        MessageLog.d("pageTrack",
                getClass().getSimpleName() + " onHiddenChanged " + getVisibleString());
    }

    @Override
    public void onPause() {
        super.onPause();
        MessageLog.d("pageTrack", getClass().getSimpleName() + " onPause " + getVisibleString());
        // The notification filter is removed only when the page was user-visible, mirroring
        // onResume.
        if (getUserVisibleHint()) {
            setActuallyVisible(false);
        }
        // Pending tracking events are flushed whenever the page leaves the foreground.
        TrackEventQueue.getInstance().flush();
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageLog.d("pageTrack", getClass().getSimpleName() + " onResume " + getVisibleString());
        if (listWidget != null) {
            // Rebinds the visible rows in case data changed while the page was paused.
            listWidget.notifyDataSetChanged();
        }
        if (getUserVisibleHint()) {
            setActuallyVisible(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MessageLog.d(TAG, "onStart");
        MessageLog.d("pageTrack", getClass().getSimpleName() + " onStart " + getVisibleString());
        visibilityTracker.applyInitialVisibility(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MessageLog.d(TAG, "onStop");
        MessageLog.d("pageTrack", getClass().getSimpleName() + " onStop " + getVisibleString());

    }

    /**
     * initViews runs first, so "component_ready" reaches the outer listener only after the list,
     * presenter and adapter are wired.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        MessageLog.e(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        if (eventListener != null) {
            eventListener.onEvent(new Event("component_ready"));
        }
        // For seller accounts, expression tabs are set up on a background task so the view setup
        // does not wait for them.
        if (Env.isSeller()) {
            Coordinator.doBackGroundTask(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    ExpressionManager.getInstance().initExpressionTabs(AccountCredentialUtil.getAccountId(),
                            AccountCredentialUtil.getAccountType());
                }
            });
        }
    }

    /**
     * A null list counts as empty, so failure shows the empty view.
     */
    private void handleDataInitFailed() {
        MessageLog.d(TAG, "handleDataInitFailed");
        showEmptyView(null);
    }

    /**
     * Initialisation finishing triggers the first load when initViews found the data not yet
     * ready.
     */
    private void handleDataInitSuccess() {
        MessageLog.d(TAG, "handleDataInitSuccess");
        refreshConversationData();
    }

    private void handleDataIniting() {
        MessageLog.d(TAG, "handleDataIniting");
    }

    @Override
    public void removeHeaderView(View view) {
        if (listWidget != null) {
            // Removed from headerViews and from the RecyclerView together, keeping the two in
            // step.
            headerViews.remove(view);
            ((MessageRecyclerViewInterface) listWidget.getConversationRecycleView()).removeMessageHeaderView(view);
        }
    }

    /**
     * Called from initViews after listWidget is bound, since the presenter and initData both need
     * it. The data listener is attached before initData, so the first data callback is not missed.
     */
    private void initConversationList(String identify) {
        EventChannelSupport eventChannelSupport = Module.getInstance()
                .get(EventChannelSupport.class, identify);
        if (eventChannelSupport != null) {
            eventChannelSupport.addEventListener(ConversationListFragment.this);
        }
        presenter = new ConversationListPresenter(identify, listWidget, code);
        presenter.setContext(getActivity());

        adapter = createAdapter(presenter.getConversations());
        adapter.setHasStableIds(true);
        presenter.setListener(new ConversationListener() {
            @Override
            public void onDeleteConversation(List<ConversationDO> data) {
            }

            @Override
            public void onGetData(List<ConversationDO> data) {
                // The first data callback alone records the time from view creation to first data.
                if (!dataReturned) {
                    dataReturned = true;
                    long endTime = MsgKitTimeUtil.getCurrentTimeStamp();
                    ImMonitorTrackUtil.trackIMSdkConversationUiDataReturn(endTime - startTime);
                }
                showEmptyView(data);
                notifyUnreadNumUpdate();
                if (eventListener != null) {
                    Event event = new Event("get_data_finish");
                    if (data != null) {
                        // arg0 carries the returned conversation count, or 0 for a null list.
                        event.arg0 = data.size();
                    } else {
                        event.arg0 = 0;
                    }
                    eventListener.onEvent(event);
                }
            }
        });
        listWidget.initData(adapter, presenter.getConversations());
    }

    @Override
    public void setEventListener(com.taobao.message.uicommon.listener.EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        MessageLog.d(TAG, "setUserVisibleHint(" + isVisibleToUser + ")");
        super.setUserVisibleHint(isVisibleToUser);
        MessageLog.d("pageTrack",
                getClass().getSimpleName() + " setUserVisibleHint " + getVisibleString());
        // Visibility tracking is notified before the notification filter is toggled.
        visibilityTracker.onPageResumed(this);
        // The filter is toggled here only while resumed; otherwise onResume and onPause apply the
        // hint.
        if (isResumed()) {
            setActuallyVisible(isVisibleToUser);
        }
    }

    /**
     * Unregisters from the event channel and tears down the widget and presenter when they still
     * exist; it is null-tolerant because it runs from both onDestroyView and onDestroy.
     */
    private void releaseResources(String identify) {
        EventChannelSupport eventChannelSupport = Module.getInstance()
                .get(EventChannelSupport.class, identify);
        if (eventChannelSupport != null) {
            eventChannelSupport.removeEventListener(ConversationListFragment.this);
        }
        if (listWidget != null) {
            listWidget.onDestroy();
        }
        if (presenter != null) {
            presenter.destory();
        }
    }

    private void initViews(View view) {
        // The header container and list widget are looked up from the inflated layout, so that
        // layout must contain both ids.
        headerContainer = (ViewGroup) view.findViewById(R.id.list_header_container);
        listWidget = (BaseListWidget) view.findViewById(R.id.swipe_refresh_list_widget);
        // An empty view supplied through setEmptyView is reused; it is detached from any parent
        // before being appended to rootLayout.
        if (emptyView == null) {
            emptyView = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.chatting_fragment_conversation_empty, rootLayout, false);
        } else if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        rootLayout.addView(emptyView);
        listWidget.setShimmeLayoutReference(R.layout.item_conversation_list_shimmer);
        listWidget.setPullRefreshDrection(SwipyRefreshLayoutDirection.BOTH);
        initConversationList(identifier);
        notifyUnreadNumUpdate();

        listWidget.setEventListener(new com.taobao.message.uicommon.listener.EventListener() {
            @Override
            public boolean onEvent(Event<?> event) {
                // Keys 3 and 4 start a refresh or a load-more, and key 1 records a click. Keys 1
                // to 4 are then forwarded to the outer listener, while other keys are dropped.
                int key = event.key;
                if (key == 3) {
                    refreshConversationData();
                    if (eventListener != null) {
                        eventListener.onEvent(event);
                    }
                } else if (key == 4) {
                    onLoadMore();
                    if (eventListener != null) {
                        eventListener.onEvent(event);
                    }
                } else if (key == 1) {

                    Map<String, String> params = utTracer.getOutParam();
                    // For key 1, event.object must be a ConversationDO; its code id is sent as the
                    // conversationId tracking parameter.
                    ConversationDO conversationDO = (ConversationDO) event.object;
                    if (params == null) {
                        // The tracer may return null params, so a fresh map is used in that case.
                        params = new HashMap<>();
                    }
                    params.put("spm", utTracer.getSpmABValue() + ".tab.chat");
                    params.put("conversationId", conversationDO.code.getId());

                    utTracer.commitClickEvent(utTracer.getUTPageName(), "Conversation_Click_Event", params);

                    if (eventListener != null) {
                        eventListener.onEvent(event);
                    }
                } else if (key == 2) {
                    if (eventListener != null) {
                        eventListener.onEvent(event);
                    }
                }
                // Always returns false, whichever key arrived.
                return false;
            }
        });
        // If data is already initialised, the first load starts now; otherwise it waits for the
        // data_init_success channel event.
        if (MessageInitializer.checkMessageDataInit(identifier)) {
            MessageLog.d(TAG, "MessageDataInit success");
            refreshConversationData();
        } else {
            MessageLog.d(TAG, "MessageDataInit not success");
        }
    }

    /**
     * Data-init events are matched on both type and name. An updateSession node change runs only
     * the page-end check, while batch session updates and new messages reload the list. Other
     * events are ignored.
     */
    private void handleEvent(com.taobao.message.common.inter.service.event.Event<?> event) {
        if (TextUtils.equals(event.type, EventType.DataInitEventType.name())
                && TextUtils.equals(event.name, "data_initing")) {
            handleDataIniting();
        } else if (TextUtils.equals(event.type, EventType.DataInitEventType.name())
                && TextUtils.equals(event.name, "data_init_success")) {
            handleDataInitSuccess();
        } else if (TextUtils.equals(event.type, EventType.DataInitEventType.name())
                && TextUtils.equals(event.name, "data_init_failed")) {
            handleDataInitFailed();
        } else if (TextUtils.equals(event.type, EventType.NodeChangedTypeUpdate.name())
                && TextUtils.equals(event.name, "updateSession")) {
            checkReachedPageEnd();
        } else if (TextUtils.equals(event.type, EventType.SessionBatchUpdate.name())) {
            MessageLog.d(TAG, "SessionBatchUpdate");
            refreshConversationData();
        } else if (TextUtils.equals(event.type, EventType.MessageChangedTypeNew.name())) {
            refreshConversationData();
        }
    }

    /**
     * Reached from the widget's key-4 event; it relies on presenter being set.
     */
    public void onLoadMore() {
        presenter.loadMore();
    }

    /**
     * While visible, the listener is added as a filter on the notification manager, and it is
     * removed when the page becomes hidden.
     */
    public void setActuallyVisible(boolean isVisibleToUser) {
        MessageLog.d(TAG, "ActualVisible = (" + isVisibleToUser + ")");
        if (isVisibleToUser) {
            MessageNotificationManager.getInstance().addFilter(notificationListener);
        } else {
            MessageNotificationManager.getInstance().removeFilter(notificationListener);
        }
    }

    /**
     * Event-driven reloads go through here; they pass true to presenter.refresh together with the
     * current loadingDataType.
     */
    public void refreshConversationData() {
        loadConversations(true);
    }

    @Override
    public void addHeaderView(int index, View view) {
        if (listWidget != null) {
            // The index is applied to headerViews and to the RecyclerView alike, so positions
            // match in both.
            headerViews.add(index, view);
            ((MessageRecyclerViewInterface) listWidget.getConversationRecycleView()).addMessageHeaderView(index, view);
        }
    }

    public int getLoadingDataTypeValue() {
        return loadingDataType.value();
    }

    /**
     * Only VISIBLE headers count; GONE and INVISIBLE ones are skipped. For example, three headers
     * with one GONE give 2.
     */
    private int countVisibleHeaders() {
        int count = 0;
        if (headerViews != null && !headerViews.isEmpty()) {
            for (View v : headerViews) {
                if (v.getVisibility() != View.VISIBLE) {
                    continue;
                }
                count++;
            }
        }
        return count;
    }
}
