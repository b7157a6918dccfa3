// Stand-in for the UIKit image view and view-feature SDK (outside code that no registry serves): an image view that takes on
// features, which draw around it.
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.taobao.uikit.feature.features.AbsFeature;
import java.util.ArrayList;
import java.util.List;

public class TImageView extends ImageView {
    private final List<AbsFeature<? super ImageView>> features = new ArrayList<>();

    public TImageView(Context context) {
        super(context);
    }

    public TImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean addFeature(AbsFeature<? super ImageView> feature) {
        if (feature == null || features.contains(feature)) {
            return false;
        }
        feature.setHost(this);
        features.add(feature);
        invalidate();
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T extends AbsFeature<?>> T findFeature(Class<T> type) {
        for (AbsFeature<? super ImageView> f : features) {
            if (f.getClass() == type) {
                return (T) f;
            }
        }
        return null;
    }

    public boolean removeFeature(Class<?> type) {
        for (AbsFeature<? super ImageView> f : features) {
            if (f.getClass() == type) {
                features.remove(f);
                invalidate();
                return true;
            }
        }
        return false;
    }

    public void clearFeatures() {
        features.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (AbsFeature<? super ImageView> f : features) {
            f.beforeDraw(canvas);
        }
        super.onDraw(canvas);
        for (int i = features.size() - 1; i >= 0; i--) {
            features.get(i).afterDraw(canvas);
        }
    }
}
