/*
 * Hosts one chat conversation. It first checks the login and the user's message data, then
 * resolves the chat target from the launch URI or from intent extras, mounts a MessageListFragment
 * in the container and adds a title bar, header banners, keyword chips and panel actions around
 * it. Setup runs in two stages: onCreate builds the fragment and title bar, and the fragment's
 * "component_ready" event later registers media and card actions, message-card presenters,
 * extension tools and resident keywords. Background callbacks share conversation, starTag,
 * currentAgent and headerViews with UI code and post view changes through runOnUiThread. Results
 * of pages started here return through onActivityResult, and StarTagCallback and its runnables
 * complete star-tag changes.
 */
package com.global.seller.center.business.message.activity;

import account.AccountProvider;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext2;

import message.presenter.InteractionCardPresenter;
import message.presenter.ProductCardPresenter;
import message.presenter.ReturnCardPresenter;
import message.presenter.TpcCardPresenter;

import app.chat.action.CameraMessageAction;
import app.chat.action.CardActionHandler;
import app.chat.action.PhotoActionHandler;
import app.chat.action.TransferSessionAction;
import app.chat.action.VideoMessageAction;

import chatfilter.ChatPageFilter;

import app.chat.message.MessageFactory;

import notification.NotificationListener;

import message.core.EventListenerRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.ConversationUtils;
import com.global.seller.center.business.message.ImChatConstants;
import com.global.seller.center.business.message.component.floatingcard.SendOrderCardView;
import com.global.seller.center.business.message.component.messagepanel.dxextend.model.OrderModel;
import com.zalnotra.msg.ui.component.quickreplypanel.QuickReplyItemDecoration;
import com.global.seller.center.business.message.component.quickreply.QuickReplyListActivity;
import com.global.seller.center.business.message.component.quickreply.QuickReplyListAdapter;
import com.global.seller.center.business.message.component.sessiontransfer.ISessionTransferRepository;
import com.global.seller.center.business.message.component.sessiontransfer.SessionTransferRepository;
import com.global.seller.center.business.message.component.sessiontransfer.bean.Agent;
import com.global.seller.center.business.message.residentkeyword.ResidentKeywordsAdapter;
import com.global.seller.center.business.message.setting.ISettingRepository;
import com.global.seller.center.business.message.strongnotification.IPushReminderRepository;
import com.global.seller.center.business.message.strongnotification.StrongNotificationWindowManager;
import com.global.seller.center.business.message.strongnotification.filter.IFilter;
import com.global.seller.center.business.message.views.CenterTitleBarAction;
import com.global.seller.center.business.message.views.DropDownPopupAction;
import com.global.seller.center.business.message.views.RecyclerViewItemDecorate;
import com.global.seller.center.business.message.views.StarTagPopupAction;
import com.global.seller.center.business.message.views.ViewKey;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.router.service.im.IQuickReplyView;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.globalui.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.agoo.AgooPushTracker;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.kit.utils.BooleanStringUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.middleware.ui.view.IconItem;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.zalnotra.msg.ui.component.messageflow.message.richtext.RichTextPresenter;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.zalnotra.msg.ui.notification.MessageNotificationManager;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplyDataManager;
import com.zalnotra.msg.ui.util.ChatSettingDataBuilder;
import com.zalnotra.msg.ui.util.LazadaTimeStampManager;
import com.zalnotra.msg.ui.util.UTtracer;
import com.zalnotra.msg.ui.view.common.ClickInterceptableRelativeLayout;
import com.shop.sellercenter.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.CemTagInfo;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.util.Env;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.opensdk.component.panel.helper.ActionEventHelper;
import com.taobao.message.opensdk.component.panel.model.ExtendMenuItem;
import com.taobao.message.opensdk.component.panel.model.ExtendTool;
import com.taobao.message.opensdk.media.image.imp.SystemCamera;
import com.taobao.message.orm_common.model.ConfigModel;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.util.SessionTagsUtil;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.ConfigDatasource;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.PageHandler;
import com.taobao.message.uicommon.model.PageInfo;
import com.taobao.orange.OrangeConfig;

import app.util.ActivityUtils;
import app.util.NumberUtils;

import dialog.AlertDialogs;

import chat.follow.FollowMessageBinder;

import app.message.follow.FollowClickPresenter;

import app.message.event.ImageClickPresenter;

import chat.image.ImageMessageComponent;

import app.message.ui.ImageMessagePresenter;

import interactioncard.InteractionMessageBinder;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;

import app.task2.PendingAction;

import lisa.LisaConfig;

import app.locale2.CountryLocale;

import app.event2.LocalEventBus;

import service.ServiceLocator;

import org.json.JSONException;

import prefs.UserPreferences;

import app.chat.product.ProductCardRenderer;

import pushremind.PushReminderRepository;

import returncard.ReturnMessageBinder;

import chat.rich.message.RichMessageViewProvider;

import message.presenter.RichMessagePresenter;

import io.reactivex.Observable;

import app.threading.SchedulerProvider;

import app.scheduler.UiSchedulers;

import app.lisa.SettingRepositoryImpl;

import startag.StarTagConfig;

import app.task3.TaskLauncher;

import app.titlebar.TitleBarImageItem;

import app.toast.ToastUtils2;

import app.chat.tpc.TpcPayRenderer;

import tracking.AnalyticsTracker;

import videomessage.VideoMessageComponent;

import app.message.VideoCardPresenter;

import msg.ui.voucher.VoucherCardComponent;

import voucher.message.VoucherMessagePresenter;

/**
 * Serves as the fragment's event listener, page handler, tracer, service-type listener and click
 * interceptor, and as a LocalEventBus callback, so most page logic arrives here through these
 * callbacks.
 */
public class MessageListActivity extends MessageBaseActivity implements IQuickReplyView, EventListener, ILocalEventCallback, UTtracer, PageHandler, MessageListFragment.OnServiceTypeChangeListener, ClickInterceptableRelativeLayout.OnClickInterceptListener {
    /**
     * Star tag code for the conversation, where "star-empty" means no star. resolveStarTag sets it
     * from session data, the star popup sends it as the tag being replaced, and
     * StarTagSuccessRunnable overwrites it once a change succeeds.
     */
    public String starTag = "star-empty";
    public MessageListFragment messageFragment;
    // other target info
    public String targetUserId;
    // user id
    public String currentUserId;
    public String locateMessageId;
    public DefaultChatInfo chatInfo = null;
    public CenterTitleBarAction titleView;
    public TitleBar titleBar;
    // banner panel that display in head
    public ViewGroup headerContainer;
    public String entryFrom = null;
    public int sessionType = 103;
    public ConversationDO conversation;
    /**
     * A value of -1 means the target is not resolved. parseIntentParams and loadResidentKeywords
     * both treat -1, or an empty targetUserId, as missing, and setupTitleBar then keeps the title
     * "Chat".
     */
    public int targetType = -1;
    /**
     * Created in onCreate and added to MessageNotificationManager only between onStart and onStop,
     * so it filters notifications just while the page is started.
     */
    public NotificationListener notificationListener;
    public CardActionHandler actionHelper;
    //send message params
    public HashMap<String, String> sendMessageExt;

    /**
     * Added to StrongNotificationWindowManager in onStart and removed in onStop, together with
     * notificationListener.
     */
    @NonNull
    public final IFilter notificationFilter = new ChatPageFilter();
    /**
     * Order parsed from the "order_info" extra. loadResidentKeywords passes it to sendOrderCard,
     * which does nothing while it is null.
     */
    public JSONObject orderInfo = null;
    public StarTagPopupAction starTagPopup;

    /**
     * onCreate resets this value, and onDestroy reports the milliseconds elapsed since then as
     * "opt_time".
     */
    public long startTime = SystemClock.elapsedRealtime();

    /**
     * Holds the keyword, product-card and service-switch subscriptions so that onDestroy can
     * dispose all of them at once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ISettingRepository settingRepository = new SettingRepositoryImpl();

    @NonNull
    public final IPushReminderRepository pushReminderRepository = new PushReminderRepository();

    @NonNull
    public final ISessionTransferRepository sessionTransferRepository = new SessionTransferRepository();

    /**
     * The agent the conversation is assigned to. resolveAgent recomputes it on each service-type
     * change, and the banner, the transfer dialog and the click-intercept toast read it. It is
     * null when the session data has no shuntedUserId.
     */
    @Nullable
    public Agent currentAgent = null;

    // header view added to container
    public Queue<ViewKey> headerViews = new PriorityBlockingQueue<>(2, new Comparator<ViewKey>() {
        @Override
        public int compare(ViewKey o1, ViewKey o2) {
            // Puts the ViewKey with the larger type at the head of the queue, with nulls last.
            // refreshHeaderViews shows only that head. Example: for keys with types 1 and 2,
            // compare returns 2 - 1 = 1, so the type-2 key comes first.
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {
                return 1;
            } else if (o2 == null) {
                return -1;
            }

            return o2.type - o1.type;
        }
    });

    /**
     * Backing list for keywordsAdapter. updateKeywords replaces its contents on each load.
     */
    public final List<PendingAction> keywordItems = new ArrayList<>();
    public final ResidentKeywordsAdapter keywordsAdapter = new ResidentKeywordsAdapter();

