/*
 * Sets up the live messaging stack once per process and gives access to it. The first getInstance
 * registers the ACCS services, sends the message kit's logs to the Android log, configures the
 * message environment with the app key, device id, a host based on the environment and the buyer
 * id, and starts the live SDK with a login strategy. The message receiver is created and
 * registered as a dispatcher only when getMessageReceiver is first called. Topic subscribe and
 * unsubscribe go through the topic client, and only result 1000 counts as success.
 */
package com.zalnotra.live.powermsg;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.live.runtime.LazLivePushSDKRuntime;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsException;
import com.taobao.tao.messagekit.core.MsgEnvironment;
import com.taobao.tao.messagekit.core.utils.MsgLog;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.ut.device.UTDevice;

import ext.live.app.common.LiveHostConfig;
import ext.live.app.message.MsgCallbackRegistry;
import ext.live.app.message.MsgHelper;
import ext.sdk.live.base.manager.LiveSdkManager;
import ext.sdk.message.channel.api.TopicMessageClient;
import ext.sdk.message.kit.core.api.MessageKitRegistry;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

public class PowerMessageService {

    private static final String TAG = "PowerMessageService";
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PowerMessageService instance;

    private MsgCallbackRegistry callbackRegistry = new MsgCallbackRegistry();
    private volatile MessageReceiverImpl messageReceiver;
    private MsgHelper msgHelper = new MsgHelper();
    /**
     * Dispatcher channels: the receiver always listens on the main one, and on the secondary one
     * only in the seller business.
     */
    public static final int CHANNEL_MAIN = 108;
    public static final int CHANNEL_SECONDARY = 109;

    // 特殊的消息类型
    public static interface MessageType {

        public static final int UPDATE_FLASH_INFO = 60001;
    }

    public static interface SubscribeListener {

        void onSubscribeSuccess(int resultCode, Map<String, Object> map, Object... objects);

        void onSubscribeFail(int resultCode, Map<String, Object> map, Object... objects);

    }

    public static interface UnSubscribeListener {

        void onUnSubscribeSuccess(int resultCode, Map<String, Object> map, Object... objects);

        void onUnSubscribeFail(int resultCode, Map<String, Object> map, Object... objects);

    }

    /**
     * Reads the application from the push runtime, so its provider must be set before the first
     * getInstance call.
     */
    private PowerMessageService() {
        initialize(LazLivePushSDKRuntime.getInstance().getLivePushProvider().getApplication());
    }

    /**
     * Prepare mode uses a fixed prepare host, and online mode uses https plus the configured
     * online host. Any other environment code falls to the test host. It is called each time the
     * environment asks for the host.
     */
    private String buildHostUrl() {
        int env = LazLivePushSDKRuntime.getInstance().getLivePushProvider().getEnvCode();
        String host;
        if (env == EnvModeEnum.PREPARE.getEnvMode()) {
            host = "https://msg-prepare.example";
        } else if (env == EnvModeEnum.ONLINE.getEnvMode()) {
            host = "https://" + LiveHostConfig.getOnlineHost();
        } else {
            host = "https://msg-test.example";
        }
        return host;
    }

    /**
     * Double-checked locking on the class: only the first caller pays for the lock and runs
     * initialize.
     */
    public static PowerMessageService getInstance() {
        if (instance == null) {
            synchronized (PowerMessageService.class) {
                if (instance == null) {
                    instance = new PowerMessageService();
                }
            }
        }
        return instance;
    }

