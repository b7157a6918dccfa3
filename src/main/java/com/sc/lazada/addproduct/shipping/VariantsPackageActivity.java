/*
 * Screen where the seller enters package weight and dimensions for each product variant, with one
 * RecyclerView row per SkuData. The SKU list and the weight and dimension members arrive as intent
 * extras and go back the same way with RESULT_OK on save. Save is enabled only while isSavable
 * finds every SKU inside the members' ranges. That check is rerun from focus, window-focus and
 * layout callbacks, which are registered in onCreate and removed in onDestroy. A touch outside the
 * focused field clears its focus and may hide the keyboard, and the tips line opens a help dialog
 * built from the dimension member's locale.
 */
package com.sc.lazada.addproduct.shipping;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.globalui.xpopup.util.KeyboardUtils;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.NumberParser;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.util.UnitConverter;
import com.sc.lazada.addproduct.view.StatusBarUtils2;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

import packagedialog.PackageDimensionTipsDialog;

public class VariantsPackageActivity extends AbsBaseActivity implements View.OnClickListener {
    public TitleBar titleBar;
    public RecyclerView recyclerView;
    public View saveButton;


    public VariantsPackageAdapter adapter;
    public ArrayList<SkuData> skuDataList;
    public PropertyMember weight;
    public PropertyMember dimension;
    public TextView dimensionTipsView;
    public boolean isEdit;
    /**
     * Set in onCreate; the save event reports the milliseconds elapsed since then.
     */
    public long startTime;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_variants_package);
        startTime = System.currentTimeMillis();
        setStatusBarTranslucent();
        titleBar = findViewById(R.id.title_bar);
        saveButton = findViewById(R.id.tv_save);
        recyclerView = findViewById(R.id.recycler_view);
        dimensionTipsView = findViewById(R.id.tv_package_dimension_tips);
        titleBar.setBackActionListener(this::onBackClick);
        titleBar.setPadding(0, 0, 0, 0);
        titleBar.setTitle(getString(R.string.lazada_product_variantspackage));
        dimensionTipsView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // If extras are missing, these fields stay null. The adapter then has no rows and
            // isSavable returns false, and a null weight or dimension skips that check.
            skuDataList = (ArrayList<SkuData>) intent.getSerializableExtra("data");
            weight = (PropertyMember) intent.getSerializableExtra("weight");
            dimension = (PropertyMember) intent.getSerializableExtra("dimension");
            isEdit = intent.getBooleanExtra("isEdit", false);
        }
        adapter = new VariantsPackageAdapter(weight, dimension);
        recyclerView.setAdapter(adapter);
        // Adds 12dp on the left, right and bottom of every row, and on top only for the first row,
        // so neighbouring rows are separated by a single 12dp gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                int h = DisplayUtils.dpToPxInt(12);
                if (pos == 0) {
                    outRect.top = h;
                }
                outRect.left = h;
                outRect.right = h;
                outRect.bottom = h;
            }
        });
        adapter.setData(skuDataList);
        // isSavable is not called directly here; the window-focus listener evaluates it once the
        // window gains focus, and all three listeners keep it current afterwards.
        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener);
        recyclerView.getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // The tip text is the "top" field of dimension.info parsed as JSON. On success the early
        // return keeps the view visible; missing info, a parse failure or empty text fall through
        // to hiding it.
        if (dimension != null && !TextUtils.isEmpty(dimension.info)) {
            try {
                String text = JSON.parseObject(dimension.info).getString("top");
                if (!TextUtils.isEmpty(text)) {
                    dimensionTipsView.setVisibility(View.VISIBLE);
                    dimensionTipsView.setText(text);
                    return;
                }
            } catch (Exception ignore) {
            }
        }
        dimensionTipsView.setVisibility(View.GONE);
    }

    @Override
    public void setStatusBarTranslucent() {
        StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.color_eef0f4));
    }

    public final ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // Focus moving between fields is when an edited value is usually complete, so the save
            // state is rechecked here.
            saveButton.setEnabled(isSavable());
        }
    };

    public final ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            if (hasFocus) {
                saveButton.setEnabled(isSavable());
            }
        }
    };

    /**
     * Runs after a layout pass only while an EditText holds focus, so the check repeats while a
     * field is being edited rather than on every unrelated layout.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (getCurrentFocus() instanceof EditText) {
                saveButton.setEnabled(isSavable());
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same listener instances are removed so that the observer keeps no references to this
        // activity once it is destroyed.
        recyclerView.getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
        recyclerView.getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Returns false for a null or empty list, so save stays disabled when there is nothing to
     * save; otherwise every SKU must pass.
     */
    public final boolean isSavable() {
        if (skuDataList == null || skuDataList.isEmpty()) {
            return false;
        }
        for (SkuData skuData : skuDataList) {
            if (!isSkuValid(skuData)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Weight is checked against the SKU's own unit. Dimensions require the packageDimensions
     * object, and length, width and height must all be valid, checked with no unit. A null member
     * skips its check.
     */
    public final boolean isSkuValid(SkuData skuData) {
        if (weight != null && !isValueValid(weight, skuData.packageWeight, skuData.weightUnit)) {
            return false;
        }
        if (dimension != null) {
            if (skuData.packageDimensions == null) {
                return false;
            }
            if (!isValueValid(dimension, skuData.packageDimensions.length, null)) {
                return false;
            }
            if (!isValueValid(dimension, skuData.packageDimensions.width, null)) {
                return false;
            }
            return isValueValid(dimension, skuData.packageDimensions.height, null);
        }
        return true;
    }

    /**
     * The parameter named weight also receives the dimension member. Its minimum and maximum are
     * the default bounds, replaced by UnitConverter.getRange when that returns non-null. The value
     * must fit the bounds and also pass UnitConverter.isValidWeight.
     */
    public final boolean isValueValid(PropertyMember weight, String value, String unit) {
        double min = weight.minimum;
        double max = weight.maximum;
        UnitConverter.Range range = UnitConverter.getRange(weight, unit);
        if (range != null) {
            min = range.getMin().doubleValue();
            max = range.getMax().doubleValue();
        }
        return isInRange(value, min, max) && UnitConverter.isValidWeight(value, unit);
    }

    /**
     * The text must parse to a number above zero and at least min; a max of zero or less means
     * there is no upper bound. Example: with min 0.01 and max 0, "500" passes, but with max 300 it
     * fails. "0", an empty string or unparsable text always fail.
     */
    public static boolean isInRange(String value, double min, double max) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            double v = NumberParser.parseDouble(value);
            if (v <= 0) {
                return false;
            }
            if (Double.compare(v, min) >= 0) {
                return !(max > 0) || Double.compare(v, max) <= 0;
            }
        } catch (NumberFormatException ignored) {
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // On finger lift with an EditText focused, a touch outside that field's visible rect
        // clears its focus. The keyboard is hidden only when the touch did not land on another
        // EditText, so moving between fields keeps it open.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText) {
                Rect outRect = new Rect();
                focus.getGlobalVisibleRect(outRect);
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                if (!outRect.contains(x, y)) {
                    focus.clearFocus();
                    boolean touchEditText = false;
                    List<View> views = focus.getRootView().getTouchables();
                    for (View view : views) {
                        if (view instanceof EditText) {
                            Rect rect = new Rect();
                            view.getGlobalVisibleRect(rect);
                            if (rect.contains(x, y)) {
                                touchEditText = true;
                                break;
                            }
                        }
                    }
                    if (!touchEditText) {
                        KeyboardUtils.hideSoftInput(focus);
                    }
                }
            }
        }
        // The event is always passed on, so the touched view still receives it.
        return super.dispatchTouchEvent(ev);
    }


    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public String getPageName() {
        // Used as the tracking page name and also returned by getUTPageName.
        return "Page_variantsPackage";
    }

    @Override
    public String getUTPageName() {
        return getPageName();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            // Logs the time spent on this screen and the edit flag as 1 or 0, then returns the
            // list. Its SkuData objects are the same ones the adapter rows were bound to, because
            // the adapter copies references.
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("totalTime", String.valueOf(System.currentTimeMillis() - startTime));
            eventMap.put("isEditProduct", String.valueOf(isEdit ? 1 : 0));
            AnalyticsTracker.sendEventWithProperties(getPageName(), "variantsPackage_save_click", eventMap);
            Intent intent = new Intent();
            intent.putExtra("data", skuDataList);
            intent.putExtra("weight", weight);
            intent.putExtra("dimension", dimension);
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.tv_package_dimension_tips) {
            // Does nothing unless the locale holds at least one of the two help keys; the other
            // value may reach the dialog as null.
            if (dimension == null) {
                return;
            }
            Map<String, Object> locale = dimension.locale;
            if (locale == null || locale.isEmpty()) {
                return;
            }
            if (!dimension.locale.containsKey("appTopHelpText") && !dimension.locale.containsKey("appTopHelpImage")) {
                return;
            }
            String text = (String) dimension.locale.get("appTopHelpText");
            String url = (String) dimension.locale.get("appTopHelpImage");
            PackageDimensionTipsDialog tipsDialog = new PackageDimensionTipsDialog(this, 2);
            tipsDialog.setTips(text, url);
            tipsDialog.show();
        }
    }
}
