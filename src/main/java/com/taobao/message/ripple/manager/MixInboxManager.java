/*
 * Contract to fetch at most one MixInbox by a string key, possibly getting null, and to save a
 * list of MixInbox objects.
 */
package com.taobao.message.ripple.manager;

import androidx.annotation.Nullable;

import com.taobao.message.ripple.segment.MixInbox;

import java.util.List;

/**
 * Description : MixInbox Manager
 */
public interface MixInboxManager {

    @Nullable
    MixInbox getMixInbox(String key);

    @Nullable
    void save(List<MixInbox> mixInboxes);
}
