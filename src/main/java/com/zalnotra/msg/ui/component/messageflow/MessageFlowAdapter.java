/*
 * Adapts a list of MessageVO items to a RecyclerView by delegating each row to a registered
 * MessageView. getItemViewType walks the delegates, asks each whether it supports the message, and
 * records the delegate for the returned type in typeViews. onCreateViewHolder and onBindViewHolder
 * rely on that record, so a type must pass through getItemViewType before a holder for it is
 * created or bound. Each typing call also stores a cached display time on the message. Delegates
 * get type numbers from allocateType.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.TraceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.component.messageflow.message.pelrito.DxMsgCardDelegate;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.o0_2;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MessageView.Host {
    public static String TAG = "com.zalnotra.msg.ui.component.messageflow.MessageFlowAdapter";
    public List<MessageVO> messages;

    public Context context;

    public List<MessageView> views;
    /**
     * Last type number handed out by allocateType; starting at -1 makes the first allocated type
     * 0.
     */
    public int currentType = -1;

    public MessageTypeListener typeListener;

    /**
     * Maps a view type to the delegate that last returned it from getType; filled only in
     * getItemViewType.
     */
    private final Map<Integer, MessageView> typeViews = new HashMap<>();

    /**
     * 0 selects the gap-based labels of computeTimeLabel; any other value labels every message.
     */
    public int mode;

    /**
     * Overwritten in getItemViewType by whichever supporting delegate answered last.
     */
    public boolean observeAttachStateTrace = false;

    /**
     * Handed to every DxMsgCardDelegate before it is asked about a message.
     */
    public o0_2 pelriToContext;

    public interface MessageTypeListener {
        void onAddNewType(int type);
    }


    public void setTypeListener(MessageTypeListener typeListener) {
        this.typeListener = typeListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public MessageFlowAdapter(Context context) {
        this(context, 0);
    }


    public MessageFlowAdapter(Context context, int mode) {
        this(context, mode, null);
    }

    public MessageFlowAdapter(Context context,o0_2 dxContext){
        this(context, 0, dxContext);
    }

    public MessageFlowAdapter(Context context, int mode, o0_2 dxContext) {
        this.context = context;
        messages = new ArrayList<>();
        views = new ArrayList<>();
        this.mode = mode;
        this.pelriToContext = dxContext;
    }

    /**
     * Inserts at the front, so the most recently added delegate is asked first in getItemViewType
     * and wins any type both support.
     */
    public void addView(MessageView view) {
        views.add(0, view);
        view.onCreate(this);
    }

    public void removeView(MessageView view) {
        view.onDestory();
        views.remove(view);
    }

    /**
     * Replaces the list reference without notifying the RecyclerView or clearing
     * formattedTimeCache, so labels computed against old neighbours remain.
     */
    public void setData(List<MessageVO> messages) {
        this.messages = messages;
    }

    public List<MessageVO> getMessages() {
        return messages;
    }

    public void destroyViews() {
        for (MessageView view : views) {
            view.onDestory();
        }
    }

    @Override
    public int allocateType() {
        // Types are sequential, 0, 1, 2 and so on, and the listener hears of each before the
        // caller gets it.
        currentType++;
        if (typeListener != null) {
            typeListener.onAddNewType(currentType);
        }
        return currentType;
    }

    @Override
    public Context getViewContext() {
        return context;
    }

    @Override
    public void onItemUpdated(int index) {
        notifyItemChanged(index);
    }

    @Override
    public int getItemCount() {
        if (messages == null) {
            return 0;
        } else {
            return messages.size();

        }
    }

    /**
     * Keyed by MessageVO; nothing in this class removes entries, so a label is computed once per
     * message and reused even if its position changes.
     */
    public Map<MessageVO, String> formattedTimeCache = new HashMap<>();

    /**
     * Returns null without caching when messages is null.
     */
    public final String getFormattedTime(MessageVO messageVO, int position) {
        if (formattedTimeCache.containsKey(messageVO)) {
            return formattedTimeCache.get(messageVO);
        }
        String timeFormatted = null;
        if (messages == null) {
            return timeFormatted;
        }

        if (mode == 0) {
            return computeTimeLabel(messageVO, position);
        } else {
            return formatAndCache(messageVO);
        }
    }

    /**
     * With fewer than two messages, at position 0, or when the previous entry is null, the label
     * is shown. Otherwise the gap is divided by 300000 ms: previous 0 and current 299999 gives 0
     * and a null label, while 300000 gives 1 and a label; abs makes the order of the two times
     * irrelevant.
     */
    public final String computeTimeLabel(MessageVO messageVO, int position){
        String timeFormatted;
        if (messages.size() >= 2) {
            if (position != 0) {
                MessageVO previous = messages.get(position - 1);
                if(previous==null) {
                    timeFormatted = replaceYesterdayLabel(messageVO.strTime);
                } else {
                    long timeCurrent = messageVO.time;
                    long timePrevious = previous.time;
                    // a time label is shown only when at least five minutes passed since the previous message
                    long minute = Math.abs((timeCurrent - timePrevious) / (1000 * 60 * 5));
                    if (minute >= 1) {
                        timeFormatted = replaceYesterdayLabel(messageVO.strTime);
                    } else {
                        timeFormatted = null;
                    }
                }
            } else {
                timeFormatted = replaceYesterdayLabel(messageVO.strTime);
            }
        } else {
            timeFormatted = replaceYesterdayLabel(messageVO.strTime);
        }
        formattedTimeCache.put(messageVO, timeFormatted);
        return timeFormatted;
    }

    public final String formatAndCache(MessageVO messageVO){
        String timeFormatted = replaceYesterdayLabel(messageVO.strTime);
        formattedTimeCache.put(messageVO, timeFormatted);
        return timeFormatted;
    }

    /**
     * Only strings starting with Yesterday are touched; String.replace then swaps every occurrence
     * for the localized resource text.
     */
    public final String replaceYesterdayLabel(String time){
        if(time != null && time.startsWith("Yesterday")){
            return time.replace("Yesterday", Env.getApplication().getResources().getString(R.string.lazada_im_yesterday));
        }

        return time;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end report -1 without touching the cache.
        if (messages.size() <= position) {
            return -1;
        }
        int messageType = -1;
        MessageVO messageVO = messages.get(position);
        // formatTime is filled here, so the label is on the message before its holder is bound.
        messageVO.formatTime = getFormattedTime(messageVO, position);
        for (MessageView view : views) {
            boolean supportType = false;
            // A delegate that throws in isSupportType is logged and treated as unsupported, and
            // the next delegate is tried.
            try {
                if(view instanceof  DxMsgCardDelegate)
                    ((DxMsgCardDelegate) view).setEngineRouter(pelriToContext);
                supportType = view.isSupportType(messageVO);
            }catch (Exception e){
                MessageLog.e(TAG,e.getMessage());
            }
            if (supportType) {
                observeAttachStateTrace = view.isObserveAttachStateTrace(messageVO);
                try {
                    // If getType throws or returns -1, the loop moves on to the next delegate; if
                    // none yields a type, -1 is returned.
                    messageType = view.getType(messageVO, position);
                }catch (Exception e){
                    MessageLog.e(TAG,e.getMessage());
                }
                if (messageType != -1) {
                    // onCreateViewHolder and onBindViewHolder use the view recorded here for the
                    // returned type.
                    typeViews.put(messageType, view);
                    return messageType;
                }
            }
        }

        return messageType;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever items shift.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The trace section opens only in debug builds and closes in the finally block under the
        // same condition, keeping begin and end paired.
        if (Env.isDebug()){
            MessageLog.d(TAG, "[onCreateViewHolder] type:"+viewType);
            String sesstionName = "createViewHolder";
            TraceCompat.beginSection(sesstionName);
        }

        MessageView view = typeViews.get(viewType);
        try {
            if (view != null) {
                // Delegate exceptions are logged, and rethrown only in debug builds.
                try {
                    return view.onCreateViewHolder(parent, viewType);
                }catch (Exception e){
                    MessageLog.e(TAG,e.getMessage());
                    if (Env.isDebug()){
                        throw e;
                    }
                }
            } else {
                // A message that no view supports gets an empty row.
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }
            return null;
        } finally {
            if (Env.isDebug()){
                TraceCompat.endSection();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageVO messageVO = messages.get(position);
        if (Env.isDebug()){
            MessageLog.d(TAG, "[onBindViewHolder] type:"+holder.getItemViewType()+" position:"+position);
        }
        // Holders whose type has no recorded delegate, such as the empty rows, are left unbound.
        MessageView view = typeViews.get(holder.getItemViewType());
        if (view != null) {
            try {
                // The whole current list is handed to the delegate before the single item is
                // bound.
                view.onBindMessageVOList(messages);
                view.onBindViewHolder(holder, messageVO, position);
            }catch (Exception e){
                MessageLog.e(TAG,e.getMessage());
                if (Env.isDebug()){
                    throw e;
                }
            }
        }
    }

}
