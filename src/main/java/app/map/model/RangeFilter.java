package app.map.model;

/**
 * @nodoc <p>
 * 范围筛选项
 */
public class RangeFilter {

  /**
   * 范围筛选项编号
   */
  public String key;

  /**
   * 范围的最小值
   */
  public Double minValue;

  /**
   * 范围的最大值
   */
  public Double maxValue;

  /**
   * 筛选项默认展示值
   */
  public String value;
}
