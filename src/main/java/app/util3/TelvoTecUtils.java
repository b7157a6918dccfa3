package app.util3;

import com.alibaba.ariver.resource.api.models.AppModel;

/**
 * Package-cache helpers for mini-app models.
 */
public class TelvoTecUtils {

    /** The package URL of the app's info, or null when the model has no app info. */
    public static String getPackageUrl(AppModel appModel) {
        if (appModel == null || appModel.getAppInfoModel() == null) {
            return null;
        }
        return appModel.getAppInfoModel().getPackageUrl();
    }
}
