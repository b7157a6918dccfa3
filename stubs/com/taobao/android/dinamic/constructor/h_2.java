// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): h_2, with only what the app calls.
package com.taobao.android.dinamic.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.taobao.android.dinamic.model.DinamicParams;
import java.util.ArrayList;
import java.util.Map;

public class h_2 extends dinamicview.DinamicConstructor {
    public View initializeView(String viewType, Context context, AttributeSet attributeSet) { return null; }
    public void setAttributes(View view, Map<String, Object> map, ArrayList<String> attributeSet, DinamicParams p) { }
}
