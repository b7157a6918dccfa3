/*
 * Lists prefetch results as plain text rows, split into a static section and a dynamic section.
 * startActivity launches the screen with an optional PrefetchResult extra under "prefetchResult".
 * onCreate must run initView before initData, because initData adds one TextView per string into
 * the two containers that initView looks up.
 */
package com.alibaba.triver.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.util.DPUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.triver.tools.prefetch.PrefetchResult;
import com.shop.sellercenter.R;

import java.io.Serializable;
import java.util.List;

public class GarberoPrefetchToolActivity extends AppCompatActivity {
    public static void startActivity(Context context, PrefetchResult prefetchResult) {
        // A null context returns silently. Launch failures are caught and printed, so callers
        // never see an exception.
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, GarberoPrefetchToolActivity.class);
            if (prefetchResult != null) {
                // initData reads this back with getSerializableExtra under the same key.
                intent.putExtra("prefetchResult", prefetchResult);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LinearLayout staticContainer;
    public LinearLayout dynamicContainer;

    public List<String> staticResult;
    public List<String> dynamicResult;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garbero_prefetch_tool_activity);
        initView();
        initData();
    }

    public final TextView createTextView(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        return textView;
    }

    public final void initData() {
        try {
            Serializable obj = getIntent().getSerializableExtra("prefetchResult");
            PrefetchResult prefetchResult = null;
            // A missing extra, or one of another type, leaves prefetchResult null, and the screen
            // then shows empty containers.
            if (obj instanceof PrefetchResult) {
                prefetchResult = (PrefetchResult) obj;
            }
            if (prefetchResult == null) {
                return;
            }
            staticResult = prefetchResult.getStaticResult();
            dynamicResult = prefetchResult.getDynamicResult();
            if (staticResult != null) {
                for (String single : staticResult) {
                    TextView textView = createTextView(single);
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Each row gets an
                    // 8dp top margin.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams.topMargin = DPUtil.dip2px(8.0F);
                    staticContainer.addView(textView, layoutParams);
                }
            }
            if (dynamicResult != null) {
                for (String single : dynamicResult) {
                    TextView textView = createTextView(single);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams.topMargin = DPUtil.dip2px(8.0F);
                    dynamicContainer.addView(textView, layoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initView() {
        staticContainer = (LinearLayout) findViewById(R.id.prefetch_static_content);
        dynamicContainer = (LinearLayout) findViewById(R.id.prefetch_dynamic_content);
    }
}
