/*
 * A plain route record that ties a tag to a full class name and a type string. Router looks routes
 * up by tag and instantiates or launches className; type stays null unless a subclass sets it.
 */
package router;

/**
 * @Description 路由描述
 */
public class Route2 {
    public static String TYPE_FRAGMENT = "fragment";
    /**
     * 路由标签
     */
    public String tag;
    /**
     * 目标组件全路径类名
     */
    public String className;
    /**
     * 类型
     */
    public String type;

    public Route2() {

    }

    public Route2(String tag, String className) {
        this.tag = tag;
        this.className = className;
    }
}
