// Stand-in for the PopLayer pop-up SDK (outside code that no registry serves): the interface of the
// pop-up info service across processes (AIDL form); the app's PopBinder implements it.
package com.alibaba.poplayer;

import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.layermanager.config.BizConfig;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.FutureEvent;
import java.util.List;
import java.util.Map;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPopAidlInterface extends IInterface {
    List<BaseConfigItem> getPageIncrementCurrentConfigItems() throws RemoteException;
    Map getAllPopCountData() throws RemoteException;
    Map getPopCountsInfo(List<BaseConfigItem> configItems) throws RemoteException;
    int getPopCountsFor(String query, int period) throws RemoteException;
    int increasePopCounts(String query) throws RemoteException;
    void clearPopCounts() throws RemoteException;
    void putPersistentTimeTravelSec(long travelSec) throws RemoteException;
    void setMockParamData(String params) throws RemoteException;
    String getMockConfigJson() throws RemoteException;
    void clearMockCheckInfo() throws RemoteException;
    void setMockTimeTravelSec(boolean isMock, long timeTravelSec, boolean isOpenApp) throws RemoteException;
    Map getAllMockData() throws RemoteException;
    long getPersistentTimeTravelSec() throws RemoteException;
    long getTimeTravelSec() throws RemoteException;
    String getPersistentMockData() throws RemoteException;
    String getMockParamData() throws RemoteException;
    void putConfigMockData(String json) throws RemoteException;
    void addPageTriggerCurrentEvents(Event event) throws RemoteException;
    void addPageTriggerFutureEvent(FutureEvent futureEvent) throws RemoteException;
    void clearPageTriggerCurrentEvents() throws RemoteException;
    List<Event> getPageTriggerCurrentEvents() throws RemoteException;
    List<FutureEvent> getPageTriggerFutureEvents() throws RemoteException;
    void removePageTriggerFutureEvent(FutureEvent futureEvent) throws RemoteException;
    List<String> getObserveCurrentBlackList() throws RemoteException;
    List<String> getObserveCurrentConfigSet() throws RemoteException;
    List<BaseConfigItem> getPageObserveCurrentConfigItems() throws RemoteException;
    boolean isObserveDirty() throws RemoteException;
    boolean isObserveUpdatingConfig() throws RemoteException;
    String getObserveCurConfigVersion() throws RemoteException;
    void startJump(BaseConfigItem baseConfigItem, Event event, String jumpId, int jumpType) throws RemoteException;
    void updateJumpInfo(String oldJumpId, String newJumpId, String newUri) throws RemoteException;
    void onJumpPageResume(String pageName) throws RemoteException;
    void onJumpPagePause(String pageName) throws RemoteException;
    void clearPageIncrementCurrentConfigItems() throws RemoteException;
    List<String> getIncrementCurrentConfigSet() throws RemoteException;
    void removePageIncrementCurrentConfigItem(BaseConfigItem configItem) throws RemoteException;
    void addPageIncrementCurrentConfigItem(BaseConfigItem configItem) throws RemoteException;
    boolean isIncrementInitedConfig() throws RemoteException;
    boolean isIncrementUpdatingConfig() throws RemoteException;
    boolean isIncrementDirty() throws RemoteException;
    void setIsPageIncrementInitConfigTaskUpdating(boolean flag) throws RemoteException;
    void setIsPageIncrementUpdateTaskUpdating(boolean flag) throws RemoteException;
    void clearPageIncrementCurrentConfigIds() throws RemoteException;
    void removePageIncrementCurrentConfigId(String id) throws RemoteException;
    void addPageIncrementCurrentConfigId(String id) throws RemoteException;
    Map getPercentEnableInfo() throws RemoteException;
    void putIncrementalConfigs(List<BaseConfigItem> items) throws RemoteException;
    boolean updateConfigFrequencyInfo(BaseConfigItem item) throws RemoteException;
    FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem item) throws RemoteException;
    void clearAllFrequencyInfo() throws RemoteException;
    void putFrequencyInfos(List<BaseConfigItem> configItems, boolean isResetFrequency) throws RemoteException;
    void putConfigPercentEnableFor(List items, boolean isEnable) throws RemoteException;
    boolean getConfigPercentEnableFor(String id, int enableIndex) throws RemoteException;
    void clearConfigPercentInfo() throws RemoteException;
    int checkConfigFrequencyInfo(BaseConfigItem item) throws RemoteException;
    boolean checkPageFreq(BaseConfigItem item, Event event) throws RemoteException;
    void updatePageFreq(BaseConfigItem item, Event event) throws RemoteException;
    Map getAllCurrentConfigMap() throws RemoteException;
    void addMockCheckedIndexID(String configID) throws RemoteException;
    List<String> getMockCheckedIndexIDs() throws RemoteException;
    boolean isConstraintMocking() throws RemoteException;
    boolean isConstraintMockingDone() throws RemoteException;
    boolean isConstraintMockingForceCheck() throws RemoteException;
    String getMockConfig() throws RemoteException;
    boolean isMocking() throws RemoteException;
    boolean isPersistentMocking() throws RemoteException;
    void setIncrementMaxEffectTime(long time) throws RemoteException;
    long getIncrementMaxEffectTime() throws RemoteException;
    void updateIncrementEnable(boolean isIncrementEnable) throws RemoteException;
    boolean isIncrementEnable() throws RemoteException;
    String getCurFragmentName() throws RemoteException;
    String getCurUri() throws RemoteException;
    String getCurKeyCode() throws RemoteException;
    String getCurActivityKeyCode() throws RemoteException;
    String getCurActivityInfo() throws RemoteException;
    boolean isCurActivityMainProcess() throws RemoteException;
    void updateIsCurActivityMainProcess(boolean isCurActivityMainProcess) throws RemoteException;
    String getPreFragmentName(String expectedName) throws RemoteException;
    void updateIsPreActivityFinishing(boolean isPreActivityFinishing) throws RemoteException;
    boolean isPreActivityFinishing() throws RemoteException;
    BizConfig getLMBizConfig(String layoutType) throws RemoteException;
    boolean isLMConfigUpdating() throws RemoteException;
    void finishPop(String UUID) throws RemoteException;
    void clearKeyCodeMap(String fragmentName) throws RemoteException;
    List<String> getDirectlyBlackList() throws RemoteException;

    /**
     * No onTransact override appears here, so a call arriving from another process gets Binder's
     * default handling and never reaches these methods, unlike an AIDL-generated Stub, which
     * unpacks each transaction code and dispatches it.
     */
    abstract class Stub extends Binder implements IPopAidlInterface {
        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The service for a binder: the local object when it lives in this process. */
        public static IPopAidlInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(IPopAidlInterface.class.getName());
            // A binder from another process has no local interface, so this stub gives null for
            // it, whereas an AIDL-generated asInterface wraps such a binder in a proxy that
            // forwards each call across processes.
            return local instanceof IPopAidlInterface ? (IPopAidlInterface) local : null;
        }

        public Stub() {
            attachInterface(this, IPopAidlInterface.class.getName());
        }
    }
}
