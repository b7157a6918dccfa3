package com.zalnotra.android.share.platform.fbpage;

import android.app.Activity;

import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse;

/**
 * The panel that shows the user's pages and lets one be chosen; ShareInfo may carry one, else
 * FBPagePanelDemo is used.
 */
public interface IFBPagePanel {

    void init(Activity activity, IFBPageController controller, ShareInfo shareInfo);

    void showPageListInfo(FacebookPageListResponse pageListInfo, IFBPageController fbPageController);

    void closePanel(boolean success);
}
