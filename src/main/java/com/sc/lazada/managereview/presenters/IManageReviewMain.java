/*
 * Pairs the review screen's view with its presenter. The presenter receives its view through
 * setView, loads pages of reviews by api, reply state, page number, content type and rating, and
 * sends replies. The view takes back the rows, the whole model, errors and the replied item.
 */
package com.sc.lazada.managereview.presenters;

import com.sc.lazada.managereview.beans.ManageReviewModel;
import com.sc.lazada.managereview.beans.reviewlist.ReviewList;

import java.util.List;

public interface IManageReviewMain {

    interface IManageReviewView {
        void refreshParams(int pageNum, String statusFilter, String scoreFilter, String keywordFilter);

        void refreshView(List<ReviewList> data, boolean isLoadMore);

        void onResponseError();

        void refreshData(ManageReviewModel model);

        void closeReplyInputLayout();

        void refreshReplyItem(String content, String rateId);
    }

    interface IManageReviewPresenter {
        void refresh(String api);

        void remoteGetReviewList(String api, String replyState, int pageNo, String contentType, String rating, boolean pendingOnly);

        void remoteReply(String content, String reviewType, String reviewRateId);

        void setView(IManageReviewView view);
    }
}
