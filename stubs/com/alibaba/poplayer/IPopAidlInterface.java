// Stand-in for the PopLayer pop-up SDK (outside code that no registry serves): IPopAidlInterface, with only what the app calls.
package com.alibaba.poplayer;

import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.layermanager.config.BizConfig;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.FutureEvent;
import java.util.List;
import java.util.Map;

public class IPopAidlInterface {
    public static class Stub {
        public List<BaseConfigItem> getPageIncrementCurrentConfigItems() { return null; }
        public Map getAllPopCountData() { return null; }
        public Map getPopCountsInfo(List<BaseConfigItem> configItems) { return null; }
        public int getPopCountsFor(String query, int period) { return 0; }
        public int increasePopCounts(String query) throws android.os.RemoteException { return 0; }
        public void clearPopCounts() { }
        public void putPersistentTimeTravelSec(long travelSec) { }
        public void setMockParamData(String params) { }
        public String getMockConfigJson() { return null; }
        public void clearMockCheckInfo() { }
        public void setMockTimeTravelSec(boolean isMock, long timeTravelSec, boolean isOpenApp) { }
        public Map getAllMockData() { return null; }
        public long getPersistentTimeTravelSec() { return 0L; }
        public long getTimeTravelSec() { return 0L; }
        public String getPersistentMockData() { return null; }
        public String getMockParamData() { return null; }
        public void putConfigMockData(String json) { }
        public void addPageTriggerCurrentEvents(Event event) { }
        public void addPageTriggerFutureEvent(FutureEvent futureEvent) { }
        public void clearPageTriggerCurrentEvents() { }
        public List<Event> getPageTriggerCurrentEvents() { return null; }
        public List<FutureEvent> getPageTriggerFutureEvents() { return null; }
        public void removePageTriggerFutureEvent(FutureEvent futureEvent) { }
        public List<String> getObserveCurrentBlackList() throws android.os.RemoteException { return null; }
        public List<String> getObserveCurrentConfigSet() throws android.os.RemoteException { return null; }
        public List<BaseConfigItem> getPageObserveCurrentConfigItems() { return null; }
        public boolean isObserveDirty() throws android.os.RemoteException { return false; }
        public boolean isObserveUpdatingConfig() throws android.os.RemoteException { return false; }
        public String getObserveCurConfigVersion() throws android.os.RemoteException { return null; }
        public void startJump(BaseConfigItem baseConfigItem, Event event, String jumpId, int jumpType) { }
        public void updateJumpInfo(String oldJumpId, String newJumpId, String newUri) { }
        public void onJumpPageResume(String pageName) { }
        public void onJumpPagePause(String pageName) { }
        public void clearPageIncrementCurrentConfigItems() throws android.os.RemoteException { }
        public List<String> getIncrementCurrentConfigSet() throws android.os.RemoteException { return null; }
        public void removePageIncrementCurrentConfigItem(BaseConfigItem configItem) throws android.os.RemoteException { }
        public void addPageIncrementCurrentConfigItem(BaseConfigItem configItem) throws android.os.RemoteException { }
        public boolean isIncrementInitedConfig() throws android.os.RemoteException { return false; }
        public boolean isIncrementUpdatingConfig() throws android.os.RemoteException { return false; }
        public boolean isIncrementDirty() throws android.os.RemoteException { return false; }
        public void setIsPageIncrementInitConfigTaskUpdating(boolean flag) throws android.os.RemoteException { }
        public void setIsPageIncrementUpdateTaskUpdating(boolean flag) throws android.os.RemoteException { }
        public void clearPageIncrementCurrentConfigIds() throws android.os.RemoteException { }
        public void removePageIncrementCurrentConfigId(String id) throws android.os.RemoteException { }
        public void addPageIncrementCurrentConfigId(String id) throws android.os.RemoteException { }
        public Map getPercentEnableInfo() throws android.os.RemoteException { return null; }
        public void putIncrementalConfigs(List<BaseConfigItem> items) throws android.os.RemoteException { }
        public boolean updateConfigFrequencyInfo(BaseConfigItem item) throws android.os.RemoteException { return false; }
        public FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem item) throws android.os.RemoteException { return null; }
        public void clearAllFrequencyInfo() throws android.os.RemoteException { }
        public void putFrequencyInfos(List<BaseConfigItem> configItems, boolean isResetFrequency) { }
        public void putConfigPercentEnableFor(List items, boolean isEnable) { }
        public boolean getConfigPercentEnableFor(String id, int enableIndex) { return false; }
        public void clearConfigPercentInfo() { }
        public int checkConfigFrequencyInfo(BaseConfigItem item) throws android.os.RemoteException { return 0; }
        public boolean checkPageFreq(BaseConfigItem item, Event event) { return false; }
        public void updatePageFreq(BaseConfigItem item, Event event) { }
        public Map getAllCurrentConfigMap() throws android.os.RemoteException { return null; }
        public void addMockCheckedIndexID(String configID) throws android.os.RemoteException { }
        public List<String> getMockCheckedIndexIDs() throws android.os.RemoteException { return null; }
        public boolean isConstraintMocking() throws android.os.RemoteException { return false; }
        public boolean isConstraintMockingDone() throws android.os.RemoteException { return false; }
        public boolean isConstraintMockingForceCheck() throws android.os.RemoteException { return false; }
        public String getMockConfig() throws android.os.RemoteException { return null; }
        public boolean isMocking() throws android.os.RemoteException { return false; }
        public boolean isPersistentMocking() throws android.os.RemoteException { return false; }
        public void setIncrementMaxEffectTime(long time) throws android.os.RemoteException { }
        public long getIncrementMaxEffectTime() throws android.os.RemoteException { return 0L; }
        public void updateIncrementEnable(boolean isIncrementEnable) throws android.os.RemoteException { }
        public boolean isIncrementEnable() throws android.os.RemoteException { return false; }
        public String getCurFragmentName() { return null; }
        public String getCurUri() { return null; }
        public String getCurKeyCode() { return null; }
        public String getCurActivityKeyCode() { return null; }
        public String getCurActivityInfo() { return null; }
        public boolean isCurActivityMainProcess() throws android.os.RemoteException { return false; }
        public void updateIsCurActivityMainProcess(boolean isCurActivityMainProcess) throws android.os.RemoteException { }
        public String getPreFragmentName(String expectedName) throws android.os.RemoteException { return null; }
        public void updateIsPreActivityFinishing(boolean isPreActivityFinishing) { }
        public boolean isPreActivityFinishing() { return false; }
        public BizConfig getLMBizConfig(String layoutType) { return null; }
        public boolean isLMConfigUpdating() { return false; }
        public void finishPop(String UUID) { }
        public void clearKeyCodeMap(String fragmentName) throws android.os.RemoteException { }
        public List<String> getDirectlyBlackList() { return null; }
    }
}
