/*
 * Holds one conversation's type, code, optional data source type and a contact map, and
 * coordinates the asynchronous preparation that subclasses implement in onPrepareData. prepareData
 * lets many callers wait on one preparation: listeners queue while a load is in flight, and all of
 * them get the same result. A ready flag decides whether later callers are answered at once. A
 * successful load or setPrepareData sets the flag, and invalidate clears it. Invalidate listeners
 * are told after each invalidate so that they can prepare again.
 */
package com.taobao.message.opensdk.component.msgflow;

import androidx.annotation.CallSuper;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uicommon.model.ChatElement;
import com.taobao.message.uicommon.type.ConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ChatInfo<T> {
    /**
     * True once data is ready; while set, prepareData answers immediately instead of loading.
     */
    private boolean mPrepareFlag = false;
    /**
     * Non-null only while a load is in flight; its presence stops a second onPrepareData call.
     */
    private GetResultListener mProxyListener = null;
    /**
     * Callers waiting on the current load; emptied when that load succeeds or fails.
     */
    private List<GetResultListener> mListeners = new ArrayList<>();
    private List<GetResultListener> mInvalidateListeners = new ArrayList<>();
    private HashMap<Long, ChatElement> mChatElements = new HashMap<>();
    private ConversationType mConversationType;
    private Code mConversationCode;
    private String mDataSourceType;


    public ChatInfo(ConversationType conversationType, Code conversationCode) {
        this(conversationType, conversationCode, null);
    }

    public ChatInfo(ConversationType conversationType, Code conversationCode, String dataSourceType) {
        mConversationType = conversationType;
        mConversationCode = conversationCode;
        mDataSourceType = dataSourceType;
    }

    public void addInvalidateListener(GetResultListener getResultListener){
        mInvalidateListeners.add(getResultListener);
    }

    public void removeInvalidateListener(GetResultListener getResultListener){
        mInvalidateListeners.remove(getResultListener);
    }

    public final String getDataSourceType() {
        return mDataSourceType;
    }
    public ConversationType getConversationType() {
        return mConversationType;
    }

    public Code getConversationCode() {
        return mConversationCode;
    }

    public abstract String getPageName();

    public abstract T getChatInfo();

    public abstract void doGetChatElements(Map<String, List<String>> map, GetResultListener getResultListener);



    /**
     * 子类 onPrepareData结束后, 调用该方法标识信息已经完全就绪.
     * @param data
     */
    public void setPrepareData(T data){
        // The data argument is not stored; only the ready flag changes, so later prepareData calls
        // succeed at once without loading.
        mPrepareFlag = true;
    }

    public abstract void onPrepareData(GetResultListener listener);

    public void putContacts(HashMap<Long, ChatElement> contacts) {
        // Merges into the existing map; an entry with the same id replaces the old one.
        mChatElements.putAll(contacts);
    }

    public Map<Long, ChatElement> getContactMap(){
        // Returns the live map, not a copy, so callers see later contacts and can change the map.
        return mChatElements;
    }

    @CallSuper
    public void invalidate(){
        // Clearing the flag makes the next prepareData run onPrepareData again.
        mPrepareFlag = false;
        //需要invalidate后通知所有的更新请求
        for(GetResultListener listener : mInvalidateListeners){
            MessageLog.d("ChatInfo", "onDataSuccess listener name:"+listener.getClass().getName() + "time:"+System.currentTimeMillis());
            // Invalidate listeners get onSuccess with a null result and null data, as a signal to
            // refresh rather than a value.
            listener.onSuccess(null, null);
            MessageLog.d("ChatInfo", "onDataSuccess listener name:"+listener.getClass().getName() + "time:"+System.currentTimeMillis());
        }
    }

    /**
     * 准备数据. 只有 onSuccess 回调后才能认为信息已经就绪
     */
    public final void prepareData(GetResultListener listener){
        MessageLog.d("ChatInfo", "prepareData time:"+System.currentTimeMillis());
        synchronized (this) {
            // Already ready: the listener is answered with true on the calling thread, without a
            // load.
            if (mPrepareFlag) {
                if(listener != null) listener.onSuccess(true, null);
            } else {
                // A null listener is not queued, but it can still start a load.
                if(listener != null) mListeners.add(listener);
                // Only the first waiter starts a load; later ones just join mListeners until the
                // proxy reports back.
                if (mProxyListener == null) {
                    mProxyListener = new GetResultListener<Object, Object>() {
                        @Override
                        public void onError(String s, String s1, Object o) {
                            synchronized (ChatInfo.this) {
                                // The list is copied and cleared before notifying, and the flag
                                // stays false, so the next prepareData starts a fresh load.
                                List<GetResultListener> listeners = new ArrayList<>(mListeners);
                                mListeners.clear();
                                mProxyListener = null;
                                for(Iterator<GetResultListener> iterator = listeners.iterator(); iterator.hasNext();){
                                    GetResultListener listener = iterator.next();
                                    listener.onError(s, s1, o);
                                }
                            }
                        }

                        @Override
                        public void onSuccess(Object o, Object o1) {
                            synchronized (ChatInfo.this) {
                                MessageLog.d("ChatInfo", "onDataSuccess time:"+System.currentTimeMillis());
                                // The flag is set before listeners run, so a listener that calls
                                // prepareData again is answered at once rather than queued.
                                mPrepareFlag = true;
                                for(Iterator<GetResultListener> iterator = mListeners.iterator(); iterator.hasNext();){
                                    GetResultListener listener = iterator.next();
                                    MessageLog.d("ChatInfo", "onDataSuccess listener name:"+listener.getClass().getName() + "time:"+System.currentTimeMillis());
                                    listener.onSuccess(o, o1);
                                    MessageLog.d("ChatInfo", "onDataSuccess listener name:"+listener.getClass().getName() + "time:"+System.currentTimeMillis());
                                }
                                mListeners.clear();
                                // Clearing the proxy after a success lets a later invalidate
                                // followed by prepareData start a new load.
                                mProxyListener = null;
                            }
                        }
                    };
                    MessageLog.d("ChatInfo", "onPrepareData time:"+System.currentTimeMillis());
                    // Called while holding this object's lock. Because the lock is reentrant, a
                    // subclass may report back synchronously, and then all queued listeners are
                    // notified before prepareData returns.
                    onPrepareData(mProxyListener);
                }
            }
        }
    }
}
