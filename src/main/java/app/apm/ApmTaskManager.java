/*
 * Samples memory and CPU readings on the main thread at a set interval and sends them as APM
 * messages, grouped under the current app id. The constructor builds one collector per supported
 * type and an empty list per type name in the shared dataMap. startRecord posts a repeating task
 * that appends each collector's reading to its list, then flushToServer copies the map, clears it
 * and dispatches the copy. Starting and flushing both need RVTools to have run and the stored
 * config to be enabled. Pausing stops the task, and resuming restarts it only if startRecord
 * created one earlier.
 */
package app.apm;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.apm.bean.ApmModel;
import com.alibaba.ariver.tools.biz.apm.task.IApmCollect;
import com.alibaba.ariver.tools.biz.apm.task.IApmTaskManager;
import com.alibaba.ariver.tools.core.DorlaTraManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.config.ApmConfigStore;
import app.dorlatra.message.PooledMessage;
import app.thread.MainThreadHandler;

/**
 * This class creates APM information collectors and flushes the collected information.
 */
public class ApmTaskManager implements IApmTaskManager {
    private static final String TAG = "DorlaTra_ApmTaskManager";

    /**
     * Held weakly so the manager does not keep the context alive; the record task stops posting
     * itself once this reference is cleared.
     */
    public WeakReference<Context> contextRef;
    public List<ApmModel.TYPE> collectTypes;
    public List<IApmCollect> collectors;
    /**
     * Keyed by type name. The constructor puts a list under every type name, even when no
     * collector was made for it, so the lookups in cleanRecords and the record task find a list.
     */
    public Map<String, List<ApmModel>> dataMap;
    public boolean recording;
    public Runnable recordTask;
    /**
     * Holds the pid found by resolvePid; 0 means none has been found yet.
     */
    public int cachedPid = 0;
    /**
     * unit: ms 默认1s,最少不能低于500ms
     */
    public int samplingInterval = 1000;

    public ApmTaskManager(@NonNull Context context) {
        contextRef = new WeakReference<>(context);
        collectTypes = Collections.synchronizedList(new ArrayList<ApmModel.TYPE>());
        collectors = Collections.synchronizedList(new ArrayList<IApmCollect>());

        dataMap = Collections.synchronizedMap(new HashMap<String, List<ApmModel>>());

        for (ApmModel.TYPE apmType : new ApmModel.TYPE[]{ApmModel.TYPE.MEMORY, ApmModel.TYPE.CPU}) {
            IApmCollect collector = createCollector(apmType);

            // createCollector returns null for any type it does not handle, and that type is then
            // left out of collectTypes and collectors.
            if (null != collector) {

                collectTypes.add(apmType);
                collectors.add(collector);

                collector.setup();
            }
            //一定需要存放这个名字的表
            dataMap.put(apmType.getName(), new ArrayList<ApmModel>());
        }
    }

    @Override
    public void setup() {

    }


    /*清空刷新*/
    @Override
    public void cleanRecords() {
        for(ApmModel.TYPE type: collectTypes){
            // Only types that have a collector are cleared. The list is emptied in place, so the
            // map keeps the same list objects.
            dataMap.get(type.getName()).clear();
        }
    }

