package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.AppModel;
import java.util.List;

/** Stand-in for the mini-app container kernel (ariver) SDK: UpdateAppCallback, with what the app calls. */
public interface UpdateAppCallback {
    void onError(UpdateAppException updateAppException);
    void onSuccess(List<AppModel> list);
}
