/*
 * Exposes PopLayer state held in this process to callers over a Binder interface, so other
 * processes can read and change one shared copy of this state. That state covers pop counts, mock
 * settings, trigger events, jump tracking, incremental and observed configs, frequency data and
 * current page info. Most methods forward their arguments to a singleton manager fetched with
 * getInstance() at call time, or to static IncrementUtils methods, and return its result
 * unchanged. A few methods add a fixed extra value, reorder arguments, refresh config before
 * reading, or convert a set into a list. The binder keeps no fields, so all shared state and any
 * call order live in those managers.
 */
package com.alibaba.poplayer.aidlManager;

import android.os.RemoteException;

import com.alibaba.poplayer.IPopAidlInterface;
import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.info.misc.PopMiscInfoFileHelper;
import com.alibaba.poplayer.info.pageControll.PopPageControlManager;
import com.alibaba.poplayer.layermanager.config.BizConfig;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.FutureEvent;

import d.c.f.f.IncrementUtils;
import d.c.f.f.i.MockManager;
import d.c.f.i.r.a.d.PageIncrementManager;
import d.c.f.i.s.ConfigCenter;
import d.c.f.i.s.c.PageTriggerManager;
import d.c.f.i.s.c.PageTriggerConfigManager;
import d.c.f.i.r.a.d.PageObserveManager;
import d.c.f.i.q.ActivityInfoManager;
import d.c.f.f.e.FrequencyInfoManager;
import d.c.f.f.k.PopCountManager;
import d.c.f.f.g.JumpManager;
import d.c.f.g.h.LayerManager;
import d.c.f.f.f.IncrementalConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends the generated AIDL stub, whose onTransact unmarshals each incoming call and dispatches
 * it to the overrides below. Calls from another process run on binder pool threads, so several may
 * reach the same manager at once, and this class adds no locking of its own. Parcelable arguments
 * such as BaseConfigItem and Event then arrive as unmarshalled copies, so changes made to them
 * here do not reach the caller's objects.
 */
public class PopBinder extends IPopAidlInterface.Stub {
    @Override
    public List<BaseConfigItem> getPageIncrementCurrentConfigItems() {
        // Returns the manager's list as is. A remote caller receives a marshalled copy, while an
        // in-process caller gets whatever reference the manager hands back.
        return PageIncrementManager.getInstance().getCurrentConfigItems();
    }

    @Override
    public Map getAllPopCountData() {
        // The raw Map matches the AIDL signature. Across processes it is marshalled back as a
        // HashMap, so the caller must already know the key and value types the manager uses.
        return PopCountManager.getInstance().getAllData();
    }

    @Override
    public Map getPopCountsInfo(List<BaseConfigItem> configItems) {
        return PopCountManager.getInstance().getPopCountsInfo(configItems);
    }

    @Override
    public int getPopCountsFor(String query, int period) {
        return PopCountManager.getInstance().getPopCountsFor(query, period);
    }

    @Override
    public int increasePopCounts(String query) throws RemoteException {
        // Returns whatever int increasePopCountsFor gives back. The interface name and the manager
        // method name differ, so search for both when tracing callers.
        return PopCountManager.getInstance().increasePopCountsFor(query);
    }

    @Override
    public void clearPopCounts() {
        PopCountManager.getInstance().clearPopCounts();
    }

    @Override
    public void setMock(
            boolean isMock,
            String pageName,
            boolean isFirstInstall,
            boolean isOpenApp,
            long timesTravel,
            String mockConfigJson) {
        // All six mock settings go through in the declared order, so this interface and
        // MockManager.setMock must keep matching parameter order.
        MockManager.getInstance().setMock(isMock, pageName, isFirstInstall, isOpenApp, timesTravel, mockConfigJson);
    }

    @Override
    public void putPersistentTimeTravelSec(long travelSec) {
        MockManager.getInstance().putPersistentTimeTravelSec(travelSec);
    }

