package profile.ui;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 类型捕获抽象类
 * 用于捕获泛型类型信息
 *
 * @param <T> 泛型类型参数
 */
public abstract class TypeCapture<T> {

    /**
     * 获取泛型类型
     * @return 直接父类的第一个泛型实际类型
     */
    public final Type getGenericType() {
        // The direct superclass must be parameterized, e.g. new TypedCallbackBase<String>(){}
        // gives String; a raw one throws ClassCastException.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
