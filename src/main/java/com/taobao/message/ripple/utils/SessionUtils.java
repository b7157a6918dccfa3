/*
 * Static helpers for SessionModel. They run sessions, singly or as a list, through the converter
 * registered on RippleManager, changing each in place. They also merge a stored session into an
 * incoming one, keeping the stored id, creation time and local data. Two private helpers convert
 * between null and empty strings.
 */
package com.taobao.message.ripple.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.RippleManager;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话工具类
 */
public class SessionUtils {
  /**
   * 逐个转换sessionModels
   *
   * @param sessionModels 待转换的会话列表
   * @return 原列表
   */
  public static List<SessionModel> listParseSessionModelToSessionDo(List<SessionModel> sessionModels) {
    // A null or empty list is returned unchanged; each session is converted in place, so the
    // returned list is the argument itself.
    if (null != sessionModels && !sessionModels.isEmpty()) {
      for (SessionModel sessionModel : sessionModels) {
        parseSessionDoToSessionModel(sessionModel);
      }
    }
    return sessionModels;
  }

  /**
   * 解析{@link SessionModel} 转为 {@link SessionModel}
   *
   * @param sessionModel 写库模型
   */
  public static void parseSessionDoToSessionModel(SessionModel sessionModel) {
    if (sessionModel == null){
      return;
    }
    // Without a registered converter the session stays as it was.
    if (RippleManager.getRippleDatabaseModelConverter() != null){
      RippleManager.getRippleDatabaseModelConverter().sessionModelConvert(sessionModel);
    }
  }

  /**
   * 会话合并,local的优先
   *
   * @param local 保留 id 和创建时间的会话
   * @param remote 合并结果
   * @return 合并后的 remote
   */
  public static SessionModel sessionMerge(
      @NonNull SessionModel local, @NonNull SessionModel remote) {
    // The remote session keeps the local id and creation time, so the merged object replaces the
    // stored row rather than creating a new identity.
    remote.setId(local.getId());
    remote.setCreateTime(local.getCreateTime());
    // The merged map is copied into a new ConcurrentHashMap, giving the session its own map that
    // is safe for concurrent access; ConcurrentHashMap rejects null keys and values, so a merge
    // result holding one would throw here.
    remote.setLocalData(new ConcurrentHashMap<>(CollectionUtil.mapMerge(local.getLocalData(),
        remote.getLocalData())));
    return remote;
  }

  /**
   * Maps an empty string to null; null stays null and non-empty strings pass through.
   */
  private static String ensureModelToDoStr(String str) {
    if (TextUtils.isEmpty(str)){
      str = null;
    }
    return str;
  }

  /**
   * Maps null to an empty string; every other value, empty included, is returned as is.
   */
  private static String ensureDoToModelStr(String str) {
    if (null == str) {
      str = "";
    }
    return str;
  }
}
