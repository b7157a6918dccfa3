/*
 * Bottom-anchored dialog that shows a product's content quality score, a completeness list and
 * optional image and title quality sections. showDialog filters out bad calls, then creates a
 * dialog and feeds it through setData before show(). setData sorts the items into three lists and
 * sets two flags. show() triggers onCreate, which runs setupWindow, then inflates a layout whose
 * scroll area is capped at half the screen height, then runs initViews. initViews renders the
 * score, the state badge, the section headers and the section visibility, and binds three
 * non-scrolling lists. The static isShowing flag, shared by every instance, keeps a second dialog
 * from opening while one is up.
 */
package com.sc.lazada.addproduct.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.locale2.CountryLocale;
import com.global.seller.center.middleware.kit.utils.ScreenUtils;
import com.sc.lazada.addproduct.bean.ContentQuality;
import com.shop.sellercenter.R;

import prefs.ImSettingStore;

import java.util.ArrayList;
import java.util.List;

public class ProductOptimizeDialog extends Dialog implements View.OnClickListener {

    public ImageView closeButton;
    public TextView guideText;

    public TextView scoreText;
    public TextView stateText;

    public RecyclerView completenessList;

    public ImageView imageQualityIcon;
    public TextView imageQualityTitle;
    public TextView imageQualityStateText;
    public RecyclerView imageQualityList;


    public ImageView titleQualityIcon;
    public TextView titleQualityTitle;
    public TextView titleQualityStateText;
    public RecyclerView titleQualityList;

    public LayoutInflater inflater;

    public RelativeLayout guideLayout;
    public LinearLayout completenessLayout;
    public LinearLayout contentQualityLayout;
    public LinearLayout imageQualityLayout;
    public LinearLayout titleQualityLayout;

    public OptimizeProductCompletenessAdapter completenessAdapter;
    public OptimizeProductImageQualityAdapter imageQualityAdapter;
    public OptimizeProductTitleQualityAdapter titleQualityAdapter;

    /**
     * These three lists are filled by setData and handed by reference to the adapters in
     * initViews, so they must be populated before onCreate runs.
     */
    public final List<ContentQuality.Item> completenessItems = new ArrayList<>();
    public final List<ContentQuality.Item> imageItems = new ArrayList<>();
    public final List<ContentQuality.Item> titleItems = new ArrayList<>();
    public ContentQuality quality;
    /**
     * Set by setData whenever a contentQuality item has the imageQuality key, even if it has no
     * images, so the section header can show above an empty list.
     */
    public boolean hasImageQuality = false;      // 是否存在图片检索属性
    public boolean hasTitleQuality = false;      // 是否存在商品标题属性
    /**
     * Static, so only one dialog opens at a time across the process. showDialog sets it and its
     * dismiss listener or the window's detach clears it.
     */
    public static boolean isShowing;             // 是否显示中

    /**
     * The BottomDialog style supplies the theme; the window's position and size are set later in
     * setupWindow.
     */
    public ProductOptimizeDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    /**
     * Clears the shared flag so showDialog will open a dialog again; the dialog argument is not
     * used.
     */
    public static void onDialogDismissed(DialogInterface dialog) {
        isShowing = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isShowing = false;
    }

    /**
     * Returns without doing anything on null arguments, on a finishing Activity, or while another
     * dialog is up. setData must run here before show(), because initViews reads quality.
     */
    public static void showDialog(Context context, ContentQuality content) {
        if (context == null || content == null) {
            return;
        }

        // Non-Activity contexts skip this check and go straight to the showing guard.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (isShowing) {
            return;
        }

