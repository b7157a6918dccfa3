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
        public int increasePopCounts(String query) { return 0; }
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
        public List<String> getObserveCurrentBlackList() { return null; }
        public List<String> getObserveCurrentConfigSet() { return null; }
        public List<BaseConfigItem> getPageObserveCurrentConfigItems() { return null; }
        public boolean isObserveDirty() { return false; }
        public boolean isObserveUpdatingConfig() { return false; }
        public String getObserveCurConfigVersion() { return null; }
        public void startJump(BaseConfigItem baseConfigItem, Event event, String jumpId, int jumpType) { }
        public void updateJumpInfo(String oldJumpId, String newJumpId, String newUri) { }
        public void onJumpPageResume(String pageName) { }
        public void onJumpPagePause(String pageName) { }
        public void clearPageIncrementCurrentConfigItems() { }
        public List<String> getIncrementCurrentConfigSet() { return null; }
        public void removePageIncrementCurrentConfigItem(BaseConfigItem configItem) { }
        public void addPageIncrementCurrentConfigItem(BaseConfigItem configItem) { }
        public boolean isIncrementInitedConfig() { return false; }
        public boolean isIncrementUpdatingConfig() { return false; }
        public boolean isIncrementDirty() { return false; }
        public void setIsPageIncrementInitConfigTaskUpdating(boolean flag) { }
        public void setIsPageIncrementUpdateTaskUpdating(boolean flag) { }
        public void clearPageIncrementCurrentConfigIds() { }
        public void removePageIncrementCurrentConfigId(String id) { }
        public void addPageIncrementCurrentConfigId(String id) { }
        public Map getPercentEnableInfo() { return null; }
        public void putIncrementalConfigs(List<BaseConfigItem> items) { }
        public boolean updateConfigFrequencyInfo(BaseConfigItem item) { return false; }
        public FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem item) { return null; }
        public void clearAllFrequencyInfo() { }
        public void putFrequencyInfos(List<BaseConfigItem> configItems, boolean isResetFrequency) { }
        public void putConfigPercentEnableFor(List items, boolean isEnable) { }
        public boolean getConfigPercentEnableFor(String id, int enableIndex) { return false; }
        public void clearConfigPercentInfo() { }
        public int checkConfigFrequencyInfo(BaseConfigItem item) { return 0; }
        public boolean checkPageFreq(BaseConfigItem item, Event event) { return false; }
        public void updatePageFreq(BaseConfigItem item, Event event) { }
        public Map getAllCurrentConfigMap() { return null; }
        public void addMockCheckedIndexID(String configID) { }
        public List<String> getMockCheckedIndexIDs() { return null; }
        public boolean isConstraintMocking() { return false; }
        public boolean isConstraintMockingDone() { return false; }
        public boolean isConstraintMockingForceCheck() { return false; }
        public String getMockConfig() { return null; }
        public boolean isMocking() { return false; }
        public boolean isPersistentMocking() { return false; }
        public void setIncrementMaxEffectTime(long time) { }
        public long getIncrementMaxEffectTime() { return 0L; }
        public void updateIncrementEnable(boolean isIncrementEnable) { }
        public boolean isIncrementEnable() { return false; }
        public String getCurFragmentName() { return null; }
        public String getCurUri() { return null; }
        public String getCurKeyCode() { return null; }
        public String getCurActivityKeyCode() { return null; }
        public String getCurActivityInfo() { return null; }
        public boolean isCurActivityMainProcess() { return false; }
        public void updateIsCurActivityMainProcess(boolean isCurActivityMainProcess) { }
        public String getPreFragmentName(String expectedName) { return null; }
        public void updateIsPreActivityFinishing(boolean isPreActivityFinishing) { }
        public boolean isPreActivityFinishing() { return false; }
        public BizConfig getLMBizConfig(String layoutType) { return null; }
        public boolean isLMConfigUpdating() { return false; }
        public void finishPop(String UUID) { }
        public void clearKeyCodeMap(String fragmentName) { }
        public List<String> getDirectlyBlackList() { return null; }
    }
}
