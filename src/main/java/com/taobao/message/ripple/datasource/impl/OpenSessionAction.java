/*
 * Opens a chat session with a target account and reports the resulting SessionModel to a listener.
 * It first asks the session datasource for a stored session matching account type, target id and
 * biz type, and a single match is returned right away without any network call. Otherwise it
 * checks that the remote API name is registered and that messaging is not downgraded, then sends
 * an asynchronous request. The callback parses the protocol payload in the response into a
 * SessionModel and stores it through the same datasource before reporting success. In debug
 * builds, bad input or an ambiguous local state throws instead of reaching the listener.
 */
package com.taobao.message.ripple.datasource.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IWorkThreadResultListener;
import com.taobao.message.kit.procotol.ProtocolInfo;
import com.taobao.message.kit.procotol.ProtocolParser;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;
import com.taobao.message.ripple.network.opensession.OpenSessionRequest;
import com.taobao.message.ripple.network.opensession.OpenSessionResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OpenSessionAction {

    /**
     * Used both for the synchronous local lookup and, later, inside the async callback to store
     * the session returned by the server.
     */
    private SessionDatasource sessionDatasource;

    public OpenSessionAction(SessionDatasource sessionDatasource) {
        this.sessionDatasource = sessionDatasource;
    }

    /**
     * Error codes separate the failure stage: error_openSession for checks before the request,
     * error_openSession_db when storing fails, and error_openSession_mtop for any other remote
     * failure. The listener may be null, and every path guards against that.
     */
    public void action(final int accountType, final String to, final int bizType, final GetResultListener<SessionModel, Object> listener, final CallContext callContext) {

        // An empty or null target id throws in debug builds; release builds report it to the
        // listener and stop.
        if (TextUtils.isEmpty(to)) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("toAccountId is null");
            }
            if (listener != null) {
                listener.onError("error_openSession", "toAccountId is null",
                        callContext);
            }
            return;
        }


        List<SessionModel> localSessions = sessionDatasource.getSessionsWithTargetAccountInfo(accountType, to, bizType, callContext);
        // Exactly one stored session is returned synchronously; a null or empty list falls through
        // to the remote request.
        if (localSessions != null && localSessions.size() == 1) {
            if (listener != null) {
                listener.onSuccess(localSessions.get(0), callContext);
            }
            return;
        } else if (localSessions != null && localSessions.size() > 1) {
            if (Env.isDebug()) {
                throw new IllegalStateException("localSessions => " + localSessions.toString());
            }

            if (listener != null) {
                listener.onError("error_openSession", "localSessions size bigger than 1 ",
                        callContext);
            }
            return;
        }

        Map api = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis();
        // The API name comes from the remote API map under a fixed key; a missing or empty entry
        // aborts before any request is sent.
        String APINAME = (String) api.get("open_session_api_key");
        if (TextUtils.isEmpty(APINAME)) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("api name not registered");
            }
            if (listener != null) {
                listener.onError("error_openSession", "api name not registered",
                        callContext);
            }
            return;
        }

        // The downgrade switch is checked only after the local lookup, so stored sessions are
        // still returned while downgraded.
        if(ConfigManager.getInstance().getConfigurableInfoProvider().isDowngrade()) {
            if (listener != null) {
                listener.onError("error_openSession", "message is downgrade",
                        callContext);
            }
            return;
        }

        // The request carries the same three values used for the local lookup.
        OpenSessionRequest openSessionRequest = new OpenSessionRequest();
        openSessionRequest.setAPI_NAME(APINAME);
        openSessionRequest.setToAccountType(accountType);
        openSessionRequest.setToAccountId(to);
        openSessionRequest.setSessionType(bizType);
        // The call is asynchronous, so action returns before any response arrives and the listener
        // is called later from onResult.
        ConnectionAdapterManager.instance().getConnection(1)
                .asyncRequest(openSessionRequest.toRequestMap(), new IWorkThreadResultListener() {
                    @Override
                    public void onResult(int returnCode, Map<String, Object> response) {
                        // Only a 200 code with a non-empty responseData string is parsed; anything
                        // else drops to the generic error at the end.
                        if(200 == returnCode) {
                            if(response != null && !response.isEmpty()) {
                                String resp = (String) response.get("responseData");
                                if(!TextUtils.isEmpty(resp)) {
                                    try{
                                        OpenSessionResponseData openSessionResponseData =  JSON.parseObject(resp, OpenSessionResponseData.class);
                                        // The response's session field is run through
                                        // ProtocolParser, and only a successful result whose body
                                        // is a SessionModel counts as an opened session.
                                        Result packetResult = ProtocolParser.process(openSessionResponseData.session);
                                        if (packetResult.isSuccess() && packetResult.getData() != null
                                                && ((ProtocolInfo) packetResult.getData()).bodyEntity != null
                                                && ((ProtocolInfo) packetResult.getData()).bodyEntity instanceof SessionModel) {
                                            SessionModel sessionModel = (SessionModel) ((ProtocolInfo) packetResult.getData()).bodyEntity;
                                            List<SessionModel> sessionModels = new ArrayList<>();
                                            sessionModels.add(sessionModel);

                                            // The single session is wrapped in a list because
                                            // addSessions takes a batch.
                                            DBDataResult result = sessionDatasource.addSessions(sessionModels, false, callContext);
                                            // Success is reported only after the session is
                                            // stored, so a failed save reaches the listener as a
                                            // DB error.
                                            if (result != null && result.success) {
                                                if (listener != null) {
                                                    listener.onSuccess(sessionModel, callContext);
                                                }

                                                // The success metric is committed only on this
                                                // stored path.
                                                MsgMonitor.commitSuccess("im", "create_session"); // 会话创建成功
                                            } else {
                                                if (listener != null) {
                                                    listener.onError("error_openSession_db", "save to DB error",
                                                            callContext);
                                                }
                                            }
                                            // This return keeps the stored and DB-error paths from
                                            // also reaching the generic error below.
                                            return;
                                        }
                                    } catch (Exception e) {
                                        MessageLog.e("MessagePushReceiver", e, new Object[0]);
                                    }
                                }
                            }
                        }

                        // Shared fallback for a non-200 code, an empty response, a non-session
                        // body or a caught exception.
                        if (listener != null) {
                            listener.onError("error_openSession_mtop", "mtop return failed",
                                    callContext);
                        }
                    }
                });

    }


}