    /**
     * Copies each list into a new ArrayList, so a later cleanRecords does not empty the snapshot
     * that is being sent.
     */
    public final Map<String, List<ApmModel> >snapshotDataMap(){
        Map<String, List<ApmModel> > cloneMap = new HashMap<>();
        Iterator<Map.Entry<String,List<ApmModel>>> iterator = dataMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<ApmModel>> entry = iterator.next();
            cloneMap.put(entry.getKey(), new ArrayList<ApmModel>());
            cloneMap.get(entry.getKey()).addAll(entry.getValue());
        }
        return cloneMap;
    }

    @Override
    public void flushToServer() {
        // Runs on every sample, so each flush re-reads the config and may change samplingInterval.
        if (RVTools.hasRun() && refreshConfig()) {
            RVLogger.d(TAG, "mApmDataMap: " + dataMap);
            DorlaTraManager toolsManager = RVProxy.get(DorlaTraManager.class);
            JSONObject resObj = new JSONObject();
            // The snapshot is taken before clearing, so the message carries this round's samples
            // and the next round starts empty.
            resObj.put(toolsManager.getCurrentAppId(),  snapshotDataMap());
            cleanRecords();
            PooledMessage message = PooledMessage.obtain(MessageType.APM, resObj);
            RVLogger.d(TAG, "resource request: " + message.toJsonString());
            // If this check fails, the message is not sent, and the samples cleared above are not
            // kept.
            if(toolsManager.getContext().g()) {
                toolsManager.dispatchOperationMessage(message);
            }

        }
    }

    public final IApmCollect createCollector(ApmModel.TYPE type) {
        switch (type) {
            case MEMORY:
                return new MemoryCollector();
            case CPU:
                return new CpuCollector();
        }

        return null;
    }

    public final int getPid(Context context) {
        int pid = android.os.Process.myPid();
        // A pid of 0 from Process.myPid falls back to searching the running processes.
        return pid == 0 ? resolvePid(context) : pid;
    }

    public final int resolvePid(Context context) {
        //pid check failed, try to find pid from the running processes
        if (context == null) {
            return 0;
        }

        if (cachedPid != 0) {
            return cachedPid;
        }

        //fallback method
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list;
        if ((list = am.getRunningAppProcesses()) != null && !list.isEmpty()) {
            // Uses the first process in the running list. If the list is null or empty, the cache
            // stays 0 and 0 is returned.
            ActivityManager.RunningAppProcessInfo item = list.get(0);
            cachedPid = item.pid;
        }


        return cachedPid;
    }

    @Override
    public void onAppPause() {
        //Application被切换到后台
        if (recording) {
            stopRecord();
        }
    }


    @Override
    public void onAppResume() {
        // Application切换到前台
        if (RVTools.hasRun() && refreshConfig() && !recording && recordTask != null) {
            //继续开始录制APM信息
            startRecord();
        }

    }

    /**
     * A missing key reads as 0. Values 1 to 499 are raised to 500, so 200 becomes 500. Zero and
     * negative values keep the current interval, and larger values are kept as given.
     */
    public final void applySampling(JSONObject resObj) {
        int sampling = resObj.getIntValue("sampling");
        if (sampling > 0 && sampling < 500) {
            samplingInterval = 500;
        } else if (sampling > 0) {
            samplingInterval = sampling;
        }
    }


    /**
     * Returns false when no config is stored. Otherwise it pushes the config into the store for
     * the current app id, applies its sampling value and returns whether APM is enabled for that
     * app.
     */
    public final boolean refreshConfig() {
        JSONObject resource = ApmConfigStore.getConfig("dorlatra_config_apm");
        if (null != resource) {
            DorlaTraManager toolsManager = RVProxy.get(DorlaTraManager.class);
            ApmConfigStore.updateConfig(resource, toolsManager.getCurrentAppId());
            applySampling(resource);
            return ApmConfigStore.isEnabled("dorlatra_config_apm", toolsManager.getCurrentAppId());
        }
        return false;

    }

    @Override
    public void startRecord() {
        if (RVTools.hasRun() && refreshConfig()) {
            recording = true;


            // The pid is resolved once per start and captured by the task, so every sample in this
            // run uses it.
            final int pid = getPid(contextRef.get());

            recordTask = new Runnable() {
                @Override
                public void run() {
                    //发送消息
                    Context context = contextRef.get();
                    // The task posts itself again only while recording is true and the context is
                    // still alive; clearing either one ends the loop after the current run.
                    if (context != null && recording) {
                        for (IApmCollect collector : collectors) {
                            ApmModel apmModel = collector.getCurrentData(context, pid);
                            dataMap.get(apmModel.getModelType().getName()).add(apmModel);
                            RVLogger.d(TAG, "startRecord: " + apmModel.toString() + ", pid=" + pid);
                        }
                        flushToServer();
                        // The delay is read on each run, so a config value of 200 that
                        // flushToServer applies just before this line makes the next sample come
                        // 500 ms later.
                        MainThreadHandler.getHandler().postDelayed(this, samplingInterval);
                    }
                }
            };

            MainThreadHandler.getHandler().post(recordTask);


        }
    }

    @Override
    public void stopRecord() {
        if (recording || (RVTools.hasRun() && refreshConfig())) {
            // Clearing the flag before removing the callback also stops a run that is in progress
            // from posting itself again.
            recording = false;

            MainThreadHandler.getHandler().removeCallbacks(recordTask);
        }
    }

    @Override
    public void tearDown() {
        cleanRecords();
        MainThreadHandler.getHandler().removeCallbacks(recordTask);
        // Once this is null, onAppResume will not restart recording until startRecord is called
        // again.
        this.recordTask = null;
    }
}