    @Override
    public void setMockParamData(String params) {
        // Forwards to putMockParamData. The value is read back through getMockParamData further
        // down.
        MockManager.getInstance().putMockParamData(params);
    }

    @Override
    public String getMockConfigJson() {
        // Makes the same call as getMockConfig further down, so the interface exposes one manager
        // value under two names.
        return MockManager.getInstance().getMockConfig();
    }

    @Override
    public void clearMockCheckInfo() {
        MockManager.getInstance().clearMockCheckInfo();
    }

    @Override
    public void setMockTimeTravelSec(boolean isMock, long timeTravelSec, boolean isOpenApp) {
        // Argument order changes here. The interface takes timeTravelSec before isOpenApp, while
        // the manager takes isOpenApp second and timeTravelSec third. For example,
        // setMockTimeTravelSec(true, 3600, false) becomes MockManager.setMockTimeTravelSec(true,
        // false, 3600). Keep the reorder in step if either signature changes.
        MockManager.getInstance().setMockTimeTravelSec(isMock, isOpenApp, timeTravelSec);
    }

    @Override
    public Map getAllMockData() {
        return MockManager.getInstance().getAllData();
    }

    @Override
    public long getPersistentTimeTravelSec() {
        // The persistent value is written through putPersistentTimeTravelSec above, and it is read
        // separately from getTimeTravelSec below.
        return MockManager.getInstance().getPersistentTimeTravelSec();
    }

    @Override
    public long getTimeTravelSec() {
        return MockManager.getInstance().getTimeTravelSec();
    }

    @Override
    public String getPersistentMockData() {
        return MockManager.getInstance().getPersistentMockData();
    }

    @Override
    public String getMockParamData() {
        return MockManager.getInstance().getMockParamData();
    }

    @Override
    public void putConfigMockData(final String json) {
        MockManager.getInstance().putConfigMockData(json);
    }

    @Override
    public void addPageTriggerCurrentEvents(Event event) {
        // When called remotely, the manager receives and keeps the unmarshalled copy of the event,
        // not the caller's instance.
        PageTriggerManager.getInstance().addCurrentEvent(event);
    }

    @Override
    public void addPageTriggerFutureEvent(FutureEvent futureEvent) {
        PageTriggerManager.getInstance().addFutureEvent(futureEvent);
    }

    @Override
    public void clearPageTriggerCurrentEvents() {
        PageTriggerManager.getInstance().clearCurrentEvents();
    }

    @Override
    public List<Event> getPageTriggerCurrentEvents() {
        return PageTriggerManager.getInstance().getCurrentEvents();
    }

    @Override
    public List<FutureEvent> getPageTriggerFutureEvents() {
        return PageTriggerManager.getInstance().getFutureEvents();
    }

    @Override
    public void removePageTriggerFutureEvent(FutureEvent futureEvent) {
        // A remote FutureEvent is a freshly unmarshalled object and never the instance that was
        // added earlier. Any matching inside removeFutureEvent therefore works on whatever
        // comparison that method uses, not on the caller's reference.
        PageTriggerManager.getInstance().removeFutureEvent(futureEvent);
    }

    @Override
    public List<String> getObserveCurrentBlackList() throws RemoteException {
        // Each observe getter below is its own transaction. A caller reading dirty, updating and
        // version one after another may see the manager's state change between those calls.
        return PageObserveManager.getInstance().getCurrentBlackList();
    }

    @Override
    public List<String> getObserveCurrentConfigSet() throws RemoteException {
        return PageObserveManager.getInstance().getCurrentConfigSet();
    }

    @Override
    public List<BaseConfigItem> getPageObserveCurrentConfigItems() {
        return PageObserveManager.getInstance().getCurrentConfigItems();
    }

    @Override
    public boolean isObserveDirty() throws RemoteException {
        return PageObserveManager.getInstance().isDirty();
    }

    @Override
    public boolean isObserveUpdatingConfig() throws RemoteException {
        return PageObserveManager.getInstance().isUpdatingConfig();
    }

