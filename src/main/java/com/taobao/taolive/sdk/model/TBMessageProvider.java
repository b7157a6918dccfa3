package com.taobao.taolive.sdk.model;

import android.os.Handler;
import android.os.Message;

import com.taobao.taolive.sdk.model.message.ChatMessage;

import external.modules.live.sdk.util.LiveLogger;
import external.modules.live.sdk.util.ProviderHandler;
import external.modules.messaging.client.api.PowerMessage;

import java.util.ArrayList;

/**
 * The room's message provider: it holds the listener and a handler on the main thread, takes the
 * topic's power messages there and tells whether new messages are wanted. Subclasses subscribe the
 * topic when entering the room.
 */
public class TBMessageProvider implements ProviderHandler.IHandler {
    private static final String TAG = "TBMessageProvider";
    private static final int MSG_POWER_MESSAGE = 1000;

    public interface IMessageListener {
        void onMessageReceived(int messageID, Object object);
    }

    protected final String mTopic;
    protected final boolean mEnablePush;
    protected IMessageListener mMessageListener;
    protected Handler mHandler;
    private boolean mFetching;
    private boolean mFetchPaused;

    public TBMessageProvider(String topic, boolean enablePush, IMessageListener listener) {
        mTopic = topic;
        mEnablePush = enablePush;
        mMessageListener = listener;
    }

    public void start() {
        if (mHandler == null) {
            mHandler = new ProviderHandler<>(this);
        }
    }

    public void stop() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mFetching = false;
    }

    public void enterChatRoom() {
        LiveLogger.log(TAG, "enterChatRoom topic = " + mTopic);
    }

    public void exitChatRoom() {
        LiveLogger.log(TAG, "exitChatRoom topic = " + mTopic);
    }

    public void startGetNewMessage() {
        mFetching = true;
        mFetchPaused = false;
    }

    public void stopGetNewMessage() {
        mFetching = false;
    }

    public void pauseGetNewMessage() {
        mFetchPaused = true;
    }

    public void resumeGetNewMessage() {
        mFetchPaused = false;
    }

    public boolean isGettingNewMessage() {
        return mFetching && !mFetchPaused;
    }

    /**
     * Chat lines kept from the topic's messages after the given sequence. None are kept: see
     * handlePowerMessage.
     */
    public ArrayList<ChatMessage> getMessagesFromPool(long sequence, int timeCond) {
        return new ArrayList<>();
    }

    /** Hands a message that came on any thread to the main thread. */
    protected void dispatchPowerMessage(PowerMessage message) {
        if (message == null) {
            return;
        }
        if (mHandler == null) {
            mHandler = new ProviderHandler<>(this);
        }
        mHandler.obtainMessage(MSG_POWER_MESSAGE, message).sendToTarget();
    }

    /**
     * A message of the room's topic. Its payload is in the SDK's own wire format, whose decoder is
     * not in the tree, so it is logged and not handed on.
     */
    public void handlePowerMessage(PowerMessage message) {
        LiveLogger.log(TAG, "power message type = " + message.type + " not decoded");
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_POWER_MESSAGE && msg.obj instanceof PowerMessage) {
            handlePowerMessage((PowerMessage) msg.obj);
        }
    }
}
