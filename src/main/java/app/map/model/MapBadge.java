package app.map.model;

/**
 * @nodoc <p>
 * 地图角标
 */
public class MapBadge {

  /**
   * 角标数字
   */
  public Integer count;

  /**
   * 用户自定义角标文本
   */
  public String text;
}
