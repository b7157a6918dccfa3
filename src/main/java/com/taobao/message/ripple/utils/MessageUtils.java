/*
 * Static helpers for MessageModel. One merges a stored message into an incoming one so fields
 * owned locally survive. The others pass messages, singly or as a list, through the converter
 * registered on RippleManager, changing each model in place.
 */
package com.taobao.message.ripple.utils;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.RippleManager;

import java.util.List;

/**
 * 消息工具类
 */
public class MessageUtils {
  /**
   * 消息合并
   *
   * @param oldMessage 保留 id、创建时间和本地标记的消息
   * @param newMessage 合并结果
   * @return 合并后的 newMessage
   */
  public static MessageModel messageMerge(@NonNull MessageModel oldMessage, @NonNull MessageModel newMessage) {
    // The incoming message takes over the stored id, creation time and local-origin flag, so the
    // merged result keeps the stored identity.
    newMessage.setId(oldMessage.getId());
    newMessage.setCreateTime(oldMessage.getCreateTime());
    newMessage.setGenerateFromLocal(oldMessage.getGenerateFromLocal());
    // Local data is combined by CollectionUtil.mapMerge rather than replaced; which side wins on a
    // shared key is decided inside that helper.
    newMessage.setLocalData(CollectionUtil.mapMerge(oldMessage.getLocalData(), newMessage.getLocalData()));
    return newMessage;
  }

  /**
   * 解析MessageDo成MessageModel
   *
   * @param messageModels 待转换的消息列表
   * @return 原列表
   */
  public static List<MessageModel> listParseMessageModel(List<MessageModel> messageModels) {
    // A null or empty list is returned as is; otherwise each element is converted in place, so the
    // caller gets back the same list object.
    if (null != messageModels && messageModels.size() > 0) {
      for (MessageModel messageModel : messageModels) {
        parseMessageDoToMessageModel(messageModel);
      }
    }
    return messageModels;
  }

  /**
   * 解析{@link MessageModel} 转为 {@link MessageModel}
   *
   * @param messageModel 写库模型
   */
  public static void parseMessageDoToMessageModel(MessageModel messageModel) {
    if (messageModel == null){

      return;
    }
    // A null model, or no converter registered on RippleManager, leaves the model untouched.
    if (RippleManager.getRippleDatabaseModelConverter() != null){

      RippleManager.getRippleDatabaseModelConverter().messageModelConvert(messageModel);
    }

  }

}
