package app.util5;

import java.util.Collection;

/**
 * 判断集合是否为空
 */
public class CollectionUtils {

    /**
     * 是否为空
     * <li>为空代表对象为null或者里面没有任何对象</li>
     * @param coll 集合对象
     * @return 如果是{@code null}或者集合内没有任何对象返回{@code true}
     */
    public static boolean isEmpty(Collection coll) {
        // The raw Collection parameter accepts any element type.
        return coll == null || coll.isEmpty();
    }
}
