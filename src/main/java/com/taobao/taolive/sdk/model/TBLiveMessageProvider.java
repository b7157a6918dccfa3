/*
 * Joins and leaves a PowerMsg topic, identified by mCCode and optionally a channel under biz type
 * 108, and passes incoming messages to the TBMessageProvider base class. The SDK reports
 * subscribe, unsubscribe, dispatch-error and pull results through callbacks. Each is turned into a
 * message on mHandler, and handleMessage acts on it by what before also giving it to the base
 * handler. A failed enter is retried up to three times, and so is a failed leave. The static
 * sBindFilter records which provider last entered each topic, so exitChatRoom unsubscribes only
 * while this instance still owns it. start and stop register the dispatcher, and replace it with
 * null, for either the channel or the whole biz type.
 */
package com.taobao.taolive.sdk.model;

import android.os.Message;
import android.text.TextUtils;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;

import external.modules.messaging.client.api.PowerMessage;
import external.modules.messaging.client.api.PowerMsgManager;
import external.modules.live.sdk.core.LiveSdkManager;
import external.modules.live.sdk.util.LiveLogger;
import external.modules.live.sdk.util.ProviderHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TBLiveMessageProvider extends TBMessageProvider implements ILeaveListener, IEnterListener {

    private static final String TAG = TBLiveMessageProvider.class.getSimpleName();

    /**
     * Static and shared by all instances. It maps each topic code to the toString() of the
     * provider that entered it last.
     */
    private static HashMap<String, String> sBindFilter = new HashMap<>();
    private static final int MAX_RETRY_COUNT = 3;

    private static final int MSG_SUBSCRIBE = 1001;
    private static final int MSG_UNSUBSCRIBE = 1002;
    private static final int MSG_DISPATCH_ERROR = 1003;
    private static final int MSG_PULL_MESSAGE = 1004;

    /**
     * Separate retry counters for enter and leave. They are reset only after the retries run out,
     * not on success.
     */
    private int mRetryCount = 0;
    private int mLeaveRetryCount = 0;
    private String mCCode;
    private String mChannel;
    private boolean mPaused = false;
    private boolean mIsAnchor = false;

    public TBLiveMessageProvider(String cCode, String channel, boolean enablePush,boolean isAnchor, IMessageListener listener){
        super(cCode, enablePush, listener);

        mCCode = cCode;
        mChannel = channel;
        mIsAnchor = isAnchor;
    }

    private void handleEnterResult(int code){
        // A result of 1000 means success. Any other code goes to the retry path.
        if(code == 1000){
            onEnterSuccess();
        }else{
            onEnterFail();
        }
    }

    private void handleLeaveResult(int code){
        if(code == 1000){
            onLeaveSuccess();
        }else{
            onLeaveFail();
        }
    }

    @Override
    public void enterChatRoom(){
        super.enterChatRoom();

        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        String username = null;
        if(loginStrategy != null) {
            username = loginStrategy.getNickName();
        }

        // The role value depends on mIsAnchor and is set again on every enter, retries included.
        PowerMsgManager.setRole(108, mCCode, mIsAnchor ? 4 : 3);

        IPowerMsgCallback msgCallback = new IPowerMsgCallback() {
            @Override
            public void onResult(int result, Map<String, Object> map, Object... objects) {
                LiveLogger.log(TAG, "subscribe onResult----- result = " + result);
                // The callback can arrive before any handler exists, so one is created on demand.
                // The same lazy creation appears in each SDK callback below.
                if(mHandler == null){
                    mHandler = new ProviderHandler<TBLiveMessageProvider>(TBLiveMessageProvider.this);
                }
                Message msg = mHandler.obtainMessage(MSG_SUBSCRIBE);
                msg.arg1 = result;
                msg.sendToTarget(); 
            }
        };
        if (!TextUtils.isEmpty(mChannel)) {
            PowerMsgManager.subscribeChannel(108, mCCode, mChannel, username, "", msgCallback);
        } else {
            PowerMsgManager.subscribe(108, mCCode, username, "", msgCallback);
        }
        // A later enter by another provider for the same code overwrites this entry, which turns
        // this instance's exit into a no-op.
        sBindFilter.put(mCCode, this.toString());
    }

    @Override
    public void exitChatRoom(){
        super.exitChatRoom();
        String id = sBindFilter.get(mCCode);
        // Only the provider recorded as owner of the topic may unsubscribe.
        if(!toString().equals(id)){
            return;
        }
        // The entry is removed before the unsubscribe result is known. onLeaveFail puts it back so
        // that its retry passes the ownership check above.
        sBindFilter.remove(mCCode);
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        String username = null;
        if(loginStrategy != null) {
            username = loginStrategy.getNickName();
        }
        IPowerMsgCallback msgCallback = new IPowerMsgCallback() {
            @Override
            public void onResult(int result, Map<String, Object> map, Object... objects) {
                LiveLogger.log(TAG, "unSubscribe onResult----- result = " + result);
                if(mHandler == null){
                    mHandler = new ProviderHandler<TBLiveMessageProvider>(TBLiveMessageProvider.this);
                }
                Message msg = mHandler.obtainMessage(MSG_UNSUBSCRIBE);
                msg.arg1 = result;
                msg.sendToTarget();
            }
        };
        if (!TextUtils.isEmpty(mChannel)) {
            PowerMsgManager.unsubscribeChannel(108, mCCode, mChannel, username, "", msgCallback);
        } else {
            PowerMsgManager.unsubscribe(108, mCCode, username, "", msgCallback);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case MSG_SUBSCRIBE:
                handleEnterResult(msg.arg1);
                break;
            case MSG_UNSUBSCRIBE:
                handleLeaveResult(msg.arg1);
                break;
            case MSG_DISPATCH_ERROR:
                if(mMessageListener != null){
                    mMessageListener.onMessageReceived(1027, null);
                }
                break;
            case MSG_PULL_MESSAGE:
                if (mMessageListener != null) {
                    mMessageListener.onMessageReceived(1029, msg.obj);
                }
            default:
                break;
        }

        // Every message, including the four handled above, is also passed to the base handler.
        super.handleMessage(msg);
    }

    private IPowerMsgDispatcher mDispatcher = new IPowerMsgDispatcher() {
        @Override
        public void onDispatch(PowerMessage pmsg) {
            dispatchPowerMessage(pmsg);
        }

        @Override
        public void onError(int code, Object msg) {
            // Only -3006 is forwarded, as listener code 1027; other dispatcher errors are ignored.
            if(code == -3006){
                if(mHandler == null){
                    mHandler = new ProviderHandler<TBLiveMessageProvider>(TBLiveMessageProvider.this);
                }
                Message msgObj = mHandler.obtainMessage(MSG_DISPATCH_ERROR);
                msgObj.sendToTarget();
            }
        }
    };

    @Override
    public void start(){
        super.start();
        if (!TextUtils.isEmpty(mChannel)) {
            PowerMsgManager.registerChannelDispatcher(108, mChannel, mDispatcher);
        } else {
            PowerMsgManager.registerDispatcher(108, mDispatcher);
        }
    }

    @Override
    public void stop(){
        super.stop();
        if (!TextUtils.isEmpty(mChannel)) {
            PowerMsgManager.registerChannelDispatcher(108, mChannel, null);
        } else {
            PowerMsgManager.registerDispatcher(108, null);
        }

    }

    @Override
    public void handlePowerMessage(PowerMessage message){
        LiveLogger.log(TAG, "handlePowerMessage---");
        // There are three cases. A message for this topic while not paused goes to the base class.
        // A message for another topic is acked with 502. A message for this topic while paused is
        // dropped without an ack.
        if(!TextUtils.isEmpty(message.code)
                && message.code.equals(mCCode)
                && !mPaused){
            super.handlePowerMessage(message);
            return;
        }
        if(!TextUtils.equals(message.code, mCCode)) {
            PowerMsgManager.ackMessage(108, message, 502);
        }
    }

    @Override
    public void onLeaveSuccess() {
    }

    @Override
    public void onLeaveFail() {
        // With MAX_RETRY_COUNT = 3, the first three failures each trigger one more exit. The
        // fourth failure resets the counter to 0 and gives up without notifying anyone.
        if(mLeaveRetryCount < MAX_RETRY_COUNT){
            mLeaveRetryCount++;
            if(!sBindFilter.containsKey(mCCode)){
                sBindFilter.put(mCCode, toString());
            }
            exitChatRoom();
        }else{
            mLeaveRetryCount = 0;
        }
    }

    @Override
    public void onEnterSuccess() {
        if(mMessageListener != null){
            mMessageListener.onMessageReceived(1005, 0);
        }
    }

    @Override
    public void onEnterFail() {
        // Each retry runs the whole enterChatRoom again, including setRole and the sBindFilter
        // update. After three failed retries the listener gets code 100000 and the counter resets,
        // so a later failure starts a fresh cycle of three.
        if(mRetryCount < MAX_RETRY_COUNT){
            mRetryCount++;
            enterChatRoom();
        }else{
            TBS.Adv.ctrlClicked(CT.Button, "RetryFaild");
            if(mMessageListener != null){
                mMessageListener.onMessageReceived(100000, 0);
            }
            mRetryCount = 0;
        }
    }

    public void pullChatMessage(){
        PowerMsgManager.pullMessages(108, mCCode, 404, 0, 20, new IPowerMsgCallback() {
            @Override
            public void onResult(int resultCode, Map<String, Object> extendInfo, Object... eventArgs) {
                ArrayList<PowerMessage> list = new ArrayList<>();
                if (extendInfo != null) {
                    Object object = extendInfo.get("data");
                    if (object != null && object instanceof List) {
                        List<PowerMessage> powerMessageList = (List<PowerMessage>) object;
                        // Sorts the list from the callback in place, oldest first, then keeps only
                        // type 101. When no list arrives, an empty list is still posted, so the
                        // listener always receives code 1029.
                        Collections.sort(powerMessageList, new TimestampComparator());
                        for (PowerMessage pm : powerMessageList) {
                            if(pm.type == 101) {
                                list.add(pm);
                            }
                        }
                    }
                }
                if(mHandler == null){
                    mHandler = new ProviderHandler<TBLiveMessageProvider>(TBLiveMessageProvider.this);
                }
                Message msg = mHandler.obtainMessage(MSG_PULL_MESSAGE);
                msg.obj = list;
                msg.sendToTarget();
            }
        });
    }

    /**
     * Orders messages by ascending timestamp. Its private constructor means only the enclosing
     * provider creates it.
     */
    public class TimestampComparator implements Comparator<PowerMessage> {
        private TimestampComparator() {
        }

        @Override
        public int compare(PowerMessage lhs, PowerMessage rhs) {
            return lhs.timestamp < rhs.timestamp ? -1 : 1;
        }
    }
}