    /**
     * Finishes the page early when the user is not logged in, when the user's message data is not
     * initialised, or when parseIntentParams cannot resolve a target. Otherwise it mounts the
     * fragment and builds the title bar. The rest of the setup waits for the fragment's
     * "component_ready" event in onEvent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list_layout);
        headerContainer = (ViewGroup) findViewById(R.id.header_container);
        startTime = SystemClock.elapsedRealtime();
        // Without a login the page cannot load. It asks the login service to log in, if one is
        // registered, and then closes itself.
        if (!AppContext2.getLoginInterface().isLogin()) {
            AnalyticsTracker.sendEvent("Page_imchat", "Page_imchat_unlogin");
            ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
            if (loginService != null) {
                loginService.login(null);
            }
            finish();
            return;
        }

        currentUserId = AccountProvider.getIdentifier();
        // When message storage for this user was never initialised, the page restarts the launcher
        // with CLEAR_TOP and NEW_TASK instead of opening a chat.
        if (!MessageInitializer.checkMessageDataInit(currentUserId)) {
            AnalyticsTracker.sendEvent("Page_imchat", "Page_imchat_uninit");
            ServiceLocator.getInstance().build("/launcher/main")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(this);
            finish();
            return;
        }

        AgooPushTracker.reportPushDuration();

        // parseIntentParams already calls finish() when it fails, so a return is all that is
        // needed here.
        if (!parseIntentParams()) {
            return;
        }

        // A conversation object from the extras is preferred. Otherwise the fragment is built from
        // the resolved target id, target type and session type.
        if (conversation != null) {
            messageFragment = MessageListFragment.newInstance(currentUserId, conversation, sendMessageExt, locateMessageId);
        } else {
            messageFragment = MessageListFragment.newInstanceByUrl(currentUserId, targetUserId, targetType, sessionType, sendMessageExt, locateMessageId);
        }

        ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        messageFragment.setSenderNickname(sessionService.getUserName());
        messageFragment.setEventListener(this);
        messageFragment.setOnServiceTypeChangeListener(this);
        messageFragment.setOnClickInterceptListener(this);
        // A fragment that already sits in the container, such as one restored after recreation, is
        // replaced instead of stacked. commitAllowingStateLoss lets the commit go through even
        // after state has been saved.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, messageFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, messageFragment).commitAllowingStateLoss();
        }

        notificationListener = new NotificationListener();
        // Registers for the LocalMessage events handled by onEvent(LocalMessage). onDestroy
        // unregisters it.
        LocalEventBus.getInstance().registerCallback(this);

        // Must run after parseIntentParams, because it builds chatInfo from the resolved
        // targetType, targetUserId and sessionType.
        setupTitleBar(targetType, targetUserId);

        handleNotificationIntent(getIntent());
    }

    /**
     * Tracks a click only when the launch URI carries from=foreground_notification. Other intents
     * are ignored.
     */
    public final void handleNotificationIntent(Intent intent) {
        if (intent != null) {
            // track clicks coming from the foreground service notification
            Uri uri = intent.getData();
            if (uri != null && TextUtils.equals(uri.getQueryParameter("from"), "foreground_notification"))
                AnalyticsTracker.sendEvent("Page_imchat", "foreground_service_notification_click");
        }
    }

    /**
     * Releases what onCreate and the later setup acquired: pending subscriptions, the card action
     * handler and the local event bus callback. The card action handler is null if
     * "component_ready" never fired.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }

        if (actionHelper != null) {
            actionHelper.unregister();
        }
        LocalEventBus.getInstance().unregisterCallback(this);
        // Reports how long the page lived, in milliseconds since onCreate reset startTime. For
        // example, 4500 is sent as "4500" under opt_time.
        long time = SystemClock.elapsedRealtime() - startTime;
        Map<String, String> map = new HashMap<>();
        map.put("opt_time", String.valueOf(time));
        AnalyticsTracker.sendEventWithProperties("Page_imchat", "Page_imchat_opt_time", map);
    }

    /**
     * Resolves the chat target in two passes. It returns false after showing a toast and finishing
     * when neither pass yields both a target type and an id. The launch URI is read first. If it
     * lacks targettype or targetid, the intent extras are used instead, either a serialized
     * ConversationDO or plain account fields.
     */
    public final boolean parseIntentParams() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            //use uri format to open cnv
            targetType = NumberUtils.toInt(uri.getQueryParameter("targettype"), -1);
            sessionType = NumberUtils.toInt(uri.getQueryParameter("type"), 103);
            targetUserId = uri.getQueryParameter("targetid");
            entryFrom = uri.getQueryParameter("from");
            locateMessageId = uri.getQueryParameter("locateMessageId");

            // A missing "from" parameter is recorded as "1". The value goes into sendMessageExt as
            // fromCode for outgoing messages.
            if (TextUtils.isEmpty(entryFrom)) {
                entryFrom = "1";
            }