    @Override
    public String getObserveCurConfigVersion() throws RemoteException {
        return PageObserveManager.getInstance().getCurConfigVersion();
    }

    @Override
    public void startJump(
            BaseConfigItem baseConfigItem,
            Event event,
            String jumpId,
            int jumpType) {
        // jumpType and jumpId go through as plain values; their meaning is decided inside
        // JumpManager.
        JumpManager.getInstance().startJump(baseConfigItem, event, jumpId, jumpType);
    }

    @Override
    public void updateJumpInfo(String oldJumpId, String newJumpId, String newUri) {
        JumpManager.getInstance().updateJumpInfo(oldJumpId, newJumpId, newUri);
    }

    @Override
    public void onJumpPageResume(String pageName) {
        JumpManager.getInstance().onJumpPageResume(pageName);
    }

    @Override
    public void onJumpPagePause(String pageName) {
        JumpManager.getInstance().onJumpPagePause(pageName);
    }

    @Override
    public void clearPageIncrementCurrentConfigItems() throws RemoteException {
        // The increment section reaches config items and config ids through separate manager
        // methods, each with its own clear, add and remove call. Clearing here calls
        // clearCurrentConfigItems, and clearing ids calls clearCurrentConfigIds.
        PageIncrementManager.getInstance().clearCurrentConfigItems();
    }

    @Override
    public List<String> getIncrementCurrentConfigSet() throws RemoteException {
        return PageIncrementManager.getInstance().getCurrentConfigSet();
    }

    @Override
    public void removePageIncrementCurrentConfigItem(BaseConfigItem configItem) throws RemoteException {
        PageIncrementManager.getInstance().removeCurrentConfigItem(configItem);
    }

    @Override
    public void addPageIncrementCurrentConfigItem(BaseConfigItem configItem) throws RemoteException {
        PageIncrementManager.getInstance().addCurrentConfigItem(configItem);
    }

    @Override
    public boolean isIncrementInitedConfig() throws RemoteException {
        return PageIncrementManager.getInstance().isInitedConfig();
    }

    @Override
    public boolean isIncrementUpdatingConfig() throws RemoteException {
        return PageIncrementManager.getInstance().isUpdatingConfig();
    }

    @Override
    public boolean isIncrementDirty() throws RemoteException {
        return PageIncrementManager.getInstance().isDirty();
    }

    @Override
    public void setIsPageIncrementInitConfigTaskUpdating(boolean flag) throws RemoteException {
        // The init-config task flag and the update task flag are set by two different manager
        // setters.
        PageIncrementManager.getInstance().setIsInitConfigTaskUpdating(flag);
    }

    @Override
    public void setIsPageIncrementUpdateTaskUpdating(boolean flag) throws RemoteException {
        PageIncrementManager.getInstance().setIsUpdateTaskUpdating(flag);
    }

    @Override
    public void clearPageIncrementCurrentConfigIds() throws RemoteException {
        PageIncrementManager.getInstance().clearCurrentConfigIds();
    }

    @Override
    public void removePageIncrementCurrentConfigId(String id) throws RemoteException {
        PageIncrementManager.getInstance().removeCurrentConfigId(id);
    }

    @Override
    public void addPageIncrementCurrentConfigId(String id) throws RemoteException {
        PageIncrementManager.getInstance().addCurrentConfigId(id);
    }

    @Override
    public Map getPercentEnableInfo() throws RemoteException {
        // The fixed value 2 is passed here and also in putConfigPercentEnableFor,
        // getConfigPercentEnableFor, addMockCheckedIndexID and getMockCheckedIndexIDs. Callers
        // cannot choose it, and changing it in one place but not the others would make writes and
        // reads use different values.
        return PopMiscInfoFileHelper.getInstance().getPercentEnableInfo(2);
    }

    @Override
    public void putIncrementalConfigs(List<BaseConfigItem> items) throws RemoteException {
        IncrementalConfigManager.getInstance().putIncrementalConfigs(items);
    }

