/*
 * Shows one variation group's SKU rows as a vertical list and lets the seller fill in price, stock
 * and package info for each row. bindData stores the view model and option lists and keeps only
 * the sub-property members whose names contain "package". It finds the thumbnail option, then adds
 * one PlSkuItemView row per anchor option to mVwContainer. When package members exist, each row
 * gets a selector that opens PackageInfoDialog. The chosen package is kept as the tag and selected
 * state of the row's vw_sub_prop container, which isSaveable and the bulk setters later read back
 * by view id.
 */
package com.sc.lazada.addproduct.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.globalui.xpopup.interfaces.XPopupImageLoader;
import com.sc.lazada.addproduct.bean.PackageEntity;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.mvvm.SkuPropertyViewModel;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;
import com.sc.lazada.addproduct.revamppage.view.PlSkuItemView;
import com.sc.lazada.imageloader.api.IImageLoaderService;

import service.ServiceLocator;
import shared.ui.popup.Popups;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import common.middleware.core.base.kit.host.config.CountryConfig;
import app.product.AppResources;
import com.sc.lazada.addproduct.PriceFilters;
import lib.addproduct.core.app.widget.dialog.PackageInfoDialog;
import com.global.seller.center.middleware.track.TrackUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlSkuVariationItemView extends LinearLayout {

    /**
     * First option in the group flagged hasThumbnail, found by bindData; null when no option has
     * the flag, in which case the thumbnail setters do nothing and getThumbnailKey returns null.
     */
    public PlPropertyOptions mThumbnailProp;

    /**
     * Handed to every SKU row built by createPropOptionSkuView; also the list scanned for the
     * thumbnail option.
     */
    public List<PlPropertyOptions> mGroupOptions;
    /**
     * Each anchor option yields exactly one row, tagged with that option.
     */
    public List<PlPropertyOptions> mAnchorOptions;
    /**
     * Stays null until bindData receives a non-empty member list, and while it is null or empty
     * rows are built without a package selector.
     */
    private List<ProductPropertyMember> mSubPackagePropMembers;
    /**
     * Receives refresh, photo-capture, photo-pick and photo-edit requests; it must be set by
     * bindData before any package or photo callback fires.
     */
    public SkuPropertyViewModel mPropertyViewModel;

    /**
     * Holds the SKU rows; found once by initView, filled by bindData, and walked child by child by
     * isSaveable, setTextWatcher, the bulk setters and obtainSkuItemViews.
     */
    public LinearLayout mVwContainer;

    /**
     * Every constructor calls initView, so mVwContainer exists before bindData or any bulk setter
     * runs.
     */
    public PlSkuVariationItemView(Context context) {
        super(context);
        initView();
    }

    public PlSkuVariationItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlSkuVariationItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Returns the first flagged option in list order, e.g. [Red (no), Blue (yes), Green (yes)]
     * gives Blue; a null list or no flag gives null.
     */
    public PlPropertyOptions findThumbnailProp(List<PlPropertyOptions> propertyOptionsList) {
        PlPropertyOptions thumbnail = null;
        if (propertyOptionsList != null) {
            for (PlPropertyOptions option : propertyOptionsList) {
                if (option.hasThumbnail) {
                    thumbnail = option;
                    break;
                }
            }
        }
        return thumbnail;
    }

    /**
     * Clears both image sources and the displayed flag on the thumbnail option, so
     * showThumbnailDialog would then offer camera and album again.
     */
    public void deleteThumbnail() {
        if (mThumbnailProp != null) {
            mThumbnailProp.imageLocalPath = null;
            mThumbnailProp.imageUrl = null;
            mThumbnailProp.imageDisplayed = false;
        }
    }

    /**
     * Rows are added to whatever mVwContainer already holds; nothing is removed here.
     */
    public void bindData(SkuPropertyViewModel propertyViewModel, List<PlPropertyOptions> groupOptions, String groupName, List<PlPropertyOptions> anchorOptions, List<ProductPropertyMember> subMemberList) {
        mPropertyViewModel = propertyViewModel;
        mGroupOptions = groupOptions;
        mAnchorOptions = anchorOptions;
        // Must run before the rows are created, because createPropOptionSkuView reads
        // mSubPackagePropMembers to decide whether to add a package selector.
        bindSubProperty(subMemberList);
        mThumbnailProp = findThumbnailProp(groupOptions);
        updateTumbnailView(mThumbnailProp);
        updateThumbnailLabel(mThumbnailProp);
        getGroupName(groupOptions, mThumbnailProp);
        // Each anchor option gets its own row tagged with that option; with a null or empty anchor
        // list a single untagged row is built with a null anchor.
        if (anchorOptions != null && !anchorOptions.isEmpty()) {
            int size = anchorOptions.size();
            for (PlPropertyOptions option : anchorOptions) {
                View itemView = createPropOptionSkuView(option);
                itemView.setTag(option);
                mVwContainer.addView(itemView);
            }
        } else {
            View itemView = createPropOptionSkuView(null);
            mVwContainer.addView(itemView);
        }
    }

    /**
     * 绑定子属性，如果存在子属性的话
     *
     * @param subMemberList
     */
    private void bindSubProperty(List<ProductPropertyMember> subMemberList) {
        // Keeps members whose name contains the lowercase "package" (case-sensitive), e.g.
        // "package_weight" is kept and "color" is dropped; a null or empty list leaves the field
        // unchanged.
        if (subMemberList != null && subMemberList.size() > 0) {
            mSubPackagePropMembers = new ArrayList<>();
            for (ProductPropertyMember member : subMemberList) {
                if (!TextUtils.isEmpty(member.name) && member.name.contains("package")) {
                    mSubPackagePropMembers.add(member);
                }
            }
        }
    }

    /**
     * The thumbnail option's text identifies this group in the view model's photo requests.
     */
    public String getThumbnailKey() {
        if (mThumbnailProp != null) {
            return mThumbnailProp.text;
        }
        return null;
    }

    public void initView() {
        // Inflates into this view itself, so the layout's root_content becomes the row container.
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.pl_sku_item_layout, this);
        mVwContainer = findViewById(AppResources.Id.root_content);
    }

    private View createPropOptionView() {
        return createPropOptionView(null);
    }

    public View createPropOptionView(String name) {
        // Built like an SKU row: optional property name, country price hint and input rules, 5dp
        // vertical margins and a package selector when members exist.
        View itemView = LayoutInflater.from(getContext()).inflate(AppResources.Layout.variation_input_layout, null);
        TextView tvPropName = (TextView) itemView.findViewById(AppResources.Id.tv_prop_name);
        if (!TextUtils.isEmpty(name)) {
            tvPropName.setText(name);
        }

        EditText priceView = (EditText) itemView.findViewById(AppResources.Id.et_price);
        EditText stockView = (EditText) itemView.findViewById(AppResources.Id.et_stock);
        priceView.setHint(CountryConfig.getPriceHint());
        // 部分站点价格只允许整数
        applyPriceInput(priceView);
        LinearLayout.LayoutParams param = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.topMargin = DisplayUtils.dpToPx(5);
        param.bottomMargin = DisplayUtils.dpToPx(5);
        itemView.setLayoutParams(param);

        LinearLayout vwSubProp = itemView.findViewById(AppResources.Id.vw_sub_prop);
        createSubPropertyView(vwSubProp, mSubPackagePropMembers);
        return itemView;
    }

    /**
     * 创建SKU条目视图，支持外部传入锚点属性值
     *
     * @param anchorOptions
     * @return
     */
    public View createPropOptionSkuView(PlPropertyOptions anchorOptions) {
        // The row receives all group options plus one anchor option, which is null when bindData
        // had no anchors.
        PlSkuItemView itemView = new PlSkuItemView(getContext());
        itemView.setCreateItemData(mGroupOptions, anchorOptions);

        EditText stockView = (EditText) itemView.findViewById(AppResources.Id.et_stock);
        EditText priceView = (EditText) itemView.findViewById(AppResources.Id.et_price);

        priceView.setHint(CountryConfig.getPriceHint());
        // Price input rules depend on the country config; stock input is left as the layout
        // defines it.
        applyPriceInput(priceView);

        LinearLayout.LayoutParams param = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.topMargin = DisplayUtils.dpToPx(5);
        param.bottomMargin = DisplayUtils.dpToPx(5);
        itemView.setLayoutParams(param);
        LinearLayout vwSubProp = itemView.findViewById(AppResources.Id.vw_sub_prop);
        // Adds the package selector only when package members were collected by bindSubProperty.
        createSubPropertyView(vwSubProp, mSubPackagePropMembers);
        return itemView;
    }

    private static void applyPriceInput(EditText priceView) {
        // Integer-price countries get digits only and integerFilters; others also allow a decimal
        // point, with twoDecimalFilters applied to the text.
        if (CountryConfig.isIntegerPrice()) {
            priceView.setInputType(InputType.TYPE_CLASS_NUMBER);
            priceView.setFilters(PriceFilters.integerFilters);
        } else {
            priceView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            priceView.setFilters(PriceFilters.twoDecimalFilters);
        }
    }

    /**
     * No-op here; bindData and setThumbnailPath call it after the thumbnail option changes.
     */
    public void updateTumbnailView(PlPropertyOptions propertyOptions) {

    }

    /**
     * No-op here; bindData calls it with the thumbnail option, which may be null.
     */
    public void updateThumbnailLabel(PlPropertyOptions option) {

    }

    /**
     * 获取分组名字
     *
     * @param namePropertyList
     * @param excludeProp
     * @return
     */
    public String getGroupName(List<PlPropertyOptions> namePropertyList, PlPropertyOptions excludeProp) {
        // Joins option texts with " | ", skipping any option whose text equals the excluded one,
        // then cuts the last three characters, e.g. [Red, Large, Cotton] excluding Red gives
        // "Large | Cotton"; no remaining text gives null.
        StringBuilder builder = new StringBuilder();
        if (namePropertyList != null) {
            for (PlPropertyOptions option : namePropertyList) {
                if (excludeProp != null && TextUtils.equals(excludeProp.text, option.text)) {
                    continue;
                }
                builder.append(option.text);
                builder.append(" | ");
            }
        }
        if (builder.length() > 0) {
            return builder.substring(0, builder.length() - 3);
        } else {
            return null;
        }
    }


    /**
     * 创建子属性选择
     */
    private void createSubPropertyView(final ViewGroup container, final List<ProductPropertyMember> packageList) {
        // Returns without touching the container, so its visibility stays as the layout sets it;
        // isSaveable treats a visible container as one that needs a package chosen.
        if (packageList == null || packageList.isEmpty() || container == null) {
            return;
        }

        final View subPropSelector = LayoutInflater.from(getContext()).inflate(AppResources.Layout.item_row_sku_sub_prop, null);
        container.addView(subPropSelector);
        // Making the container visible is what marks this row's package as required in isSaveable.
        container.setVisibility(View.VISIBLE);

        final TextView tvPropInfo = (TextView) subPropSelector.findViewById(AppResources.Id.tv_info);

        subPropSelector.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageInfoDialog dialog = new PackageInfoDialog(getContext(), packageList);
                // The container's selected state and tag carry the current choice; the dialog is
                // prefilled only once a package has been chosen.
                dialog.setPackageEntity(container.isSelected() ? (PackageEntity) container.getTag() : null);

                // The choice is written back onto this row's container and label, then the view
                // model is asked to refresh.
                dialog.setOnPackageChangedListener(entity -> applySelectedPackage(container, tvPropInfo, entity));
                dialog.show();
            }
        });
    }

    /**
     * Returns false at the first row whose trimmed stock or price is empty, or whose visible
     * package container is unselected; true when all rows pass, including when there are none.
     */
    public boolean isSaveable() {
        int childCnt = mVwContainer.getChildCount();
        for (int i = 0; i < childCnt; i++) {
            View childView = mVwContainer.getChildAt(i);

            EditText stockView = childView.findViewById(AppResources.Id.et_stock);
            EditText priceView = childView.findViewById(AppResources.Id.et_price);
            LinearLayout vwSubProp = childView.findViewById(AppResources.Id.vw_sub_prop);

            if (TextUtils.isEmpty(stockView.getText().toString().trim())) {
                return false;
            }

            if (TextUtils.isEmpty(priceView.getText().toString().trim())) {
                return false;
            }

            if (vwSubProp.getVisibility() == View.VISIBLE && !vwSubProp.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the same watcher to the price and stock fields of each current row; rows added
     * afterwards do not get it, and repeated calls add it again.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        int childCnt = mVwContainer.getChildCount();
        for (int i = 0; i < childCnt; i++) {
            View childView = mVwContainer.getChildAt(i);
            EditText stockView = childView.findViewById(AppResources.Id.et_stock);
            EditText priceView = childView.findViewById(AppResources.Id.et_price);
            stockView.addTextChangedListener(textWatcher);
            priceView.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Overwrites the price text of every current row with the same value.
     */
    public void setAllPrice(String price) {
        int childCnt = mVwContainer.getChildCount();
        for (int i = 0; i < childCnt; i++) {
            View childView = mVwContainer.getChildAt(i);
            EditText priceView = childView.findViewById(AppResources.Id.et_price);
            priceView.setText(price);
        }
    }

    /**
     * Applies one package to every current row through setSKUPackageInfo.
     */
    public void setAllPackageInfo(PackageEntity packageEntity) {
        int childCnt = mVwContainer.getChildCount();
        for (int i = 0; i < childCnt; i++) {
            View childView = mVwContainer.getChildAt(i);
            setSKUPackageInfo(childView, packageEntity);
        }
    }

    /**
     * Overwrites the stock text of every current row with the same value.
     */
    public void setAllStock(String stock) {
        int childCnt = mVwContainer.getChildCount();
        for (int i = 0; i < childCnt; i++) {
            View childView = mVwContainer.getChildAt(i);
            EditText stockView = childView.findViewById(AppResources.Id.et_stock);
            stockView.setText(stock);
        }
    }

    /**
     * 设置SKU的包裹信息
     *
     * @param child
     * @param packageEntity
     */
    public void setSKUPackageInfo(View child, PackageEntity packageEntity) {
        // Sets the same tag and selected state that the dialog path sets, so isSaveable and dialog
        // prefill treat it like a manual choice; unlike applySelectedPackage it does not request a
        // refresh.
        View packageView = child.findViewById(AppResources.Id.vw_sub_prop);
        if (packageView != null) {
            packageView.setTag(packageEntity);
            packageView.setSelected(true);
            TextView tvInfo = (TextView) packageView.findViewById(AppResources.Id.tv_info);
            if (tvInfo != null) {
                tvInfo.setText(packageEntity.toString());
            }
        }
    }

    /**
     * 应用选择结果
     *
     * @param container
     * @param info
     * @param entity
     */
    private void applySelectedPackage(ViewGroup container, TextView info, PackageEntity entity) {
        // The tag holds the package and the selected flag lets isSaveable pass this row and lets
        // the next dialog prefill it.
        container.setTag(entity);
        container.setSelected(true);
        info.setText(entity.toString());

        mPropertyViewModel.requestRefresh();
    }

    /**
     * Clearing the URL along with setting the local path means the new local file is what gets
     * previewed and offered for editing.
     */
    public void setThumbnailPath(String imgPath) {
        if (mThumbnailProp != null) {
            mThumbnailProp.imageLocalPath = imgPath;
            mThumbnailProp.imageUrl = null;
            updateTumbnailView(mThumbnailProp);
        }
    }

    /**
     * Only the URL changes; any local path stays set, and getPreViewUrl keeps preferring it.
     */
    public void setThumbnailUrl(String imgUrl) {
        if (mThumbnailProp != null) {
            mThumbnailProp.imageUrl = imgUrl;
        }
    }

    /**
     * Casts each child to PlSkuItemView, which holds for rows added by bindData; with no container
     * an empty list is returned.
     */
    public List<PlSkuItemView> obtainSkuItemViews() {
        if (mVwContainer == null) {
            return new ArrayList<>();
        } else {
            final List<PlSkuItemView> items = new ArrayList<>();
            for (int index = 0; index < mVwContainer.getChildCount(); index++) {
                items.add((PlSkuItemView) mVwContainer.getChildAt(index));
            }
            return items;
        }

    }

    /**
     * A displayed image offers preview when a path or URL exists and editing when a local path
     * exists; otherwise camera and album are offered.
     */
    private void showThumbnailDialog(final PlPropertyOptions propertyOptions) {
        if (propertyOptions == null) {
            return;
        }

        final Dialog dialog = new Dialog(getContext(), AppResources.Style.AlertDialog);
        View view = LayoutInflater.from(getContext()).inflate(AppResources.Layout.dialog_variation_photo, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog takes 90% of the screen width, e.g. 1080 px gives 972 px.
        lp.width = (int) (DisplayUtils.getScreenWidth() * 0.9);
        dialogWindow.setAttributes(lp);

        final TextView tvPreview = view.findViewById(AppResources.Id.tv_view);
        final TextView tvRetouch = view.findViewById(AppResources.Id.tv_edit);
        final TextView tvCamera = view.findViewById(AppResources.Id.tv_camera);
        final TextView tvAlbum = view.findViewById(AppResources.Id.tv_photo);

        if (propertyOptions.imageDisplayed) {
            tvCamera.setVisibility(View.GONE);
            tvAlbum.setVisibility(View.GONE);

            final String previewUrl = getPreViewUrl(propertyOptions);
            if (!TextUtils.isEmpty(previewUrl)) {
                tvPreview.setVisibility(View.VISIBLE);
                tvPreview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                tvPreview.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(propertyOptions.imageLocalPath)) {
                tvRetouch.setVisibility(View.VISIBLE);

                tvRetouch.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtil.trackClick("Page_lightAddProduct", "sku_photo_edit");
                        String key = getThumbnailKey();
                        // The view must be hosted in an Activity for this cast; the key ties the
                        // edited photo back to this group.
                        mPropertyViewModel.openPhotoEditor((Activity) getContext(), propertyOptions.imageLocalPath, key);
                        dialog.dismiss();
                    }
                });
            } else {
                tvRetouch.setVisibility(View.GONE);
            }
        } else {
            tvCamera.setVisibility(View.VISIBLE);
            tvAlbum.setVisibility(View.VISIBLE);
            tvPreview.setVisibility(View.GONE);
            tvRetouch.setVisibility(View.GONE);

            tvCamera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the group key so the captured photo can be matched to this group's
                    // thumbnail.
                    mPropertyViewModel.takePhoto(getThumbnailKey());
                    dialog.dismiss();
                }
            });

            tvAlbum.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the group key so the picked photo can be matched to this group's
                    // thumbnail.
                    mPropertyViewModel.requestPickPhoto(getThumbnailKey());
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    /**
     * 获取预览url
     *
     * @param propertyOptions
     * @return
     */
    private String getPreViewUrl(PlPropertyOptions propertyOptions) {

        if (propertyOptions == null) {
            return null;
        }

        // A local file path wins over a remote URL; with neither present the result is null.
        if (!TextUtils.isEmpty(propertyOptions.imageLocalPath)) {
            return propertyOptions.imageLocalPath;
        } else if (!TextUtils.isEmpty(propertyOptions.imageUrl)) {
            return propertyOptions.imageUrl;
        }
        return null;
    }

    /**
     * Opens a full-screen image viewer anchored on the thumbnail view, loading the URI as a string
     * through the image loader service with its EXIF processor; no image file is supplied.
     */
    private static void preview(Context context, String url, ImageView thumbnail) {
        new Popups.Builder(context)
                .asImageViewer(thumbnail, url, new XPopupImageLoader() {
                    @Override
                    public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
                        IImageLoaderService imageLoaderService = ServiceLocator.getInstance().getService(IImageLoaderService.class);
                        imageLoaderService.displayImage(imageView, (String) uri, 1f, imageLoaderService.getExifBitmapProcessor());
                    }

                    @Override
                    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
                        return null;
                    }
                })
                .show();
    }
}
