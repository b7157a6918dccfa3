package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import java.util.List;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVAppInfoManager, with what the app calls. */
public interface RVAppInfoManager {
    String findUrlMappedAppId(String string);
    AppInfoModel getAppInfoModel(AppInfoQuery appInfoQuery);
    AppModel getAppModel(AppInfoQuery appInfoQuery);
    long getLastUpdateTime(String string);
    void refreshUpdateTime(String string, long value);
    void saveAppModelList(List<AppModel> list);
}