    private void initialize(@NonNull final Application application) {
        try {
            ACCSClient accsClient = ACCSClient.getAccsClient("lazada");
            accsClient.registerSerivce("lazada-powermsg", "com.zalnotra.live.common.powermsg.AccsReceiverService");
            accsClient.registerSerivce("lazada-powermsg-monitor", "com.zalnotra.live.common.powermsg.AccsReceiverService");
        } catch (AccsException e) {
            // A failed ACCS registration is only printed; the rest of the setup still runs.
            e.printStackTrace();
        }
        MessageKitRegistry.register(callbackRegistry);
        MsgLog.k(new MsgLog.ILog() {
            @Override
            public void d(String tag, String msg) {
                Log.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                Log.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                Log.e(tag, msg);
            }

            @Override
            public void v(String tag, String msg) {
                Log.v(tag, msg);
            }
        });
        String appKey = LazLivePushSDKRuntime.getInstance().getLivePushProvider().getAppkey();
        String utdid = UTDevice.getUtdid(application);
        MsgEnvironment.a(application, utdid, appKey, 0, new HashMap<Integer, String>() {
            {
                // Keys 1 and 2 pair with the two service names registered with the ACCS client
                // above.
                put(1, "lazada-powermsg");
                put(2, "lazada-powermsg-monitor");
            }
        }, new MsgEnvironment.IInfo() {

            // The host, token and user id are supplied on demand: the host from the current
            // environment, the token as null, and the buyer id read from the runtime on each call.
            @Override
            public String returnHost() {
                return buildHostUrl();
            }

            @Override
            public String returnToken() {
                return null;
            }

            @Override
            public String returnUserId() {
                return LazLivePushSDKRuntime.getInstance().getBuyerUserId();
            }
        });

        // 初始化TSDK
        LiveSdkManager.getInstance().init(application,"LAZADA");

        // The nickname and user id are read from the runtime on each call, so a later login is
        // picked up; the session id is always null.
        LiveSdkManager.getInstance().setLoginStrategy(new ILoginStrategy() {
            @Override
            public String getNickName() {
                return LazLivePushSDKRuntime.getInstance().getBuyerFullName();
            }

            @Override
            public String getSid() {
                return null;
            }

            @Override
            public String getUserId() {
                return LazLivePushSDKRuntime.getInstance().getBuyerUserId();
            }
        });
    }

    /**
     * Double-checked on this instance with a volatile field, so only one receiver is ever created
     * and registered. The secondary channel is added only when the runtime reports the seller
     * business.
     */
    private void ensureReceiverRegistered() {
        if (messageReceiver == null) {
            synchronized (this) {
                if (messageReceiver == null) {
                    messageReceiver = new MessageReceiverImpl();
                    TopicMessageClient.registerDispatcher(CHANNEL_MAIN, messageReceiver);
                    if (LazLivePushSDKRuntime.getInstance().isSellerBiz()) {
                        TopicMessageClient.registerDispatcher(CHANNEL_SECONDARY, messageReceiver);
                    }
                }
            }
        }
    }

    public MsgCallbackRegistry getCallbackRegistry() {
        return callbackRegistry;
    }

    public MessageReceiver getMessageReceiver() {
        // The first call creates the receiver and registers it with the topic client; later calls
        // return that same receiver.
        ensureReceiverRegistered();
        return messageReceiver;
    }

    public MsgHelper getMsgHelper() {
        return msgHelper;
    }

    /**
     * Subscribes with the buyer's full name and an empty string as extra arguments. Result 1000 is
     * reported to AppMonitor as a success for this topic; any other code is reported as a failure,
     * with the code as a string. The listener may be null, in which case only the monitor hears of
     * the result.
     */
    public void subscribeTopic(int channel, final String topic, final SubscribeListener subscribeListener) {
        TopicMessageClient.subscribe(channel, topic, LazLivePushSDKRuntime.getInstance().getBuyerFullName(), "", new IPowerMsgCallback() {
            @Override
            public void onResult(int result, Map<String, Object> map, Object... args) {
                Log.i(TAG, "subscribe onResult----- result = " + result);
                if (result == 1000) {
                    AppMonitor.Alarm.commitSuccess("powermsg","subscribeTopic", topic);
                    if (subscribeListener != null) {
                        subscribeListener.onSubscribeSuccess(result, map, args);
                    }
                } else {
                    AppMonitor.Alarm.commitFail("powermsg","subscribeTopic", topic, String.valueOf(result), null);
                    if (subscribeListener != null) {
                        subscribeListener.onSubscribeFail(result, map, args);
                    }
                }
            }
        });
    }

    /**
     * Uses the same success rule as subscribeTopic, but sends nothing to AppMonitor; a null
     * listener is skipped.
     */
    public void unsubscribeTopic(int channel, String topic, final UnSubscribeListener unSubscribeListener) {
        TopicMessageClient.unsubscribe(channel, topic, LazLivePushSDKRuntime.getInstance().getBuyerFullName(), "", new IPowerMsgCallback() {
            @Override
            public void onResult(int result, Map<String, Object> map, Object... args) {
                Log.i(TAG, "unSubscribe onResult----- result = " + result);
                if (result == 1000) {
                    if (unSubscribeListener != null) {
                        unSubscribeListener.onUnSubscribeSuccess(result, map, args);
                    }
                } else {
                    if (unSubscribeListener != null) {
                        unSubscribeListener.onUnSubscribeFail(result, map, args);
                    }
                }
            }
        });
    }
}
