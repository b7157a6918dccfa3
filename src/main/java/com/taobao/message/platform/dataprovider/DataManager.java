package com.taobao.message.platform.dataprovider;

import android.text.TextUtils;

import androidx.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.convert.MessageConverter;
import com.taobao.message.platform.convert.SessionConverter;
import com.taobao.message.platform.util.SessionTagsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps mDataList sorted by compare and mCode2NodeMap keyed by node code. Every add or remove must
 * update both so that lookups by code match the list.
 */
public class DataManager {
    private String mIdentifier;
    private boolean mReverseFlag;

    public DataManager(String identifier) {
        mDataList = new ObservableArrayListEx<>();
        mCode2NodeMap = new HashMap<>(16);
        messageWrappersList = new ObservableArrayListEx<>();
        mReverseFlag = false;

        mAppendNewDataMode = 0;
        mIdentifier = identifier;
        // Mirrors every change to mDataList into messageWrappersList, which is what getDataList
        // exposes. Each node gets its DO data from the matching converter. Nodes that are neither
        // sessions nor messages get null.
        observerListUIThreadTransformBinder = new ObserverListUIThreadTransformBinder<ContentNode, ContentNode>(
                mDataList, messageWrappersList) {
            @Override
            public ContentNode convert(ContentNode o) {
                o.setDoData(o.isSessionNode() ? SessionConverter.convert(identifier, (SessionModel) o) : o.isMessageNode() ?
                        MessageConverter.convertMessageToMessageDO((MessageModel) o, identifier) : null);
                return o;
            }
        };
        mDataList.addOnListChangedCallback(observerListUIThreadTransformBinder);
    }

    private ObservableArrayListEx<ContentNode> mDataList;
    private Map<Code, ContentNode> mCode2NodeMap;
    private ObservableArrayListEx<ContentNode> messageWrappersList;
    private ObserverListUIThreadTransformBinder observerListUIThreadTransformBinder;

    private int mReplaceFlag;

    private int mAppendNewDataMode;

    private static final String TAG   = "DataManager";
    /**
     * Orders nodes by sort key: ascending normally, descending when mReverseFlag is set. In
     * reverse mode, sticky sessions come before all others, and each group is descending. Pinning
     * is only checked when the keys differ.
     */
    private int compare(ContentNode lhs, ContentNode rhs) {
        int ret;
        long leftSortKey = lhs.getSortKey();
        long rightSortKey = rhs.getSortKey();
        if(leftSortKey == rightSortKey) {
            // equal sort keys: a message with template type 2 is ordered after the other
            int lTemplateId = -1;
            int rTemplateId = -1;
            if(lhs.getEntityData() instanceof MessageModel && rhs.getEntityData() instanceof MessageModel) {
                MessageModel message1 = (MessageModel) lhs.getEntityData();
                MessageModel message2 = (MessageModel) rhs.getEntityData();
                if(message1 != null && message1.getBody() != null && message1.getBody() instanceof ChatMessageBody) {
                    ChatMessageBody chatMessageBody = ((ChatMessageBody)message1.getBody());
                    lTemplateId = chatMessageBody.getTemplateType();
                }
                if(message2 != null && message2.getBody() != null && message2.getBody() instanceof ChatMessageBody) {
                    ChatMessageBody chatMessageBody = ((ChatMessageBody)message2.getBody());
                    rTemplateId = chatMessageBody.getTemplateType();
                }
                if(lTemplateId == 2 && rTemplateId != 2) {
                    return 1;
                }else if(rTemplateId == 2 && lTemplateId != 2) {
                    return -1;
                }
            }

            ret = 0;
            return ret;
        }else {
            if (!mReverseFlag) {
                // Equal keys returned earlier, so "<=" here acts as "<".
                ret = lhs.getSortKey() <= rhs.getSortKey() ? -1 : 1;
            }
            else {
                if(lhs.getEntityData() instanceof SessionModel && rhs.getEntityData() instanceof SessionModel){
                    SessionModel session1 = (SessionModel) lhs.getEntityData();
                    SessionModel session2 = (SessionModel) rhs.getEntityData();
                    boolean isSticky1 = SessionTagsUtil.isStickyAccount(session1);
                    boolean isSticky2 = SessionTagsUtil.isStickyAccount(session2);
                    //pin
                    if(isSticky1 && isSticky2){
                        ret = rhs.getSortKey() <= lhs.getSortKey() ? -1 : 1;
                        return ret;
                    }else if(isSticky1){
                        ret = -1;
                        return ret;
                    }else if(isSticky2){
                        ret = 1;
                        return ret;
                    }
                }
                //non pin
                ret = rhs.getSortKey() <= lhs.getSortKey() ? -1 : 1;
            }
            return ret;
        }
    }


