/*
 * Renders the SKU variation section of a product listing form. bindData picks an anchor property
 * (the last one without images), builds combinations from the options of the other properties, and
 * adds one PlSkuVariationItemView per combination into mVwContainer. The other public methods walk
 * those children afterwards: they read SKU data back, fill it in by SKU key, push bulk price,
 * stock and package values from the manage-all dialog, or update thumbnails. Rows only exist after
 * initView has found the views and bindData has run; before that, most readers return empty
 * results. While attached, the view listens on the default EventBus for ProductEvent and toggles
 * its status marker using the same price and quantity rule as isEmpty.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sc.lazada.addproduct.bean.PackageEntity;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.bean.SkuItem;
import com.sc.lazada.addproduct.bean.revamp.PlSkuData;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.mvvm.SkuPropertyViewModel;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;
import com.sc.lazada.addproduct.revamppage.view.PlSkuItemView;
import com.sc.lazada.addproduct.view.productlisting.BasePlItemView;

import com.global.seller.center.middleware.track.TrackUtil;
import shared.product.module.core.CombinationUtils;
import shared.product.module.core.R;
import shared.product.module.core.listing.dialog.ManageAllDialog;
import shared.product.module.core.listing.event.ProductEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlSkuVariationLayout extends BasePlItemView {
    private LinearLayout mVwContainer;
    private TextView mTvManageAll;
    private SkuPropertyViewModel mPropViewModel;
    /**
     * Label-to-options map kept from the last bindData call; clearView resets it to null.
     */
    private Map<String, List<PlPropertyOptions>> mPropOitionMap;
    /**
     * Sub-property members kept from the last bindData call, handed to the manage-all dialog each
     * time it opens.
     */
    private List<ProductPropertyMember> mSubPropMembers;
    private ViewGroup manageAllLayout;
    private TextView variantsNumTv;
    private ImageView editVariantsBt;


    public PlSkuVariationLayout(Context context) {
        this(context, null);
    }

    public PlSkuVariationLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlSkuVariationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    /**
     * 绑定数据
     *
     * @param propMemberList    规格属性列表
     * @param propOitionMap     规格属性 - 可选项 map 字典
     * @param subPropMemberList 副规格属性
     */
    public void bindData(List<ProductPropertyMember> propMemberList, Map<String, List<PlPropertyOptions>> propOitionMap, List<ProductPropertyMember> subPropMemberList) {

        //清空子View
        mVwContainer.removeAllViews();
        // Either input being null hides the whole section; the container was already emptied
        // above, so no stale rows stay behind.
        if (propMemberList == null || propOitionMap == null) {
            setVisibility(View.GONE);
            return;
        }

        mPropOitionMap = propOitionMap;
        mSubPropMembers = subPropMemberList;

        // 统计所有规格可选项数量
        handleVariantsNum(propOitionMap);
        ProductPropertyMember anchorProperty;

        // The branch is chosen by member count: zero members gives one row with only
        // sub-properties, one member gives one or many rows depending on whether it has images,
        // and several members need an image-less anchor before any row is added.
        int originSize = propMemberList.size();
        if (originSize == 1) {  //如果只有一个选项
            anchorProperty = findAnchorProperty(propMemberList);

            mVwContainer.removeAllViews();
            // With one image-less property, that property is the anchor, so a single row receives
            // all its options; if it has images, no anchor exists and each of its options is
            // combined on its own into separate rows.
            if (anchorProperty != null) {
                List<PlPropertyOptions> anchorPropOptions = mPropOitionMap.get(anchorProperty.label);
                bindItemViews(null, anchorProperty.label, anchorPropOptions, subPropMemberList);
            } else {
                List<List<PlPropertyOptions>> complexOptions = descartePropOptions(propMemberList, propOitionMap, null);
                //这种情况，不存在 anchorPropOptions
                bindItemViews(complexOptions, null, null, subPropMemberList);
            }

        } else if (originSize > 1) {
            // Example: Color (with images: Red, Blue) and Size (no images: S, M, L) make Size the
            // anchor, so only Color is combined, and every combination row also receives S, M and
            // L. If every member has images, this branch adds no rows.
            anchorProperty = findAnchorProperty(propMemberList);
            if (anchorProperty != null) {
                mVwContainer.removeAllViews();

                List<List<PlPropertyOptions>> complexOptions = descartePropOptions(propMemberList, propOitionMap, anchorProperty.label);
                List<PlPropertyOptions> anchorPropOptions = mPropOitionMap.get(anchorProperty.label);
                // Anchor options with an empty name take the anchor member's name; these are the
                // same option objects held in the map, so the change is seen through the map too.
                addMemberNameToEveryOptions(anchorPropOptions, anchorProperty);
                bindItemViews(complexOptions, anchorProperty.label, anchorPropOptions, subPropMemberList);
            }
        } else {
            bindItemViews(null, null, null, subPropMemberList);
        }

        setVisibility(View.VISIBLE);
    }

    /**
     * Only options whose name is empty are filled in, so names already set are kept; null entries
     * are skipped.
     */
    private void addMemberNameToEveryOptions(List<PlPropertyOptions> anchorPropOptions, ProductPropertyMember anchorProperty) {
        if (anchorPropOptions == null || anchorProperty == null) {
            return;
        }
        for (int i = 0; i < anchorPropOptions.size(); i++) {
            PlPropertyOptions options = anchorPropOptions.get(i);
            if (options != null && TextUtils.isEmpty(options.name)) {
                options.name = anchorProperty.name;
            }
        }
    }

    /**
     * Without combinations exactly one row is added; otherwise one row per combination, in
     * combination order. An empty or null anchor label means the anchor options are not passed to
     * the rows even when given.
     */
    private void bindItemViews(List<List<PlPropertyOptions>> complexOptions, String anchorLabel, List<PlPropertyOptions> anchorPropOptions, List<ProductPropertyMember> subPropMemberList) {
        if (complexOptions == null) {
            PlSkuVariationItemView itemView = new PlSkuVariationItemView(getContext());
            mVwContainer.addView(itemView);
            // 设置锚点规格的数据
            if (!TextUtils.isEmpty(anchorLabel)) {
                itemView.bindData(mPropViewModel, null, anchorLabel, anchorPropOptions, subPropMemberList);
            } else {
                // 锚点规格为空的情况下，不设置锚点规格的数据
                itemView.bindData(mPropViewModel, null, null, null, subPropMemberList);
            }
        } else {
            for (int i = 0; i < complexOptions.size(); i++) {
                List<PlPropertyOptions> para = complexOptions.get(i);
                PlSkuVariationItemView itemView = new PlSkuVariationItemView(getContext());
                mVwContainer.addView(itemView);
                if (!TextUtils.isEmpty(anchorLabel)) {
                    itemView.bindData(mPropViewModel, para, anchorLabel, anchorPropOptions, subPropMemberList);
                } else {
                    itemView.bindData(mPropViewModel, para, null, null, subPropMemberList);
                }
            }
        }
        //右上角的批量操作按钮
        int visibility = complexOptions != null && complexOptions.size() > 1 ? View.VISIBLE : View.GONE;
        // Manage-all controls appear only with at least two combination rows; with zero or one
        // row, bulk editing stays hidden.
        mTvManageAll.setVisibility(visibility);
        manageAllLayout.setVisibility(visibility);
    }


    /**
     * 笛卡尔算积,找出所有组合
     *
     * @param memberList      规格属性列表
     * @param propOitionMap   规格属性 - 可选项 map 字典
     * @param notDescartePros 因为只有一个的时候是由锚点规格算出来的，所以此处传入null，如果多个属性，则传入锚点规格label
     */
    private List<List<PlPropertyOptions>> descartePropOptions(List<ProductPropertyMember> memberList,
                                                              Map<String, List<PlPropertyOptions>> propOitionMap,
                                                              String notDescartePros) {
        // complexOptions collects one option list per non-anchor property, in member order;
        // retList receives the combinations.
        List<List<PlPropertyOptions>> complexOptions = new ArrayList<>();
        List<List<PlPropertyOptions>> retList = new ArrayList<>();

        for (ProductPropertyMember member : memberList) {
            // TextUtils.equals treats two nulls as equal, so with a null anchor label only a
            // member whose own label is null is skipped.
            if (TextUtils.equals(member.label, notDescartePros)) {
                // 锚点规格不参与笛卡尔积
                continue;
            }
            List<PlPropertyOptions> options = propOitionMap.get(member.label);
            // A member whose label has no entry in the map is left out of the combinations
            // entirely.
            if (options != null) {
                complexOptions.add(options);
                addMemberNameToEveryOptions(options, member);
            }
        }
        // Combining starts at depth 0 with an empty working list; the option names were already
        // filled from their members in the loop above.
        CombinationUtils.combine(complexOptions, retList, 0, new ArrayList<PlPropertyOptions>());
        return retList;
    }


    /**
     * 从后往前找出第一个无图片的规格属性作为锚点规格
     */
    private ProductPropertyMember findAnchorProperty(List<ProductPropertyMember> memberList) {
        // Walks backwards so the last image-less member wins; returns null for an empty list or
        // when every member has images.
        int index = memberList.size() - 1;
        for (int i = index; i >= 0; i--) {
            // 锚点规格选择：规格最后一个并且无图片的规格项
            ProductPropertyMember member = memberList.get(i);
            if (!member.hasImage) {
                return member;
            }
        }

        return null;
    }

    /**
     * 从后往前找出第一个无图片的规格属性作为锚点规格
     *
     * @param cateSubProps: 该类目下所有的规格属性
     */
    private PropertyMember findAnchorPropertyOption(List<PropertyOptions> optionList, Map<String, PropertyMember> cateSubProps) {
        int index = optionList.size() - 1;
        for (int i = index; i >= 0; i--) {
            // 锚点规格选择：规格最后一个并且无图片的规格项
            PropertyMember member = cateSubProps.get(optionList.get(i).name);
            if (member != null && !member.hasImage) {
                return member;
            }
        }
        return null;
    }

    /**
     * Hides the section and drops the rows, the stored map and the sub-properties, so later reads
     * such as obtainResult return empty lists.
     */
    public void clearView() {
        setVisibility(View.GONE);
        mVwContainer.removeAllViews();
        mPropOitionMap = null;
        mSubPropMembers = null;
    }

    @Override
    public void initView() {
        mVwContainer = findViewById(R.id.product_listing_sku_list_view);
        mTvManageAll = findViewById(R.id.product_listing_sku_edit_all_action);
        manageAllLayout = findViewById(R.id.product_listing_sku_edit_all_layout);
        variantsNumTv = findViewById(R.id.sku_item_variants_num_tv);
        editVariantsBt = findViewById(R.id.product_listing_item_edit);
        // The manage-all dialog gets the sub-properties from the last bindData; saving it applies
        // the entered values to every row through updateStockAndPrice.
        mTvManageAll.setOnClickListener(view -> {

            TrackUtil.trackEvent("Page_lightAddProduct", "manage_all_expose");

            ManageAllDialog dialog = new ManageAllDialog(getContext());
            dialog.setOnSaveListener(skudata -> updateStockAndPrice(skudata));
            dialog.setPropMembers(mSubPropMembers);
            dialog.show();
        });
        editVariantsBt.setOnClickListener(view -> {
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_pl_sku;
    }

    @Override
    public void initData() {

    }


    @Override
    public boolean isEmpty() {
        // Returns true only when the section is shown, has at least one SKU, and some SKU has an
        // empty price or a quantity of 0. Example: two SKUs priced "10" and "12" with quantities 5
        // and 0 set valid to false, so this returns true. A hidden section, or one with no SKUs,
        // counts as not empty.
        List<PlSkuData> plSkuDataList = obtainResult();//获取布局里的sku数据
        if (getVisibility() == View.GONE) {//表单中没有sku信息
            return false;
        } else if (plSkuDataList == null || plSkuDataList.isEmpty()) {//表单中有sku信息，但是没有sku
            return false;
        }
        boolean valid = true;
        for (int i = 0, len = plSkuDataList.size(); i < len; i++) {
            PlSkuData skuData = plSkuDataList.get(i);
            if (TextUtils.isEmpty(skuData.price) || skuData.quantity == 0) {
                valid = false;
                break;
            }
        }
        return !valid;
    }

    @Override
    public String obtainValue() {
        return null;
    }

    /**
     * 检查是否所有规格都选择了（聚合类表单控件需要实现）
     *
     * @return true: 有必选规格未选择 false: 选择完成
     */
    public boolean isRequiredButNoSelected() {
        // Stops at the first child that reports it cannot be saved.
        for (int i = 0; i < mVwContainer.getChildCount(); i++) {
            SkuVariationItemView childView = (SkuVariationItemView) mVwContainer.getChildAt(i);
            if (!childView.isSaveable()) {
                return true;
            }
        }
        return false;
    }

    public List<SkuItem> getSkuItemList() throws Exception {
        List<SkuItem> itemList = new ArrayList<>();
        for (int i = 0; i < mVwContainer.getChildCount(); i++) {
            // Children of other types are skipped and null items are not added, so the result can
            // be shorter than the child count.
            if (!(mVwContainer.getChildAt(i) instanceof SkuVariationEditItemView)) {
                continue;
            }
            SkuVariationEditItemView childView = (SkuVariationEditItemView) mVwContainer.getChildAt(i);
            SkuItem item = childView.getSkuItem();
            if (item != null)
                itemList.add(item);
        }
        return itemList;
    }

    public List<List<SkuData>> getSkuDataList() {
        List<List<SkuData>> allDataList = new ArrayList<>();
        for (int i = 0; i < mVwContainer.getChildCount(); i++) {
            List<SkuData> dataList = ((SkuVariationItemView) mVwContainer.getChildAt(i)).getDataList();
            // Empty per-child lists are dropped, so positions in the result match child positions
            // only while no child returns an empty list.
            if (dataList != null && !dataList.isEmpty()) {
                allDataList.add(dataList);
            }
        }
        return allDataList;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        for (int i = 0; i < mVwContainer.getChildCount(); i++) {
            ((SkuVariationItemView) mVwContainer.getChildAt(i)).setTextWatcher(textWatcher);
        }
    }

    /**
     * 设置商品规格图片
     */
    public void setThumbnailPath(String key, String thumbPath) {
        // Empty keys are ignored; every child whose thumbnail key matches is updated, not just the
        // first.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        int childCount = mVwContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PlSkuVariationItemView childView = (PlSkuVariationItemView) mVwContainer.getChildAt(i);
            if (TextUtils.equals(key, childView.getThumbnailKey())) {
                childView.setThumbnailPath(thumbPath);
            }
        }
    }

    /**
     * Same matching rule as setThumbnailPath, but sets a URL instead of a local path.
     */
    public void setThumbnailUrl(String key, String thumbUrl) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        int childCount = mVwContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PlSkuVariationItemView childView = (PlSkuVariationItemView) mVwContainer.getChildAt(i);
            if (TextUtils.equals(key, childView.getThumbnailKey())) {
                childView.setThumbnailUrl(thumbUrl);
            }
        }
    }

    public void updateSkuDataList(List<List<SkuData>> allDataList) {
        if (allDataList == null || allDataList.isEmpty()) {
            return;
        }
        // Lists are paired with children by index; lists beyond the child count are ignored, and
        // children past the end of the list keep their current data.
        for (int i = 0; i < mVwContainer.getChildCount(); i++) {
            SkuVariationItemView childView = (SkuVariationItemView) mVwContainer.getChildAt(i);
            if (i < allDataList.size()) {
                childView.updateSkuDataList(allDataList.get(i));
            }
        }
    }

    /**
     * 统一设置所有的SKU信息
     */
    public void updateStockAndPrice(final SkuData skuData) {
        if (skuData == null) {
            return;
        }

        TrackUtil.trackEvent("Page_lightAddProduct", "manage_all_save_click");

        // A package entity is built when at least one of the four dimensions is non-null, so
        // setting only weight gives an entity with null width, height and length. With none set,
        // rows keep their package info while price and stock are still applied.
        PackageEntity packageEntity = null;
        if (skuData.width != null
                || skuData.height != null
                || skuData.length != null
                || skuData.weight != null) {
            packageEntity = new PackageEntity(skuData.width, skuData.height, skuData.length, skuData.weight);
        }

        for (int i = 0; i < mVwContainer.getChildCount(); i++) {
            PlSkuVariationItemView view = (PlSkuVariationItemView) mVwContainer.getChildAt(i);
            view.setAllPrice(skuData.price);
            view.setAllStock(skuData.stock);
            if (packageEntity != null) {
                view.setAllPackageInfo(packageEntity);
            }

        }
    }


    /**
     * 统计所有规格可选项数量
     */
    private void handleVariantsNum(Map<String, List<PlPropertyOptions>> optionMap) {
        // Option counts are summed across all properties, not multiplied: Color with 3 options and
        // Size with 2 shows 5. A null map shows 0.
        if (optionMap == null) {
            variantsNumTv.setText(String.format(getContext().getString(R.string.product_listing_sku_change_variants_title), "0"));
            return;
        }
        int result = 0;
        Set<String> keySet = optionMap.keySet();
        for (String key : keySet) {
            List<PlPropertyOptions> options = optionMap.get(key);
            if (options != null) {
                result += options.size();
            }
        }
        variantsNumTv.setText(String.format(getContext().getString(R.string.product_listing_sku_change_variants_title), result + ""));
    }


    private void removeAnchorSkuItem(List<SkuItem> skuItems, PropertyMember anchorProperty) {
        for (SkuItem item : skuItems) {
            Iterator<PropertyOptions> iterator = item.props.iterator();
            while (iterator.hasNext()) {
                PropertyOptions options = iterator.next();
                if (TextUtils.equals(options.name, anchorProperty.name)) {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * 找出所有的sku item
     */
    public List<PlSkuItemView> obtainAllSkuView() {
        // Returns an empty list when nothing is inflated or no rows exist; otherwise flattens each
        // row's SKU item views in row order.
        List<PlSkuItemView> skuItemViewList = new ArrayList<>();
        if (mVwContainer == null || mVwContainer.getChildCount() <= 0) {
            return skuItemViewList;
        }

        List<PlSkuVariationItemView> childSkuViewList = new ArrayList<>();
        for (int i = 0; i < mVwContainer.getChildCount(); i++) {
            PlSkuVariationItemView view = (PlSkuVariationItemView) mVwContainer.getChildAt(i);
            childSkuViewList.add(view);
        }
        if (childSkuViewList.isEmpty()) {
            return skuItemViewList;
        }

        for (int i = 0; i < childSkuViewList.size(); i++) {
            List<PlSkuItemView> skuViewList = childSkuViewList.get(i).obtainSkuItemViews();
            if (!skuViewList.isEmpty()) {
                skuItemViewList.addAll(skuViewList);
            }
        }
        return skuItemViewList;
    }

    /**
     * sku view 转skuData
     */
    public List<PlSkuData> obtainResult() {
        List<PlSkuData> skuDataList = new ArrayList<>();
        List<PlSkuItemView> skuItemViewList = obtainAllSkuView();

        if (skuItemViewList.isEmpty()) {
            return skuDataList;
        }

        // One PlSkuData per SKU item view, in the same order as obtainAllSkuView.
        for (int i = 0; i < skuItemViewList.size(); i++) {
            skuDataList.add(skuItemViewList.get(i).getSkuData());
        }

        return skuDataList;
    }

    /**
     * 找出所有的sku item
     *
     * @return key属性名称变体名称 value 每一个Sku的view
     */
    public Map<String, PlSkuItemView> obtainSkuViewMap() {
        Map<String, PlSkuItemView> skuViewMap = new HashMap<>();
        if (mVwContainer == null || mVwContainer.getChildCount() <= 0) {
            return skuViewMap;
        }

        List<PlSkuVariationItemView> childSkuViewList = new ArrayList<>();
        for (int i = 0; i < mVwContainer.getChildCount(); i++) {
            PlSkuVariationItemView view = (PlSkuVariationItemView) mVwContainer.getChildAt(i);
            childSkuViewList.add(view);
        }
        if (childSkuViewList.isEmpty()) {
            return skuViewMap;
        }

        // Keys come from each SKU view's sku_value_key tag; views without a key are left out, and
        // with duplicate keys the later view replaces the earlier one.
        for (int i = 0; i < childSkuViewList.size(); i++) {
            List<PlSkuItemView> skuViewList = childSkuViewList.get(i).obtainSkuItemViews();
            if (!skuViewList.isEmpty()) {
                for (int index = 0; index < skuViewList.size(); index++) {
                    PlSkuItemView skuItemView = skuViewList.get(index);
                    String skuKey = (String) skuItemView.getTag(R.id.sku_value_key);
                    if (!TextUtils.isEmpty(skuKey)) {
                        skuViewMap.put(skuKey, skuItemView);
                    }
                }

            }
        }
        return skuViewMap;
    }

    /**
     * sku数据回填
     */
    public void setSkuData(List<PlSkuData> mPlSkuDataList) {
        if (mPlSkuDataList == null || mPlSkuDataList.isEmpty()) {
            return;
        }

        // Data is matched to views by SKU key rather than by position, so entries with an empty or
        // unknown key are skipped, and views without matching data keep their current values.
        Map<String, PlSkuItemView> skuViewMap = obtainSkuViewMap();
        if (skuViewMap == null || skuViewMap.isEmpty()) {
            return;
        }


        for (int i = 0; i < mPlSkuDataList.size(); i++) {
            PlSkuData skuData = mPlSkuDataList.get(i);
            String skuKey = skuData.obtainSkuKey();
            if (TextUtils.isEmpty(skuKey)) {
                continue;
            }

            PlSkuItemView skuItemView = skuViewMap.get(skuKey);
            if (skuItemView == null) {
                continue;
            }
            skuItemView.setSkuData(skuData);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered guards keep repeated attach and detach cycles from registering twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProductEvent event) {
        // Runs on the main thread for any ProductEvent and applies the same rule as isEmpty: every
        // SKU needs a non-empty price and a non-zero quantity. It skips the visibility check, and
        // with no SKUs the status is left unchanged.
        List<PlSkuData> plSkuDataList = obtainResult();//获取布局里的sku数据
        if (plSkuDataList == null || plSkuDataList.isEmpty()) {//表单中有sku信息，但是没有sku
            return;
        }
        boolean valid = true;
        for (int i = 0, len = plSkuDataList.size(); i < len; i++) {
            PlSkuData skuData = plSkuDataList.get(i);
            if (TextUtils.isEmpty(skuData.price) || skuData.quantity == 0) {
                valid = false;
                break;
            }
        }
        setStatusVisible(valid);
    }
}
