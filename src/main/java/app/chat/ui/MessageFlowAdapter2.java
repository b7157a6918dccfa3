/*
 * Builds and binds message row view holders for a chat list, choosing between a send layout and a
 * receive layout by message direction. Clicks, long clicks, touches and double taps on rows are
 * turned into named Events for a shared listener list. getItemViewType lazily allocates the two
 * view type ids from the host; createViewHolder or createHolderByClass then inflates the matching
 * layout and calls setupListeners. bindData fills a holder from a MessageVO and tags the content
 * view and avatar with it, and ItemClickListener later reads that tag to build each Event. The
 * update*Visibility methods compare a row with its neighbours to tighten spacing within a run of
 * same-direction messages, while the sending and failed views sit behind a ViewStub that initViews
 * inflates at most once per holder.
 */
package app.chat.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.util.DimensionUtil;
import com.zalnotra.msg.ui.util.TrackEventQueue;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFlowAdapter2 {
    /** 发送消息布局加载资源 */
    @LayoutRes
    public int sendLayoutRes;
    /** 接收消息布局加载资源 */
    @LayoutRes
    public int receiveLayoutRes;
    /** 发送view的type */
    public int sendViewType = -1;
    /** 接收view的type */
    public int receiveViewType = -1;
    /** 消息事件监听器 */
    public List<EventListener> listeners;
    /** 消息host类 */
    public MessageView.Host host;

    /**
     * Compared against a fixed string in bindData to switch the time and description text colours.
     * setBizType changes it for later binds.
     */
    public String bizType = "";

    /**
     * These listeners, one per event name, are shared by every holder. Each dispatches the
     * MessageVO found in the tag of the view it fires on.
     */
    public View.OnClickListener contentClickListener = new ItemClickListener("message_click_content");
    public View.OnLongClickListener contentLongClickListener = new ItemClickListener("message_long_click_content");
    public View.OnTouchListener contentTouchListener = new ItemClickListener("message_touch_content");
    public ItemClickListener doubleClickTextListener = new ItemClickListener("message_double_click_text");
    public View.OnClickListener headImgClickListener = new ItemClickListener("message_click_headimg");
    public View.OnLongClickListener headImgLongClickListener = new ItemClickListener("message_long_click_headimg");
    public View.OnClickListener rightIconClickListener = new ItemClickListener("message_click_right_icon");
    public View.OnClickListener resendClickListener = new ItemClickListener("message_click_resend");
    /**
     * The listener list is kept by reference, so addListeners, removeListeners and clearListeners
     * also change the caller's list.
     */
    public MessageFlowAdapter2(MessageView.Host host, List<EventListener> listeners, @LayoutRes int sendres, @LayoutRes int receiveres, String pType) {
        this.bizType = pType;
        this.host = host;
        this.listeners = listeners;
        this.sendLayoutRes = sendres;
        this.receiveLayoutRes = receiveres;
    }

    public void addListeners(EventListener... listener) {
        for (EventListener eventListener : listener) {
            listeners.add(eventListener);
        }
    }

    public void bindData(MessageViewHolder holder, MessageVO data, int position) {

        if (data == null) {
            return;
        }

        MessageDO messageDO;
        // The tag must hold the MessageDO, because the avatar and description steps below
        // dereference it directly.
        messageDO = (MessageDO) data.tag;

        //设置发送时间
        if (data.formatTime != null) {
            if (TextUtils.equals("lzdMall",bizType)) {
                holder.sendTimeText.setTextColor(holder.sendTimeText.getContext().getResources().getColor(R.color.msg_white));
            }
            holder.sendTimeText.setVisibility(View.VISIBLE);
            holder.sendTimeText.setText(data.formatTime);
        } else {
            holder.sendTimeText.setVisibility(View.GONE);
        }

        // Sender info is hidden on every bind.
        if (holder.senderInfoLayout != null) {
            holder.senderInfoLayout.setVisibility(View.GONE);
        }

        //设置sending状态 state stub
        if (data.status == 1) {
            // The stub is inflated only when a row first needs the sending or failed views. After
            // initViews, stateStub is null and progressBar and footerView are set.
            if (holder.stateStub != null) {
                initViews(holder);
            }
            if (holder.progressBar != null) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.progressBar != null) {
                holder.progressBar.setVisibility(View.GONE);
            }
        }

        //设置失败状态 state stub
        if (data.status == 2) {
            if (holder.stateStub != null) {
                initViews(holder);
            }
            if (holder.footerView != null) {
                holder.footerView.setVisibility(View.VISIBLE);
                // Tagging the footer with the message lets resendClickListener dispatch
                // message_click_resend carrying this MessageVO.
                holder.footerView.setTag(data);
            }
        } else {
            if (holder.footerView != null) {
                holder.footerView.setVisibility(View.GONE);
            }
        }

        // 设置头像
        if (holder.userHeadImage != null) {
            holder.userHeadImage.setAutoRelease(false);
            // The avatarUrl in extendData wins; an empty or missing one falls back to
            // data.headUrl.
            int size = DimensionUtil.getAvatarSize(messageDO.senderAccountType);
            String headUrl = null;
            if (messageDO.extendData != null) {
                headUrl = (String) messageDO.extendData.get("avatarUrl");
            }
            if (TextUtils.isEmpty(headUrl)) {
                headUrl = data.headUrl;
            }
            DimensionUtil.loadAvatar(holder.userHeadImage, headUrl, size, size);
            if (data.name != null) {
                // When a name is set, the avatar's description already includes it, and the name
                // text below is marked not important for accessibility.
                holder.userHeadImage.setContentDescription(data.name + "头像");
            } else {
                holder.userHeadImage.setContentDescription("头像");
            }
        }
        //设置用户名
        if (holder.userNameText != null) {
            if (data.name != null) {
                holder.userNameText.setVisibility(View.VISIBLE);
                holder.userNameText.setText(data.name);
                if (Build.VERSION.SDK_INT >= 16) {
                    holder.userNameText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            } else {
                holder.userNameText.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= 16) {
                    holder.userNameText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                }
            }
        }

        if (holder.contentView != null) {
            // These tags are what ItemClickListener casts to MessageVO when it builds events.
            holder.contentView.setTag(data);
        }
        if (holder.userHeadImage != null) {
            holder.userHeadImage.setTag(data);
        }

        if (holder.chatDescText != null) {
            // Hidden first so that a recycled row shows the description only when this message has
            // content.
            holder.chatDescText.setVisibility(View.GONE);
            if (data.contentDes != null && !TextUtils.isEmpty(data.contentDes.content)) {
                holder.chatDescText.setVisibility(View.VISIBLE);
                Context context = holder.chatDescText.getContext();
                // The bizType colour takes precedence over the read-state colour. Otherwise, type
                // 1 with toMessageReadStatus 1 gets the fixed hex colour, and every other case
                // gets the default description colour.
                if (TextUtils.equals("lzdMall",bizType)) {
                    holder.chatDescText.setTextColor(context.getResources().getColor(R.color.msg_white));
                }else {
                    if (data.contentDes.type == 1 && messageDO.toMessageReadStatus == 1) {
                        holder.chatDescText.setTextColor(Color.parseColor("#1A71FF"));
                    } else {
                        holder.chatDescText.setTextColor(context.getResources().getColor(R.color.msg_desc_text));
                    }
                }
                holder.chatDescText.setText(data.contentDes.content);

            }
        }
    }


    /**
     * Wraps an already inflated view, so no layout is chosen by view type.
     */
    public MessageViewHolder createHolderFromView(View view) {
        MessageViewHolder messageViewHolder = new MessageViewHolder(view);
        setupListeners(messageViewHolder);
        return messageViewHolder;
    }


    /**
     * Relies on getItemViewType having allocated both type ids. sendViewType is checked last, so
     * it wins if both ids equal viewType.
     */
    public MessageViewHolder createViewHolder(ViewGroup parent, int viewType) {
        @LayoutRes int resLayout = 0;
        if (viewType == receiveViewType) {
            resLayout = receiveLayoutRes;
        }
        if (viewType == sendViewType) {
            resLayout = sendLayoutRes;
        }
        View view = LayoutInflater.from(host.getViewContext()).inflate(resLayout, parent, false);
        MessageViewHolder viewHolder = new MessageViewHolder(view);
        setupListeners(viewHolder);
        return viewHolder;
    }


    /**
     * clazz needs a public constructor taking a single View. If reflection fails, the error is
     * printed and null is returned with no listeners attached.
     */
    public <T extends MessageViewHolder> T createHolderByClass(ViewGroup parent, int viewType, Class<T> clazz) {
        @LayoutRes int resLayout = 0;
        if (viewType == receiveViewType) {
            resLayout = receiveLayoutRes;
        }
        if (viewType == sendViewType) {
            resLayout = sendLayoutRes;
        }
        View view = LayoutInflater.from(host.getViewContext()).inflate(resLayout, parent, false);
        T viewHolder = null;
        try {
            Constructor<T> constructor = clazz.getConstructor(View.class);
            viewHolder = constructor.newInstance(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (viewHolder != null) {
            setupListeners(viewHolder);
        }
        return viewHolder;
    }

    public final void setupListeners(MessageViewHolder viewHolder) {

        if (viewHolder.userHeadImage != null) {
            viewHolder.userHeadImage.setClickable(true);
            viewHolder.userHeadImage.setOnClickListener(headImgClickListener);
            viewHolder.userHeadImage.setOnLongClickListener(headImgLongClickListener);
        }

        // A null stub means the state views are already inflated or live directly in the layout,
        // so the progress and failure views are looked up now. Otherwise that waits for bindData.
        if (viewHolder.stateStub == null) {
            initViews(viewHolder);
        }

        //拦截双击事件
        GestureDetector gestureDetector = new GestureDetector(host.getViewContext().getApplicationContext(), new ItemGestureListener(viewHolder.contentView));

        // Each holder gets its own touch listener tied to its own GestureDetector. Content clicks
        // come from onSingleTapConfirmed rather than from an OnClickListener, which keeps single
        // taps apart from double taps.
        viewHolder.contentView.setOnTouchListener(new ItemClickListener("message_touch_content").setGestureDetector(gestureDetector));
        viewHolder.contentView.setClickable(true);

        // Long click is set separately, so it still fires message_long_click_content alongside the
        // touch handling.
        viewHolder.contentView.setOnLongClickListener(contentLongClickListener);
    }

    public View.OnLongClickListener getLongClickListener() {
        return contentLongClickListener;
    }

    public Context getContext() {
        return host.getViewContext();
    }


    /**
     * Type ids are allocated on the first call. Example: if the host returns 5 and then 6, send
     * gets 5 and receive gets 6; direction 0 then maps to 6, and any other direction maps to 5.
     */
    public int getItemViewType(MessageVO item, int position) {
        if (sendViewType == -1) {
            sendViewType = host.allocateType();
        }
        if (receiveViewType == -1) {
            receiveViewType = host.allocateType();
        }

        if (item.direction == 0) {//接收
            return receiveViewType;
        }
        return sendViewType;
    }


    public void dispatchEvent(Event event) {
        // Every listener sees the event, and their return values are ignored.
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }


    public void removeListeners(EventListener... listener) {
        for (EventListener eventListener : listener) {
            listeners.remove(eventListener);
        }
    }

    public MessageView.Host getHost() {
        return host;
    }

    public int getSendViewType() {
        return sendViewType;
    }

    public int getReceiveViewType() {
        return receiveViewType;
    }


    public final void updateBottomVisibility(MessageViewHolder viewHolder, List<MessageVO> listData, int position) {

        try {
            // Holders missing either bottom view are left unchanged.
            if (viewHolder.bottomBigView == null || viewHolder.bottomSmallView == null) {
                return;
            }

            // Defaults are reset first because holders are recycled. The big bottom view stays for
            // the last row and for rows next to system messages.
            viewHolder.bottomSmallView.setVisibility(View.GONE);
            viewHolder.bottomBigView.setVisibility(View.VISIBLE);

            if (listData == null || listData.isEmpty() || position >= listData.size() - 1) {
                return;
            }

            int nextPostion = position + 1;
            if (nextPostion >= listData.size()) {
                return;
            }

            MessageVO nextData = listData.get(nextPostion);
            MessageVO currentData = listData.get(position);

            if (isSystemMessage(currentData) || isSystemMessage(nextData)) {
                return;
            }

            // The small gap is shown only when the next row is on the same side and has no time
            // header. Example: rows 3 and 4 are both sent and row 4's formatTime is empty, so row
            // 3 shows bottomSmallView.
            if (nextData.direction == currentData.direction && TextUtils.isEmpty(nextData.formatTime)) {
                //优化 System info的 消息展示的， CHAT_SYSTEM， CHAT_OPPOSITE_CHATTING_WITH_YOU， CHAT_CHATTING_WITH_OPPOSITE
                viewHolder.bottomSmallView.setVisibility(View.VISIBLE);
                viewHolder.bottomBigView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Failures are swallowed, and the stack trace is printed only in debug builds.
            if (Env.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public final void updateTopVisibility(MessageViewHolder viewHolder, List<MessageVO> listData, int position) {

        try {
            if (viewHolder.baseView == null) {
                return;
            }

            // Reset to visible because holders are recycled. The first row and rows beside system
            // messages keep this state.
            viewHolder.baseView.setVisibility(View.VISIBLE);

            if (listData == null || listData.isEmpty()) {
                return;
            }

            if (position >= listData.size()) {
                return;
            }

            int preIndex = position - 1;
            if (preIndex < 0) {
                return;
            }

            MessageVO preData = listData.get(preIndex);
            MessageVO currentData = listData.get(position);

            if (isSystemMessage(preData)) {
                return;
            }

            if (isSystemMessage(currentData)) {
                return;
            }

            // Hidden only when the previous row is on the same side, this row has no time header,
            // and the holder has an avatar view. Example: rows 6 and 7 are both received and row 7
            // has no formatTime, so row 7's baseView is GONE.
            if (preData.direction == currentData.direction) {
                //优化 System info的 消息展示的， CHAT_SYSTEM， CHAT_OPPOSITE_CHATTING_WITH_YOU， CHAT_CHATTING_WITH_OPPOSITE
                if (viewHolder.userHeadImage != null) {
                    if (TextUtils.isEmpty(currentData.formatTime)) {
                        viewHolder.baseView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            if (Env.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public void updateItemVisibility(MessageViewHolder viewHolder, List<MessageVO> listData, int position) {

        updateTopVisibility(viewHolder, listData, position);

        updateBottomVisibility(viewHolder, listData, position);
    }

    public final void initViews(@NonNull MessageViewHolder viewHolder) {//init state stub
        View rootView = viewHolder.itemView;
        ViewStub stub = viewHolder.stateStub;

        // ViewStub.inflate removes the stub from its parent, so stateStub is nulled to stop later
        // calls from inflating it again.
        if (stub != null) {
            stub.inflate();
            viewHolder.stateStub = null;
        }
        // Looked up on every call, so views placed in the layout without a stub are still found.
        viewHolder.progressBar = (ProgressBar) rootView.findViewById(R.id.pb_state);
        viewHolder.footerView = rootView.findViewById(R.id.tv_fail);
        if (viewHolder.footerView != null) {
            viewHolder.footerView.setClickable(true);
            viewHolder.footerView.setOnClickListener(resendClickListener);
        }
    }

    public final boolean isSystemMessage(MessageVO messageVO) {

        // TextUtils.equals accepts null, so a MessageVO with no type counts as non-system. Only
        // the three codes compared here make a row a system row.
        if (TextUtils.equals(messageVO.type, String.valueOf(2))) {
            return true;
        }

        if (TextUtils.equals(messageVO.type, String.valueOf(10009))) {
            return true;
        }

        if (TextUtils.equals(messageVO.type, String.valueOf(10010))) {
            return true;
        }

        return false;
    }

    /**
     * Built per holder with that holder's content view, whose tag carries the bound MessageVO.
     */
    public class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
        public View targetView;

        public ItemGestureListener(View v) {
            this.targetView = v;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Returning true marks the double tap as handled by the detector.
            doubleClickTextListener.dispatchClick(this.targetView);
            return true;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            //单击事件
            contentClickListener.onClick(this.targetView);

            // Tracking needs the tag's MessageVO to wrap a MessageDO that has message and
            // conversation codes. The event is queued and then flushed immediately.
            if (targetView != null && targetView.getTag() instanceof MessageVO) {
                MessageVO tempMessageVO = (MessageVO) targetView.getTag();
                MessageDO messageDO = (MessageDO) tempMessageVO.tag;
                Map<String, String> trackArg = new HashMap<>();
                trackArg.put("messageId", messageDO.messageCode.getId());
                trackArg.put("messageType", tempMessageVO.type);

                trackArg.put("conversationId", messageDO.conversationCode.getId());
                TrackEventQueue.TrackEvent trackEvent = new TrackEventQueue.TrackEvent("Page_imchat", 2101, "Message_Click_Event", trackArg);
                TrackEventQueue.getInstance().addEvent(trackEvent);
                TrackEventQueue.getInstance().flush();
            }

            return false;
        }
    }


    /**
     * One class serves click, long click and touch. Each fires an Event named eventName with the
     * view's tag, which must be a MessageVO or null for the cast to succeed.
     */
    public class ItemClickListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
        public String eventName;
        public GestureDetector gestureDetector;

        public ItemClickListener(String eventName) {
            this.eventName = eventName;
        }

        public void dispatchClick(View v) {
            dispatchViewEvent(v);
        }

        public final void dispatchViewEvent(View v) {
            Event<MessageVO> event = new Event<>(eventName, (MessageVO) v.getTag());
            notifyListeners(event);
        }

        public final void notifyListeners(Event event) {
            // Walks the adapter's shared listener list, so later add or remove calls affect
            // listeners already attached to views.
            for (EventListener listener : listeners) {
                listener.onEvent(event);
            }
        }

        /**
         * Returns this so it can be chained onto construction.
         */
        public ItemClickListener setGestureDetector(GestureDetector gestureDetector) {
            this.gestureDetector = gestureDetector;
            return this;
        }

        @Override
        public void onClick(View v) {
            dispatchViewEvent(v);
        }


        @Override
        public boolean onLongClick(View v) {
            dispatchViewEvent(v);
            // Returning true consumes the long click.
            return true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch event, including each move, fires eventName before the detector sees it.
            // The return value comes from the detector, or is false without one.
            dispatchViewEvent(v);
            if (gestureDetector != null) {
                return gestureDetector.onTouchEvent(event);
            }
            return false;
        }
    }

    /**
     * The new value affects colours only on the next bindData.
     */
    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
}
