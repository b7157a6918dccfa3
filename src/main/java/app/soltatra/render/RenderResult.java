/*
 * Holds a typed bindView result value together with an a_2 instance.
 */
package app.soltatra.render;

public class RenderResult<T> {

    public T value;

    public com.taobao.android.dxcontainer.a_2 monitor;
}
