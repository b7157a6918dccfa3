/*
 * Value holder for one launch's traffic data, filled field by field by TrafficTracker.generateTag
 * and rendered by toString into the atuid analytics property.
 */
package com.zalnotra.android.traffic;

import android.text.TextUtils;

public class TrafficTag {

  /**
   * Default tag before any tracking; all its fields are empty, so its toString is
   * NULL^NULL^NULL^NULL.
   */
  public static TrafficTag NONE = new TrafficTag();

  public String mktTid;// mktTid
  public String id;// id
  public String appRefer;// appRefer
  public String launchType;// launchType
  /**
   * Not part of the toString output; only getUrl exposes it.
   */
  public String url;

  public TrafficTag() {
    mktTid = "";
    id = "";
    appRefer = "";
    launchType = "";
    url = "";
  }

  public String getUrl(){
    return url == null ? "" : url;
  }

  public void setAppRefer(String appRefer) {
    this.appRefer = appRefer;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLaunchType(String launchType) {
    this.launchType = launchType;
  }

  public void setMktID(String tid) {
    this.mktTid = tid;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public String toString() {
    // Joins the four fields with ^ and writes NULL for any null or empty one, so mktTid abc with
    // the rest empty gives abc^NULL^NULL^NULL.
    return String.format("%s^%s^%s^%s", TextUtils.isEmpty(this.mktTid) ? "NULL" : this.mktTid,
            TextUtils.isEmpty(this.id) ? "NULL" : this.id,
            TextUtils.isEmpty(this.appRefer) ? "NULL" : this.appRefer,
            TextUtils.isEmpty(this.launchType) ? "NULL" : this.launchType);
  }

}