        ProductOptimizeDialog dialog = new ProductOptimizeDialog(context);
        dialog.setData(content);
        dialog.setOnDismissListener(dialogInterface -> {
            onDialogDismissed(dialogInterface);
        });
        dialog.show();
        // Set only after show() returns; the dismiss listener or the window detach sets it back to
        // false.
        isShowing = true;
    }

    /**
     * Creates the inflater on first use and then reuses it; with a null root the inflated view is
     * returned unattached.
     */
    public View inflateView(@LayoutRes int layoutRes,
                            @Nullable ViewGroup root) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        return inflater.inflate(layoutRes, root);
    }

    public final ViewGroup createContentView() {
        // Inflated with no parent, so the XML root is not attached here; onCreate later passes it
        // to setContentView.
        ViewGroup viewGroup = (ViewGroup) inflateView(getLayoutId(), null);

        ViewGroup scrollView = viewGroup.findViewById(R.id.sv_content);
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        int screenHeight = ScreenUtils.getScreenHeight();
        // The layout must contain sv_content with layout params. Its height becomes half the
        // screen, truncated to an int: a 2001 px screen gives (int) 1000.5 = 1000 px.
        layoutParams.height = (int) (0.5 * screenHeight);
        scrollView.setLayoutParams(layoutParams);
        return viewGroup;
    }

    public final ViewGroup createLayoutView() {
        return createContentView();
    }

    /**
     * Needs the dialog's window, so it runs from onCreate. Zero decor padding plus MATCH_PARENT
     * width let the content span the full screen width, and bottom gravity pins it to the lower
     * edge.
     */
    public final void setupWindow() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
    }

    /**
     * Requires setContentView to have run, since every lookup below needs the inflated layout, and
     * requires quality to be non-null from setData.
     */
    public final void initViews() {
        guideLayout = findViewById(R.id.ll_guide);
        guideText = findViewById(R.id.tv_guide);

        closeButton = findViewById(R.id.iv_close);
        scoreText = findViewById(R.id.tv_product_score);
        stateText = findViewById(R.id.tv_product_state);

        completenessLayout = findViewById(R.id.ll_content_completeness);
        completenessList = findViewById(R.id.rv_content_completeness);

        contentQualityLayout = findViewById(R.id.ll_content_quality);
        imageQualityLayout = findViewById(R.id.ll_image_quality);
        imageQualityIcon = findViewById(R.id.iv_image_quality);
        imageQualityTitle = findViewById(R.id.tv_image_quality);
        imageQualityStateText = findViewById(R.id.tv_image_quality_state);
        imageQualityList = findViewById(R.id.rv_image_quality);
        titleQualityLayout = findViewById(R.id.ll_title_quality);
        titleQualityIcon = findViewById(R.id.iv_title_quality);
        titleQualityTitle = findViewById(R.id.tv_title_quality);
        titleQualityStateText = findViewById(R.id.tv_title_quality_state);
        titleQualityList = findViewById(R.id.rv_title_quality);

        closeButton.setOnClickListener(this);
        guideText.setOnClickListener(this);

        // The preference key includes the country code, so the guide's dismissed state is kept
        // separately for each country.
        String sysKey = "optimizeProduct" + CountryLocale.getCountryCode();
        // Defaults to true, so the guide shows until onClick stores false; INVISIBLE keeps its
        // space in the layout.
        if (ImSettingStore.getBoolean(sysKey, "key_first_guide", true)) {
            guideLayout.setVisibility(View.VISIBLE);
        } else {
            guideLayout.setVisibility(View.INVISIBLE);
        }

        // Both the score and the total come from quality and are formatted into the
        // lazada_product_optimize_content string resource.
        scoreText.setText(getContext().getString(R.string.lazada_product_optimize_content, quality.score, quality.total));
        stateText.setText(quality.text);
        updateStateStyle(quality.type);

        // A second pass over the raw items fills only the image and title section headers; if
        // several items share a key, the last one's values remain.
        if (quality.items != null && !quality.items.isEmpty()) {
            for (ContentQuality.Item item : quality.items) {
                // 处理图片质量属性
                if (isImageQuality(item)) {
                    imageQualityTitle.setText(item.name);
                    imageQualityStateText.setText(item.text);
                    // The colour check is case-sensitive ("Low" gets color_f9ac2a), while the
                    // perfect check just below ignores case.
                    imageQualityStateText.setTextColor(getContext().getResources().getColor(
                            TextUtils.equals(item.type, "low") ||
                                    TextUtils.equals(item.type, "poor") ?
                                    R.color.color_e72b00 : R.color.color_f9ac2a));

                    // Only "perfect", in any case, gets the selected icon; any other type,
                    // including null, gets the unselected one.
                    if ("perfect".equalsIgnoreCase(item.type)) {
                        imageQualityIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.optimize_product_selected));
                    } else {
                        imageQualityIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.optimize_product_unselected));
                    }
                    continue;
                }

                // 处理商品标题属性
                if (isTitleQuality(item)) {
                    titleQualityTitle.setText(item.name);
                    titleQualityStateText.setText(item.text);
                    // Same colour rule as the image header: exact "low" or "poor" gives
                    // color_e72b00, and anything else gives color_f9ac2a.
                    titleQualityStateText.setTextColor(getContext().getResources().getColor(
                            TextUtils.equals(item.type, "low") ||
                                    TextUtils.equals(item.type, "poor") ?
                                    R.color.color_e72b00 : R.color.color_f9ac2a));

                    if ("perfect".equalsIgnoreCase(item.type)) {
                        titleQualityIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.optimize_product_selected));
                    } else {
                        titleQualityIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.optimize_product_unselected));
                    }
                }
            }
        }

        // Completeness shows only when setData found items in that group; otherwise GONE removes
        // its space.
        if (!completenessItems.isEmpty()) {
            completenessLayout.setVisibility(View.VISIBLE);
        } else {
            completenessLayout.setVisibility(View.GONE);
        }

        // The outer content-quality container shows if either subsection exists, and each
        // subsection is then toggled on its own.
        if (hasImageQuality || hasTitleQuality) {
            contentQualityLayout.setVisibility(View.VISIBLE);
        } else {
            contentQualityLayout.setVisibility(View.GONE);
        }

        if (hasImageQuality) {
            imageQualityLayout.setVisibility(View.VISIBLE);
        } else {
            imageQualityLayout.setVisibility(View.GONE);
        }

        if (hasTitleQuality) {
            titleQualityLayout.setVisibility(View.VISIBLE);
        } else {
            titleQualityLayout.setVisibility(View.GONE);
        }

        completenessAdapter = new OptimizeProductCompletenessAdapter(getContext(), completenessItems);
        // Vertical scrolling is turned off so the list lays out in full and the outer sv_content
        // does all the scrolling; the other two lists below are set up the same way.
        completenessList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        completenessList.setAdapter(completenessAdapter);
        completenessAdapter.notifyDataSetChanged();

        imageQualityAdapter = new OptimizeProductImageQualityAdapter(imageItems);
        imageQualityList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        imageQualityList.setAdapter(imageQualityAdapter);
        imageQualityAdapter.notifyDataSetChanged();

        titleQualityAdapter = new OptimizeProductTitleQualityAdapter(titleItems);
        titleQualityList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        titleQualityList.setAdapter(titleQualityAdapter);
        titleQualityAdapter.notifyDataSetChanged();
    }

    // 是否图片检索
    public final boolean isImageQuality(ContentQuality.Item item) {
        // Exact, case-sensitive key match; a null key returns false rather than throwing.
        return TextUtils.equals(item.key, "imageQuality");
    }

    // 是否标题检索
    public final boolean isTitleQuality(ContentQuality.Item item) {
        return TextUtils.equals(item.key, "titleQuality");
    }

    // 设置数据
    public final void setData(ContentQuality content) {
        // Everything is reset first, so calling setData again replaces the earlier data instead of
        // adding to it.
        completenessItems.clear();
        imageItems.clear();
        titleItems.clear();

        hasImageQuality = false;
        hasTitleQuality = false;

        // A null content leaves quality as it was, null on a fresh dialog, which initViews then
        // dereferences.
        if (content != null) {
            quality = content;
            // With no items, quality is kept but all lists stay empty and both flags stay false,
            // so every optional section is hidden.
            if (content.items == null || content.items.isEmpty()) {
                return;
            }

            for (ContentQuality.Item item : content.items) {
                // The group is matched ignoring case and the key exactly; items in any other group
                // are skipped.
                if ("completeness".equalsIgnoreCase(item.group)) {
                    completenessItems.add(item);
                }
                else if ("contentQuality".equalsIgnoreCase(item.group)) {
                    // 图片属性
                    if (isImageQuality(item)) {
                        hasImageQuality = true;

                        if (item.imageList == null || item.imageList.isEmpty()) {
                            continue;
                        }

                        for (ContentQuality.Item imageItem : item.imageList) {
                            // One row per image, copying only imageUrl, text and indicators into a
                            // new Item: an imageQuality entry with three imageList elements yields
                            // three rows.
                            ContentQuality.Item currentItem = new ContentQuality.Item();
                            currentItem.imageUrl = imageItem.imageUrl;
                            currentItem.text = imageItem.text;
                            currentItem.indicators = imageItem.indicators;
                            imageItems.add(currentItem);
                        }
                    }
                    // 标题属性
                    else if (isTitleQuality(item)) {
                        hasTitleQuality = true;

                        if (item.indicators == null || item.indicators.isEmpty()) {
                            continue;
                        }

                        for (ContentQuality.Item titleItem : item.indicators) {
                            // Each title indicator becomes a row carrying only critical and text.
                            ContentQuality.Item currentItem = new ContentQuality.Item();
                            currentItem.critical = titleItem.critical;
                            currentItem.text = titleItem.text;
                            titleItems.add(currentItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * The type is matched ignoring case and must be spelled "toBeImprove"; a null or unknown type
     * leaves the state text's layout-defined style untouched.
     */
    public final void updateStateStyle(String type) {
        if ("poor".equalsIgnoreCase(type)) {
            stateText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_poor));
            stateText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.optimize_product_poor_bg));
        } else if ("toBeImprove".equalsIgnoreCase(type)) {
            stateText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_tobeimproved));
            stateText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.optimize_product_tobeimproved_bg));
        } else if ("qualified".equalsIgnoreCase(type)) {
            stateText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1a71ff));
            stateText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.optimize_product_qualified_bg));
        } else if ("excellent".equalsIgnoreCase(type)) {
            stateText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_excellent));
            stateText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.optimize_product_excellent_bg));
        } else if ("top".equalsIgnoreCase(type)) {
            stateText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_top));
            stateText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.optimize_product_top_bg));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // Dismissing fires the listener installed by showDialog, which clears isShowing.
            dismiss();
        } else if (v == guideText) {
            // Hides the guide and stores false under the per-country key, so later dialogs for
            // that country open with the guide hidden.
            guideLayout.setVisibility(View.INVISIBLE);
            String sysKey = "optimizeProduct" + CountryLocale.getCountryCode();
            ImSettingStore.put(sysKey, "key_first_guide", Boolean.FALSE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is configured before the content is set, and initViews must follow
        // setContentView because its lookups need the inflated views.
        setupWindow();

        setContentView(createLayoutView());
        initViews();
    }

    public final int getLayoutId() {
        return R.layout.dialog_optimize_product;
    }
}
