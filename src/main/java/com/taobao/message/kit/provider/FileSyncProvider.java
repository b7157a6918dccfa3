package com.taobao.message.kit.provider;

import com.taobao.message.kit.provider.listener.FileDownloadListener;
import com.taobao.message.kit.provider.listener.FileUpdateListener;

/**
 * 文件上传下载接口
 */
public interface FileSyncProvider {

  /**
   * 上传文件
   *
   * @param bizType
   * @param path
   * @param listener
   */
  void uploadFile(int bizType, String path, FileUpdateListener listener);

  /**
   * 下载文件
   *
   * @param remote
   * @param localPath
   * @param listener
   */
  void downloadFile(String remote, String localPath, FileDownloadListener listener);
}