    private ContentNode getLastData(NodeChecker nodeChecker) {
        for(int index = mDataList.size() - 1; index >= 0; index--) {
            ContentNode messageWrapper = mDataList.get(index);
            // A null checker matches any node. Returns null when the list is empty or nothing
            // matches.
            if(nodeChecker == null || nodeChecker.check(messageWrapper)) {
                return messageWrapper;
            }
        }

        return null;
    }



    private ContentNode getTopData(NodeChecker nodeChecker) {
        for(int i = 0; i < mDataList.size(); i++) {
            ContentNode messageWrapper = mDataList.get(i);
            if(nodeChecker == null || nodeChecker.check(messageWrapper)) {
                return messageWrapper;
            }
        }

        return null;
    }


    private void putIndexMap(ContentNode node) {
        if(node == null) {
            return;
        }
        // A node with the same code replaces the earlier entry.
        mCode2NodeMap.put(node.getNodeCode(), node);

    }

    /**
     * Sorts newDatas in place as a side effect. It returns true when the cache is empty or the new
     * items would not simply append after the cached tail. For example, with a last cached key of
     * 100, a single new key of 90 gives true and 100 gives false.
     */
    private boolean shouldSortDataList(List<ContentNode> newDatas, List<ContentNode> cacheDatas) {
        if(cacheDatas == null || cacheDatas.isEmpty()) {
            return true;
        }

        if(newDatas != null && !newDatas.isEmpty()) {
            if(newDatas.size() > 1) {
                if(mReverseFlag) {
                    return true;
                }
                Collections.sort(newDatas, new Comparator<ContentNode>() {
                    @Override
                    public int compare(ContentNode lhs, ContentNode rhs) {
                        int ret;
                        if (mReverseFlag) {
                            ret = rhs.getSortKey() < lhs.getSortKey() ? -1 : 1;
                        }else {
                            ret = lhs.getSortKey() < rhs.getSortKey() ? -1 : 1;
                        }
                        return ret;
                    }
                });


                ContentNode firstMessage = newDatas.get(0);
                ContentNode lastMessage = cacheDatas.get(cacheDatas.size() - 1);
                if(firstMessage.getSortKey() < lastMessage.getSortKey()) {
                    return true;
                }
                return false;
            }else {
                ContentNode newData = newDatas.get(0);
                ContentNode lastData = mReverseFlag ? cacheDatas.get(0) : cacheDatas.get(cacheDatas.size() - 1);
                long newDataTime = newData.getSortKey();
                long lastDataTime = lastData.getSortKey();
                if(mReverseFlag) {
                    // With one item in reverse mode, only a session pair is decided here: it is
                    // true when the entity ids differ. Any other pair falls through to true.
                    if(newData.getEntityData() instanceof SessionModel && lastData.getEntityData() instanceof SessionModel) {
                        SessionModel sessionNew = (SessionModel) newData.getEntityData();
                        SessionModel sessionLast = (SessionModel) lastData.getEntityData();
                        return !TextUtils.equals(sessionNew.getEntityId(), sessionLast.getEntityId());
                    }
                } else {

                    if(newDataTime >= lastDataTime) {
                        return false;
                    }

                    return true;
                }

            }
        }

        return true;
    }

