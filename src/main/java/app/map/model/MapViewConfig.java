package app.map.model;

import com.alibaba.ariver.commonability.map.app.data.IncludePadding;

/**
 * @nodoc <p>
 * map view 配置
 */
public class MapViewConfig {

  /**
   * map包含的padding信息
   */
  public IncludePadding padding;
  /**
   * 是否支持缩放
   */
  public boolean scaleEnabled;
  /**
   * 是否支持手势
   */
  public boolean rotateEnabled;
  /**
   * 是否支持双击Map
   */
  public boolean zoomEnabled;
}