            sendMessageExt = new HashMap<>(1);
            sendMessageExt.put("fromCode", entryFrom);
        }

        // Reached both when there is no URI and when the URI is incomplete. Here sendMessageExt is
        // replaced by the extra of the same name, which may be null, and entryFrom is taken from
        // that extra when it is present.
        if (targetType == -1 || TextUtils.isEmpty(targetUserId)) {

            //use params
            conversation = (ConversationDO) getIntent().getSerializableExtra("conversationDO");
            sendMessageExt = (HashMap<String, String>)getIntent().getSerializableExtra("sendMessageExt");
            if(sendMessageExt!=null){
                entryFrom = sendMessageExt.get("fromCode");
            }

            // Without a conversation, the target comes from plain extras with the same -1 and 103
            // fallbacks as the URI path.
            if (conversation == null) {
                targetType = getIntent().getIntExtra("accountType", -1);
                sessionType = getIntent().getIntExtra("sessionType", 103);
                targetUserId = getIntent().getStringExtra("accountId");
                locateMessageId = getIntent().getStringExtra("locateMessageId");
            } else {
                // With a conversation, the star tag is computed from its session data right away,
                // so updateStarTagMenu in setupTitleBar starts from the stored tag.
                String tag = SessionTagsUtil.geConversationTagColorBySessionData(conversation.sessionData);
                starTag = resolveStarTag(tag);
                // get target info
                if (conversation.target != null) {
                    // A missing or non-numeric userAccountType makes parseInt throw. The exception
                    // is swallowed, so targetUserId and sessionType are not assigned and
                    // targetType keeps any earlier value; the check below then catches a target
                    // that is still unresolved.
                    try {
                        targetType = Integer.parseInt(conversation.target.get("userAccountType"));
                        targetUserId = conversation.target.get("targetId");
                        sessionType = conversation.sessionType;
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Final check shared by both passes. The toast tells the user that the account parameters
        // are incomplete.
        if (targetType == -1 || TextUtils.isEmpty(targetUserId)) {
            Toast.makeText(this, R.string.lazada_message_parameters_of_this_account_are_uncompleted,
                    Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }

        // order info
        if (getIntent().hasExtra("order_info")) {
            String orderStr = getIntent().getStringExtra("order_info");
            if (!TextUtils.isEmpty(orderStr)) {
                try {
                    // A parse failure is only printed. orderInfo stays null, so no order card is
                    // offered.
                    orderInfo = JSON.parseObject(orderStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        return true;
    }

    /**
     * Maps raw tag text from session data to the first configured star-tag code it contains. It
     * falls back to "star-empty" for empty input or when nothing matches. The match is a substring
     * test in config order: with codes ["a", "ab"] and tag "ab", the result is "a".
     */
    @NonNull
    public final String resolveStarTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "star-empty";
        }

        List<StarTagConfig.StarTag> tags = StarTagConfig.getTags();
        if (!tags.isEmpty()) {
            for (int i = 0; i < tags.size(); i++) {
                String theTag = tags.get(i).code;
                if (tag.contains(theTag)) {
                    return theTag;
                }
            }
        }

        return "star-empty";
    }

    /**
     * Shows the order in data as a floating card above the input. Nothing is shown when data is
     * null or empty or has no "id". Send builds an order message from the same fields plus the
     * order detail URL, sends it and removes the card. Cancel only removes the card.
     */
    public final void sendOrderCard(JSONObject data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        final String id = data.getString("id");
        if (TextUtils.isEmpty(id)) {
            return;
        }

        final SendOrderCardView sendOrderCardView = new SendOrderCardView(this);
        String imageUrl = data.getString("imageUrl");
        String productName = data.getString("productName");
        String totalPrice = data.getString("totalPrice");
        String productsNum = data.getString("productsNum");
        sendOrderCardView.setData(imageUrl, productName, totalPrice, productsNum);
        sendOrderCardView.setOnCardClickListener(new SendOrderCardView.OnCardClickListener() {
            @Override
            public void onSendClick(View view) {
                messageFragment.sendMessage(MessageFactory.buildMessageWithoutJump(id,
                        data.getString("formatTimeStr"),
                        data.getString("status"),
                        data.getString("id"),
                        data.getString("imageUrl"),
                        data.getString("productName"),
                        data.getString("totalPrice"),
                        ConversationUtils.getOrderDetailUrl(id),
                        null,
                        null, null));
                messageFragment.removeFloatingView(sendOrderCardView);
            }

            @Override
            public void onCancelClick(View view) {
                messageFragment.removeFloatingView(sendOrderCardView);
            }
        });

        messageFragment.addFloatingView(sendOrderCardView, Gravity.BOTTOM);
    }

    /**
     * Creates the horizontal chip row for resident keywords and gives it to the fragment as a
     * floating header; updateKeywords fills keywordsAdapter later. The 8dp padding is converted to
     * pixels for the screen density (8dp is 24px at density 3.0). The same value goes to the item
     * decoration and to the list padding.
     */
    public final void setupKeywordList() {
        final RecyclerView keywordList = new RecyclerView(this);
        keywordList.setBackgroundColor(getResources().getColor(R.color.im_detail_message_flow_background));
        // With clipping turned off, children can draw into the padding area instead of being cut
        // at the padding edge.
        keywordList.setClipToPadding(false);
        keywordList.setClipChildren(false);
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        keywordList.addItemDecoration(new RecyclerViewItemDecorate(padding));
        keywordList.setPadding(padding, padding, padding, padding);
        keywordList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        keywordList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        keywordList.setAdapter(keywordsAdapter);
        messageFragment.addFloatHead(keywordList);
    }

    /**
     * Asks the server to send a reminder for this conversation when the other side has waited at
     * least ten minutes for a reply. It is skipped when the strong-notification window preference
     * is on, for official accounts, when no conversation or latest message id is known, and when
     * the current user sent the latest message.
     */
    public final void pushRemindIfNeeded() {
        boolean enable = UserPreferences.forUser(ServiceLocator.getInstance().getService(ISessionService.class).getUserId())
                .getBoolean("key_strong_notification_window", false);
        if (enable) {
            return;
        }

        final ConversationDO conv = conversation;
        if (conv == null || conv.officialAccount) {
            return;
        }

        final MessageRepository repository = Module.getInstance().get(MessageRepository.class, currentUserId);
        if (TextUtils.isEmpty(conv.latestMessageId)) {
            return;
        }

        final long now = LazadaTimeStampManager.getInstance().getCurrentTimeStamp();

        // Integer division rounds down to whole minutes. A gap of 599,999 ms gives 9 and returns,
        // while 600,000 ms gives 10 and continues. A latest-message time in the future gives a
        // negative value and also returns.
        final long waitingMinutes = (now - conv.latestMessageTime) / 60000L;
        // waiting 10 min at least
        if (waitingMinutes < 10) {
            return;
        }

        final String conversationId = conv.code.getId();
        final List<Code> codes = new ArrayList<>();
        codes.add(new Code(conv.latestMessageId));

        // The message lookup runs as a background task. The conversation id and message code are
        // copied into locals first, so the task does not read conversation again.
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                List<MessageModel> models = repository.getMessageList(codes);
                if (models.isEmpty()) {
                    return;
                }

                String senderId = models.get(0).getSenderId();
                // Only the sender of the latest message is checked. If that sender is the current
                // user, no reminder is sent.
                if (TextUtils.equals(senderId, currentUserId)) {
                    return;
                }

                pushReminderRepository.pushRemind(conversationId, null);
            }
        });
    }

    /**
     * Opens pages requested by the fragment by passing the page URI to the navigator service.
     * Close requests in close() are ignored.
     */
    @Override
    public void open(PageInfo pageInfo, String s) {
        INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
        navigatorService.navigate(this, pageInfo.uri.toString());
    }

    @Override
    public void close(String s) {
    }

    /**
     * Replaces the title with the target's nickname, read as "nickName" from the JSON in the
     * account data. The lookup starts as a background task, and both outcomes set the title on the
     * UI thread. A lookup error, unparsable data or an empty nickname all give the title "Chat".
     * It needs chatInfo, which setupTitleBar creates first.
     */
    public final void loadTitle(final int targetType, final String targetUserId, final CenterTitleBarAction titleBarAction) {
        TaskLauncher.execute(new Runnable() {
            @Override
            public void run() {
                chatInfo.getAccountInfo(new GetResultListener<Account, Void>() {
                    @Override
                    public void onError(String errorCode, String errorMsg, Void data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                titleBarAction.setTitle("Chat");
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final Account accountJson, Void data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Throwing IllegalStateException sends the empty-nickname case
                                // into the same fallback as a parse failure.
                                try {
                                    String nickName = JSON.parseObject(accountJson.getData()).getString("nickName");
                                    if (TextUtils.isEmpty(nickName)) {
                                        throw new IllegalStateException();
                                    }
                                    titleBarAction.setTitle(nickName);
                                } catch (Exception e) {
                                    titleBarAction.setTitle("Chat");
                                }
                            }
                        });
                    }
                });
            }
        }, "setTitleBarCenterAction");
    }

    /**
     * Reloads the conversation through chatInfo as a background task. When it arrives, the tag,
     * star and official-account parts of the UI are redrawn. On error, the conversation from the
     * intent, which may be null, stays in place.
     */
    public final void loadConversation(int targetType, String targetUserId) {
        TaskLauncher.execute(new Runnable() {
            @Override
            public void run() {
                chatInfo.getConversationDO(new GetResultListener<ConversationDO, Void>() {
                    @Override
                    public void onSuccess(ConversationDO conversationDO, Void data) {
                        // refreshConversationUi posts its view work to the UI thread, so it can be
                        // called from this callback.
                        conversation = conversationDO;
                        refreshConversationUi();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Void data) {

                    }
                });
            }
        }, "setTitleBarRighTag");
    }

    /**
     * Passes every result to the fragment first, then handles three request codes. Code 11 comes
     * from the full quick-reply list started in createQuickReplyView, code 2 from the chat
     * settings pages started in setupTitleBar, and code 3 carries message data to send.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }

        // A quick reply picked from the full list goes into the input box. The returned index is
        // used only for tracking.
        if (requestCode == 11) {
            if (data == null) {
                return;
            }
            int index = data.getIntExtra("k_quick_reply_index", -1);
            String value = data.getStringExtra("k_quick_reply_result");
            fillInputText(value);
            trackQuickReplySend(index);
        } else if (requestCode == 2) {
            // After the settings page returns, the translation view and the seller quick replies
            // are rebuilt, and replies are fetched again.
            messageFragment.updateTranslationView();
            messageFragment.initSellerQuickReply();
            QuickReplyDataManager.getInstance().fetchReplies(null, false);
        } else if (requestCode == 3) {
            // Accepts two payload shapes. One is a list under "dx_extend_send_message_data" whose
            // items name their own messageType. The other is a map under "data" holding a list
            // under "data"; every item in that list is treated as a voucher by stamping it with
            // "dx_extend_vouchers".
            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }

            List<HashMap<String, Object>> sendMessageData = null;
            if (extras.containsKey("dx_extend_send_message_data")) {
                sendMessageData = (List<HashMap<String, Object>>) extras.getSerializable("dx_extend_send_message_data");
            } else if (extras.containsKey("data") && extras.get("data") instanceof Map) {
                Map<String, List<HashMap<String, Object>>> map = (Map<String, List<HashMap<String, Object>>>) extras.getSerializable("data");
                if (map.containsKey("data")) {
                    sendMessageData = map.get("data");
                }
                if (sendMessageData != null && !sendMessageData.isEmpty()) {
                    for (HashMap<String, Object> item : sendMessageData) {
                        item.put("messageType", "dx_extend_vouchers");
                    }
                }
            }

            // If either shape yields an absent or empty list, nothing is sent.
            if (sendMessageData == null || sendMessageData.isEmpty()) {
                return;
            }

            // Each item is sent on its own. Vouchers and orders go out in list order, but product
            // items wait for a network lookup, so their messages can arrive after later items.
            // Types other than the three handled here are skipped.
            for (final HashMap<String, Object> item : sendMessageData) {
                MessageDO mdo = null;
                String type = (String) item.get("messageType");
                switch (type) {
                    case "dx_extend_vouchers":
                        mdo = buildVoucherMessage(item);
                        messageFragment.sendMessage(mdo);
                        break;
                    case "dx_extend_products":
                        JSONObject params = new JSONObject();
                        params.put("itemId", item.get("itemId"));
                        params.put("skuId", item.get("skuId"));
                        params.put("platform", "android");
                        params.put("toId", targetUserId);

                        // Requests the product card for this item and SKU, addressed to the target
                        // user. The result is delivered on the main thread and kept in disposables
                        // so onDestroy can cancel it. Both success and failure end in a sent
                        // product message.
                        disposables.add(Observable.create(new RequestBuilder<JSONObject>()
                                .setParser(MessageListActivity::parseProductResult)
                                .setApi("mtop.lazada.im.app.seller.product.card.get")
                                .setData(params.toJSONString())
                                .build()
                        ).subscribeOn(SchedulerProvider.io())
                                .observeOn(UiSchedulers.mainThread())
                                .subscribe(r -> onProductLoaded(item, r), t -> onProductError(item, t)));
                        break;
                    case "dx_extend_orders":
                        mdo = MessageFactory.buildOrderReviewFromMap(item);
                        messageFragment.sendMessage(mdo);
                }
            }
        }
    }

    /**
     * Extracts the "result" object from a product card response.
     */
    public static JSONObject parseProductResult(org.json.JSONObject jsonObject) throws JSONException {
        // Starts from an empty object, so a failed conversion still returns a non-null value. The
        // org.json response is parsed again from its string form into the JSONObject type used
        // here.
        JSONObject result = new JSONObject();
        try {
            JSONObject json = JSON.parseObject(jsonObject.toString());
            result = json.getJSONObject("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies "newProduct" from the response into the item before building and sending the product
     * message.
     */
    private void onProductLoaded(HashMap<String, Object> item, JSONObject jsonObject) throws Exception {
        item.put("newProduct", jsonObject.getJSONObject("newProduct"));
        MessageDO mdo = MessageFactory.buildProductFromMap(item);
        messageFragment.sendMessage(mdo);
    }

    /**
     * On a failed lookup, the product message is still built from the item as received and sent.
     */
    private void onProductError(HashMap<String, Object> item, Throwable throwable) throws Exception {
        MessageDO mdo = MessageFactory.buildProductFromMap(item);
        messageFragment.sendMessage(mdo);
    }

    /**
     * Feeds the follow-status Observable in loadResidentKeywords. A successful response always
     * emits one ShopInfo and completes. An error response becomes onError carrying the response
     * message, unless the subscriber has already disposed.
     */
    private void fetchFollowStatus(final ObservableEmitter<ShopInfo> emitter) throws Exception {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("targetUserId", targetUserId);
        NetUtil.postMtopMaybeCached("mtop.global.im.app.buyer.follow.get", params, false, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s1, org.json.JSONObject jsonObject) {
                ShopInfo shopInfo = parseFollowInfo(jsonObject);
                if (shopInfo == null) {
                    // No usable shop data: emit a followed placeholder so no follow chip is added.
                    shopInfo = new ShopInfo();
                    shopInfo.isFollow = true;
                }
                emitter.onNext(shopInfo);
                emitter.onComplete();
            }

            @Override
            public void onResponseError(String s, String s1, org.json.JSONObject jsonObject) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable(s1));
                }
            }
        });
    }

    /**
     * Builds a ShopInfo from the "result" object of the follow response. It returns null when the
     * response or the result is missing or when shopId is empty, and fetchFollowStatus turns that
     * null into a followed placeholder.
     */
    public final ShopInfo parseFollowInfo(org.json.JSONObject jsonObject) {
        if (jsonObject != null) {
            org.json.JSONObject result = jsonObject.optJSONObject("result");
            if (result != null) {
                ShopInfo shopInfo = new ShopInfo();
                shopInfo.title = result.optString("title");
                shopInfo.isFollow = result.optBoolean("isFollow");
                shopInfo.shopId = result.optString("shopId");
                if (TextUtils.isEmpty(shopInfo.shopId)) {
                    LogHelper.warn("MessageListActivity", "shopId is empty!");
                    return null;
                }
                shopInfo.desc = result.optString("desc");
                shopInfo.iconUrl = result.optString("iconUrl");
                shopInfo.mallIconUrl = result.optString("mallIconUrl");
                return shopInfo;
            }
        }
        return null;
    }

    /**
     * Runs on the main thread from the keyword subscription. keywordItems is cleared and refilled,
     * then passed to the adapter again.
     */
    private void updateKeywords(List<PendingAction> actions) throws Exception {
        keywordItems.clear();
        keywordItems.addAll(actions);
        keywordsAdapter.setData(keywordItems);
    }

    /**
     * Handles the follow chip. It does nothing while the fragment intercepts clicks. Otherwise it
     * records two click events with the shop and seller ids and sends an invite-to-follow card for
     * the shop to the target user. The "component_ready" handler sets actionHelper before the
     * chips are loaded.
     */
    private void openFollowPage(ShopInfo shopInfo) {
        if (messageFragment != null && messageFragment.isClickInterceptEnabled()) {
            return;
        }
        Map<String, String> outParam = getOutParam();
        if (outParam == null) {
            outParam = new HashMap<>();
        }

        outParam.put("store_id", shopInfo.shopId);
        outParam.put("sellerid", LoginModule.getInstance().getRealSellerId());
        outParam.put("spm", "instantmessaging.follow_invite.followshop_click");
        commitClickEvent(getUTPageName(), "instantmessaging.follow_invite.followshop_click", outParam);
        commitClickEvent(getUTPageName(), getUTPageName() + "_keyword_follow_click", outParam);

        actionHelper.sendInviteFollowCard(targetUserId, shopInfo.toJson());
    }

    /**
     * Called for quick-reply events. Nothing is added when there are no replies or when the
     * message panel is not ready.
     */
    @Override
    public void showQuickReplyList(List<String> replies) {
        View quickReplyView = createQuickReplyView(replies);
        if (quickReplyView != null && messageFragment.getMessagePanel() != null) {
            messageFragment.getMessagePanel().addFloatHeadView(quickReplyView);
        }
    }

    /**
     * Second setup stage, run when the fragment reports "component_ready", because its panel, back
     * dispatcher and message flow exist only from then on. Each media action is registered with
     * the back dispatcher under the number passed to its constructor, then bound to its panel
     * action name. Always returns false.
     */
    @Override
    public boolean onEvent(Event<?> event) {
        if ("component_ready".equals(event.name)) {
            messageFragment.setUTtracer(this);
            messageFragment.getMessagePanel().enableKeyBoardResize(this, findViewById(R.id.container));

            PhotoActionHandler photoAction = new PhotoActionHandler(this, 1, messageFragment);
            messageFragment.getPageBackDispatcher().add(1, photoAction);

            // SystemCamera gets no panel action name. It is passed to CameraMessageAction and only
            // registered with the back dispatcher.
            SystemCamera systemCamera = new SystemCamera(this, 2);
            messageFragment.getPageBackDispatcher().add(2, systemCamera);

            CameraMessageAction cameraMessageAction = new CameraMessageAction(this, systemCamera, 3, messageFragment);
            messageFragment.getPageBackDispatcher().add(3, cameraMessageAction);

            VideoMessageAction videoMessageAction = new VideoMessageAction(messageFragment, this, 4);
            messageFragment.getPageBackDispatcher().add(4, videoMessageAction);

            TransferSessionAction transferSessionAction = new TransferSessionAction(this, targetUserId, targetType, sessionType, 5);
            messageFragment.getPageBackDispatcher().add(5, transferSessionAction);

            messageFragment.getMessagePanelPresenter().registerAction("album", photoAction);
            messageFragment.getMessagePanelPresenter().registerAction("photo", cameraMessageAction);
            messageFragment.getMessagePanelPresenter().registerAction("video", videoMessageAction);
            messageFragment.getMessagePanelPresenter().registerAction("transfer", transferSessionAction);

            // register action card
            String cemTag = "";
            // Only the first CEM tag of the conversation is used. It stays empty when there is no
            // conversation yet, when the list is empty or when it starts with null. The same value
            // goes to the global event-listener params and to the card handler.
            if (conversation != null) {
                List<CemTagInfo> cemTagInfos = conversation.cemTagInfoList;
                if (cemTagInfos != null && !cemTagInfos.isEmpty() && cemTagInfos.get(0) != null) {
                    cemTag = cemTagInfos.get(0).getKey();
                }
            }
            //extra params
            HashMap<String, Object> extraParams = new HashMap<>();
            extraParams.put("cemTag", cemTag);
            EventListenerRegistry.addParams(extraParams);

            // One CardActionHandler serves the products, orders and vouchers panel actions. The
            // keyword chips and the follow chip call it too, and onDestroy unregisters it.
            actionHelper = new CardActionHandler(this, messageFragment, targetUserId, cemTag);
            messageFragment.getMessagePanelPresenter().registerAction("products", actionHelper);
            messageFragment.getMessagePanelPresenter().registerAction("orders", actionHelper);
            messageFragment.getMessagePanelPresenter().registerAction("vouchers", actionHelper);

            // image
            ImageMessageComponent imageMessageComponent = (ImageMessageComponent) messageFragment.getMessageFlowWidget().getMessageView(String.valueOf(3));
            ImageMessagePresenter imageMessagePresenter = new ImageMessagePresenter(this);
            imageMessageComponent.addListener(imageMessagePresenter);
            messageFragment.getMessageFlowPresenter().addMessagePresenter(imageMessagePresenter);

            //richtext handleImageClick
            RichTextPresenter richTextPresenter = (RichTextPresenter) messageFragment.getMessageFlowWidget().getMessageView(String.valueOf(200016));
            ImageClickPresenter imageClickPresenter = new ImageClickPresenter();
            richTextPresenter.addListener(imageClickPresenter);
            messageFragment.getMessageFlowPresenter().addMessagePresenter(imageClickPresenter);

            // video
            VideoMessageComponent videoMessageComponent = (VideoMessageComponent) messageFragment.getMessageFlowWidget().getMessageView(String.valueOf(6));
            VideoCardPresenter videoCardPresenter = new VideoCardPresenter(this);
            videoMessageComponent.addListener(videoCardPresenter);
            messageFragment.getMessageFlowPresenter().addMessagePresenter(videoCardPresenter);

            // richmessage
            RichMessageViewProvider provider = (RichMessageViewProvider) messageFragment.getMessageFlowWidget().getMessageView(String.valueOf(10004));
            RichMessagePresenter richTextMessagePresenter = new RichMessagePresenter(this) {
            };
            provider.addListener(richTextMessagePresenter);
            messageFragment.getMessageFlowPresenter().addMessagePresenter(richTextMessagePresenter);

            // voucher card
            VoucherCardComponent voucherMessageComponent = (VoucherCardComponent) messageFragment.getMessageFlowWidget().getMessageView(String.valueOf(10005));
            VoucherMessagePresenter voucherMessagePresenter = new VoucherMessagePresenter(this);
            voucherMessageComponent.addListener(voucherMessagePresenter);
            messageFragment.getMessageFlowPresenter().addMessagePresenter(voucherMessagePresenter);

            // follow card
            FollowMessageBinder followMessageBinder = (FollowMessageBinder) messageFragment.getMessageFlowWidget().getMessageView(String.valueOf(10007));
            FollowClickPresenter followMessagePresenter = new FollowClickPresenter(this);
            followMessageBinder.addListener(followMessagePresenter);
            messageFragment.getMessageFlowPresenter().addMessagePresenter(followMessagePresenter);

            // return card
            ReturnMessageBinder returnMessageBinder = (ReturnMessageBinder) messageFragment.getMessageFlowWidget().getMessageView(String.valueOf(10008));
            ReturnCardPresenter returnMessagePresenter = new ReturnCardPresenter(this);
            returnMessageBinder.addListener(returnMessagePresenter);
            messageFragment.getMessageFlowPresenter().addMessagePresenter(returnMessagePresenter);

            // tpc pay card
            TpcPayRenderer tpcMessageBinder = (TpcPayRenderer) messageFragment.getMessageFlowWidget().getMessageView(String.valueOf(10011));
            TpcCardPresenter tpcMessagePresenter = new TpcCardPresenter(this);
            tpcMessageBinder.addListener(tpcMessagePresenter);
            messageFragment.getMessageFlowPresenter().addMessagePresenter(tpcMessagePresenter);


            // product card
            ProductCardRenderer productMessageBinder = (ProductCardRenderer) messageFragment.getMessageFlowWidget().getMessageView(String.valueOf(10003));
            ProductCardPresenter productMessagePresenter = new ProductCardPresenter(this);
            productMessageBinder.addListener(productMessagePresenter);
            messageFragment.getMessageFlowPresenter().addMessagePresenter(productMessagePresenter);

            // interaction card
            InteractionMessageBinder interactionMessageBinder = (InteractionMessageBinder) messageFragment.getMessageFlowWidget().getMessageView(String.valueOf(10012));
            InteractionCardPresenter interactionMessagePresenter = new InteractionCardPresenter(this);
            interactionMessageBinder.addListener(interactionMessagePresenter);
            messageFragment.getMessageFlowPresenter().addMessagePresenter(interactionMessagePresenter);

            // Panel extension tools come from server config only when this string resource flag is
            // true. Otherwise setExtendTools is not called from here.
            if (BooleanStringUtils.isTrueString(getString(R.string.im_enable_load_inputpannel_from_server))) {
                loadExtendTools();
            }

            // The chip row must exist before loadResidentKeywords fills keywordsAdapter, and both
            // need the actionHelper created above.
            setupKeywordList();
            loadResidentKeywords();
        } else if (TextUtils.equals(event.name, "event_long_click_copy")) {
            AnalyticsTracker.sendEvent(getString(R.string.ut_page_name_conversationdetail), getString(R.string.ut_ctrl_name_click_conversationdetail_copy));
        }
        return false;
    }

    /**
     * Other event types are ignored. Type 39 acts only on the "lisa_enabled" code: it stores the
     * flag in LisaConfig and then asks the fragment to recompute its service type.
     */
    @Override
    public void onEvent(LocalMessage event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case 6:
                // message-quick-reply
                showQuickReplyList(event.getListValue());
                break;
            case 15:
                // star tag changed
                JSONObject tags = event.getJsonValue();
                if (tags != null) {
                    onTagChanged(tags.getString("addTagCode"), tags.getString("delTagCode"));
                }
                break;
            case 39:
                // LISA switch pushed from server
                JSONObject object = event.getJsonValue();
                if (TextUtils.equals(object.getString("code"), "lisa_enabled")) {
                    boolean isEnabled = object.getBooleanValue("value");
                    LisaConfig.getInstance().setLisaEnabled(isEnabled);
                    if (messageFragment != null) {
                        messageFragment.refreshServiceType();
                    }
                }
                break;
        }
    }

    /**
     * Turns a voucher map from onActivityResult into a voucher card message, using stringOf to
     * turn null values into empty strings. It shows a toast and returns null when promotionId is
     * blank.
     */
    public final MessageDO buildVoucherMessage(HashMap<String, Object> voucherMap) {
        String promotionId = stringOf(voucherMap.get("promotionId"));
        String voucherTitle = stringOf(voucherMap.get("title"));
        String slogan = stringOf(voucherMap.get("slogan"));
        String expire = stringOf(voucherMap.get("date"));
        String type = stringOf(voucherMap.get("type"));
        String discount = stringOf(voucherMap.get("discount"));
        String discountUnit = stringOf(voucherMap.get("discountUnit"));
        // A discount containing a space is split into value and unit. "10 %" becomes discount
        // "10", and the unit becomes "%" if no discountUnit was given. When a unit was given, only
        // the first word of the discount is kept.
        if (!TextUtils.isEmpty(discount)) {
            String[] discounts = discount.split(" ");
            if (discounts != null && discounts.length > 0) {
                discount = discounts[0];
                if (TextUtils.isEmpty(discountUnit) && discounts.length > 1) {
                    discountUnit = discounts[1];
                }
            }
        }

        String iconUrl = stringOf(voucherMap.get("iconUrl"));
        String sellerId = stringOf(voucherMap.get("sellerId"));

        // When the map has no seller id, the logged-in session's seller id is used.
        if (TextUtils.isEmpty(sellerId)) {
            ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
            if (sessionService != null) {
                sellerId = sessionService.getSellerId();
            }
        }

        if (StringUtils2.isBlank(promotionId)) {
            ToastUtils2.showShortPostToastText(this, getResources().getString(R.string.lazada_message_voucher_id_cant_be_null));
            return null;
        }

        String ruleStr = null;
        Object ruleList = voucherMap.get("termsAndConditions");
        // The terms list is sent as a JSON array string. A missing, non-list or empty value sends
        // null.
        if (ruleList instanceof List) {
            List list = (List) ruleList;
            if (!list.isEmpty()) {
                ruleStr = new JSONArray(list).toJSONString();
            }
        }

        // promotionName, newVoucherTag and timeLine are cast directly instead of going through
        // stringOf. A null stays null, and a non-string value would throw ClassCastException.
        return MessageFactory.buildVoucherCardFull(
                sellerId,
                promotionId,
                voucherTitle,
                slogan,
                expire,
                iconUrl,
                discount,
                discountUnit,
                type,
                (String) voucherMap.get("promotionName"),
                (String) voucherMap.get("newVoucherTag"),
                ruleStr,
                (String) voucherMap.get("timeLine"),
                null, null);
    }

    /**
     * Null becomes the empty string. Anything else goes through String.valueOf, so 5 becomes "5".
     */
    public final String stringOf(Object object) {
        return object == null ? "" : String.valueOf(object);
    }

    /**
     * Builds the quick-reply strip: up to three replies, after copies of the self-message text are
     * removed, followed by a "more replies" item. The caller's list is changed in place; when it
     * is cut to three, the added item goes into it at index 3. Example: five replies with one self
     * copy leave four, the first three are kept, and the strip shows four items. Returns null only
     * for null or empty input.
     */
    public final View createQuickReplyView(List<String> replies) {
        if (replies == null || replies.size() == 0) {
            return null;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.layout_quick_reply_container, null, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // remove self message copy reply in list
        removeSelfMessageReplies(replies);

        recyclerView.setBackgroundColor(Color.WHITE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        if (replies.size() > 3) {
            // keep at most three replies
            replies = replies.subList(0, 3);
        }

        replies.add(getString(R.string.lazada_message_morereplies));
        final QuickReplyListAdapter adapter = new QuickReplyListAdapter(this, R.layout.panel_item_quick_reply, replies);
        int itemPadding = getResources().getDimensionPixelOffset(R.dimen.quick_reyple_padding);
        recyclerView.addItemDecoration(new QuickReplyItemDecoration(itemPadding));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object itemData, int position) {
                // The last position always holds the "more" item. Clicking it opens the full list
                // with request code 11, which onActivityResult handles. Other positions fill the
                // input and are tracked as position + 1, so index 0 is left for the "more" click.
                if (position == adapter.getItemCount() - 1) {
                    // more reply
                    Intent intent = new Intent(MessageListActivity.this, QuickReplyListActivity.class);
                    startActivityForResult(intent, 11);
                    trackQuickReplySend(0);
                } else {
                    String reply = (String) adapter.getData().get(position);
                    fillInputText(reply);
                    trackQuickReplySend(position + 1);
                }
            }
        });

        return view;
    }

    /**
     * Removes in place every reply equal to the self-message string resource.
     */
    public final void removeSelfMessageReplies(List<String> replies) {
        if (replies == null || replies.size() == 0) {
            return;
        }
        // backward
        String msgCopy = getString(R.string.lazada_me_message);
        int replySize = replies.size();
        // Iterating from the end keeps the indexes of unvisited items stable when an item is
        // removed. A forward loop would skip the item after each removal.
        for (int i = replySize - 1; i >= 0; i--) {
            String reply = replies.get(i);
            if (StringUtils2.isEqual(reply, msgCopy)) {
                replies.remove(i);
            }
        }
    }

    /**
     * Sends the quick-reply event with the page's standard tracking params.
     */
    public final void trackQuickReplySend(int index) {
        AnalyticsTracker.sendEventWithProperties("Page_imchat", "Page_imchat_qreply_send", getOutParam());
    }

    /**
     * Ignores blank text. Otherwise it replaces the input text and opens the soft keyboard.
     */
    public final void fillInputText(String text) {
        if (StringUtils2.isBlank(text)) {
            return;
        }
        messageFragment.getMessagePanel().setInputText(text);
        messageFragment.getMessagePanel().getInputPanel().showSoftInputFromWindow(this);
    }

    @Override
    public void commitClickEvent(String pageName, String eventName, Map<String, String> properties) {
        AnalyticsTracker.sendEventWithProperties(pageName, eventName, properties);
    }

    /**
     * Common tracking properties: user and seller ids from the login, the target user as b_uid,
     * and the entry source, which is "conversation list" when entryFrom is empty. Each call builds
     * a new map, so callers such as openFollowPage can add keys to it.
     */
    @Override
    public Map<String, String> getOutParam() {
        Map<String, String> params = new HashMap<>();
        params.put("s_uid", AppContext2.getLoginInterface().getUserId());
        params.put("s_id", AppContext2.getLoginInterface().getSellerId());
        params.put("b_uid", targetUserId);
        params.put("entry_id", TextUtils.isEmpty(entryFrom) ? "conversation list" : entryFrom);
        return params;
    }

    @Override
    public String getEventType() {
        return "chat_activity";
    }

    @Override
    public String getUTSpm() {
        return ImChatConstants.imChatPrefix;
    }

    @Override
    public String getSpmABValue() {
        return ImChatConstants.imChatPrefix;
    }

    @Override
    public String getUTPageName() {
        return "Page_imchat";
    }


    /**
     * Builds the title bar and the chatInfo that loadTitle and loadConversation use, so it must
     * run before both. The title starts as "Chat" or as the conversation title, and the nickname
     * lookup replaces it later. The settings button, the optional choose-order button, the star
     * popup and the conversation-dependent UI follow.
     */
    public final void setupTitleBar(int targetType, String targetId) {
        chatInfo = new DefaultChatInfo(targetType, targetId, sessionType, AccountProvider.getIdentifier());
        setStatusBarTranslucent();
        titleBar = (TitleBar) findViewById(R.id.title_bar);

        titleView = new CenterTitleBarAction();
        titleBar.addCenterAction(titleView);
        if (targetType == -1 || TextUtils.isEmpty(targetId)) {
            titleView.setTitle("Chat");
        } else {
            if (conversation != null && StringUtils2.isNotBlank(conversation.title)) {
                titleView.setTitle(conversation.title);
            } else {
                titleView.setTitle("Chat");
            }
            loadTitle(targetType, targetId, titleView);
        }

        loadConversation(targetType, targetId);

        TitleBarImageItem coversationSetting = new IconItem(R.drawable.ic_titlebar_setting);
        coversationSetting.setOnClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = "";
                // The conversation is read once into a local, because loadConversation can replace
                // the field from another thread.
                ConversationDO tempConversation = conversation;
                if (tempConversation != null) {
                    data = JSON.toJSONString(ChatSettingDataBuilder.build(targetType + "", targetId, tempConversation));
                }

                // A string resource flag chooses the settings page. The new page receives the
                // whole conversation as JSON, and the old one receives separate params. Both use
                // request code 2, so onActivityResult refreshes translation and quick replies when
                // either page returns.
                if (BooleanStringUtils.isTrueString(getString(R.string.im_enable_new_chatsettingpage_with_userinfo_tag_translation))) {
                    ActivityUtils.navigateWithParam(MessageListActivity.this, "message/chatsetting_new", 2, "chatting_intent_to_setting_key", data);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("starConversation", starTag);
                    params.put("block_user_id", targetUserId);
                    if (conversation != null) {
                        params.put("session_id", conversation.code.getId());
                        params.put("is_official", String.valueOf(conversation.officialAccount));
                    }
                    params.put("user_type", String.valueOf(MessageListActivity.this.targetType));
                    ActivityUtils.navigateWithParams(MessageListActivity.this, "mine/chatsetting", 2, params);
                }

                AnalyticsTracker.sendEvent("Page_imchat", "Setting_Click_Event");

            }
        });

        titleBar.addRightAction(coversationSetting);

        // The choose-order button is added only when this string resource parses as true. Its
        // result comes back with request code 0, which this activity only forwards to the
        // fragment.
        boolean enable_msglist_right_action_order = Boolean.parseBoolean(AppContext2.getContext()
                .getString(R.string.enable_messagelist_right_choose_order));
        if (enable_msglist_right_action_order) {
            TitleBarImageItem chooseOrder = new TitleBarImageItem(R.drawable.icon_chat_titlebar_chooseorder);
            chooseOrder.setOnClickListener2(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.navigateForResult(MessageListActivity.this, "ae/order/choose?buyerId=" + targetUserId, 0);
                    AnalyticsTracker.sendEvent(getString(R.string.ut_page_name_conversationdetail), getString(R.string.ut_ctrl_name_click_titlebar_order));
                }
            });
            titleBar.addRightAction(chooseOrder);
        }

        // The star popup goes after the other right actions. refreshConversationUi then applies a
        // conversation that came from the intent.
        updateStarTagMenu();
        refreshConversationUi();
    }

    /**
     * Adds the star-tag popup to the title bar once, and on every call sets its icon from starTag.
     * It does nothing before titleBar exists.
     */
    public final void updateStarTagMenu() {
        if (titleBar == null) {
            return;
        }

        if (starTagPopup == null) {
            starTagPopup = new StarTagPopupAction();
            starTagPopup.setSelectChangeListener(new DropDownPopupAction.OnSelectChangeListener<String>() {
                @Override
                public void onSelectChanged(String selected) {
                    // A selection sends the change with the current starTag as the tag to remove.
                    // The success callback is empty because StarTagSuccessRunnable stores the new
                    // tag and sets the icon. On error, the icon goes back to the unchanged starTag
                    // and the server message is shown.
                    changeStarTag(selected, starTag, new AbsMtopListener() {
                        @Override
                        public void onResponseSuccess(String s, String s1, org.json.JSONObject jsonObject) {

                        }

                        @Override
                        public void onResponseError(String s, String s1, org.json.JSONObject jsonObject) {
                            starTagPopup.setIconResource(StarTagConfig.getIconResource(starTag));
                            ToastUtils2.showLongPostToastText(MessageListActivity.this, s1);
                        }
                    });

                    // The conversation id is added to the click event only when a conversation
                    // with a non-empty id is known.
                    Map<String, String> params = new HashMap<>();
                    params.put("starTag", selected);
                    if (conversation != null && conversation.code != null && !TextUtils.isEmpty(conversation.code.getId())) {
                        params.put("conversationId", conversation.code.getId());
                    }
                    AnalyticsTracker.sendEventWithProperties(getUTPageName(), "StarTagList_Click_Event", params);
                }
            });
            titleBar.addRightAction(starTagPopup);
        }

        starTagPopup.setIconResource(StarTagConfig.getIconResource(starTag));
    }

    /**
     * Redraws what depends on the conversation: the first CEM tag in the title, the star tag and
     * its icon, and the official-account state. An official account gets the badge and banner, and
     * input is disabled. The method returns at once when there is no conversation, and the posted
     * task checks again because the field can change in between.
     */
    public final void refreshConversationUi() {
        if (conversation == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (conversation != null) {
                    if (conversation.cemTagInfoList != null && conversation.cemTagInfoList.size() > 0) {
                        titleView.updateCemTag(0, conversation.cemTagInfoList.get(0).getTag());
                    }
                }

                if (conversation != null) {
                    String tag = SessionTagsUtil.geConversationTagColorBySessionData(conversation.sessionData);
                    starTag = resolveStarTag(tag);
                    updateStarTagMenu();
                }

                if (conversation != null && conversation.officialAccount) {
                    titleView.setOfficialVisibility(View.VISIBLE);
                    messageFragment.setInputEnabled(false);
                    showOfficialBanner();
                } else {
                    messageFragment.setInputEnabled(true);
                    titleView.setOfficialVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads panel extension tools from the "menuitems" config for this session type and country as
     * a background task. It then builds ExtendTool entries on the UI thread and replaces the
     * panel's tools. Unparsable or empty config leaves the panel unchanged, and the transfer tool
     * is added only when at least one configured item was parsed.
     */
    public final void loadExtendTools() {
        TaskLauncher.execute(new Runnable() {
            @Override
            public void run() {
                DataSourceManager.getInstance().get(ConfigDatasource.class, AccountProvider.getIdentifier()).
                        getConfig("menuitems", String.valueOf(sessionType), String.valueOf(1), CountryLocale.getCountryCode(), 3, new GetResultListener<ConfigModel, Object>() {
                            @Override
                            public void onSuccess(ConfigModel configModel, Object o) {
                                final List<ExtendMenuItem> menuItems = new ArrayList<>();
                                try {
                                    menuItems.addAll(JSON.parseArray(configModel.getContent(), ExtendMenuItem.class));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (menuItems.size() > 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            List<ExtendTool> tools = new ArrayList<>();
                                            boolean isSupplyMode = LoginModule.getInstance().getAccount().isSupplyModeSeller();
                                            for (ExtendMenuItem menuItem : menuItems) {
                                                if (isSupplyMode && TextUtils.equals(menuItem.action, "vouchers")) {
                                                    // supply-mode seller can't load voucher items
                                                    continue;
                                                }
                                                // Items with a version above 2 are skipped as well.
                                                if (menuItem.version > 2) {
                                                    continue;
                                                }
                                                int tempId = 0;
                                                String name = "";
                                                // The icon name loses its first character and gains
                                                // the "icon_font_" prefix, and the result is looked
                                                // up as a string resource; "#abc" looks up
                                                // icon_font_abc. If no such resource exists, the
                                                // icon text is empty.
                                                if (!TextUtils.isEmpty(menuItem.icon)) {
                                                    name = menuItem.icon.substring(1);
                                                    name = "icon_font_" + name;
                                                    tempId = Env.getApplication().getResources().getIdentifier(
                                                            name, "string",
                                                            Env.getApplication().getPackageName());
                                                }

                                                if (tempId > 0) {
                                                    name = Env.getApplication().getResources().getString(tempId);
                                                } else {
                                                    name = "";
                                                }
                                                ExtendTool menu = new ExtendTool(menuItem.title, name, false, 1, menuItem.action, menuItem.actionUrl);
                                                tools.add(menu);
                                            }

                                            // The transfer tool is appended last only when the
                                            // remote transfer_open value parses as true, with
                                            // "true" as the default when it is not set.
                                            boolean transferOpen = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("im_external_function_config",
                                                    "transfer_open", "true"));
                                            if (transferOpen) {
                                                ExtendTool menu = new ExtendTool(getString(R.string.lz_im_transfer), "#transfer", false, 1, "transfer", null);
                                                tools.add(menu);
                                            }

                                            messageFragment.getMessagePanelPresenter().setExtendTools(tools);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(String s, String s1, Object o) {
                            }
                        });
            }
        }, "loadExtendTool");
    }

    /**
     * Loads the resident keyword chips, then offers the order card and the push reminder. It
     * returns before all of this when the target is unresolved or the quick-reply flag is false,
     * so no order card appears in those cases. Official accounts get no chips but still reach
     * sendOrderCard and pushRemindIfNeeded, and pushRemindIfNeeded skips them itself.
     */
    public final void loadResidentKeywords() {
        if (targetType == -1 || TextUtils.isEmpty(targetUserId)) {
            return;
        }

        if (BooleanStringUtils.isFalseString(AppContext2.getContext().getString(R.string.im_enable_quick_reply))) {
            LogHelper.info("not enable quick reply");
            return;
        }

        // not for official accounts
        if (conversation == null || !conversation.officialAccount) {
            // zip waits for both sources and combines their single values. If either one fails,
            // the whole load fails and is only logged, so no chips appear. The result is delivered
            // on the main thread.
            disposables.add(Observable.zip(
                    new OrderModel().queryAll(targetUserId, 1, 1)
                            .map(new Function<JSONObject, List<PendingAction>>() {
                                @Override
                                public List<PendingAction> apply(@NonNull JSONObject object) throws Exception {
                                    List<PendingAction> actions = new ArrayList<>();
                                    // One query of the target user's orders. totalCount drives the
                                    // chip: 3 gives the orders label followed by " (3)", and 0
                                    // gives no chip.
                                    int count = object.getIntValue("totalCount");
                                    if (count > 0) {
                                        actions.add(new PendingAction(R.drawable.ic_message_resident_keywork_order,
                                                getString(R.string.lazada_im_resident_keyword_orders) + " (" + count + ")", () -> openOrders()));
                                    }

                                    return actions;
                                }

                                private void openOrders() {
                                    if (messageFragment != null && messageFragment.isClickInterceptEnabled()) {
                                        return;
                                    }
                                    actionHelper.execute(new ActionEventHelper.ActionEvent("orders"));
                                    commitClickEvent(getUTPageName(), getUTPageName() + "_keyword_order_click", null);
                                }
                            }),
                    Observable.<ShopInfo>create(emitter -> fetchFollowStatus(emitter)).map(new Function<ShopInfo, List<PendingAction>>() {
                        @Override
                        public List<PendingAction> apply(@NonNull ShopInfo shopInfo) throws Exception {
                            List<PendingAction> actions = new ArrayList<>();
                            // The follow chip appears only when the shop is not followed. The
                            // placeholder from fetchFollowStatus has isFollow set to true, so it
                            // adds nothing.
                            if (shopInfo != null && !shopInfo.isFollow) {
                                actions.add(new PendingAction(R.drawable.ic_message_resident_keywork_follow,
                                        getString(R.string.lazada_im_resident_keyword_follow), new Runnable() {
                                    @Override
                                    public void run() {
                                        openFollowPage(shopInfo);
                                    }
                                }));
                            }
                            return actions;
                        }
                    }),
                    new BiFunction<List<PendingAction>, List<PendingAction>, List<PendingAction>>() {
                        @NonNull
                        @Override
                        public List<PendingAction> apply(@NonNull List<PendingAction> keywordActions, @NonNull List<PendingAction> followActions) throws Exception {
                            // The chip order is fixed: the orders chip if there is one, then the
                            // vouchers chip, which is always present, then the follow chip if
                            // there is one. Each added chip sends its exposure event. With 3
                            // orders and an unfollowed shop, the row is Orders (3), Vouchers,
                            // Follow.
                            List<PendingAction> results = new ArrayList<>();
                            if (!keywordActions.isEmpty()) {
                                results.addAll(keywordActions);
                                AnalyticsTracker.sendExposureEventWithProperties(getUTPageName(), getUTPageName() + "_keyword_order_exposure", null);
                            }

                            results.add(new PendingAction(R.drawable.ic_message_resident_keywork_voucher,
                                    getString(R.string.lazada_im_resident_keyword_vouchers), () -> openVouchers()));
                            AnalyticsTracker.sendExposureEventWithProperties(getUTPageName(), getUTPageName() + "_keyword_voucher_exposure", null);
                            if (!followActions.isEmpty()) {
                                results.addAll(followActions);
                                AnalyticsTracker.sendExposureEventWithProperties(getUTPageName(), getUTPageName() + "_keyword_follow_exposure", null);
                            }

                            return results;
                        }

                        // Like openOrders, does nothing while clicks are intercepted. Otherwise it
                        // runs the "vouchers" action through actionHelper.
                        private void openVouchers() {
                            if (messageFragment != null && messageFragment.isClickInterceptEnabled()) {
                                return;
                            }
                            actionHelper.execute(new ActionEventHelper.ActionEvent("vouchers"));
                            AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_keyword_voucher_click", null);
                        }
                    }
            )
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(UiSchedulers.mainThread())
                    .subscribe(l -> updateKeywords(l),
                            t -> LogHelper.warn("MessageListActivity", "load resident keywords failed: " + t)));
        }
        // These run after the chip load has only been started, so they do not wait for it.
        sendOrderCard(orderInfo);
        pushRemindIfNeeded();
    }

    /**
     * Both filters are active only while the page is started. onStop removes them.
     */
    @Override
    public void onStart() {
        super.onStart();
        MessageNotificationManager.getInstance().addFilter(notificationListener);
        StrongNotificationWindowManager.getInstance().addFilter(notificationFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        MessageNotificationManager.getInstance().removeFilter(notificationListener);
        StrongNotificationWindowManager.getInstance().removeFilter(notificationFilter);
    }

    /**
     * Called when the fragment blocks a click. It shows a toast naming the agent the conversation
     * is assigned to, using the fixed name for LISA_SHUNTED_USER_ID and "-" when no agent is
     * known. Official accounts get no toast.
     */
    @Override
    public void onIntercepted() {
        if (conversation != null && conversation.officialAccount) {
            return;
        }

        String content = "";
        if (currentAgent != null) {
            if (TextUtils.equals(currentAgent.userId, SessionModel.LISA_SHUNTED_USER_ID)) {
                content = getString(R.string.lzd_im_transfer_to_me_toast, "LISA");
            } else {
                content = getString(R.string.lzd_im_transfer_to_me_toast, currentAgent.userName);
            }
        } else {
            content = getString(R.string.lzd_im_transfer_to_me_toast, "-");
        }

        ToastUtils2.showShortPostToastText(this, content);
    }

    /**
     * resolveAgent must run first, because the banner text reads currentAgent.
     */
    @Override
    public void onServiceTypeChanged(boolean banner, String serviceType, boolean myAgent, ConversationDO _conversation) {
        resolveAgent(_conversation);
        updateServiceBanner(banner, serviceType, myAgent);
    }

    /**
     * Sets currentAgent from the conversation's shuntedUserId. It uses the matching agent from the
     * repository's list; if none matches, it creates a new Agent with that id, the email if there
     * is one, and the name "-". It stays null when there is no conversation or no shuntedUserId.
     */
    public final void resolveAgent(ConversationDO tempConversation) {
        currentAgent = null;
        if (tempConversation == null) {
            return;
        }

        if (tempConversation.sessionData == null || !tempConversation.sessionData.containsKey("shuntedUserId")
                || TextUtils.isEmpty(tempConversation.sessionData.get("shuntedUserId"))) {
            return;
        }

        String agentId = tempConversation.sessionData.get("shuntedUserId");
        String agentEmail = null;
        if (tempConversation.sessionData.containsKey("shuntedUserEmail")
                && !TextUtils.isEmpty(tempConversation.sessionData.get("shuntedUserEmail"))) {
            agentEmail = tempConversation.sessionData.get("shuntedUserEmail");
        }

        List<Agent> agents = sessionTransferRepository.getAgentList();
        if (!agents.isEmpty()) {
            for (Agent agent : agents) {
                if (TextUtils.equals(agentId, agent.userId)) {
                    currentAgent = agent;
                    break;
                }
            }
        }

        if (currentAgent == null) {
            Agent virtualAgent = new Agent();
            virtualAgent.email = agentEmail;
            virtualAgent.userId = agentId;
            virtualAgent.userName = "-";
            currentAgent = virtualAgent;
        }
    }

    /**
     * Shows, updates or removes the single banner kept under key 2 in headerViews. The banner is
     * shown when another agent holds the conversation, or when the banner flag is set and the
     * service type is "lisa" or "lisaToHuman". Otherwise any existing banner is removed. When
     * another agent holds the conversation, that case takes priority over both service types. The
     * view is inflated once and reused, and its text, icon and button are set again on each call.
     */
    public final void updateServiceBanner(boolean showLisaBanner, String serviceType, boolean myAgent) {
        ViewKey lisaBannerKey = null;
        // The existing banner is found by its key in the queue instead of being kept in a separate
        // field.
        for (ViewKey headerView : headerViews) {
            if (headerView.key == 2) {
                lisaBannerKey = headerView;
                break;
            }
        }

        if ((showLisaBanner && (TextUtils.equals(serviceType, "lisa") || TextUtils.equals(serviceType, "lisaToHuman"))) || !myAgent) {
            View banner;
            if (lisaBannerKey == null) {
                banner = LayoutInflater.from(this).inflate(R.layout.layout_message_list_lisa_header, headerContainer, false);
                lisaBannerKey = new ViewKey(2, 1, banner);
                headerViews.add(lisaBannerKey);
            } else {
                banner = lisaBannerKey.view;
            }

            ImageView icon = banner.findViewById(R.id.iv_header_container_item);
            TextView text = banner.findViewById(R.id.tv_header_container_item_text);
            TextView btn = banner.findViewById(R.id.tv_header_container_item_btn);

            if (!myAgent) {
                banner.setBackgroundResource(R.drawable.background_message_lisa_header_assign_to_others);
                icon.setImageResource(R.drawable.ic_message_chat_agent_assign_to_others);
                btn.setText(R.string.lzd_im_transfer_to_me);

                if (currentAgent != null) {
                    if (TextUtils.equals(currentAgent.userId, SessionModel.LISA_SHUNTED_USER_ID)) {
                        // LISA - BOT
                        text.setText(getString(R.string.lzd_im_assigned_to_me_tips, "LISA", ""));
                    } else {
                        text.setText(getString(R.string.lzd_im_assigned_to_me_tips, currentAgent.userName, "(" + currentAgent.email + ")"));
                    }
                } else {
                    text.setText(getString(R.string.lzd_im_assigned_to_me_tips, "-", ""));
                }

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commitClickEvent(getUTPageName(), getUTPageName() + "_transfer_to_me_banner_click", null);
                        showTransferDialog();
                    }
                });

                AnalyticsTracker.sendExposureEventWithProperties(getUTPageName(), getUTPageName() + "_transfer_to_me_banner_exposure", null);
            } else if (TextUtils.equals(serviceType, "lisa")) {
                banner.setBackgroundResource(R.drawable.conversation_tag_handled_by_lisa);
                icon.setImageResource(R.drawable.ic_message_chat_agent_lisa_active);

                // The status word after the space gets a fixed colour and bold. spanStart is the
                // length after the leading text and the space, so both spans cover only the
                // appended word.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                stringBuilder.append(getString(R.string.lazada_im_chat_handled_by_lisa));
                stringBuilder.append(" ");
                int spanStart = stringBuilder.length();
                stringBuilder.append(getString(R.string.lazada_im_lisa_active));

                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#16A747")),
                        spanStart, stringBuilder.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                stringBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                        spanStart, stringBuilder.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                text.setText(stringBuilder);

                btn.setText(R.string.lazada_im_chat_lisa_pause);
                btn.setOnClickListener(new View.OnClickListener() {

                    private void onPauseSuccess(boolean myAgent, JSONObject response) throws Exception {
                        if (messageFragment != null) {
                            messageFragment.updateServiceType("lisaToHuman", myAgent);
                        }
                        ToastUtils2.showShortSuccessToast(MessageListActivity.this, getString(R.string.lazada_im_chat_lisa_pause_success));
                    }

                    private void onPauseError(Throwable throwable) throws Exception {
                        ToastUtils2.showShortFailToast(MessageListActivity.this, getString(R.string.lazada_im_message_bizexception));
                    }

                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_lisa_banner_active_pause_click", null);
                        // Pausing sends switchLisa(false). On success the fragment's service type
                        // becomes "lisaToHuman" with the same myAgent value.
                        disposables.add(settingRepository.switchLisa(targetUserId, false)
                                .subscribe(r -> onPauseSuccess(myAgent, r), t -> onPauseError(t)));
                    }
                });

                AnalyticsTracker.sendExposureEventWithProperties(getUTPageName(), getUTPageName() + "_lisa_banner_active_exposure", null);
            } else if (TextUtils.equals(serviceType, "lisaToHuman")) {
                banner.setBackgroundResource(R.drawable.conversation_tag_transferred_from_lisa);
                icon.setImageResource(R.drawable.ic_message_chat_agent_lisa_inactive);

                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                stringBuilder.append(getString(R.string.lazada_im_chat_handled_by_lisa));
                stringBuilder.append(" ");
                int spanStart = stringBuilder.length();
                stringBuilder.append(getString(R.string.lazada_im_chat_lisa_paused));

                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#F9AC2A")),
                        spanStart, stringBuilder.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                stringBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                        spanStart, stringBuilder.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                text.setText(stringBuilder);
                btn.setText(R.string.lazada_im_chat_lisa_resume);

                btn.setOnClickListener(new View.OnClickListener() {
                    private void onResumeSuccess(boolean myAgent, JSONObject response) throws Exception {
                        if (messageFragment != null) {
                            messageFragment.updateServiceType("lisa", myAgent);
                        }
                        ToastUtils2.showShortSuccessToast(MessageListActivity.this, getString(R.string.lazada_im_chat_lisa_resume_success));
                    }

                    private void onResumeError(Throwable throwable) throws Exception {
                        ToastUtils2.showShortFailToast(MessageListActivity.this, getString(R.string.lazada_im_message_bizexception));
                    }

                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_lisa_banner_paused_resume_click", null);
                        // Resuming works the same way in reverse: switchLisa(true), then service
                        // type "lisa" on success. A failure shows the same business error toast.
                        disposables.add(settingRepository.switchLisa(targetUserId, true)
                                .subscribe(r -> onResumeSuccess(myAgent, r), t -> onResumeError(t)));
                    }
                });

                AnalyticsTracker.sendExposureEventWithProperties(getUTPageName(), getUTPageName() + "_lisa_banner_paused_exposure", null);
            }

            // Runs even when an existing banner was only updated, and adds the current queue head
            // to the container again.
            refreshHeaderViews();
        } else {
            // Nothing to do when no banner was added before.
            if (lisaBannerKey != null) {
                headerViews.remove(lisaBannerKey);
                refreshHeaderViews();
            }
        }
    }

    /**
     * Shows only the queue head, the ViewKey with the highest type, so an added banner is visible
     * only when no other key outranks it.
     */
    public final void refreshHeaderViews() {
        headerContainer.removeAllViews();
        if (headerViews.size() > 0 && headerViews.peek() != null) {
            headerContainer.addView(headerViews.peek().view);
        }
    }

    /**
     * Confirms a transfer of the conversation to the current user, naming the current agent in the
     * same way as onIntercepted. The confirm action needs a conversation with a target and a code.
     * On success it re-enables service in the fragment, and a failure shows a business error
     * toast.
     */
    public final void showTransferDialog() {
        AlertDialogs.DialogBuilder builder = new AlertDialogs.DialogBuilder(this);
        String content;
        if (currentAgent != null) {
            if (TextUtils.equals(currentAgent.userId, SessionModel.LISA_SHUNTED_USER_ID)) {
                // LISA - BOT
                content = getString(R.string.lzd_im_transfer_to_me_dialog_content, "LISA", "");
            } else {
                content = getString(R.string.lzd_im_transfer_to_me_dialog_content, currentAgent.userName, "(" + currentAgent.email + ")");
            }
        } else {
            content = getString(R.string.lzd_im_transfer_to_me_dialog_content, "-", "");
        }

        builder.setTitle(getString(R.string.lzd_im_transfer_to_me_dialog_title))
                .setMessage(content)
                .setNegativeButton(getString(R.string.lzd_im_transfer_to_me_dialog_back), null)
                .setPositiveButton(getString(R.string.lzd_im_transfer_to_me), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (conversation == null || conversation.target == null || conversation.code == null) {
                            ToastUtils2.showShortPostToastText(MessageListActivity.this, getString(R.string.lazada_im_message_bizexception));
                            return;
                        }
                        HashMap<String, Object> params = new HashMap<>();
                        String agentId = conversation.target.get("targetId");
                        String conversationId = conversation.code.getId();
                        // The request params map the target id, as key, to the conversation id, as
                        // value.
                        params.put(agentId, conversationId);

                        sessionTransferRepository.transfer(currentUserId, params, getString(R.string.lzd_im_transfer_to_me_reason), new AbsMtopListener() {
                            @Override
                            public void onResponseSuccess(String s, String s1, org.json.JSONObject jsonObject) {
                                if (messageFragment != null) {
                                    messageFragment.updateServiceEnabled(true);
                                }
                            }

                            @Override
                            public void onResponseError(String s, String s1, org.json.JSONObject jsonObject) {
                                ToastUtils2.showShortFailToast(MessageListActivity.this, getString(R.string.lazada_im_message_bizexception));
                            }
                        });
                    }
                });

        builder.create().show();
    }

    /**
     * Adds an official-account banner with its button hidden, then shows the queue head.
     * refreshConversationUi calls it for official accounts.
     */
    public final void showOfficialBanner() {
        View banner = LayoutInflater.from(this).inflate(R.layout.layout_message_list_header, headerContainer, false);
        ViewKey viewKey = new ViewKey(3, 2, banner);
        TextView btn = banner.findViewById(R.id.tv_header_container_item_btn);
        btn.setVisibility(View.GONE);
        TextView text = banner.findViewById(R.id.tv_header_container_item_text);
        text.setText(R.string.lazada_im_message_official_banner_content);
        headerViews.add(viewKey);
        refreshHeaderViews();
    }

    /**
     * Applies a star change pushed through the local event bus. No listener is passed, so an error
     * goes only to the bus and the tracker.
     */
    public final void onTagChanged(String addTag, String delTag) {
        changeStarTag(addTag, delTag, null);
    }

    /**
     * Sends a star change through the fragment unless the new and old tags are equal. For the
     * request, "star-empty" becomes "" on both sides, but StarTagCallback keeps the unconverted
     * newTag. Example: clearing a star sends target "", and on success starTag is set back to
     * "star-empty".
     */
    public final void changeStarTag(String newTag, String originTag, AbsMtopListener listener) {
        if (TextUtils.equals(newTag, originTag)) {
            return;
        }

        String target = newTag;
        if (TextUtils.equals("star-empty", target)) {
            target = "";
        }
        String origin = originTag;
        if (TextUtils.equals("star-empty", origin)) {
            origin = "";
        }
        TextUtils.isEmpty(target);
        Boolean.parseBoolean(AppContext2.getContext().getString(R.string.im_enable_tag_star));

        messageFragment.setSessionStar(new StarTagCallback(this, newTag, listener), target, origin);
    }

    /**
     * Follow state and shop details from the follow response. isFollow decides whether the follow
     * chip appears, and toJson supplies the data for the invite-follow card.
     */
    public class ShopInfo {
        public boolean isFollow;
        public String title;
        public String shopId;
        public String desc;
        public String iconUrl;
        public String mallIconUrl;

        /**
         * Only the display fields go into the card; isFollow is left out.
         */
        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            object.put("title", title);
            object.put("shopId", shopId);
            object.put("desc", desc);
            object.put("iconUrl", iconUrl);
            object.put("mallIconUrl", mallIconUrl);
            object.put("desc", desc);
            return object;
        }
    }
}
