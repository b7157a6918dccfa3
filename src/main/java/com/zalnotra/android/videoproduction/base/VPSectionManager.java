/*
 * One shared SectionManager that maps VideoInfo items to AlbumVideoProvider.
 */
package com.zalnotra.android.videoproduction.base;

import com.zalnotra.android.videoproduction.features.album.AlbumVideoProvider;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;

import com.zalnotra.easysections.SectionManager;

/**
 * 管理 RecyclerView 所中需要用到的 ItemViewHolder 类
 */
public class VPSectionManager extends SectionManager {
  private static final VPSectionManager INSTANCE = new VPSectionManager();

  /**
   * The private constructor makes the eager INSTANCE the only one, so the registration happens
   * exactly once, at class load.
   */
  private VPSectionManager() {
    registerProvider(VideoInfo.class, new AlbumVideoProvider());
  }

  public static VPSectionManager getInstance() {
    return INSTANCE;
  }
}
