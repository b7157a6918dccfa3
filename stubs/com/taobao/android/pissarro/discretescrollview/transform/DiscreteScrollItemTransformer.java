// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): how a list item looks at its distance from the centre.
package com.taobao.android.pissarro.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position: 0 at the centre, -1/1 one item to the left/right. */
    void transformItem(View item, float position);
}
