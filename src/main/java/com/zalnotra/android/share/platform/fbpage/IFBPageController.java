package com.zalnotra.android.share.platform.fbpage;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse;
import com.zalnotra.android.share.platform.fbpage.pojo.PageCreateEntry;

import java.util.List;

/**
 * What a page panel asks of the page flow: post to a page, create a page, list the page
 * categories.
 */
public interface IFBPageController {

    void share2FbPage(FacebookPageListResponse.PageData pageData, String message);

    void createPage2FB(PageCreateEntry pageCreateEntry, FBPageCreateCallBack callBack);

    void getPageCategory(@NonNull CategoryCallBack callBack);

    /** The end of the page flow: posted, failed or cancelled. */
    interface FBPageCallBack {
        void onSuccess();

        void onFail(Throwable t);

        void onCancel();
    }

    interface FBPageCreateCallBack {
        void onSuccess();

        void onFail(Throwable t);
    }

    interface CategoryCallBack {
        void onSuccess(List<JSONObject> categories);

        void onFail(String errorMessage, Exception e);
    }
}