    /**
     * Replaces only nodes that are both indexed and present in the list. The position is kept even
     * if the sort key changed, so the list is not re-sorted.
     */
    private boolean updateData(ContentNode newData, List<ContentNode> datas) {
        if(!mCode2NodeMap.containsKey(newData.getNodeCode())) {
            return false;
        }

        ContentNode oldData = mCode2NodeMap.get(newData.getNodeCode());
        int index = datas.indexOf(oldData);
        if(-1 == index) {
            return false;
        }

        datas.set(index, newData);
        putIndexMap(newData);
        return true;
    }


    /**
     * Merges an incoming batch into the index and returns only the nodes that still need
     * inserting. A known node whose sort position is unchanged (compare gives 0) is swapped in
     * place. Otherwise the old node is removed from the list and the new one is returned for
     * re-insertion.
     */
    private List<ContentNode> updateDataImpl(List<ContentNode> datas) {
        List<ContentNode> newDatas = new ArrayList<>();
        Map<Code, ContentNode> newDatasMap = new HashMap<>(16);
        for(ContentNode data : datas) {
            // The batch map always holds the latest item seen, so each item is checked against the
            // previous one with the same code. An item with a lower sort key than that earlier
            // duplicate is skipped.
            ContentNode duplicateData = newDatasMap.get(data.getNodeCode());
            newDatasMap.put(data.getNodeCode(), data);
            if(duplicateData != null && duplicateData != data && duplicateData.getSortKey() > data.getSortKey()) {
                continue;
            }

            if(!mCode2NodeMap.containsKey(data.getNodeCode())) {
                putIndexMap(data);
                newDatas.add(data);
            }else {
                ContentNode oldData = mCode2NodeMap.get(data.getNodeCode());
                if(compare(oldData, data) == 0) {
                    int index = mDataList.indexOf(oldData);
                    if(index > -1) {
                        putIndexMap(data);
                        mDataList.set(index, data);
                        continue;
                    }
                }

                mDataList.remove(oldData);
                newDatas.remove(oldData);
                putIndexMap(data);
                newDatas.add(data);
            }
        }

        return newDatas;
    }


    /**
     * The batch is sorted first so the insertion pass below can move forward only. For example,
     * with existing keys [10, 30] and new keys [20, 40] in ascending mode, 20 goes in at index 1,
     * giving [10, 20, 30]. The scan then resumes at 2, and 40 is appended. This returns true for
     * any non-empty input, even when nothing was inserted.
     */
    public boolean addData(List<ContentNode> newDatas, FetchType fetchType) {
        if (newDatas != null && newDatas.size() > 0){
            sortData(newDatas);
            List<ContentNode> realNewDatas = updateDataImpl(newDatas);

            if(realNewDatas.size() > 0) {
                if(mDataList.size() <= 0) {
                    mDataList.addAll(realNewDatas);
                } else {
                    int index = 0;

                    for(ContentNode tmp : realNewDatas) {
                        for( ; index < mDataList.size(); index ++) {

                            if(compare(tmp, mDataList.get(index)) <= 0) {
                                mDataList.add(index, tmp);
                                // Step past the node just inserted; the next new node never sorts
                                // before it.
                                index ++;
                                break;
                            }
                        }

                        if(index >= mDataList.size()) {
                            mDataList.add(tmp);
                            index ++;
                        }
                    }
                }
            }
            MessageLog.d(TAG, "addData: " + mDataList.size());

            return true;
        }
        return false;
    }

    public  boolean clearData() {
        if(mDataList != null) {
            mDataList.clear();
        }

        if(mCode2NodeMap != null) {
            mCode2NodeMap.clear();
        }

        return true;
    }

    /**
     * Clear Messaging-related things
     */
    public  void clearIMUnread() {
        // Edits the session models in place. No list change is raised, so the mirrored list is not
        // told about it. The unread count is cleared in both the session data map and the model
        // field.
        if(mDataList == null)
            return;
        for(int i = 0; i < mDataList.size(); i++) {
            ContentNode messageWrapper = mDataList.get(i);
            if(messageWrapper.isSessionNode()) {
                SessionModel sessionModel = (SessionModel) messageWrapper.getEntityData();
                Map<String, String> sessionData = sessionModel.getSessionData();

                if(null != sessionData) {
                    /* Clear IM unread*/
                    sessionData.put("nonReadNumber", "0");
                }
                sessionModel.setNonReadNumber(0L);
            }
        }
    }



