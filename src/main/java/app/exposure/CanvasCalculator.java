/*
 * Estimates how much of a page's view tree shows content by walking it recursively from rootView.
 * Leaves score 1 or 0 by content checks, and view groups merge their children's rectangles through
 * SweepCalculator into a coverage ratio. calculate() runs one pass with targetView as the top
 * container, recycles the collected ViewInfo records, clears drawables and packs the results into
 * a CalculateResult. During the walk, a page root rewrites targetView and targetFound, a
 * manual-calculate view sets blockingView, and EditText or plain views overwrite focusable, so the
 * last such view visited decides it.
 */
package app.exposure;

import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.extension.ExtensionManager;
import app.trace.TraceContext;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import app.view.ViewUtils;
import com.taobao.monitor.impl.data.calculator.ICalculator;
import com.taobao.monitor.impl.extension.ViewProcessExtension;
import com.taobao.monitor.procedure.ViewToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CanvasCalculator implements ICalculator {

    /**
     * Shared with ViewTreeCollector.hasContent during one pass and emptied at the end of
     * calculate.
     */
    public final HashSet<Drawable> drawables = new HashSet<>();
    /**
     * Not reset by calculate, so a pass that visits no EditText or plain view reports the previous
     * pass's value.
     */
    public boolean focusable = false;
    public boolean targetFound = false;

    public final View rootView;
    /**
     * Top container for position checks; replaced by the page root when the walk finds one, and
     * later passes use the new value.
     */
    public View targetView;
    public View blockingView;

    public final TraceContext procedure;

    public CanvasCalculator(TraceContext procedure, View rootView, View targetView) {
        this.rootView = rootView;
        this.targetView = targetView;
        this.procedure = procedure;
    }

    /**
     * Returns 0, 1, or a group's sweep ratio no greater than 0.8; viewInfoList collects rectangles
     * of covered descendants for the caller's own sweep.
     */
    public final float computeVisibleRatio(View view, List<ViewInfo> viewInfoList, View topContainer) {
        if (!ViewTreeCollector.isVisibleView(view, topContainer)) return 0;
        // Views shorter than a twentieth of the screen count as fully shown without inspection; on
        // a 2400 px screen that is anything under 120 px.
        if (view.getHeight() < ViewUtils.screenHeight / 20) {
            return 1;
        }
        if (view instanceof ViewStub) {
            return 0;
        }
        int res = 0;
        try {
            // A page root stops the descent here, records itself as targetView and scores 0, so
            // its content does not count toward this pass.
            if (ViewTreeCollector.isPageRoot(view, topContainer)) {
                this.targetView = view;
                this.targetFound = true;
                return 0;
            } else if (ViewTreeCollector.isManualCalculate(view, topContainer)) {
                blockingView = view;
                return 0;
            } else {
                // a view can be marked as valid or ignored through the APM view token tag
                Object valid_view = view.getTag(ViewToken.APM_VIEW_TOKEN);
                if(valid_view instanceof String){
                    if("valid_view".equals(valid_view) ){
                        return 1;
                    }
                    else if("ignore_view".equals(valid_view) || "invalid_view".equals(valid_view)){
                        return 0;
                    }
                }
            }
            // The extension's result code decides early: 1 scores 1, 2 or 3 score 0, any other
            // value falls through to the type checks; an exception here is dropped and also falls
            // through.
            ViewProcessExtension extension = ExtensionManager.getInstance().getViewProcessExtension();
            if (extension != null && extension.b()) {
                res = extension.a(procedure, view);
            }
            if (1 == res) {
                return 1;
            } else if ((3 == res) || (2 == res)) {
                return 0;
            }
        } catch (Exception e) {
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // A web view group scores by load state alone and its children are not walked.
            if (ViewTreeCollector.isWebViewGroup(viewGroup)) {
                return ViewTreeCollector.isWebViewLoaded(viewGroup) ? 1f : 0f;
            }
            int valid = 0; // count of checked children
            int full = 0; // count of children covering over 80%
            float childRatio;
            View[] children = ViewUtils.getChildren(viewGroup);
            // Each child is scored with its own infos list; a child above 0.8 becomes one
            // rectangle for its whole bounds and its nested records are recycled, otherwise those
            // records pass up unchanged.
            for (View child : children) {
                // The loop stops at the first null slot, so children after it are not scored.
                if (child == null) {
                    break;
                }
                if (3 != res) {
                    valid++;
                    List<ViewInfo> infos = new ArrayList<>();
                    childRatio = computeVisibleRatio(child, infos, topContainer);

                    // a child covering over 80% is regarded as covering its entire area
                    if (childRatio > 0.8f) {
                        full++;
                        ViewInfo vi = ViewInfo.obtainDirect(child, topContainer);
                        viewInfoList.add(vi);
                        for (ViewInfo info : infos) {
                            info.recycle();
                        }
                    } else {
                        viewInfoList.addAll(infos);
                    }
                }
            }
            // A LinearLayout or RelativeLayout under an eighth of the screen (300 px on 2400)
            // whose scored children all exceed 0.8 counts as full; having no scored children does
            // not qualify.
            if (view.getHeight() < ViewUtils.screenHeight / 8) {
                if ((viewGroup instanceof LinearLayout || viewGroup instanceof RelativeLayout) && valid == full && valid != 0) {
                    return 1f;
                }
            }
            // Coverage is measured with a 30 dp margin around each rectangle; above 0.8 rounds up
            // to 1, so 0.85 gives 1 while 0.6 stays 0.6.
            float sweepRatio = new SweepCalculator(DisplayUtils.dpToPx(30)).calculateVisibleRatio(viewGroup, viewInfoList, topContainer);
            return sweepRatio > 0.8f ? 1f : sweepRatio;
        } else if (view instanceof ImageView) {
            if (3 == res) {
                return 0;
            }
            // ImageView
            Drawable drawable = ((ImageView) view).getDrawable();
            if (Build.VERSION.SDK_INT >= 23 && drawable instanceof DrawableWrapper) {
                drawable = ((DrawableWrapper) drawable).getDrawable();
            }
            if (isVisibleDrawable(drawable)) {
                return 1;
            }
            Drawable background = view.getBackground();
            if (Build.VERSION.SDK_INT >= 23 && background instanceof DrawableWrapper) {
                background = ((DrawableWrapper) background).getDrawable();
            }
            if (isVisibleDrawable(background)) {
                return 1;
            }
            return 0;
        } else if (view instanceof TextView) {
            if (3 == res) {
                return 0;
            }
            // An EditText counts as content even when empty and records its focusability.
            if (view instanceof EditText) {
                focusable = view.isFocusable();
                return 1;
            } else {
                TextView textView = (TextView) view;
                if (!TextUtils.isEmpty(textView.getText()) || !TextUtils.isEmpty(textView.getHint())) {
                    return 1;
                }
            }
            return 0;
        } else {
            boolean[] hasFocusable = new boolean[1];
            float ratio = ViewTreeCollector.hasContent(view, true, drawables, hasFocusable) ? 1 : 0;
            focusable = hasFocusable[0];
            return ratio;
        }
    }

    /**
     * Accepts only the listed drawable types; VectorDrawable and AnimatedImageDrawable are tested
     * only from API 21 and 28, where those classes exist.
     */
    public final boolean isVisibleDrawable(Drawable drawable) {
        if (drawable == null) {
            return false;
        }
        boolean r = false;
        if (drawable instanceof BitmapDrawable
                || drawable instanceof NinePatchDrawable
                || drawable instanceof AnimationDrawable
                || drawable instanceof ShapeDrawable
                || drawable instanceof PictureDrawable
                || drawable instanceof StateListDrawable
                || drawable instanceof ColorDrawable
        ) {
            r = true;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            r = r || drawable instanceof VectorDrawable;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            r = r || drawable instanceof AnimatedImageDrawable;
        }
        return r;
    }


    @Override
    public CalculateResult calculate() {
        List<ViewInfo> infos = new ArrayList<ViewInfo>();
        // targetView serves as the top container for the walk. targetView and blockingView keep
        // values from earlier calls, targetFound is reset for each pass, and drawables is cleared.
        targetFound = false;
        float percent = computeVisibleRatio(rootView, infos, targetView);
        // Once the pass returns, the records collected at the top level are no longer read and go
        // back for reuse.
        for (ViewInfo info : infos) {
            info.recycle();
        }
        drawables.clear();
        // secondView is null unless this pass found a page root.
        return new CalculateResult(CanvasCalculator.class, percent, focusable, blockingView, targetFound ? targetView : null);
    }

}
