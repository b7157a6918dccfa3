/*
 * Scans a node list for a content node whose entity data is a MessageModel carrying a given
 * message id. A second yes/no check for remote loading is built on that scan.
 */
package com.taobao.message.msgboxtree.util;

import android.text.TextUtils;

import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

public class MessageContainUtil {


    public static boolean hasMessagIdInNodeList(List<? extends Node> nodeList, String messageId) {

        if (TextUtils.isEmpty(messageId) || nodeList == null || nodeList.isEmpty()) {
            return false;
        }

        // Entries that are not ContentNode instances, or whose entity data is not a MessageModel,
        // are skipped. The first matching id ends the scan.
        for (int index = 0; index < nodeList.size(); index++) {
            if (nodeList.get(index) instanceof ContentNode) {
                ContentNode contentNode = (ContentNode) nodeList.get(index);

                if (contentNode != null && contentNode.getEntityData() instanceof MessageModel) {
                    MessageModel messageModel = (MessageModel) contentNode.getEntityData();
                    if (messageModel != null && TextUtils.equals(messageId, messageModel.getMessageCode().getId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean shouldRemoteLoadData(List<? extends Node> nodeList, String sessionId) {
        // Returns true only when the id is non-empty, the list is non-empty and
        // hasMessagIdInNodeList finds that same id; for example, an empty list gives false.
        if (TextUtils.isEmpty(sessionId) || (nodeList == null || nodeList.isEmpty()) || !hasMessagIdInNodeList(nodeList, sessionId)) {
           return false;
        }
        return true;
    }
}
