/*
 * Fetches message lists and session lists from the server through synchronous mtop requests, none
 * of which accept cached responses. Each query looks up its api name in the environment's remote
 * api map, and an empty name ends the call with error code 10000 before any network use. Message
 * queries turn each returned record into a ContentNode by parsing its header and body, while
 * session queries hand the raw JSON to SessionObjectConvert.
 */
package com.taobao.message.msgboxtree.remote.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.JsonObjectConvert;
import com.taobao.message.kit.procotol.ProtocolInfo;
import com.taobao.message.kit.procotol.ProtocolParser;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.Login;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.remote.QueryNodeListData;
import com.taobao.message.msgboxtree.remote.TreeRemoteInterface;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.MtopMessageboxInboxViewQuerySessionListRequest;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.MtopMessageboxInboxViewQuerySessionListResponse;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.SessionListData;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.SessionObjectConvert;
import com.taobao.message.msgboxtree.remote.mtop.querymessagelist.MessageData;
import com.taobao.message.msgboxtree.remote.mtop.querymessagelist.MtopQueryMessageListRequest;
import com.taobao.message.msgboxtree.remote.mtop.querymessagelist.MtopQueryMessageListResponse;
import com.taobao.message.msgboxtree.remote.mtop.querymessagelist.QueryMessageListData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

import oss.AliyunOssFileManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 用于消息服务实现的远程数据访问接口
 */
public class MtopTreeRemote implements TreeRemoteInterface {

    /**
     * Account identifier used to check login state and to look up the account type for message
     * queries.
     */
    private String mIdentifier;
    public MtopTreeRemote(String identifier){
        mIdentifier = identifier;
    }

    @Override
    public Result<QueryNodeListData> queryMessageList(String sessionViewId, int fetchCount, long startTime) {
        String apiName = (String)ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("query_message_list_api_key");
        if(TextUtils.isEmpty(apiName)) {
            return Result.obtain("10000", "apiName Empty", null);
        }
        MtopQueryMessageListRequest request = new MtopQueryMessageListRequest();
        request.setAPI_NAME(apiName);
        // The NEED_ECODE flag follows the login state of this account.
        request.setNEED_ECODE(Login.isLogin(mIdentifier));
        int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(mIdentifier);
        String dealSessionViewId = sessionViewId;
        // Strips the 8-character "session-" prefix, so "session-123" becomes "123"; ids without
        // that prefix are sent as given.
        if(!TextUtils.isEmpty(sessionViewId)&&sessionViewId.startsWith("session-")){
            dealSessionViewId = sessionViewId.substring(8);
        }
        request.setAccountType(accountType);
        request.setSessionViewId(dealSessionViewId);
        request.setStartTime(startTime);
        request.setFetchCount(fetchCount);
        /**
         * 不走缓存
         * */
        Result<QueryMessageListData> result = syncProcessMtopResponse(request, MtopQueryMessageListResponse.class, QueryMessageListData.class, null, false);
        QueryNodeListData data = new QueryNodeListData();
        List<ContentNode> nodeList = new ArrayList<>();
        // A failed request, missing data or an absent result list still returns a successful
        // Result, holding a QueryNodeListData whose node list was never set.
        if(result!=null&&result.isSuccess()&&result.getData()!=null){
            List<MessageData> mtopData = result.getData().getResult();
            if(mtopData==null||mtopData.isEmpty()){
                //no need to process
            }else{
                for(int i=0;i<mtopData.size();i++){
                    MessageData temp = mtopData.get(i);
                    if(temp!=null){
                        try {
                            String header = temp.getHeader();
                            // Only records whose header parses to type 1 are decoded. Their body
                            // is processed as type 1 and kept only if it yields a MessageModel,
                            // which is added to the list as a ContentNode.
                            ProtocolInfo.HeadInfo headInfo = JSON.parseObject(header, ProtocolInfo.HeadInfo.class);
                            if(headInfo!=null){
                                if(headInfo.type == 1){
                                    Object messageInfo = ProtocolParser.processBody(temp.getBody(), 1);
                                    if(messageInfo instanceof MessageModel){
                                        nodeList.add((MessageModel)messageInfo);
                                    }
                                }
                            }
                        }catch (Exception e){
                            // A bad record is logged and skipped, so one malformed item does not
                            // abort the rest of the list.
                            MessageLog.e("IM_MtopTreeRemote", e.getMessage());
                        }
                    }
                }
                // The list is attached whenever the server returned at least one record, even if
                // every record was skipped, leaving it empty.
                data.setNodeList(nodeList);
            }
        }
        return Result.obtain(data);
    }

    @Override
    public Result<SessionListData> querySessionList(long syncId, int fetchCount, int userType) {
        String apiName = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("query_session_list_api_key");
        MessageLog.d("IM_MtopTreeRemote", "querySessionList apiName:"+apiName);
        if(TextUtils.isEmpty(apiName)){
            return Result.obtain("10000", "unknow", null);
        }
        MtopMessageboxInboxViewQuerySessionListRequest request = new MtopMessageboxInboxViewQuerySessionListRequest();
        request.setAPI_NAME(apiName);
        // This variant pages by session version, sending syncId as that version.
        request.setSessionVersion(syncId);
        request.setFetchCount(fetchCount);
        request.setAccountType(userType);
        //todo 是否使用缓存
        return syncProcessMtopResponse(request,
                MtopMessageboxInboxViewQuerySessionListResponse.class, SessionListData.class, new SessionObjectConvert(), false);
    }

    @Override
    public Result<SessionListData> querySessionList(long startTime, int fetchCount, int accountType, String fromSessionList) {
        String apiName = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("query_session_list_api_key");
        MessageLog.d("IM_MtopTreeRemote", "querySessionList apiName:"+apiName);
        if(TextUtils.isEmpty(apiName)){
            return Result.obtain("10000", "unknow", null);
        }
        MtopMessageboxInboxViewQuerySessionListRequest request = new MtopMessageboxInboxViewQuerySessionListRequest();
        request.setAPI_NAME(apiName);
        // This variant pages by start time and by the cursor string fromSessionList, with no sort
        // order set.
        request.setFromSessionList(fromSessionList);
        request.setFetchCount(fetchCount);
        request.setAccountType(accountType);
        request.setStartTime(startTime);
        request.setSortBy(null);
        //todo 是否使用缓存
        return syncProcessMtopResponse(request,
                MtopMessageboxInboxViewQuerySessionListResponse.class, SessionListData.class, new SessionObjectConvert(), false);
    }

    /**
     * Wraps the request with AliyunOssFileManager.buildRequest and sends it synchronously over
     * connection type 1. The response is parsed as clazz, and when convert is non-null the JSON is
     * handed to it.
     */
    public static <N extends BaseOutDo, M> Result<M> syncProcessMtopResponse(IMTOPDataObject mtopRequest, Class<N> clazz, Class<M> dataClazz, JsonObjectConvert convert,boolean isAcceptCache) {
        return ConnectionAdapterManager.instance().getConnection(1).
                syncRequest(AliyunOssFileManager.buildRequest(mtopRequest), clazz, convert, isAcceptCache);
    }
}