    public  ContentNode  getData(Code code) {
        return mCode2NodeMap.get(code);
    }



    public  int getDataCount() {
        return mDataList.size();
    }


    public  ObservableList<ContentNode> getDataList() {
        return messageWrappersList;
    }

    public  ContentNode getNewData() {
        return getNewData(null);
    }

    public ObservableList<ContentNode> getNodeList(){
        return mDataList;
    }


    public  ContentNode getOldData() {
        return getOldData(null);
    }

    public  boolean isEmpty() {
        if(mDataList != null) {
            return mDataList.isEmpty();
        }

        return true;
    }

    public void notifyDataSetChanged(RefreshToAdapter refreshToAdapter){
        observerListUIThreadTransformBinder.notifyDataSetChanged(refreshToAdapter);
    }



    public  void removeData(int index) {
        // An index out of range is ignored.
        if(index >= 0 && index < mDataList.size()) {
            ContentNode nodeRemove = mDataList.remove(index);
            if (null != nodeRemove) {
                mCode2NodeMap.remove(nodeRemove.getNodeCode());
            }
        }
    }

    public  void replaceFlag(int replaceFlag) {
        mReplaceFlag = replaceFlag;
    }


    /**
     * Throws when the list is not empty, because the nodes already held were ordered under the
     * other direction.
     */
    public  void reverse(boolean flag) {
        if(!mDataList.isEmpty()) {
            throw new RuntimeException("Stub!");
        }

        mReverseFlag = flag;
    }

    public void setAppendNewMode(int mode) {
        mAppendNewDataMode = mode;
    }

    /**
     * Both branches use the same comparator; compare itself picks the direction from mReverseFlag.
     */
    public  void sortData(List<ContentNode> messages) {
        if(mReverseFlag) {
            Collections.sort(messages, new Comparator<ContentNode>() {
                @Override
                public int compare(ContentNode lhs, ContentNode rhs) {
                    return DataManager.this.compare(lhs, rhs);
                }
            });
        } else {
            Collections.sort(messages, new Comparator<ContentNode>() {
                @Override
                public int compare(ContentNode lhs, ContentNode rhs) {
                    return DataManager.this.compare(lhs, rhs);
                }
            });
        }
    }

    /**
     * In reverse mode the newest node sits at the top of the list.
     */
    public  ContentNode getNewData(NodeChecker nodeChecker) {
        if(mReverseFlag){
            return getTopData(nodeChecker);
        }
        return getLastData(nodeChecker);
    }


    public  ContentNode getOldData(NodeChecker nodeChecker) {
        if(mReverseFlag){
            return getLastData(nodeChecker);
        }
        return getTopData(nodeChecker);
    }


    /**
     * The code is dropped from the index even if the node is not found in the list. Returns -1 for
     * an unknown code; otherwise it returns the list index, which is also -1 when the node was
     * missing.
     */
    private  int removeData(Code code, List<ContentNode> datas) {
        if(!mCode2NodeMap.containsKey(code)) {
            return -1;
        }

        ContentNode oldData = mCode2NodeMap.remove(code);
        int index = datas.indexOf(oldData);

        if(index >= 0 && index < datas.size()) {
            datas.remove(index);
        }
        return index;
    }

    public  boolean updateData(List<ContentNode> newDatas) {
        if(newDatas == null || newDatas.size() == 0) {
            return false;
        }

        boolean notify = false;
        for(ContentNode nodeNew : newDatas) {
            boolean updated = updateData(nodeNew, mDataList);
            if (notify || updated) {
                notify = true;
            }
        }
        MessageLog.d(TAG, "updateData: " + mDataList.size() );

        return notify;
    }

    /**
     * Every code is tried even after one has matched. The codes list must not be null.
     */
    public  boolean removeData(List<Code> codes) {
        boolean notify = false;
        for(Code key: codes) {

            int result = removeData(key, mDataList);
            if(notify || result >= 0) {
                notify = true;
            }

        }
        MessageLog.d(TAG, "removeData..." + mDataList.size() + " wrapperMessageList: " + messageWrappersList.size());
        return notify;
    }
}
