/*
 * Preload job that, only at the PRELOAD_RESOURCE point, reads a JSON array of package ids from
 * ZalvoVexController and asks TelvoTecWrapper to update each one, logging each completion. The
 * ThreadType annotation requests the network executor. preLoad always returns null and catches
 * every Throwable with a log, so a failure here does not reach the scheduler.
 */
package app.preload2;

import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.garbero.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.taobao.zcachecorewrapper.IZCacheCore;

import app.widget.config.ZalvoVexController;
import app.telvotec.TelvoTecWrapper;

import java.util.Map;

public class PkgPreloadJob implements IPreloadJob<Object> {
    @Override
    @ThreadType(value = ExecutorType.NETWORK)
    public Object preLoad(Map<String, Object> stringObjectMap, PreloadScheduler.PointType pointType) {
        try {
            RVLogger.d("PkgPreloadJob", "start preload");
            // Any other point type, including null, falls through and the job does nothing.
            if (PreloadScheduler.PointType.PRELOAD_RESOURCE.equals(pointType)) {
                JSONArray array = ZalvoVexController.getPkgPreloadList();
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        // Entries are read as strings; the loop issues one update per entry,
                        // duplicates included.
                        String packageId = array.getString(i);
                        // The callback only logs the package and error it receives; the outcome
                        // changes neither the loop nor the return value.
                        TelvoTecWrapper.getInstance().updatePackage(packageId, "", 6, new IZCacheCore.UpdateCallback() {
                            @Override
                            public void finish(String s, com.taobao.zcachecorewrapper.model.Error error) {
                                RVLogger.d("PkgPreloadJob", "download finis: " + s + " , " + error);
                            }
                        });
                    }
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e("TalrenorGarbero", "preload pkg: ", throwable);
        }
        return null;
    }

    @Override
    public String getJobName() {
        return "PkgPreloadJob";
    }

    @Override
    public Class<Object> getResultClazz() {
        // Null result class matches preLoad always returning null.
        return null;
    }

}
