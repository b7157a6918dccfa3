/*
 * Implements the Q&A presenter over remote calls. Each method builds a string map, posts it with
 * NetUtil.postDefaultMap to one named API and turns the listener's response into a single callback
 * call. Most success handlers read the "module" field of the response data and either parse it
 * with fastjson into a DTO or read a boolean or int. The callback then gets a success flag, the
 * result and a message. setViewInterface fills the only stored state, which requestQaConfig alone
 * reads; searchQaList reports to the view passed to it instead.
 */
package com.zalnotra.msg.ui.presenter;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.zalnotra.msg.ui.activity.IQnaAbuseCallback;
import com.zalnotra.msg.ui.activity.IQnaAnswerCallback;
import com.zalnotra.msg.ui.activity.IQnaDetailCallback;
import com.zalnotra.msg.ui.activity.IQnaSaveCallback;
import com.zalnotra.msg.ui.activity.IQnaView;
import com.zalnotra.msg.ui.dto.QaListResponse;
import com.zalnotra.msg.ui.dto.QnaConfigData;
import com.zalnotra.msg.ui.dto.QnaDetailResponse;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.IUnAnswerCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QnaPresenter implements IQnaPresenter{

    /**
     * Each request method posts to exactly one of these API names.
     */
    private static final String QA_LIST_API = "mtop.daraz.reviews.qa.list";
    private static final String QA_DETAIL_API = "mtop.daraz.reviews.qa.detail";
    private static final String QA_BOOKMARK_API = "mtop.daraz.reviews.qa.bookmark";
    private static final String QA_REPLY_API = "mtop.daraz.reviews.qa.reply";
    private static final String QA_CONFIG_GET_API ="mtop.daraz.reviews.qa.config.get";
    private static final String QA_ABUSE_REPORT_API ="mtop.daraz.reviews.qa.abuse.report";
    private static final String QA_UNANSWERED_COUNT_API ="mtop.daraz.reviews.qa.unanswered.count";
    /**
     * Null until setViewInterface is called; requestQaConfig's handler reads it when its response
     * arrives, not when the request is made.
     */
    private IQnaView viewInterface;


    @Override
    public void searchQaList(String keyWord,String tabCode,int pageIndex,int pageSize,
                             boolean isLoadMore,final IQnaView viewInterface) {
        // Page values are sent as strings, e.g. pageIndex 2 becomes "2". A null keyword or tabCode
        // is stored as a null value.
        Map<String ,String> param = new HashMap<>();
        param.put("pageNo", "" + pageIndex);
        param.put("pageSize", "" + pageSize);
        param.put("status",tabCode);
        param.put("keyword", keyWord);
        NetUtil.postDefaultMap(QA_LIST_API, param, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                // Null data counts as success with no list and an empty message. The view receives
                // success=true with a null response rather than an error.
                if(data == null) {
                    if(viewInterface != null) {
                        viewInterface.renderList(true,null,"",isLoadMore);
                    }
                    return ;
                }
                try {
                    // Unlike the other handlers, this one parses the whole data object, not its
                    // "module" field. Any parse exception is reported as failure carrying the
                    // exception message.
                    QaListResponse qaListResponse = JSON.parseObject(data.toString(),QaListResponse.class);
                    if(viewInterface != null) {
                        viewInterface.renderList(true,qaListResponse,"",isLoadMore);
                    }
                }catch (Exception e){
                    if(viewInterface != null) {
                        viewInterface.renderList(false,null,e.getMessage(),isLoadMore);
                    }
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                if(viewInterface != null) {
                    // isLoadMore is passed back unchanged on every path, including errors.
                    viewInterface.renderList(false,null,retMsg,isLoadMore);
                }
            }
        });
    }

    @Override
    public void setViewInterface(IQnaView viewInterface) {
        this.viewInterface = viewInterface;
    }

    @Override
    public void requestQaConfig() {
        Map<String ,String> param = new HashMap<>();
        NetUtil.postDefaultMap(QA_CONFIG_GET_API, param, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                // A missing "module" key or a JSON null module shows the error view with the
                // server's message.
                if(data == null || data.isNull("module")){
                    if(viewInterface != null) {
                        viewInterface.showErrorView(retMsg);
                    }
                    return ;
                }
                // If module is present but not an object, optJSONObject returns null. The toString
                // call then throws inside the try, which shows the "data parse error" view.
                JSONObject configJson = data.optJSONObject("module");
                try {
                    QnaConfigData qnaConfigData = JSON.parseObject(configJson.toString(),QnaConfigData.class);
                    viewInterface.obtainConfig(qnaConfigData);
                }catch (Exception e){
                    if(viewInterface != null) {
                        viewInterface.showErrorView("data parse error");
                    }
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {

            }
        });
    }

    @Override
    public void requestUnAnswerCount(final IUnAnswerCallback callback) {
        // The request carries no parameter map. A missing or null module produces no callback at
        // all.
        NetUtil.postDefaultMap(QA_UNANSWERED_COUNT_API, null, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                if(data == null || data.isNull("module")) {
                    return ;
                }
                // optInt converts numeric strings, e.g. "5" gives 5, and returns 0 for values it
                // cannot convert. The callback then reports success with a count of 0.
                int count = data.optInt("module");
                if(callback != null) {
                    callback.obtainUnAnswer(true,count,"");
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {

            }
        });
    }

    @Override
    public void searchQaDetail(String conversationId,String status,String keyword,final IQnaDetailCallback detailCallback) {
        Map<String ,String> param = new HashMap<>();
        param.put("conversationId",conversationId);
        param.put("status",status);
        param.put("keyword",keyword);
        NetUtil.postDefaultMap(QA_DETAIL_API, param, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                if(data == null || data.isNull("module")){
                    if(detailCallback != null) {
                        detailCallback.obtainDetail(false,null,retMsg);
                    }
                    return;
                }
                // A module that is not a JSON object makes detailJson null. The toString call then
                // throws inside the try, which gives the "data parse error" failure.
                JSONObject detailJson = data.optJSONObject("module");
                try {
                    QnaDetailResponse qnaDetailResponse = JSON.parseObject(detailJson.toString(), QnaDetailResponse.class);
                    if(detailCallback != null) {
                        detailCallback.obtainDetail(true,qnaDetailResponse,retMsg);
                    }
                }catch (Exception e){
                    if(detailCallback != null) {
                        detailCallback.obtainDetail(false,null,"data parse error");
                    }
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                if(detailCallback != null) {
                    detailCallback.obtainDetail(false,null,retMsg);
                }
            }
        });
    }

    @Override
    public void doAnswer(String conversationId, String answer,final IQnaAnswerCallback answerCallback) {
        Map<String ,String> param = new HashMap<>();
        param.put("questionId",conversationId);
        param.put("answer",answer);
        NetUtil.postDefaultMap(QA_REPLY_API, param, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                if(data == null || data.isNull("module")) {
                    if(answerCallback != null) {
                        answerCallback.afterAnswer(false,false,"data is empty");
                    }
                    return;
                }
                try {
                    // The first callback flag means the call completed; the second is the server's
                    // boolean. optBoolean yields true only for true or the string "true" and false
                    // otherwise, so a completed call can still report false.
                    boolean module  = data.optBoolean("module");
                    if(answerCallback != null) {
                        answerCallback.afterAnswer(true,module,retMsg);
                    }
                } catch (Exception e){
                    if(answerCallback != null) {
                        answerCallback.afterAnswer(false,false,e.getMessage());
                    }
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                if(answerCallback != null) {
                    answerCallback.afterAnswer(false,false,retMsg);
                }
            }
        });
    }

    @Override
    public void doReport(String questionId, String reasonCode, String reasonDetail, final IQnaAbuseCallback abuseCallback) {
        Map<String ,String> param = new HashMap<>();
        param.put("questionId",questionId);
        // reasonCode is sent as "reasonType" and reasonDetail as "reason".
        param.put("reasonType",reasonCode);
        param.put("reason",reasonDetail);
        NetUtil.postDefaultMap(QA_ABUSE_REPORT_API, param, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                // Same result shape as doAnswer: a missing module gives "data is empty", otherwise
                // the server's boolean is passed with its message.
                if(data == null || data.isNull("module")) {
                    if(abuseCallback != null) {
                        abuseCallback.afterAbuse(false,false,"data is empty");
                    }
                    return;
                }
                try {
                    boolean module  = data.optBoolean("module");
                    if(abuseCallback != null) {
                        abuseCallback.afterAbuse(true,module,retMsg);
                    }
                } catch (Exception e){
                    if(abuseCallback != null) {
                        abuseCallback.afterAbuse(false,false,e.getMessage());
                    }
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                if(abuseCallback != null) {
                    abuseCallback.afterAbuse(false,false,retMsg);
                }
            }
        });
    }

    @Override
    public void doSaveAction(String conversationId, boolean toBookMark, final IQnaSaveCallback saveCallback) {
        Map<String ,String> param = new HashMap<>();
        param.put("conversationId",conversationId);
        // The boolean is sent as the string "true" or "false".
        param.put("toBookmarked",""+toBookMark);
        NetUtil.postDefaultMap(QA_BOOKMARK_API, param, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                // Success requires module to be an object with a non-null "bookmarked" field;
                // otherwise the callback gets failure with "data is empty".
                if(data == null || data.isNull("module") || data.optJSONObject("module").isNull("bookmarked")) {
                    if(saveCallback != null) {
                        saveCallback.doSaveAction(false,false,"data is empty");
                    }
                    return;
                }
                try {
                    // The callback receives the bookmark state returned by the server, which may
                    // differ from the requested toBookMark value.
                    boolean module  = data.optJSONObject("module").optBoolean("bookmarked");
                    if(saveCallback != null) {
                        // On success the message is empty, unlike doAnswer and doReport, which
                        // pass the server's message.
                        saveCallback.doSaveAction(true,module,"");
                    }
                } catch (Exception e){
                    if(saveCallback != null) {
                        saveCallback.doSaveAction(false,false,e.getMessage());
                    }
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                if(saveCallback != null) {
                    saveCallback.doSaveAction(false,false,retMsg);
                }
            }
        });
    }
}
