/*
 * Hosts the chat screen for one conversation. It reads the target account, session and extra
 * parameters from its arguments, inflates the message list and input panel, wires presenters,
 * repositories and per-card-type renderers, and routes outgoing messages to the repository.
 * Lifecycle order matters: onCreate parses arguments and registers the network receiver and
 * event-channel listener, then onViewCreated runs initViews, which builds chatInfo, the flow
 * presenter and the action helpers before registerAllMessageViews uses them. Conversation data
 * that arrives later, by callback or by session-update event, replaces conversationDO, and service
 * type, assignment and lzdMall styling are then recomputed on the main thread. Drafts are saved in
 * onStop and restored when the conversation loads.
 */
package com.zalnotra.msg.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.ui.component.combinepanel.MessagePanel;
import com.zalnotra.msg.ui.component.combinepanel.presenter.MessagePanelPresenter;
import com.zalnotra.msg.ui.component.belrilin.BelriLinViewNew;
import com.zalnotra.msg.ui.component.inputpanel.InputPanelPresenter;
import com.zalnotra.msg.ui.component.messageflow.MessageFlowWidget;
import com.zalnotra.msg.ui.component.messageflow.message.IIMCustomUIConfig;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.coicard.CoiContent;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.DxContent;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.DxMsgCardDelegate;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.DxMsgCardTemplateManager;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.InteractionCardBinder;
import com.zalnotra.msg.ui.component.messageflow.message.express.ExpressionContent;
import com.zalnotra.msg.ui.component.messageflow.message.follow.FollowContent;
import com.zalnotra.msg.ui.component.messageflow.message.image.ImageContent;
import com.zalnotra.msg.ui.component.messageflow.message.interactioncard.InteractionContent;
import com.zalnotra.msg.ui.component.messageflow.message.presale.PreSaleContent;
import com.zalnotra.msg.ui.component.messageflow.message.productcard.ProductContent;
import com.zalnotra.msg.ui.component.messageflow.message.productlist.ProductListContent;
import com.zalnotra.msg.ui.component.messageflow.message.redpack.RedPacketCard;
import com.zalnotra.msg.ui.component.messageflow.message.rich.RichContent;
import com.zalnotra.msg.ui.component.messageflow.message.richtext.ExpandableRichTextContent;
import com.zalnotra.msg.ui.component.messageflow.message.richtext.RichTextPresenter;
import com.zalnotra.msg.ui.component.messageflow.message.rtmcard.RtmContent;
import com.zalnotra.msg.ui.component.messageflow.message.sharecard.ShareContent;
import com.zalnotra.msg.ui.component.messageflow.message.text.TextContent;
import com.zalnotra.msg.ui.component.messageflow.message.tpcard.TPCContent;
import com.zalnotra.msg.ui.component.messageflow.message.video.VideoContent;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.VoucherContent;
import com.zalnotra.msg.ui.component.messageflow.message.cyretia.CyreTiaCard;
import com.zalnotra.msg.ui.component.messageflow.message.wimocard.WimoContent;
import com.zalnotra.msg.ui.component.translationpanel.TranslationAgreementChecker;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplyDataManager;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.zalnotra.msg.ui.util.AccountCredentialUtil;
import com.zalnotra.msg.ui.util.LanguageUtil;
import com.zalnotra.msg.ui.util.MainThreadPoster;
import com.zalnotra.msg.ui.util.TrackEventQueue;
import com.zalnotra.msg.ui.util.UTtracer;
import com.zalnotra.msg.ui.view.common.ClickInterceptableRelativeLayout;
import com.shop.sellercenter.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.NetworkUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.opensdk.component.msgflow.MessageFlowPresenter;
import com.taobao.message.opensdk.component.msgflow.MessageFlowRepository;
import com.taobao.message.opensdk.component.panel.MessageInputStateEnum;
import com.taobao.message.opensdk.expression.ExpressionManager;
import com.taobao.message.opensdk.helper.PageBackDispatcher;
import com.taobao.message.opensdk.widget.listener.IEventHandler;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.platform.task.action.data.SaveDraftData;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.taobao.message.uicommon.model.PageHandler;

