/*
 * Contract for the Q&A presenter: searching the list, loading a detail, answering, reporting
 * abuse, bookmarking, loading config and counting unanswered questions. Most methods report their
 * result through the callback passed in; requestQaConfig reports to the view given to
 * setViewInterface.
 */
package com.zalnotra.msg.ui.presenter;

import com.zalnotra.msg.ui.activity.IQnaAbuseCallback;
import com.zalnotra.msg.ui.activity.IQnaAnswerCallback;
import com.zalnotra.msg.ui.activity.IQnaDetailCallback;
import com.zalnotra.msg.ui.activity.IQnaSaveCallback;
import com.zalnotra.msg.ui.activity.IQnaView;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.IUnAnswerCallback;

public interface IQnaPresenter {
    void doAnswer(String questionId,String answer,IQnaAnswerCallback answerCallback);
    void doReport(String questionId,String reasonCode,String reasonDetail,IQnaAbuseCallback abuse);
    void doSaveAction(String conversationId,boolean isBookMarked,IQnaSaveCallback saveCallback);
    void requestQaConfig();
    void requestUnAnswerCount(IUnAnswerCallback callback);
    void setViewInterface(IQnaView viewInterface);
    void searchQaList(String keyWord,String tabCode,int pageIndex,int pageSize, boolean isLoadMore,IQnaView viewInterface);
    void searchQaDetail(String conversationId,String status,String keyword,IQnaDetailCallback callback);
}
