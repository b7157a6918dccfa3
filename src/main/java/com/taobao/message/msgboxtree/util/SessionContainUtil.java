/*
 * A linear scan that returns false for a null list or session and skips null entries.
 */
package com.taobao.message.msgboxtree.util;

import android.text.TextUtils;

import com.taobao.message.orm_common.model.SessionModel;

import java.util.List;

/**
 * Whether a list already holds a session, matched by session id.
 */
public class SessionContainUtil {
    public static boolean isContain(List<SessionModel> list, SessionModel session) {
        if (list == null || session == null) {
            return false;
        }
        for (SessionModel s : list) {
            // TextUtils.equals treats two null ids as equal, so a session without an id matches
            // any entry without one.
            if (s != null && TextUtils.equals(s.getSessionId(), session.getSessionId())) {
                return true;
            }
        }
        return false;
    }
}
