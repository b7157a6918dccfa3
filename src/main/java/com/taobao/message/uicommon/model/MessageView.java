/*
 * Base class for a message renderer that creates and binds RecyclerView view holders for the
 * MessageVO types it supports. It keeps a Host, set by onCreate and cleared by onDestory, and a
 * list of event listeners. Subclasses provide view-type mapping, holder creation and list binding.
 * The base onBindViewHolder queues an exposure tracking event, which subclasses can extend through
 * provideExposureExternalArgs.
 */
package com.taobao.message.uicommon.model;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.util.TrackEventQueue;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.listener.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MessageView<Content, VH extends RecyclerView.ViewHolder> {
    public String tag;

    private Host mHost;
    /**
     * The order of additions is kept, and adding the same listener twice keeps both entries.
     */
    private List<EventListener> mListeners = new ArrayList<>();



    public Host getHost() {
        return mHost;
    }

    public void onCreate(Host host) {
        mHost = host;
    }

    /**
     * Drops the host and all listeners together, so getHost returns null afterwards until onCreate
     * runs again.
     */
    public void onDestory() {
        mHost = null;
        mListeners.clear();
    }


    public void removeListener(EventListener eventListener) {
        mListeners.remove(eventListener);
    }

    public void addListener(EventListener eventListener) {
        mListeners.add(eventListener);
    }

    public void removeAllListener() {
        mListeners.clear();
    }


    /**
     * Returns the live list, so changes made through it also change this view's listeners.
     */
    public List<EventListener> getListenerList() {
        return mListeners;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 定义如何创建viewholder
     */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);


    /**
     * 判断是否支持该类型
     */
    public abstract boolean isSupportType(MessageVO messageVO);

    public interface Host {

        void onItemUpdated(int position);

        //为MessageView分配type值
        int allocateType();

        /***
         * 主要用于上下文
         */
        Context getViewContext();

    }

    /**
     * 为每一个messageVO返回一个viewType
     */
    public abstract int getType(MessageVO<Content> messageVO, int position);


    public abstract void onBindMessageVOList(List<MessageVO> list4Add);


    /**
     * Subclasses that override this must call it to keep the exposure event.
     */
    public void onBindViewHolder(VH holder, MessageVO<Content> messageVO, int position) {

        //曝光埋点
        Map<String, String> mapArgs = new HashMap<>(8);
        mapArgs.put("type", messageVO.type);
        Object tag = messageVO.tag;
        // The event is queued only when the tag is a MessageDO whose bodyExt contains fromAppKey.
        // Any other tag builds the map but sends nothing.
        if (tag instanceof MessageDO) {
            MessageDO messageDO = (MessageDO) tag;
            Map bodyExtMap = messageDO.bodyExt;
            if (bodyExtMap != null && bodyExtMap.containsKey("fromAppKey")) {
                mapArgs.put("fromAppkey", messageDO.bodyExt.get("fromAppKey").toString());
                mapArgs.put("messageId", messageDO.messageCode.getId());
                mapArgs.put("senderId", messageVO.senderId);
                mapArgs.put("receiverId", messageDO.receiverId);
                mapArgs.put("messageType", messageVO.type);
                mapArgs.put("sendTime", "" + messageDO.sendTime);
                mapArgs.put("currentTime", "" + System.currentTimeMillis());
                mapArgs.put("readStatus", "" + messageDO.readStatus);
                mapArgs.put("conversationId", messageDO.conversationCode.getId());

                // These extra arguments are added last, so they can overwrite the base keys, such
                // as messageId or type.
                Map<String, String> externArgsMap = provideExposureExternalArgs(messageVO);
                if(externArgsMap != null && !externArgsMap.isEmpty()){
                    mapArgs.putAll(externArgsMap);
                }
                TrackEventQueue.TrackEvent trackEvent = new TrackEventQueue.TrackEvent("Page_imchat",
                        2201, "Message_Exposure_Event", mapArgs);
                TrackEventQueue.getInstance().addEvent(trackEvent);
            }
        }
    }

    /**
     * Returns null by default, which adds no extra exposure arguments.
     */
    public Map<String, String> provideExposureExternalArgs(MessageVO<Content> messageVO){
        return null;
    }

    /**
     * Returns false by default.
     */
    public boolean isObserveAttachStateTrace(MessageVO messageVO){
        return false;
    }
}
