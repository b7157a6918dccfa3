/*
 * Serializable holder for four template strings: engine version, name, version and template URL.
 * The constructor sets all four, each setter can replace one, and toString prints every field
 * quoted.
 */
package com.zalnotra.msg.ui.component.messageflow.message.pelrito;

import java.io.Serializable;

/**
 * Dinamicx卡片数据
 */
public class DxMsgCardTemplateData implements Serializable {

  /**
   * Declared explicitly, so serialized instances keep matching this class while its fields stay
   * compatible.
   */
  private static final long serialVersionUID = 1L;

  private String dxVersion;    // 引擎版本

  private String name;         // 模版名称

  private String version;      // 模版版本

  private String templateUrl;    // 模版地址

  public DxMsgCardTemplateData(String dxVersion, String name, String version, String templateUrl) {
    this.dxVersion = dxVersion;
    this.name = name;
    this.version = version;
    this.templateUrl = templateUrl;
  }

  public String getDxVersion() {
    return dxVersion;
  }

  public String getName() {
    return name;
  }

  public String getTemplateUrl() {
    return templateUrl;
  }

  public String getVersion() {
    return version;
  }

  public void setDxVersion(String dxVersion) {
    this.dxVersion = dxVersion;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setTemplateUrl(String templateUrl) {
    this.templateUrl = templateUrl;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  @Override
  public String toString() {
    return "DxMsgCardTemplateData{"
        + "dxVersion='" + dxVersion + '\''
        + ", name='" + name + '\''
        + ", version='" + version + '\''
        + ", templateUrl='" + templateUrl + '\''
        + '}';
  }
}
