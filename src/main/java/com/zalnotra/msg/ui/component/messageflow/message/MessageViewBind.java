package com.zalnotra.msg.ui.component.messageflow.message;

import com.zalnotra.msg.ui.component.messageflow.message.rich.RichContent;
import com.taobao.message.uicommon.model.MessageVO;

/**
 * Implemented to fill custom message UI into a MessageViewHolder for one message.
 */
public interface MessageViewBind {
    /**
     * 消息自定义UI填充
     * @param holder
     * @param messageVO 消息对象
     * @param squence 显示在UI上的位置 0 底部 n从底部顶部
     */
    void onBindViewHolder(MessageViewHolder holder, MessageVO<RichContent> messageVO, int squence);
}
