/*
 * A SpanLayoutHelper whose s(pos) is false for every position; createInstance builds one and
 * passes index to D.
 */
package layout;

public class SingleLayoutHelper extends SpanLayoutHelper {

    public static com.taobao.android.dxcontainer.vlayout.b_2 createInstance(final int index){
        SingleLayoutHelper helper = new SingleLayoutHelper();
        helper.D(index);
        return helper;
    }

    @Override
    public boolean s(int pos) {
        return false;
    }
}
