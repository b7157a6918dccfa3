/*
 * Reads the AppModel stored in an App's data and hands app and model to StorageKeys.saveAppModel;
 * a null app does nothing.
 */
package miniapp.header;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.models.AppModel;

import app.info2.StorageKeys;

public class AppDataRefresher {
    public static void refresh(App app) {
        if (app != null) {
            AppModel appModel = app.getData(AppModel.class);
            StorageKeys.saveAppModel(app, appModel);
        }
    }
}
