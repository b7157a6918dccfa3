// Stand-in for the messaging SDK (outside code that no registry serves): ExpressionPageAdapter, with only what the app calls.
package com.taobao.message.opensdk.component.panel.adapter;

import android.content.Context;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import java.util.List;

public class ExpressionPageAdapter {
    public interface OnExpressionItemClickListener {
        void onExpressionItemClick(ExpressionInfo expressionInfo, int posion, boolean replaceChatText);
    }
    public void setData(List p0) { }

    public ExpressionPageAdapter(Context p0, List p1) { }
}
