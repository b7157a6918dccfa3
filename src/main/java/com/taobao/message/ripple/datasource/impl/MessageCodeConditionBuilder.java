/*
 * Builds one OR condition over MessageModelDao columns, so a single query finds stored rows that
 * match any of the given messages by server message id or client code.
 */
package com.taobao.message.ripple.datasource.impl;

import android.text.TextUtils;

import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.MessageModelDao;
import com.taobao.message.ripple.udm.condition.Condition;
import com.taobao.message.ripple.udm.condition.OperatorCondition;
import com.taobao.message.ripple.udm.condition.OperatorEnum;
import com.taobao.message.ripple.udm.condition.OrCondition;

import java.util.List;

/**
 * The condition that finds stored messages matching given ones, by server message id or client
 * code.
 */
public class MessageCodeConditionBuilder {
    public static Condition buildByMessageList(List<MessageModel> messages) {
        OrCondition or = new OrCondition();
        // Each message adds up to two terms, and empty ids are skipped; a message with both ids
        // adds both, so it matches on either. An empty list, or messages with neither id, give an
        // OrCondition with no terms.
        for (MessageModel m : messages) {
            if (!TextUtils.isEmpty(m.getMessageId())) {
                or.addCondition(new OperatorCondition(MessageModelDao.Properties.MessageId, OperatorEnum.EQUAL, m.getMessageId()));
            }
            if (!TextUtils.isEmpty(m.getClientCode())) {
                or.addCondition(new OperatorCondition(MessageModelDao.Properties.ClientCode, OperatorEnum.EQUAL, m.getClientCode()));
            }
        }
        return or;
    }
}
