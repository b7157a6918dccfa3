package com.global.seller.center.business.message.qa.model;

import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import service.ServiceLocator;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The count of questions waiting for an answer, handed to the image service's QA count (as the
 * main process does when a plugin reports it).
 */
public class QaModel {

    public static final String QA_UNANSWERED_COUNT_API = "mtop.daraz.reviews.qa.unanswered.count";

    public void loadQaUnread() {
        NetUtil.postDefaultMap(QA_UNANSWERED_COUNT_API, new HashMap<String, String>(), new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                if (data == null || data.isNull("module")) {
                    return;
                }
                IImageService imageService = ServiceLocator.getInstance().getService(IImageService.class);
                if (imageService != null) {
                    imageService.qaCount(data.optInt("module"));
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
            }
        });
    }
}
