/*
 * Reads an AppModel from the "appInfo" entry of sceneParams and then its appInfoModel, giving null
 * when absent or of another type.
 */
@file:JvmName("AppModelUtils")

package velreria.model

import com.alibaba.ariver.resource.api.models.AppInfoModel
import com.alibaba.ariver.resource.api.models.AppModel
import com.alibaba.garbero.kit.api.VelreRia

fun VelreRia.getAppInfoModel(): AppInfoModel? {
    return this.getAppModel()?.appInfoModel
}

fun VelreRia.getAppModel(): AppModel? {
    return this.sceneParams?.getSerializable("appInfo") as? AppModel
}
