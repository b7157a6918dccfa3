/*
 * Implements MixInboxManager over a MixInboxDaoWrapper bound to one identifier, with a CallContext
 * obtained once for that identifier and reused on every DAO call. A read builds a MixInboxModel
 * that carries only the key as its query condition, converts the matching rows to MixInbox objects
 * and keeps the first. A write converts MixInbox objects to models and hands the whole list to one
 * batch replace.
 */
package com.taobao.message.ripple.manager.impl;

import androidx.annotation.Nullable;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MixInboxModel;
import com.taobao.message.ripple.db.dao.MixInboxDaoWrapper;
import com.taobao.message.ripple.manager.MixInboxManager;
import com.taobao.message.ripple.segment.MixInbox;
import com.taobao.message.ripple.utils.MixInboxUtils;

import java.util.List;

public class MixInboxManagerImpl implements MixInboxManager {

    private String mIdentifier;
    private MixInboxDaoWrapper mixInboxDaoWrapper;
    private CallContext mCallContext;

    public MixInboxManagerImpl(String identifier){
        this.mIdentifier = identifier;
        this.mixInboxDaoWrapper = new MixInboxDaoWrapper(identifier);
        this.mCallContext = CallContext.obtain(this.mIdentifier);
    }

    @Nullable
    @Override
    public MixInbox getMixInbox(String key) {
        MixInboxModel mixInboxModelCondition = new MixInboxModel();
        mixInboxModelCondition.setKey(key);
        List<MixInbox> mixInboxes = MixInboxUtils.listParseMixInboxModelToMixInboxDo(this.mixInboxDaoWrapper.query(mixInboxModelCondition, -1, null, mCallContext));

        // A null or empty result gives null; if several rows match the key, the first in the
        // returned list order wins.
        if (mixInboxes != null && mixInboxes.size() > 0) {
            return mixInboxes.get(0);
        }else{
            return null;
        }
    }

    @Nullable
    @Override
    public void save(List<MixInbox> mixInbox) {
        List<MixInboxModel> list = MixInboxUtils.listParseMixInboxDoToMixInboxModel(mixInbox);
        this.mixInboxDaoWrapper.replaceBatch(list, mCallContext);
    }


}
