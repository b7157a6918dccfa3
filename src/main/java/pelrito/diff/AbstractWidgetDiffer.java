/*
 * Base for differs that compare a freshly built DinamicX widget tree with the previous one so
 * already drawn views are reused; subclasses implement diff and use the helpers below.
 */
package pelrito.diff;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.ref.WeakReference;

/*
DinamicX模板渲染时，在生成新树后，对新旧两颗树进行diff，复用旧树已绘制的View。
 */
public abstract class AbstractWidgetDiffer {
    /**
     * diff
     *
     * @param newNode 新的
     * @param oldNode 老的
     */
    public abstract void diff(DXWidgetNode newNode, DXWidgetNode oldNode);

    /**
     * Null or cleared references and non-group views are ignored; a group keeps itself but loses
     * every child.
     */
    public void clearChildViews(WeakReference<View> weakView) {
        if (weakView == null)
            return;
        View oldView = weakView.get();
        if (oldView instanceof ViewGroup) {
            ((ViewGroup) oldView).removeAllViews();
        }
    }

    //将View从父UI节点中移除
    public void detachView(WeakReference<View> weakView) {
        if (weakView == null)
            return;
        View detachTarget = weakView.get();
        if (detachTarget != null && detachTarget.getParent() != null) {
            ((ViewGroup) detachTarget.getParent()).removeView(detachTarget);
        }

    }
}
