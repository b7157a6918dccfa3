/*
 * Tests MessageSettingAction against a gateway stub registered as connection 1. The stub records
 * each MtopRequest and its IRemoteListener instead of answering, so each test plays the server by
 * calling onSuccess on a recorded listener. One test covers a switch change: the updateSwitch
 * request and its parameters, then the server's list reaching the listener and the cache. Another
 * checks how a listed server response merges into cached settings by version, and that a response
 * without data gives error 401. The last checks that a switch changed through a fresh action keeps
 * the other stored switches.
 */
package com.taobao.message.platform.service.impl.action.messagesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.app.init.EnvParamsProviderImpl;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IBaseConnectionAdapter;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.network.JsonObjectConvert;
import com.taobao.message.kit.result.Result;
import com.taobao.message.platform.mtop.getswitchlist.GetSwitchListResponse;
import com.taobao.message.platform.mtop.getswitchlist.GetSwitchListResponseData;
import com.taobao.message.platform.mtop.pushswitch.PushSwitchListResponse;
import com.taobao.message.platform.mtop.pushswitch.PushSwitchListResponseData;
import com.taobao.tao.remotebusiness.IRemoteListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.config2.AppConfigManager;
import config.AppConfigImpl;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/** The message-switch action as the message service calls it, against a gateway that answers in the test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageSettingActionTest {

    /**
     * Filled in send order alongside pending, so sent.get(i) is the request whose listener is
     * pending.get(i).
     */
    private final List<MtopRequest> sent = new ArrayList<>();
    private final List<IRemoteListener> pending = new ArrayList<>();

    @Before
    public void setUp() {
        AppConfigManager.getInstance().setMessageConfig(new AppConfigImpl());
        ConfigManager.getInstance().setEnvParamsProvider(new EnvParamsProviderImpl(RuntimeEnvironment.getApplication()));
        // Only the MtopRequest asyncRequest overload does anything here. Every other adapter
        // method is an empty stub or returns null.
        ConnectionAdapterManager.instance().registerConnection(1, new IBaseConnectionAdapter() {
            @Override public void asyncRequest(Map<String, Object> param, IResultListener listener) { }
            @Override public Map<String, Object> syncRequest(Map<String, Object> param) { return null; }
            @Override public void onResponse(int code, Map<String, Object> data) { }
            @Override public Result syncRequest(MtopRequest request, Class dataClass, JsonObjectConvert convert,
                    boolean needAutoLogin) { return null; }
            @Override public void asyncRequest(MtopRequest request, Class dataClass, IRemoteListener listener) {
                sent.add(request);
                pending.add(listener);
            }
            @Override public void onReceive(String apiName, Map<String, Object> param) { }
        });
    }

    /**
     * Each test setting has status 1, and the tests vary only the type, push flag and version.
     */
    private static MessageSettingDO setting(String type, boolean push, long version) {
        MessageSettingDO s = new MessageSettingDO();
        s.switchType = type;
        s.pushStatus = push;
        s.status = 1;
        s.version = version;
        return s;
    }

    /**
     * Keeps the last success list and the last error code. onCache is ignored, so assertions only
     * see results driven by the test's own server answers.
     */
    private static class Recorder implements GetResultCacheListener<List<MessageSettingDO>, Object> {
        List<MessageSettingDO> success;
        String error;
        @Override public void onCache(List<MessageSettingDO> content, Object data) { }
        @Override public void onSuccess(List<MessageSettingDO> content, Object data) { success = content; }
        @Override public void onError(String code, String message, Object data) { error = code; }
    }

    @Test
    public void aSwitchChangeSendsTheSwitchAndTheServerListReachesTheListener() {
        MessageSettingAction action = new MessageSettingAction();
        Recorder recorder = new Recorder();
        // Turns "im" on at version 7 for user-1. The request is only queued here, and nothing
        // answers it yet.
        action.switchSettingBtn("im", true, 7L, recorder, CallContext.obtain("user-1"));

        assertEquals(1, sent.size());
        assertEquals("mtop.messagebox.app.seller.updateSwitch", sent.get(0).getApiName());
        JSONObject data = JSON.parseObject(sent.get(0).getData());
        assertEquals("im", data.getString("switchType"));
        // The boolean true is sent as pushStatus 1.
        assertEquals(1L, data.getLongValue("pushStatus"));
        assertEquals(7L, data.getLongValue("version"));

        PushSwitchListResponse response = new PushSwitchListResponse();
        PushSwitchListResponseData body = new PushSwitchListResponseData();
        body.result = new ArrayList<>(Arrays.asList(setting("im", true, 8L)));
        response.setData(body);
        // Calling the recorded listener runs the success path at once, so the recorder is filled
        // before the next assert.
        pending.get(0).onSuccess(0, new MtopResponse(), response, null);

        // assertSame shows the listener receives the response's own list object.
        assertSame(body.result, recorder.success);
        // The default false is passed, so true can only come from the cached "im" entry set by the
        // answer.
        assertTrue(action.getPushStatusBySwitchType("im", false, CallContext.obtain("user-1")));
    }

    @Test
    public void aServerListMergesIntoTheCacheByVersionAndAnEmptyOneIsAnError() {
        MessageSettingAction action = new MessageSettingAction();
        // Seeds user-2's memory cache with "im" and "all", both on at version 5.
        action.setMemCacheDatas("user-2", new ArrayList<>(Arrays.asList(setting("im", true, 5L), setting("all", true, 5L))));

        Recorder recorder = new Recorder();
        action.getPushSwitchData(recorder, CallContext.obtain("user-2"));
        assertEquals("mtop.messagebox.app.seller.listSwitch", sent.get(0).getApiName());

        GetSwitchListResponse response = new GetSwitchListResponse();
        GetSwitchListResponseData body = new GetSwitchListResponseData();
        // An older "im" entry leaves the cached one; the global switch is replaced whatever its version.
        body.result = new ArrayList<>(Arrays.asList(setting("im", false, 4L), setting("all", false, 1L)));
        response.setData(body);
        pending.get(0).onSuccess(0, new MtopResponse(), response, null);

        CallContext context = CallContext.obtain("user-2");
        // The server's "im" at version 4 is older than the cached version 5, so the cached true
        // stays. The default false proves the answer came from the cache.
        assertTrue(action.getPushStatusBySwitchType("im", false, context));
        // The global "all" entry at version 1 still replaces the cached true. The default true
        // proves the false comes from the cache.
        assertFalse(action.getPushStatusBySwitchType("all", true, context));

        Recorder second = new Recorder();
        action.getPushSwitchData(second, context);
        // The second request is answered with a response that has no data body.
        pending.get(1).onSuccess(0, new MtopResponse(), new GetSwitchListResponse(), null);
        assertEquals("401", second.error);
    }

    @Test
    public void aSwitchChangedAfterARestartKeepsTheOtherStoredSwitches() {
        CallContext context = CallContext.obtain("user-3");
        // A first action fetches user-3's list and is answered with "im" and "all" at version 5.
        // The fresh actions created later read these back.
        new MessageSettingAction().getPushSwitchData(new Recorder(), context);
        GetSwitchListResponse list = new GetSwitchListResponse();
        GetSwitchListResponseData listBody = new GetSwitchListResponseData();
        listBody.result = new ArrayList<>(Arrays.asList(setting("im", true, 5L), setting("all", true, 5L)));
        list.setData(listBody);
        pending.get(0).onSuccess(0, new MtopResponse(), list, null);

        // A new action has nothing in memory, as after a restart.
        Recorder recorder = new Recorder();
        new MessageSettingAction().switchSettingBtn("im", false, 6L, recorder, context);
        PushSwitchListResponse response = new PushSwitchListResponse();
        PushSwitchListResponseData body = new PushSwitchListResponseData();
        body.result = new ArrayList<>(Arrays.asList(setting("im", false, 6L)));
        response.setData(body);
        // The server answers the change with only the "im" entry at version 6.
        pending.get(1).onSuccess(0, new MtopResponse(), response, null);

        // Two entries means the listener gets the answered "im" merged with the stored "all", not
        // just the response's single entry.
        assertEquals(2, recorder.success.size());
        MessageSettingAction afterRestart = new MessageSettingAction();
        // A third fresh action is used, with defaults opposite to the expected values, so each
        // result must come from the stored switches.
        assertFalse(afterRestart.getPushStatusBySwitchType("im", true, context));
        assertTrue(afterRestart.getPushStatusBySwitchType("all", false, context));
    }
}
