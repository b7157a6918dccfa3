/*
 * Drives MessageDatasourceImpl.sendRippleMessage against a gateway stub whose map-based
 * asyncRequest answers at once with code 200 and fixed response data. The test gives an empty
 * result array and checks three things: the sender's onError gets "error_sendMsg", the message has
 * been saved for session s1, and its stored status ends at 13. setUp installs the app config,
 * environment params, the configurable info provider and a log adapter on shared singletons before
 * each test.
 */
package com.taobao.message.ripple.datasource.impl.sendmessage.action;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.global.seller.center.business.message.app.init.EnvParamsProviderImpl;
import com.global.seller.center.business.message.app.init.ZalvoVexProvider;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IBaseConnectionAdapter;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.network.JsonObjectConvert;
import com.taobao.message.kit.result.Result;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.datasource.impl.MessageDatasourceImpl;
import com.taobao.message.ripple.db.dao.MessageDaoWrapper;
import com.taobao.tao.remotebusiness.IRemoteListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.config2.AppConfigManager;
import config.AppConfigImpl;
import mtopsdk.mtop.domain.MtopRequest;

/** Sending a chat message: saved locally, sent through the gateway, then marked by the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendMessageActionTest {

    private final String identifier = "u" + UUID.randomUUID();
    private final CallContext context = CallContext.obtain(identifier);

    @Before
    public void setUp() {
        AppConfigManager.getInstance().setMessageConfig(new AppConfigImpl());
        ConfigManager.getInstance().setEnvParamsProvider(new EnvParamsProviderImpl(RuntimeEnvironment.getApplication()));
        ConfigManager.getInstance().setConfigurableInfoProvider(new ZalvoVexProvider());
        // The log adapter drops every line.
        ConfigManager.getInstance().setLogAdapter((level, tag, msg) -> { });
    }

    /** The gateway answers every send with 200 and the given response data. */
    private static void gatewayAnswers(final String responseData) {
        // The answer is given inside the asyncRequest call on the caller's thread, so the test can
        // assert right after sendRippleMessage returns.
        ConnectionAdapterManager.instance().registerConnection(1, new IBaseConnectionAdapter() {
            @Override public void asyncRequest(Map<String, Object> param, IResultListener listener) {
                Map<String, Object> data = new HashMap<>();
                // The answer's responseData entry holds the raw JSON text passed in.
                data.put("responseData", responseData);
                listener.onResult(200, data);
            }
            @Override public Map<String, Object> syncRequest(Map<String, Object> param) { return null; }
            @Override public void onResponse(int code, Map<String, Object> data) { }
            @Override public Result syncRequest(MtopRequest request, Class dataClass, JsonObjectConvert convert,
                    boolean needAutoLogin) { return null; }
            // The MtopRequest overload does nothing. The send in this test goes through the
            // map-based overload.
            @Override public void asyncRequest(MtopRequest request, Class dataClass, IRemoteListener listener) { }
            @Override public void onReceive(String apiName, Map<String, Object> param) { }
        });
    }

    @Test
    public void anAnswerWithNoResultsMarksTheMessageFailedAndTellsTheSender() {
        // The answer has status 200 but an empty "result" array.
        gatewayAnswers("{\"result\":[]}");
        // The message has only a session code set.
        MessageModel message = new MessageModel();
        message.setSessionCode(new Code("s1"));
        final List<String> errors = new ArrayList<>();

        new MessageDatasourceImpl(identifier).sendRippleMessage(new ArrayList<>(Collections.singletonList(message)), 0,
                new GetResultListener<List<MessageModel>, Object>() {
                    @Override public void onSuccess(List<MessageModel> content, Object data) { }
                    @Override public void onError(String errorCode, String errorMessage, Object data) {
                        errors.add(errorCode);
                    }
                }, context);

        // The listener is told exactly once, with the "error_sendMsg" code.
        assertEquals(Collections.singletonList("error_sendMsg"), errors);
        List<MessageModel> rows = new MessageDaoWrapper(identifier).queryBySession("s1", 0, 0, context);
        // One stored row shows the message was saved locally, and its status 13 reflects the
        // failed answer.
        assertEquals(1, rows.size());
        assertEquals(13, rows.get(0).getStatus());
    }
}