    @Override
    public boolean updateConfigFrequencyInfo(BaseConfigItem item) throws RemoteException {
        return FrequencyInfoManager.getInstance().updateConfigFrequencyInfo(item);
    }

    @Override
    public FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem item) throws RemoteException {
        return FrequencyInfoManager.getInstance().getFrequencyInfo(item);
    }

    @Override
    public void clearAllFrequencyInfo() throws RemoteException {
        FrequencyInfoManager.getInstance().clearAll();
    }

    @Override
    public void putFrequencyInfos(List<BaseConfigItem> configItems, boolean isResetFrequency) throws RemoteException {
        // isResetFrequency goes straight through. The binder itself does not check configItems for
        // null or empty.
        FrequencyInfoManager.getInstance().putFrequencyInfos(configItems, isResetFrequency);
    }

    @Override
    public void putConfigPercentEnableFor(List items, boolean isEnable) throws RemoteException {
        // The raw items list is passed with the same fixed 2 used on the read side, followed by
        // isEnable.
        PopMiscInfoFileHelper.getInstance().putConfigPercentEnableFor(items, 2, isEnable);
    }

    @Override
    public boolean getConfigPercentEnableFor(String id, int enableIndex) throws RemoteException {
        // The helper receives (id, 2, enableIndex), so the caller's enableIndex lands in the third
        // position.
        return PopMiscInfoFileHelper.getInstance().getConfigPercentEnableFor(id, 2, enableIndex);
    }

    @Override
    public void clearConfigPercentInfo() {
        PopMiscInfoFileHelper.getInstance().clearConfigPercentInfo();
    }

    @Override
    public int checkConfigFrequencyInfo(BaseConfigItem item) throws RemoteException {
        return FrequencyInfoManager.getInstance().checkConfigFrequencyInfo(item);
    }

    @Override
    public boolean checkPageFreq(BaseConfigItem item, Event event) throws RemoteException {
        // The check and update page-frequency calls take the same (item, event) pair and both go
        // to PopPageControlManager.
        return PopPageControlManager.getInstance().checkPageFreq(item, event);
    }

    @Override
    public void updatePageFreq(BaseConfigItem item, Event event) throws RemoteException {
        PopPageControlManager.getInstance().updatePageFreq(item, event);
    }

    @Override
    public Map getAllCurrentConfigMap() throws RemoteException {
        // Refresh runs first and the map is read afterwards, so the read sees any change the
        // refresh makes. The refresh goes through ConfigCenter's page trigger config manager,
        // while the read uses PageTriggerConfigManager.getInstance().
        ConfigCenter.getInstance().getPageTriggerConfigManager().refresh();
        return PageTriggerConfigManager.getInstance().getAllCurConfigMap();
    }

    @Override
    public void addMockCheckedIndexID(String configID) throws RemoteException {
        MockManager.getInstance().addMockCheckedIndexID(2, configID);
    }

    @Override
    public List<String> getMockCheckedIndexIDs() throws RemoteException {
        Set<String> checkedSets = MockManager.getInstance().getMockCheckedIndexIDs(2);
        // Copies the set into a new ArrayList because AIDL can marshal a List but not a Set. A
        // null set becomes an empty list, so this method never returns null. The list order
        // follows the set's iteration order.
        return (checkedSets != null) ? (new ArrayList<String>(checkedSets)) : (new ArrayList<String>());
    }

    @Override
    public boolean isConstraintMocking() throws RemoteException {
        // The three constraint-mocking flags are separate reads, so combining them costs three
        // transactions, and state may change between them.
        return MockManager.getInstance().isConstraintMocking();
    }

    @Override
    public boolean isConstraintMockingDone() throws RemoteException {
        return MockManager.getInstance().isConstraintMockingDone();
    }

    @Override
    public boolean isConstraintMockingForceCheck() throws RemoteException {
        return MockManager.getInstance().isConstraintMockingForceCheck();
    }

    @Override
    public String getMockConfig() throws RemoteException {
        return MockManager.getInstance().getMockConfig();
    }

    @Override
    public boolean isMocking() throws RemoteException {
        return MockManager.getInstance().isMocking();
    }

    @Override
    public boolean isPersistentMocking() throws RemoteException {
        return MockManager.getInstance().isPersistentMocking();
    }

    @Override
    public void setIncrementMaxEffectTime(long time) throws RemoteException {
        // The four incremental settings use static IncrementUtils methods rather than a
        // getInstance() singleton.
        IncrementUtils.setMaxEffectTime(time);
    }

    @Override
    public long getIncrementMaxEffectTime() throws RemoteException {
        return IncrementUtils.getMaxEffectTime();
    }

    @Override
    public void updateIncrementEnable(boolean isIncrementEnable) throws RemoteException {
        IncrementUtils.setEnable(isIncrementEnable);
    }

    @Override
    public boolean isIncrementEnable() throws RemoteException {
        return IncrementUtils.isEnable();
    }

    @Override
    public void updateCurPageInfo(
            String activityName,
            String fragmentName,
            String pageName,
            String text,
            String uri,
            boolean isLoadFinish) throws RemoteException {
        // All six page fields reach ActivityInfoManager in one call, in the order shown. The
        // getters below are separate calls and may observe a later update.
        ActivityInfoManager.getInstance().updateCurPageInfo(activityName, fragmentName, pageName, text, uri, isLoadFinish);
    }

    @Override
    public String getCurFragmentName() {
        return ActivityInfoManager.getInstance().getCurFragmentName();
    }

    @Override
    public String getCurUri() {
        return ActivityInfoManager.getInstance().getCurUri();
    }

    @Override
    public String getCurKeyCode() {
        return ActivityInfoManager.getInstance().getCurKeyCode();
    }

    @Override
    public String getCurActivityKeyCode() {
        return ActivityInfoManager.getInstance().getCurActivityKeyCode();
    }

    @Override
    public String getCurActivityInfo() {
        return ActivityInfoManager.getInstance().getCurActivityInfo();
    }

    @Override
    public boolean isCurActivityMainProcess() throws RemoteException {
        return ActivityInfoManager.getInstance().isCurActivityMainProcess();
    }

    @Override
    public void updateIsCurActivityMainProcess(boolean isCurActivityMainProcess) throws RemoteException {
        ActivityInfoManager.getInstance().updateIsCurActivityMainProcess(isCurActivityMainProcess);
    }

    @Override
    public String getPreFragmentName(String expectedName) throws RemoteException {
        // expectedName is passed through without any comparison or null handling here.
        return ActivityInfoManager.getInstance().getPreFragmentName(expectedName);
    }

    @Override
    public void updateIsPreActivityFinishing(boolean isPreActivityFinishing) {
        ActivityInfoManager.getInstance().updateIsPreActivityFinishing(isPreActivityFinishing);
    }

    @Override
    public boolean isPreActivityFinishing() {
        return ActivityInfoManager.getInstance().isPreActivityFinishing();
    }

    @Override
    public BizConfig getLMBizConfig(final String layoutType) {
        // A remote caller receives BizConfig as a parcel copy; an in-process caller gets the
        // manager's own return value.
        return LayerManager.getInstance().getLMBizConfig(layoutType);
    }

    @Override
    public boolean isLMConfigUpdating() {
        return LayerManager.getInstance().isLMConfigUpdating();
    }

    @Override
    public void finishPop(String UUID) {
        // Although it sits among the layer calls, finishPop goes to PopCountManager with the UUID
        // string unchanged.
        PopCountManager.getInstance().finishPop(UUID);
    }

    @Override
    public void clearKeyCodeMap(String fragmentName) throws RemoteException {
        ActivityInfoManager.getInstance().clearKeyCodeMap(fragmentName);
    }

    @Override
    public List<String> getDirectlyBlackList() {
        // Unlike getAllCurrentConfigMap, this read does not refresh trigger config first. It
        // returns the black list as PageTriggerConfigManager holds it at call time.
        return PageTriggerConfigManager.getInstance().getDirectlyBlackList();
    }
}