import bubble.BubbleErrorListener;
import bubble.BubbleErrorView;
import coi.CoiMessageDelegate;
import coi.CoiMessageView;
import app.chat.ui.DataProviderMessageRepository;
import app.chat.ui.MessageActionDialog;
import app.chat.ui.MessageActionPresenter;
import app.chat.service.CustomerRegistry;
import belrilin.BelriLinConfigManager;
import app.environment.AppEnvironment;
import expression.ExpressionMessageDelegate;
import expression.ExpressionMessageView;
import chat.follow.FollowMessageBinder;
import chat.follow.FollowMessageFactory;
import chat.image.ImageMessageComponent;
import chat.image.ImageMessagePresenter;
import interaction.InteractionMessageDelegate;
import interaction.InteractionMessageView;
import presale.ui.PreSaleClickHandler;
import presale.ui.PreSaleMessageRenderer;
import app.chat.product.ProductCardRenderer;
import app.chat.product.ProductContentComponent;
import app.message.render.ProductListRenderer;
import app.message.render.ProductListRendererImpl;
import chat.redpacket.RedPacketDelegate;
import chat.redpacket.RedPacketItemRenderer;
import message.core.EventListenerRegistry;
import chat.rich.message.RichMessageMenuPresenter;
import chat.rich.message.RichMessageViewProvider;
import rtm.RtmMessageDelegate;
import rtm.RtmMessageView;
import share.ShareMessageDelegate;
import share.ShareMessageView;
import app.chat.systemmessage.SystemMessageView;
import systemmessage.SystemWarningMessageView;
import app.chat.MessageContextMenu;
import app.chat.TextMessageView;
import app.chat.tpc.TpcCardAdapter;
import app.chat.tpc.TpcDetailRenderer;
import app.chat.tpc.TpcPayRenderer;
import video.VideoMessageDelegate;
import video.VideoMessageView;
import msg.ui.voucher.VoucherCardBinder;
import msg.ui.voucher.VoucherCardComponent;
import cyretia.CyreTiaBaseDelegate;
import cyretia.CyreTiaDelegate;
import chat.wimo.WimoContentRenderer;
import chat.wimo.WimoMessageComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListFragment extends Fragment implements EventListener, IEventHandler, SendMessageHandler,
        ClickInterceptableRelativeLayout.OnClickInterceptListener, com.taobao.message.common.inter.service.event.EventListener {

    /**
     * Receiver account id, set from the "accountid" argument or from the conversation target's
     * "targetId". onSendMessage and onUpdateMessage need it to be non-empty before anything is
     * sent.
     */
    public String accountId;
    public ConversationDO conversationDO;
    public IChatInfo chatInfo;
    public String identifier;
    /**
     * Session id stays empty in the URL path until the conversation callback fills it from
     * cdo.code, and translation checks skip an empty id. sessionType defaults to 103 and is
     * replaced from the arguments or from the loaded conversation.
     */
    public String sessionId;
    public int sessionType = 103;

    /**
     * Together these decide input state in updateInputPanelState. Clicks are intercepted whenever
     * assignedToAgent is false, and input is enabled only when both are true, so the input starts
     * disabled until setInputEnabled(true) is called.
     */
    public boolean assignedToAgent = true;
    public boolean inputPanelEnabled = false;

    public MessagePanelPresenter messagePanelPresenter;
    public MessageFlowWidget messageFlowWidget;
    public MessagePanel messagePanel;
    public EventListener eventListener;
    public OnServiceTypeChangeListener serviceTypeChangeListener;
    public ClickInterceptableRelativeLayout.OnClickInterceptListener interceptListener;
    public String serviceType;

    /**
     * Receives every onActivityResult call and is cleared in onDestroy.
     */
    public PageBackDispatcher pageBackDispatcher = new PageBackDispatcher();

    /**
     * Shared action listener attached to each registered message view. It is created in initViews
     * and forwards to eventListener as its next listener.
     */
    public MessageActionPresenter messageFlowListener;

    /**
     * Action dialog handed to each card delegate in registerAllMessageViews, so it must exist
     * before that call.
     */
    public MessageActionDialog conversationHelper;
    public MessageFlowPresenter messageFlowPresenter;
    public MessageFlowRepository messageFlowRepository;
    public Map<String, Object> extParams;

    public ClickInterceptableRelativeLayout interceptableContainer;

    /**
     * The header container holds banners such as noInternetView, and both containers are hidden
     * once their last child is removed.
     */
    public ViewGroup headerContainer;

    public FrameLayout floatingContainer;

    public View noInternetView;

    public BelriLinViewNew belriLinView;

    /**
     * Main-looper handler created in onCreate; conversation-load callbacks post their view work
     * through it.
     */
    public Handler mainHandler;

    public static String TAG = "MessageListFragment";
    public String locateMessageId;

    /**
     * Messages queued by setPendingMessages, sent ahead of the next onSendMessage batch. lock
     * guards the one-shot sendListener, which fires for the next sent batch and is then cleared.
     */
    public List<MessageDO> pendingMessages;
    public SendMessageListener pendingListener;
    public final Object lock = new Object();
    public SendMessageListener sendListener;

    public String senderNickname;
    /**
     * -1 means unset. onSendMessage and onUpdateMessage refuse to work while the value is
     * negative, and onCreate throws in debug builds when it stays -1. lzdMallMode records whether
     * the conversation carries the lzdMall tag.
     */
    public int receiverAccountType = -1;
    public boolean lzdMallMode = false;

    /**
     * No-op tracer used until one is set through setUTtracer.
     */

    public UTtracer uTtracer = new UTtracer() {
        @Override
        public String getUTPageName() {
            return null;
        }
        @Override
        public Map<String, String> getOutParam() {
            return null;
        }
        @Override
        public String getSpmABValue() {
            return null;
        }
        @Override
        public void commitClickEvent(String arg, String spm, Map<String, String> arg2) {
        }
    };
    /**
     * touchActive marks that a gesture began on the list, so the next non-down event hides the
     * input panel's bottom views once. isUrl selects how onCreate reads its arguments.
     */
    public boolean touchActive;
    public boolean isUrl;
    public String fromCode;

    /**
     * Builds the fragment for a conversation that is already loaded. onCreate later takes the
     * receiver type, target id, session type and session id from the conversation's target map and
     * code. No "from" key is set, so fromCode falls back to the ext map.
     */
    public static MessageListFragment newInstance(@NonNull String identifier, @NonNull ConversationDO data, HashMap<String, String> extParams, String locateMessageId) {
        MessageListFragment mDetailFragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("identifier", identifier);
        bundle.putSerializable("conversationDO", data);
        bundle.putSerializable("ext", extParams);
        bundle.putString("locateMessageId", locateMessageId);
        mDetailFragment.setArguments(bundle);
        return mDetailFragment;
    }

    /**
     * Builds the fragment from raw ids. The "isUrl" flag makes onCreate take accountid, targettype
     * and type (default 103) from the bundle, and makes initViews build chatInfo from them instead
     * of from a conversation.
     */
    public static MessageListFragment newInstanceByUrl(@NonNull String identifier, String accountId, int receiverAccountType, int type, HashMap<String, String> extParams, String locateMessageId) {
        MessageListFragment mDetailFragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("identifier", identifier);
        bundle.putString("accountid", accountId);
        bundle.putInt("targettype", receiverAccountType);
        bundle.putInt("type", type);
        bundle.putBoolean("isUrl", true);
        bundle.putSerializable("ext", extParams);
        bundle.putString("locateMessageId", locateMessageId);
        mDetailFragment.setArguments(bundle);
        return mDetailFragment;
    }

    /**
     * Syncs the translation panel with the remote agreement state for sessionId and requires
     * messagePanel from initViews. When translation is off app-wide it only hides the panel.
     * Otherwise each callback stores the icon state through LanguageUtil and shows or hides the
     * panel, inflating it only when the agreement is open.
     */
    public final void checkTranslationAgreement(final String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        if (!AppEnvironment.getInstance().isTranslationEnabled()) {
            if(messagePanel.getTranslationPanel()!=null) {
                messagePanel.getTranslationPanel().hideTranslationPanel(true);
            }
            return;
        }
        TranslationAgreementChecker.requestAgreementStatus(sessionId, new TranslationAgreementChecker.OnGetRemoteStatus() {
            @Override
            public void onOpen(boolean isOpen) {
                // Stores "1" or "0" so that later isTranslationIconOpen calls, in onError below
                // and in updateTranslationView, can reuse the last known state.
                LanguageUtil.setIconOpen(sessionId, isOpen ? "1" : "0");
                if(isOpen && messagePanel.getTranslationPanel() == null){
                    messagePanel.inflateTranslationPanel();
                }
                if(messagePanel.getTranslationPanel() != null) {
                    messagePanel.getTranslationPanel().hideTranslationPanel(!isOpen);
                }
            }

            @Override
            public void onClose(int closeType) {
                LanguageUtil.setIconOpen(sessionId, "0");
                if(messagePanel.getTranslationPanel() != null) {
                    messagePanel.getTranslationPanel().hideTranslationPanel(true);
                }
            }

            @Override
            public void onError() {
                // On failure the cached icon state decides: a stored open state shows the panel,
                // and anything else hides it.
                if(messagePanel.getTranslationPanel() != null) {
                    messagePanel.getTranslationPanel().hideTranslationPanel(!LanguageUtil.isTranslationIconOpen(sessionId));
                }
            }

            @Override
            public void onShowDialog() {
                if(messagePanel.getTranslationPanel() != null) {
                    messagePanel.getTranslationPanel().hideTranslationPanel(true);
                }
            }
        });
    }

    /**
     * Drops both the queued messages and their listener; sendPendingMessages resets only the list.
     */
    public void clearPendingMessages() {
        pendingMessages = null;
        pendingListener = null;
    }

    /**
     * Reacts only to "updateSession" events of type NodeChangedTypeUpdate whose content is a list.
     * It scans the list for a SessionModel whose session id equals conversationDO's. On a match it
     * rebuilds chatInfo from the current receiver fields, reloads the conversation and refreshes
     * the service type. Without a loaded conversationDO there is nothing to match, so it returns.
     */
    public void handleSessionEvent(Event<?> event) {
        if (TextUtils.equals(event.type,
                EventType.NodeChangedTypeUpdate.name())
                && TextUtils.equals(event.name, "updateSession") && event.content instanceof List) {
            if(conversationDO == null){
                return;
            }
            List<?> list = (List<?>) event.content;
            boolean found = false;
            if (!list.isEmpty()) {
                for(Object o:list){
                    if(o instanceof SessionModel) {
                        // The loop stops at the first match and skips entries that are not
                        // SessionModel; an empty list leaves found false.
                        found = TextUtils.equals(conversationDO.code.getId(), ((SessionModel) o).getSessionId());
                        if(found){
                            break;
                        }
                    }
                }
            }
            if (found) {
                chatInfo = new DefaultChatInfo(receiverAccountType,accountId,sessionType, identifier);
                chatInfo.getConversationDO(new GetResultListener<ConversationDO, Void>() {
                    @Override
                    public void onSuccess(ConversationDO v, Void aVoid) {
                        // conversationDO is replaced inside the callback, while the refresh that
                        // reads it is posted to mainHandler so its view updates run on the main
                        // thread.
                        conversationDO = v;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshServiceTypeFromConversation();
                            }
                        });
                    }

                    @Override
                    public void onError(String code, String msg, Void aVoid) {

                    }
                });
            }
        }
    }


    public String getAccountId() {
        return accountId;
    }

    public MessageFlowPresenter getMessageFlowPresenter() {
        return messageFlowPresenter;
    }

    public MessageFlowWidget getMessageFlowWidget() {
        return messageFlowWidget;
    }

    public MessagePanelPresenter getMessagePanelPresenter() {
        return messagePanelPresenter;
    }

    public MessagePanel getMessagePanel() {
        return messagePanel;
    }

    public PageBackDispatcher getPageBackDispatcher() {
        return pageBackDispatcher;
    }

    public int getReceiverAccountType() {
        return receiverAccountType;
    }

    public IChatInfo getChatInfo(){
        return chatInfo;
    }

    /**
     * Returns true only when extendData's "account" text is JSON whose "data" field holds JSON
     * text, whose "tags" text in turn parses as a JSON array containing exactly "lzdMall".
     * Example: tags text ["vip","lzdMall"] matches at index 1 and gives true. A missing key, an
     * empty field, other tags, or malformed JSON (caught and printed) gives false.
     */
    public final boolean isLzdMallConversation(ConversationDO conversation){
        if(conversation!=null) {
            Map<String, String> extendData = conversation.extendData;
            if(extendData!=null) {
                String account = extendData.get("account");
                if (!TextUtils.isEmpty(account)) {
                    String data = null;
                    try {
                        data = new JSONObject(account).optString("data");
                        if (TextUtils.isEmpty(data)) {
                            return false;
                        }
                        String tags = new JSONObject(data).optString("tags");
                        if (TextUtils.isEmpty(tags)) {
                            return false;
                        }
                        JSONArray jsonArray = new JSONArray(tags);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String tag = jsonArray.getString(i);
                            if(!TextUtils.isEmpty(tag) && "lzdMall".equals(tag)){
                                return  true;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Registers one renderer per message type key on messageFlowWidget and passes tag ("lzdMall"
     * or empty) to each view for styling. Most views are paired with a delegate built on
     * conversationHelper, and that delegate is also added to messageFlowPresenter through
     * registerPresenter. Requires messageFlowWidget, messageFlowListener, conversationHelper,
     * messageFlowPresenter and chatInfo, all of which initViews sets before calling it.
     */
    public final void registerAllMessageViews(String tag){
        MessageView<MessageVO, MessageViewHolder> messageView = new BubbleErrorView(getActivity() instanceof PageHandler ? (PageHandler) getActivity() : null,tag);
        BubbleErrorListener errorListener = new BubbleErrorListener(conversationHelper);
        messageView.addListener(errorListener);
        registerPresenter(errorListener);
        // registerMessageView also attaches messageFlowListener, so views registered through it
        // need no separate addListener for that listener.
        registerMessageView("bubble_error",messageView);

        MessageView<TextContent, MessageViewHolder> newMessageView = new TextMessageView(getActivity() instanceof PageHandler ? (PageHandler) getActivity() : null,tag);
        MessageContextMenu textViewAdapter = new MessageContextMenu(conversationHelper);
        textViewAdapter.setCopyText(accountId);
        newMessageView.addListener(textViewAdapter);
        registerPresenter(textViewAdapter);
        // The text and rich-text menus both receive accountId through setCopyText.
        registerMessageView(String.valueOf(1),newMessageView);

        //富文本消息
        MessageView<ExpandableRichTextContent, MessageViewHolder> richTextView = new RichTextPresenter(tag);
        MessageContextMenu richAdapter = new MessageContextMenu(conversationHelper);
        richAdapter.setCopyText(accountId);
        richTextView.addListener(richAdapter);
        registerPresenter(richAdapter);
        registerMessageView(String.valueOf(200016), richTextView);

        //表情消息
        MessageView<ExpressionContent, MessageViewHolder> expressView = new ExpressionMessageView(tag);
        //表情消息监听
        ExpressionMessageDelegate expressDelegate = new ExpressionMessageDelegate(conversationHelper);
        expressView.addListener(expressDelegate);
        registerPresenter(expressDelegate);
        registerMessageView(String.valueOf(4), expressView);

        // System and warning views get no delegate or presenter, only the shared flow listener
        // that registerMessageView adds.
        registerMessageView(String.valueOf(2),new SystemMessageView(getActivity() instanceof PageHandler ? (PageHandler) getActivity() : null,tag));
        registerMessageView(String.valueOf(200012),new SystemWarningMessageView(getActivity() instanceof PageHandler ? (PageHandler) getActivity() : null,tag));

        ImageMessagePresenter imagePresenter = new ImageMessagePresenter(identifier,conversationHelper);
        MessageView<ImageContent,MessageViewHolder> imageView = new ImageMessageComponent(tag);
        imageView.addListener(imagePresenter);
        registerPresenter(imagePresenter);
        registerMessageView(String.valueOf(3),imageView);

        // This view is registered directly on messageFlowWidget further down, so
        // messageFlowListener is attached by hand. The same pattern repeats for each card below
        // that bypasses registerMessageView.
        MessageView<RichContent,MessageViewHolder> messageViewProvider = new RichMessageViewProvider(tag);
        RichMessageMenuPresenter presenter = new RichMessageMenuPresenter(conversationHelper);
        messageViewProvider.addListener(presenter);
        messageViewProvider.addListener(messageFlowListener);
        registerPresenter(presenter);

        VideoMessageDelegate videoMessageDelegate = new VideoMessageDelegate(getActivity(), conversationHelper);
        MessageView<VideoContent,MessageViewHolder> videoView = new VideoMessageView(tag);
        videoView.addListener(videoMessageDelegate);
        registerPresenter(videoMessageDelegate);
        registerMessageView(String.valueOf(6),videoView);


        messageFlowWidget.registerMessageView(String.valueOf(10004), messageViewProvider);
        MessageView<FollowContent,MessageViewHolder> followContentMessageView = new FollowMessageBinder(tag);
        FollowMessageFactory followMessageFactory = new FollowMessageFactory(conversationHelper);
        followContentMessageView.addListener(followMessageFactory);
        followContentMessageView.addListener(messageFlowListener);
        registerPresenter(followMessageFactory);
        messageFlowWidget.registerMessageView(String.valueOf(10007), followContentMessageView);
        MessageView<RtmContent,MessageViewHolder> rtmMessageView = new RtmMessageView(tag);
        RtmMessageDelegate rtmMessageDelegate = new RtmMessageDelegate(conversationHelper);
        rtmMessageView.addListener(rtmMessageDelegate);
        rtmMessageView.addListener(messageFlowListener);
        registerPresenter(rtmMessageDelegate);
        messageFlowWidget.registerMessageView(String.valueOf(10008), rtmMessageView);
        MessageView<TPCContent,MessageViewHolder> tpcMessageView = new TpcPayRenderer(tag);
        TpcCardAdapter tpcCardAdapter = new TpcCardAdapter(conversationHelper);
        tpcMessageView.addListener(tpcCardAdapter);
        tpcMessageView.addListener(messageFlowListener);
        registerPresenter(tpcCardAdapter);
        messageFlowWidget.registerMessageView(String.valueOf(10011), tpcMessageView);

        MessageView<ProductContent,MessageViewHolder> productCardView = new ProductCardRenderer(tag);
        ProductContentComponent productCradDelegate = new ProductContentComponent(conversationHelper);
        productCardView.addListener(productCradDelegate);
        productCardView.addListener(messageFlowListener);
        registerPresenter(productCradDelegate);
        messageFlowWidget.registerMessageView(String.valueOf(10003), productCardView);

        // These two card types are registered only when Env.isSeller() is false.
        if(!Env.isSeller()) {
            MessageView<WimoContent, MessageViewHolder> wimoWarpperView = new WimoContentRenderer(tag);
            WimoMessageComponent wimoBubbleDelegate = new WimoMessageComponent(conversationHelper);
            wimoWarpperView.addListener(wimoBubbleDelegate);
            wimoWarpperView.addListener(messageFlowListener);
            registerPresenter(wimoBubbleDelegate);
            messageFlowWidget.registerMessageView(String.valueOf(10009), wimoWarpperView);
            MessageView<CoiContent, MessageViewHolder> coiMessageView = new CoiMessageView(tag);
            CoiMessageDelegate coiMessageDelegate = new CoiMessageDelegate(conversationHelper);
            coiMessageView.addListener(coiMessageDelegate);
            coiMessageView.addListener(messageFlowListener);
            registerPresenter(coiMessageDelegate);
            messageFlowWidget.registerMessageView(String.valueOf(10010), coiMessageView);
        }

        MessageView<PreSaleContent,MessageViewHolder> presaleCardView = new PreSaleMessageRenderer(tag);
        PreSaleClickHandler preSaleClickHandler = new PreSaleClickHandler(conversationHelper);
        presaleCardView.addListener(preSaleClickHandler);
        presaleCardView.addListener(messageFlowListener);
        registerPresenter(preSaleClickHandler);
        messageFlowWidget.registerMessageView(String.valueOf(10020), presaleCardView);

        MessageView<ShareContent,MessageViewHolder> shareView = new ShareMessageView(tag);
        ShareMessageDelegate shareMessageDelegate = new ShareMessageDelegate(conversationHelper);
        shareView.addListener(shareMessageDelegate);
        shareView.addListener(messageFlowListener);
        registerPresenter(shareMessageDelegate);
        messageFlowWidget.registerMessageView(String.valueOf(10021), shareView);

        MessageView<InteractionContent,MessageViewHolder> interactionCardView = new InteractionMessageView(tag);
        InteractionMessageDelegate interactionCardBinder = new InteractionMessageDelegate(conversationHelper);
        interactionCardView.addListener(interactionCardBinder);
        interactionCardView.addListener(messageFlowListener);
        registerPresenter(interactionCardBinder);
        messageFlowWidget.registerMessageView("10012",interactionCardView);
        
        MessageView<VoucherContent,MessageViewHolder> voucherCardView = new VoucherCardComponent(tag);
        VoucherCardBinder voucherCardBinder = new VoucherCardBinder(conversationHelper);
        voucherCardView.addListener(voucherCardBinder);
        voucherCardView.addListener(messageFlowListener);
        registerPresenter(voucherCardBinder);
        messageFlowWidget.registerMessageView(String.valueOf(10005), voucherCardView);

        MessageView<ProductListContent, MessageViewHolder> productListView = new ProductListRenderer(tag);
        ProductListRendererImpl renderImpl = new ProductListRendererImpl(conversationHelper);
        productListView.addListener(renderImpl);
        productListView.addListener(messageFlowListener);
        registerPresenter(renderImpl);
        messageFlowWidget.registerMessageView(String.valueOf(21001), productListView);

        MessageView<TPCContent, MessageViewHolder> detailPayView = new TpcDetailRenderer(tag);
        // A second TpcCardAdapter instance serves the detail renderer, so each TPC view has its
        // own delegate and presenter entry.
        TpcCardAdapter tpcDetailAdapter = new TpcCardAdapter(conversationHelper);
        detailPayView.addListener(tpcDetailAdapter);
        detailPayView.addListener(messageFlowListener);
        registerPresenter(tpcDetailAdapter);
        messageFlowWidget.registerMessageView(String.valueOf(21002), detailPayView);

        MessageView<RedPacketCard,MessageViewHolder> redPacketView =  new RedPacketItemRenderer(tag);
        RedPacketDelegate redPacketDelegate = new RedPacketDelegate(conversationHelper);
        redPacketView.addListener(redPacketDelegate);
        redPacketView.addListener(messageFlowListener);
        registerPresenter(redPacketDelegate);
        messageFlowWidget.registerMessageView(String.valueOf(10022), redPacketView);

        /** 钱包返利卡片 **/
        MessageView<CyreTiaCard,MessageViewHolder> cyreTiaView = new CyreTiaDelegate(tag);
        CyreTiaBaseDelegate cyreTiaDelegate= new CyreTiaBaseDelegate(conversationHelper);
        cyreTiaView.addListener(cyreTiaDelegate);
        cyreTiaView.addListener(messageFlowListener);
        registerPresenter(cyreTiaDelegate);
        messageFlowWidget.registerMessageView(String.valueOf(10023), cyreTiaView);

        // The dx view gets the shared flow listener plus an InteractionCardBinder, and no
        // presenter is registered for it. messageFlowListener is also registered against the
        // activity as a context listener.
        MessageView<DxContent, MessageViewHolder> dx = new DxMsgCardDelegate(tag);
        messageFlowWidget.registerMessageView(String.valueOf(10000), dx);
        dx.addListener(messageFlowListener);

        EventListenerRegistry.registerContextListener(getActivity(), messageFlowListener);
        dx.addListener(new InteractionCardBinder(conversationHelper));

        // Starts the flow presenter once all views and presenters are in place, then loads the
        // conversation to announce it, restore any saved draft and hand it to the list.
        messageFlowPresenter.start();
        chatInfo.getConversationDO(new GetResultListener<ConversationDO, Void>() {
            @Override
            public void onSuccess(final ConversationDO cdo, Void aVoid) {
                if (eventListener != null) {
                    eventListener.onEvent(new com.taobao.message.uicommon.model.Event<>("on_get_conversation", cdo));
                }
                // localDraft is the text saved by the draft task in onStop. When it is non-empty
                // it is put back into the input and the keyboard is shown, posted to mainHandler
                // because both steps touch views.
                final String localDraft = ValueUtil.getString(cdo.localData, "localDraft");
                if(!TextUtils.isEmpty(localDraft)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            messagePanel.setInputText(localDraft);
                            messagePanel.getInputPanel().showSoftInputFromWindow(getActivity());
                        }
                    });
                }

                if (messageFlowWidget != null) {
                    messageFlowWidget.setConversation(cdo);
                }
            }

            @Override
            public void onError(String s, String s1, Void aVoid) {
                new StringBuilder().append("onError ").append(s).append("  s1=").append(s1);
            }
        });
    }
    /**
     * Binds the layout views and builds the collaborators in dependency order: panel presenter,
     * chatInfo, repository, flow presenter, action presenter and action dialog. Only then does it
     * register message views, which need all of them. It also applies lzdMall styling and starts
     * an asynchronous conversation load that updates session fields, mode and service type. In the
     * non-URL path conversationDO must be non-null because its code builds chatInfo.
     */
    public final void initViews(View view) {
        interceptableContainer = view.findViewById(R.id.click_interceptable_container);
        interceptableContainer.setOnInterceptListener(this);
        headerContainer = view.findViewById(R.id.msg_header_container);
        floatingContainer = view.findViewById(R.id.floating_container);
        messageFlowWidget = view.findViewById(R.id.msgDetailList);
        // The widget is initialized with this fragment and accountId before the panel and
        // presenters bind to it.
        messageFlowWidget.initView(this,accountId);
        messagePanel = view.findViewById(R.id.msg_detail_panel);

        // Pushes the values parsed in onCreate into the panel. The conversation callback pushes
        // sessionType and sessionId again once they are known from the loaded conversation.
        messagePanel.setOuterEventListener(eventListener);
        messagePanel.setAccountIdAndSessionId(accountId, sessionId);
        messagePanel.setFromCode(fromCode);
        messagePanel.setSessionType(sessionType);
        messagePanel.setIdentifier(identifier);
        messagePanel.setPageHandler(getActivity() instanceof PageHandler?(PageHandler)getActivity() :null);
        View loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.chatting_item_loading_more,null);
        messageFlowWidget.setLoadMoreView(loadMoreView);
        belriLinView = view.findViewById(R.id.belriLinView);
        messageFlowWidget.setBelriLinView(belriLinView);
        messageFlowWidget.setConversation(conversationDO);
        IIMCustomUIConfig customUIConfig = CustomerRegistry.getInstance().getCustomer(IIMCustomUIConfig.class);
        messageFlowWidget.setBackgroundColor(customUIConfig.getmImDetailBackgroundColor(getContext()));

        messagePanelPresenter = new MessagePanelPresenter(getContext(),accountId, messageFlowWidget, messagePanel,this, sessionType);
        // The seller id comes from the conversation code when one was passed; the URL path sets it
        // later in the conversation callback.
        if(conversationDO!=null) {
            messagePanelPresenter.setSellerId(conversationDO.code.getId());
        }
        messagePanelPresenter.start();

        noInternetView = LayoutInflater.from(getActivity()).inflate(R.layout.chatting_item_no_internet, null);
        // Whenever an input panel is shown, the list scrolls to its last item 200 ms later so the
        // newest messages stay visible above the panel.
        messagePanelPresenter.addPanelChangedListener(new InputPanelPresenter.OnPanelChangedListener() {
            @Override
            public void onPanelChanged(InputPanelPresenter.PanelType panelType, boolean shown) {
                if(shown){
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(messageFlowWidget!=null) {
                                messageFlowWidget.scrollToBottom(false);
                            }
                        }
                    },200);
                }
            }
        });
        // The panel receives whatever tracer is current; setUTtracer forwards later replacements.
        messagePanel.setuTtracer(uTtracer);

         // URL arguments build chatInfo from receiver type, account id, session type and
         // identifier; otherwise it is built from the passed conversation's code.
         if(isUrl){

             this.chatInfo= new DefaultChatInfo(receiverAccountType,accountId,sessionType, identifier);
         }else {
             this.chatInfo= new DefaultChatInfo(conversationDO.code, identifier);
         }

         // The repository and the presenter must exist before messageFlowListener and
         // conversationHelper, which both take the repository, and before registerAllMessageViews.
         messageFlowRepository = new DataProviderMessageRepository(identifier, chatInfo);
         messageFlowPresenter = new MessageFlowPresenter(messageFlowWidget, messageFlowRepository,locateMessageId);

         // The presenter reports to this fragment and the widget reports to the presenter, so list
         // events travel from widget to presenter to fragment.
         messageFlowPresenter.setEventListener(this);
         messageFlowWidget.setEventListener(messageFlowPresenter);

        // If setEventListener ran before this point, the stored listener is chained here;
        // setEventListener handles the opposite order.
        messageFlowListener = new MessageActionPresenter(getActivity(), messageFlowRepository, messageFlowWidget, this);
        if(eventListener!=null){
            messageFlowListener.setNextListener(eventListener);
        }
         messagePanelPresenter.setSellerQuickReplyPresenter(messageFlowPresenter);
         messagePanelPresenter.setIdentifier(identifier);
         conversationHelper = new MessageActionDialog(getActivity(), messageFlowRepository, messageFlowListener);

         // A down event marks the start of a gesture. The next event of that gesture hides the
         // panel's bottom views and clears the mark. Returning false leaves scrolling to the list.
         messageFlowWidget.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        touchActive = true;
                    }else{
                        if(touchActive && messagePanel!=null){
                            touchActive = false;
                            messagePanel.hideBottomViewExcept(MessageInputStateEnum.VIEW_NONE);
                        }
                    }
                    return false;
                }
            });

        new BubbleErrorView(getActivity() instanceof PageHandler ? (PageHandler) getActivity() : null);
        messageFlowPresenter.start();

        // Assigns lzdMallMode and tests it in one expression, using the conversation passed in. In
        // the URL path conversationDO is still null here, so the mode is decided later in the
        // callback.
        if(MessageListFragment.this.lzdMallMode = isLzdMallConversation(conversationDO)){
            messageFlowWidget.setLzdMallBg();
            registerAllMessageViews("lzdMall");
            if(messagePanel!=null){
                messagePanel.getInputPanel().showLzdMallTheme();
            }
            if (eventListener != null) {
                eventListener.onEvent(new com.taobao.message.uicommon.model.Event<>("on_get_lazmall", conversationDO));
            }
        }else{
            registerAllMessageViews("");
        }

        // Refreshes service type from whatever conversationDO is known now; it runs again after
        // the asynchronous load.
        refreshServiceTypeFromConversation();
        chatInfo.getConversationDO(new GetResultListener<ConversationDO, Void>() {
            @Override
            public void onSuccess(final ConversationDO cdo, Void aVoid) {
                // The loaded conversation replaces conversationDO before anything in this callback
                // or in the posted refreshes reads it.
                conversationDO = cdo;
                if (eventListener != null) {
                    eventListener.onEvent(new com.taobao.message.uicommon.model.Event<>("on_get_conversation", cdo));
                }
                final String localDraft = ValueUtil.getString(cdo.localData, "localDraft");
                if(!TextUtils.isEmpty(localDraft)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            messagePanel.setInputText(localDraft);
                            messagePanel.getInputPanel().showSoftInputFromWindow(getActivity());
                        }
                    });
                }

                if (messageFlowWidget != null) {
                    messageFlowWidget.setConversation(cdo);
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // In the URL path sessionId is empty until here. This fills it from the
                        // conversation code, passes it to the panel and presenter, and only then
                        // runs the translation check that onViewCreated skipped.
                        if (cdo != null) {
                            sessionType = cdo.sessionType;
                            messagePanel.setSessionType(sessionType);
                            if(TextUtils.isEmpty(sessionId)){
                                sessionId = cdo.code.getId();
                                messagePanel.setAccountIdAndSessionId(accountId, sessionId);
                                messagePanelPresenter.setSellerId(cdo.code.getId());
                                checkTranslationAgreement(sessionId);
                            }
                        }
                    }
                });

                // Only a switch from normal to lzdMall mode is handled. Views already registered
                // with an empty tag are retagged and the themes applied, while a conversation
                // without the tag keeps the current styling.
                if(!MessageListFragment.this.lzdMallMode) {
                    MessageListFragment.this.lzdMallMode = isLzdMallConversation(cdo);
                    if (MessageListFragment.this.lzdMallMode) {
                        messageFlowWidget.post(new Runnable() {
                            @Override
                            public void run() {
                                messageFlowWidget.setLzdMallBg();
                                List<MessageView> messageViews = messageFlowWidget.getMessageViewList();
                                if(messageViews!=null&&messageViews.size()>0){
                                    for(MessageView messageView:messageViews){
                                        messageView.setTag("lzdMall");
                                    }
                                }
                                if(messagePanel!=null){
                                    messagePanel.getInputPanel().showLzdMallTheme();
                                }
                                if (eventListener != null) {
                                    eventListener.onEvent(new com.taobao.message.uicommon.model.Event<>("on_get_lazmall", cdo));
                                }
                            }
                        });
                    }
                }
                // Posted after the session-field update above, so the main thread refreshes
                // service type once conversationDO and sessionType are both current.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshServiceTypeFromConversation();
                    }
                });
            }

            @Override
            public void onError(String s, String s1, Void aVoid) {

            }
        });
    }
    /**
     * Valid only after initViews, because interceptableContainer is bound there.
     */
    public boolean isClickInterceptEnabled() {
        return interceptableContainer.isInterceptEnabled();
    }

    /**
     * Example: assignedToAgent false with inputPanelEnabled true turns interception on and input
     * off; both true turns interception off and input on. The null checks let this run before
     * views exist.
     */
    public final void updateInputPanelState() {
        boolean interceptClick = assignedToAgent ? false : true;
        if(interceptableContainer!=null){
            interceptableContainer.setInterceptEnabled(interceptClick);
        }
        boolean enabled = assignedToAgent && inputPanelEnabled;
        if(messagePanel!=null){
            messagePanel.getInputPanel().setEnabled(enabled);
        }
    }

    /**
     * Needs messagePanel and the seller quick-reply presenter set in initViews. The panel is
     * initialized before its reference is handed to the presenter, and an exception from either
     * step is caught and discarded.
     */
    public void initSellerQuickReply(){
        try {
            messagePanel.initSellerQuickReplyPanel();
            messagePanelPresenter.getSellerQuickReplyPresenter().setPanel(messagePanel.getSellerQuickReplyPanel());
        }catch (Exception e){}
    }

    /**
     * On each connectivity change it puts noInternetView at the top of the header when no network
     * is available and removes it once the network returns. It does nothing while the fragment has
     * no activity.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                FragmentActivity activity = getActivity();
                if(activity==null){
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    addHeaderViewAt(noInternetView, 0);
                } else {
                    // The index check skips removal when the banner was never added.
                    if(headerContainer!=null && headerContainer.indexOfChild(noInternetView) > -1){
                        removeHeaderView(noInternetView);
                    }
                }
            }
        }
    };

    /**
     * Called from onCreate and paired with unregisterReceiver in onDestroy; getActivity() must be
     * non-null at this point.
     */
    public final void registerNetworkReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(networkReceiver, intentFilter);
    }

    public void clearFloatingViews() {
        if (floatingContainer != null) {
            floatingContainer.removeAllViews();
            floatingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The container is hidden once its last child goes, mirroring addFloatingView, which makes it
     * visible.
     */
    public void removeFloatingView(View view) {
        if (floatingContainer != null) {
            floatingContainer.removeView(view);
            if (floatingContainer.getChildCount() == 0) {
                floatingContainer.setVisibility(View.GONE);
            }
        }
    }

    public void clearHeaderViews() {
        if(headerContainer!=null){
            headerContainer.removeAllViews();
            headerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the header once empty, mirroring addHeaderViewAt, which makes it visible.
     */
    public void removeHeaderView(View view) {
        if(headerContainer!=null) {
            headerContainer.removeView(view);
            if(headerContainer.getChildCount() == 0){
                headerContainer.setVisibility(View.GONE);
            }
        }
    }

    public void removeFloatHead(View view) {
        if (messagePanel != null) {
            messagePanel.removeFloatHeadView(view);
        }
    }

    public void removeFloatHeads() {
        if (messagePanel != null) {
            messagePanel.removeFloatHeadViews();
        }
    }

    /**
     * Does nothing until chatInfo exists, which is after initViews or a matching session update.
     */
    public void setSessionStar(GetResultListener<Void, Void> listener,String nodeCode, String tag) {
        if(chatInfo==null){
            return;
        }
        chatInfo.setSessionTagStar(listener,nodeCode,tag);
    }


    /**
     * Wraps a single message in a list so it goes through the same enrichment and sending path as
     * onSendMessage.
     */
    public void sendMessage(MessageDO message) {
        List<MessageDO> constructedMessages = new ArrayList<>();
        constructedMessages.add(message);
        onSendMessage(constructedMessages);
    }

    /**
     * Stamps each queued message with extParams as extendData, replacing any existing map, adds
     * the sender ids from the login adapter for identifier and the current receiver, then sends
     * the batch and notifies pendingListener. Only the list is reset. If an exception is logged
     * before that reset, the queue stays set.
     */
    public final void sendPendingMessages(){
        try {
            if (pendingMessages != null) {
                for (MessageDO messageDO : pendingMessages) {
                    messageDO.extendData = (Map<String, String>) (Map) extParams;
                    messageDO.senderAccountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
                    messageDO.senderId = ConfigManager.getInstance().getLoginAdapter().getUserId(identifier);
                    messageDO.receiverAccountType = receiverAccountType;
                    messageDO.receiverId = accountId;
                    MessageLog.d(TAG, "sendPendingMessage messageDO=" + messageDO.toString()
                            + "  senderAccountType=" + messageDO.senderAccountType + " senderId=" + messageDO.senderId);
                }
                messageFlowRepository.sendMessage(pendingMessages, 0);
                if (pendingListener != null) {
                    pendingListener.onSendMessage(pendingMessages);
                }
                pendingMessages = null;
            }
        }catch (Exception e){
            MessageLog.e(TAG,e);
        }
    }

    /**
     * Sends only when a receiver is known: type at least 0 and a non-empty accountId. Otherwise
     * debug builds throw and release builds drop the batch. Queued pending messages go out first,
     * then each message here is enriched and handed to the repository, and finally the one-shot
     * sendListener fires and is cleared.
     */
    @Override
    public void onSendMessage(List<MessageDO> messageDOs) {
        if(receiverAccountType >= 0 && !TextUtils.isEmpty(accountId)) {
            for (MessageDO msg : messageDOs) {
                // With templates enabled, a message's layoutData gets "dxCard" set to its card
                // type when a template exists for that type. Types "10005" and "10004" qualify
                // only when templateData parses to an object with isNewCard true. For example, a
                // 10004 message whose templateData lacks isNewCard is left unchanged.
                if (DxMsgCardTemplateManager.getInstance().isTemplateEnabled()) {
                    String cardType = msg.getCardType();
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(msg.templateData);
                    if ((TextUtils.equals(cardType, String.valueOf(10005)) || TextUtils.equals(cardType,String.valueOf(10004)))
                            && (jsonObject == null || !jsonObject.getBooleanValue("isNewCard"))) {

                    } else {
                        if (DxMsgCardTemplateManager.getInstance().getTemplateData2(msg.getCardType()) != null) {
                            msg.layoutData.put("dxCard", msg.getCardType());
                        }
                    }
                }
            }
            sendPendingMessages();

            // extParams entries are merged into an existing extendData and overwrite equal keys; a
            // message without extendData takes the extParams map itself.
            for (MessageDO msg : messageDOs) {
                if (msg.extendData != null) {
                    if (extParams != null) {
                        ((Map) msg.extendData).putAll(extParams);
                    }
                } else {
                    msg.extendData = (Map<String, String>) (Map) extParams;
                }
                msg.senderAccountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
                msg.senderId = ConfigManager.getInstance().getLoginAdapter().getUserId(identifier);
                msg.receiverAccountType = receiverAccountType;
                msg.receiverId = accountId;
                if(msg.bodyExt==null){
                    msg.bodyExt = new HashMap<>();
                }
                // The nickname is added only when one was set through setSenderNickname.
                if(!TextUtils.isEmpty(senderNickname)){
                    msg.bodyExt.put("fromAccountNickname", senderNickname);
                }
                MessageLog.d(TAG, "onSendMessage messageDOs=" + msg.toString()
                        + "  senderAccountType=" + msg.senderAccountType + " senderId=" + msg.senderId);
            }
            messageFlowRepository.sendMessage(messageDOs, 0);
            try {
                // The listener is checked again under lock, so two sends racing here cannot both
                // fire it; it is cleared after its first call.
                if (sendListener != null) {
                    synchronized (lock) {
                        if(sendListener != null) {
                            sendListener.onSendMessage(messageDOs);
                            sendListener = null;
                        }
                    }
                }
            }catch (Exception e){
                MessageLog.e(TAG,e);
            }
        }else{
            if(Env.isDebug()) {
                throw new IllegalStateException("mConversationDO.target is null");
            }
        }
    }

    /**
     * Null or empty input is ignored, and updates reach the repository only under the same
     * receiver check that sending uses.
     */
    @Override
    public void onUpdateMessage(List<MessageDO> messageDOList) {
        if(messageDOList==null || messageDOList.isEmpty()){
            return;
        }
        if(receiverAccountType >= 0 && !TextUtils.isEmpty(accountId)) {
            messageFlowRepository.udpateMessage(messageDOList);
        }else{
            if(Env.isDebug()) {
                throw new IllegalStateException("mConversationDO.target is null");
            }
        }
    }

    /**
     * Keeps the current serviceType and changes only the assignment flag, which drives input and
     * interception state.
     */
    public void updateServiceEnabled(boolean enabled) {
        updateServiceType(serviceType, enabled);
    }

    /**
     *
     * 设置消息输入框是否可用。
     */

    public void setInputEnabled(boolean inputEnabled) {
        // Input is enabled only while assignedToAgent is also true; updateInputPanelState combines
        // the two.
        this.inputPanelEnabled = inputEnabled;
        updateInputPanelState();
    }

    public void setOnServiceTypeChangeListener(OnServiceTypeChangeListener serviceTypeChangeListener) {
        this.serviceTypeChangeListener = serviceTypeChangeListener;
    }

    public void setOnClickInterceptListener(ClickInterceptableRelativeLayout.OnClickInterceptListener clickInterceptListener) {
        this.interceptListener = clickInterceptListener;
    }

    /**
     * Called by the container when it swallows a click, and forwarded to the outside listener when
     * one is set.
     */
    @Override
    public void onIntercepted() {
        if (interceptListener != null) {
            interceptListener.onIntercepted();
        }
    }

    /**
     * The messages wait for the next onSendMessage, which sends them before its own batch.
     */
    public void setPendingMessages(List<MessageDO> pendingMessages,SendMessageListener sendMessageListener) {
        this.pendingMessages = pendingMessages;
        this.pendingListener =  sendMessageListener;
    }

    public void setSendMessageListener(SendMessageListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * Receives each updateServiceType result: the app-wide clickable flag, the service type, the
     * assignment flag and the current conversation.
     */
    public interface OnServiceTypeChangeListener {
        void onServiceTypeChanged(boolean isClickable, String serviceType, boolean assign2Agent, ConversationDO conversationDO);
    }

    /**
     * Called with the batch that was just passed to the repository, from sendPendingMessages or
     * onSendMessage.
     */
    public interface SendMessageListener{
        void onSendMessage(List<MessageDO> messageDOList);
    }

    /**
     * Stores both values, reapplies input and interception state, and tells the listener, passing
     * the app-wide clickable flag and the current conversation.
     */
    public void updateServiceType(String serviceType, boolean assign2Agent) {
        this.serviceType = serviceType;
        this.assignedToAgent = assign2Agent;
        updateInputPanelState();
        if (serviceTypeChangeListener != null) {
            serviceTypeChangeListener.onServiceTypeChanged(AppEnvironment.getInstance().isClickable(), this.serviceType, assignedToAgent, conversationDO);
        }
    }


    public void setSenderNickname(String nickname) {
       this.senderNickname = nickname;
    }

    /**
     * The panel is updated immediately when it already exists; otherwise initViews hands it the
     * stored tracer.
     */
    public void setUTtracer(UTtracer uTtracer) {
        this.uTtracer = uTtracer;
        if(messagePanel!=null){
            messagePanel.setuTtracer(uTtracer);
        }
    }

    /**
     * Ensures the translation panel exists. It opens translation only when translation is enabled
     * app-wide, the panel allows the view and the stored icon state for this session is open; any
     * other combination closes it. The list is then notified so its items are rebound.
     */
    public void updateTranslationView(){
        if(TextUtils.isEmpty(sessionId)){
            return;
        }
        if(messagePanel.getTranslationPanel() == null){
            messagePanel.inflateTranslationPanel();
        }
        if(AppEnvironment.getInstance().isTranslationEnabled() && messagePanel.isShowTranslationView() && LanguageUtil.isTranslationIconOpen(sessionId)){
            messagePanel.getInputPanel().openTranslation();
            messagePanel.getTranslationPanel().hideTranslationPanel(false);
        }else{
            messagePanel.getInputPanel().closeTranslation();
            messagePanel.getTranslationPanel().hideTranslationPanel(true);
        }
        messageFlowWidget.notifyDataSetChanged();
    }

    /**
     * Re-runs updateServiceType with the unchanged values, so input state and the listener are
     * refreshed without reading the conversation.
     */
    public void refreshServiceType() {
        updateServiceType(serviceType, assignedToAgent);
    }

    /**
     * Derives service type and assignment from conversationDO and calls updateServiceType only
     * when either one differs from before. Example: previous values "x" and true, and a
     * conversation with serviceType "y" and assignedType -2, give "lisa" and false, so the
     * listener is notified. With no conversation the values stay and nothing is sent.
     */
    public final void refreshServiceTypeFromConversation() {
        boolean changed = false;

        boolean tempAssign2Agent = assignedToAgent;
        String tempServiceType = serviceType;
        if (conversationDO != null) {
            int status = conversationDO.assignedType;
            serviceType = conversationDO.serviceType;
            if(TextUtils.equals("lisa", serviceType) || status == -2){
                serviceType = "lisa";
            }
            assignedToAgent = status == 0 ? true : false;
        }
        // The fields were already overwritten above; the saved copies exist only for this
        // comparison.
        changed = !TextUtils.equals(serviceType, tempServiceType) || assignedToAgent != tempAssign2Agent;

        if (changed) {
            updateServiceType(serviceType, assignedToAgent);
        }
    }

    /**
     * Request 1 refreshes the translation input on success. Request 3 appends a chosen quick reply
     * to the current input text, and request 4 refetches quick replies whatever the result. Every
     * result, including these, is then passed to pageBackDispatcher.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                messagePanelPresenter.updateTranslationInput();
            }
        }else if(requestCode == 3){
            if(resultCode == Activity.RESULT_OK){
                if(data!=null&&!TextUtils.isEmpty(data.getStringExtra("quickreply_item_clicked_value"))){
                    String value = data.getStringExtra("quickreply_item_clicked_value");
                    String original = messagePanel.getInputPanel().getInputText().toString();
                    // Example: input "Hello " and chosen value "thanks" become "Hello thanks"; an
                    // empty input takes the value alone.
                    if(!TextUtils.isEmpty(original)){
                        value = original + value;
                    }
                    messagePanel.getInputPanel().setInputText(value);
                    messagePanel.getInputPanel().showSoftInputFromWindow(getActivity());
                }
            }
        }else if(requestCode == 4){
            QuickReplyDataManager.getInstance().fetchReplies(null,false);
        }
        pageBackDispatcher.dispatch(requestCode, resultCode, data);
    }

    /**
     * Parses the bundle written by a factory method, resolves fromCode, and sets up the
     * main-thread handler, network receiver and event-channel subscription before any view exists.
     * onViewCreated relies on identifier, accountId and the other fields set here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isUrl = getArguments().getBoolean("isUrl", false);
        identifier = getArguments().getString("identifier");
        fromCode = getArguments().getString("from");
        extParams = (Map<String, Object>) getArguments().getSerializable("ext");
        // fromCode falls back to the ext map's "fromcode" key and then to "fromCode"; values that
        // are not strings are turned into text with String.valueOf.
        if(TextUtils.isEmpty(fromCode)){
            if(extParams!=null) {
                fromCode = extParams.get("fromcode") != null ? String.valueOf(extParams.get("fromcode")) : null;
                if(TextUtils.isEmpty(fromCode)){
                    fromCode = extParams.get("fromCode") != null ? String.valueOf(extParams.get("fromCode")) : null;
                }
            }
        }
        if (isUrl) {
            accountId = getArguments().getString("accountid");
            receiverAccountType = getArguments().getInt("targettype");
            sessionType = getArguments().getInt("type", 103);
            locateMessageId = getArguments().getString("locateMessageId");
        } else {
            conversationDO = (ConversationDO) getArguments().getSerializable("conversationDO");
            locateMessageId = getArguments().getString("locateMessageId");
            // Receiver type is parsed from the target's "userAccountType" text. A failure throws
            // in debug builds; in release builds the fields not yet assigned keep their defaults.
            if (conversationDO != null && conversationDO.target != null) {
                try {
                    receiverAccountType = Integer.parseInt(conversationDO.target.get("userAccountType"));
                    accountId = conversationDO.target.get("targetId");
                    sessionType = conversationDO.sessionType;
                    sessionId = conversationDO.code.getId();
                } catch (Exception e) {
                    if(Env.isDebug()){
                        throw e;
                    }
                }
            }
        }

        // Debug builds fail fast when no receiver could be determined; release builds continue,
        // and later sends are dropped by onSendMessage.
        if((receiverAccountType == -1 || TextUtils.isEmpty(accountId)) && Env.isDebug()){
            throw new IllegalStateException("receiverAccountType = "+receiverAccountType+"; receivierId = "+accountId);
        }
        mainHandler = new Handler(Looper.getMainLooper());
        registerNetworkReceiver();
        // Subscribes to the event channel for identifier so session updates reach onEvent;
        // onDestroy removes the subscription.
        EventChannelSupport channelSupport = Module.getInstance().get(EventChannelSupport.class, identifier);
        if(channelSupport!=null) {
            channelSupport.addEventListener(this);
        }

        BelriLinConfigManager.getInstance().reload();

        // Expression tabs are only set up outside the seller app.
        if(!Env.isSeller()) {
            ExpressionManager.getInstance().initExpressionTabs(AccountCredentialUtil.getAccount(), AccountCredentialUtil.getCredential());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Measures from the start of view creation until the main queue first goes idle. Returning
        // false removes the idle handler after this single report.
        final long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                ImMonitorTrackUtil.trackIMSdkMessageUiInit(MsgKitTimeUtil.getCurrentTimeStamp() - startTime);
                return false;
            }
        });

        return inflater.inflate(R.layout.fragment_message_list_layout, container, false);
    }


    /**
     * Undoes onCreate's registrations and tears down the list and presenter. The unregister call
     * is wrapped because it throws when the receiver is not registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(networkReceiver);
        }catch (Exception e){}
        if(messageFlowWidget!=null) {
            messageFlowWidget.destory();
        }
        this.pageBackDispatcher.removeAll();
        if(messageFlowPresenter!=null){
            messageFlowPresenter.destory();
        }
        EventChannelSupport channelSupport = Module.getInstance().get(EventChannelSupport.class, identifier);
        if(channelSupport!=null) {
            channelSupport.removeEventListener(this);
        }
    }

    /**
     * Removes the presenter added to EventListenerRegistry in onViewCreated, tying that
     * registration to the view's lifetime.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(messageFlowPresenter!=null){
            EventListenerRegistry.removeListener(messageFlowPresenter);
        }
    }

    /**
     * Consumes only "send_message" events, whose object must be a MessageDO, and returns false for
     * anything else so other handlers can take it.
     */
    @Override
    public boolean onEvent(com.taobao.message.uicommon.model.Event<?> event) {
        if(!TextUtils.isEmpty(event.name)){
            switch (event.name){
                case "send_message":{
                    sendMessage((MessageDO) event.object);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Closes any open bottom view of the input panel and flushes queued tracking events;
     * messagePanel must already be bound.
     */
    @Override
    public void onPause() {
        super.onPause();
        messagePanel.hideBottomViewExcept(MessageInputStateEnum.VIEW_NONE);
        TrackEventQueue.getInstance().flush();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saves the trimmed input text as the conversation's draft through the tree engine, once the
     * node code has been resolved asynchronously. The text is read back from localData when the
     * conversation next loads, and an empty draft is ignored there.
     */
    @Override
    public void onStop() {
        super.onStop();
        chatInfo.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onSuccess(Code code, Void aVoid) {
                String localDraft = messagePanel.getInputText().toString().trim();
                Task task = Task.obtain(100003, code, new SaveDraftData(localDraft));
                CallContext context = CallContext.obtain(identifier);
                Module.getInstance().get(TreeEngine.class, identifier).execute(task, null, context);
            }

            @Override
            public void onError(String s, String s1, Void aVoid) {

            }
        });
    }

    /**
     * initViews must run first because it creates messageFlowPresenter and noInternetView, both
     * used below. Observers receive "component_ready" after the views exist. The translation check
     * here covers the conversation path, where sessionId is already known.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        EventListenerRegistry.addListener(messageFlowPresenter);
        boolean isNiwAvailable = NetworkUtil.isNetworkAvailable(getActivity());
        if (!isNiwAvailable) {
            addHeaderViewAt(noInternetView, 0);
        }
        if (eventListener != null) {
            eventListener.onEvent(new com.taobao.message.uicommon.model.Event<>("component_ready"));
        }
        checkTranslationAgreement(sessionId);
        if(Env.isSeller()) {
            QuickReplyDataManager.getInstance().fetchReplies(null,false);
        }
    }

    /**
     * Registers the view on the message flow and attaches the shared flow listener to it.
     */

    public final void registerMessageView(String messageType, MessageView messageView) {
        messageFlowWidget.registerMessageView(messageType, messageView);
        messageView.addListener(messageFlowListener);
    }

    /**
     * Works in either order with initViews: the listener is chained to messageFlowListener now if
     * that exists, or in initViews otherwise.
     */
    @Override
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
        if(messageFlowListener!=null && this.eventListener!=null){
            messageFlowListener.setNextListener(eventListener);
        }
    }

    /**
     * An attached view is removed first so it can be added again with the new gravity, because
     * adding a view that still has a parent throws.
     */
    public void addFloatingView(View view, int gravity) {
        if(floatingContainer!=null && view!=null){
            floatingContainer.setVisibility(View.VISIBLE);
            if (floatingContainer.indexOfChild(view) >= 0) {
                floatingContainer.removeView(view);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
            floatingContainer.addView(view,params);
        }
    }

    public void addHeaderView(View view) {
        addHeaderViewAt(view, -1);
    }

    /**
     * Index -1 appends, and index 0 puts the view on top, as done for noInternetView. An existing
     * child is moved by removing it first. The list then scrolls to its bottom through a post on
     * the widget.
     */
    public void addHeaderViewAt(View view, int index) {
        if(headerContainer!=null && view!=null){
            headerContainer.setVisibility(View.VISIBLE);
            if(headerContainer.indexOfChild(view) > -1){
                headerContainer.removeView(view);
            }
            headerContainer.addView(view,index);
        }
        if(messageFlowWidget!=null) {
            messageFlowWidget.post(new Runnable() {
                @Override
                public void run() {
                    messageFlowWidget.scrollToBottom(true);
                }
            });
        }
    }

    public void addFloatHead(View view) {
        if (messagePanel != null && view != null) {
            messagePanel.addFloatHeadView(view);
        }
    }

    /**
     * Presenters added here receive message events through messageFlowPresenter, which must
     * already be created.
     */
    public final void registerPresenter(MessagePresenter presenter) {
        messageFlowPresenter.addMessagePresenter(presenter);
    }

    /**
     * Channel events can arrive on any thread; session handling runs on the main thread, directly
     * when already there and posted otherwise.
     */
    @Override
    public void onEvent(final Event<?> event) {
        if(Looper.getMainLooper() == Looper.myLooper()) {
            handleSessionEvent(event);
        }else {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    handleSessionEvent(event);
                }
            });
        }
    }
}
