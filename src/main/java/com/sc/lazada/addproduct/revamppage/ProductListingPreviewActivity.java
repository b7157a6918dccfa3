/*
 * Renders a read-only preview of a product listing from two intent extras: a serialized map of
 * form values and a ProductListingData. onCreate binds the views in initView, then initData reads
 * the map once and fills each section, hiding those whose data is missing or empty. The map drives
 * the name, image pager, highlights, description, SKU price and variations, delivery and service
 * rows, while the listing data drives only the specification row. If the map extra is absent,
 * initData stops early and the layout stays as inflated. The SKU list kept by initData is used
 * again when a variation thumbnail is tapped, so the price follows the chosen SKU.
 */
package com.sc.lazada.addproduct.revamppage;

import tracking.AnalyticsTracker;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.image.module.ImageBean;
import com.sc.lazada.addproduct.bean.revamp.PlSkuData;
import com.sc.lazada.addproduct.bean.revamp.ProductListingData;
import com.sc.lazada.addproduct.bean.revamp.property.BaseProductProperty;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingSpuProperty;
import com.sc.lazada.addproduct.revamppage.adapter.PreviewVariationAdapter;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;
import com.sc.lazada.addproduct.revamppage.bean.VariationImgBean;
import jp.wasabeef.richeditor.RichEditor;
import com.taobao.phenix.intf.Phenix;

import common.middleware.core.base.kit.host.config.CountryConfig;
import com.global.seller.center.middleware.track.TrackUtil;
import app.res.main.base.AppResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListingPreviewActivity extends AbsBaseActivity {

    private ViewPager imgPager;
    private TextView imgNumView;
    /**
     * Set from the main image list in initData and read by the page listener to build the position
     * counter.
     */
    private int imgCount = 0;
    private ViewGroup specificationLayout, deliveryLayout, serviceLayout, highlightsLayout,
            descriptionLayout, productNameLayout, variationLayout, imgLayout;
    private TextView priceCurrency, priceView, variationValue, specificationValue, deliveryValue,
            serviceValue, productNameView;
    private RecyclerView variationImgList;
    private RichEditor highlightsEditor, descriptionEditor;
    private PreviewVariationAdapter variationAdapter;
    /**
     * Form values keyed by strings such as title, mainImage, sku and the delivery and warranty
     * keys; null when the extra is missing.
     */
    private Map<String, Object> previewData;
    private ProductListingData listingData;
    /**
     * Kept from the preview map so onVariationSelected can look up the SKU at a tapped thumbnail's
     * skuIndex.
     */
    private List<PlSkuData> skuList;
    /**
     * Pre-discount price views, drawn struck through and shown only when the displayed SKU has a
     * special price.
     */
    private TextView oldPriceCurrency,oldPriceView,oldPricePoint;
    private ViewGroup oldPriceLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Views must be bound before initData runs, because initData writes text into them and
        // changes their visibility.
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(AppResources.layout.activity_productlisting_preview);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the exposure event on every resume, so each return to this screen is counted
        // again.
        AnalyticsTracker.trackExposure("Page_Product_Preview","Product_Preview_Expose");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (getIntent() != null) {
            // Both extras are read with unchecked casts to the types the sections below expect.
            previewData = (Map<String, Object>) getIntent().getSerializableExtra("input_product_preview");
            listingData = (ProductListingData) getIntent().getSerializableExtra("input_product_preview_listing_data");
        }

        if (previewData == null) {
            return;
        }

        List<ProductListingSpuProperty.PropertyLanguageValue> titles = (List<ProductListingSpuProperty.PropertyLanguageValue>) previewData.get("title");
        boolean isTitle = false;
        // Only the first English title with non-empty text is shown; if there is none, the whole
        // name row is hidden.
        for(int i = 0; i < titles.size(); i++) {
            ProductListingSpuProperty.PropertyLanguageValue titleItem = titles.get(i);
            if(titleItem.isEnglish() && !TextUtils.isEmpty(titleItem.value)) {
                isTitle = true;
                productNameView.setText(titleItem.value);
                break;
            }
        }

        if(!isTitle) {
            productNameLayout.setVisibility(View.GONE);
        }
        //主图数据
        List<ImageBean> mainImages = (List<ImageBean>) previewData.get("mainImage");
        // The main images feed the ViewPager through ImgAdapter, and the counter starts at 1/N. A
        // null or empty list hides the whole image block.
        if (mainImages != null && !mainImages.isEmpty()) {
            ImgAdapter adapter = new ImgAdapter(mainImages);
            imgPager.setAdapter(adapter);
            imgPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Pager positions start at zero, so one is added: position 0 of 3 images reads
                    // 1/3.
                    imgNumView.setText((position + 1) + "/" + imgCount);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The field is set after the listener is registered, but the listener reads it only
            // when a page is selected, so it sees this count.
            imgCount = mainImages.size();
            imgNumView.setText("1/" + imgCount);
        } else {
            imgLayout.setVisibility(View.GONE);
        }

        //规格属性
        showSpecification();

        //亮点
        List<ProductListingSpuProperty.PropertyLanguageValue> highlights = (List<ProductListingSpuProperty.PropertyLanguageValue>) previewData.get("shortDescription");
        // Highlights come from the shortDescription key as values per language; showHighlights
        // picks the English one or hides the section.
        showHighlights(highlights);

        //描述
        String description = (String) previewData.get("enDescription");
        // The description is one English HTML string shown in the read-only editor; null or empty
        // hides the section.
        if (TextUtils.isEmpty(description)) {
            descriptionLayout.setVisibility(View.GONE);
        } else {
            descriptionEditor.setHtml(description);
        }

        //变种和价格
        Map<String, PlPropertyOptions> saleProp = (HashMap<String, PlPropertyOptions>) previewData.get("saleProp");
        skuList = (List<PlSkuData>) previewData.get("sku");
        // With no SKUs the variation row hides and showPrice is never called, so the price views
        // keep their layout defaults.
        if (skuList == null || skuList.isEmpty()) {
            variationLayout.setVisibility(View.GONE);
        } else {
            //默认显示一组
            PlSkuData plSkuData = skuList.get(0);
            // The first SKU sets the starting price, and showVariations marks index 0 selected, so
            // the price and the highlighted thumbnail agree until a tap.
            showPrice(plSkuData);
            //显示变种信息
            showVariations(skuList);
        }

        String deliverySof = (String) previewData.get("deliverySof");
        String deliveryStandard = (String) previewData.get("deliveryStandard");
        String deliveryEconomy = (String) previewData.get("deliveryEconomy");
        String deliveryExpress = (String) previewData.get("deliveryExpress");
        // A deliverySof value of "1" takes priority and shows only the ship-by-seller text.
        // Otherwise the row appears when the standard or express value is present and differs from
        // "2401". Each of them equal to "2110" adds its label and tip, joined by a comma.
        if (!TextUtils.isEmpty(deliverySof) && TextUtils.equals("1", deliverySof)) {
            deliveryLayout.setVisibility(View.VISIBLE);
            deliveryValue.setText(getString(AppResources.string.product_listing_delivery_delivery_ship_by_seller));
        } else if ((!TextUtils.isEmpty(deliveryStandard) && !TextUtils.equals(deliveryStandard, "2401")) || (!TextUtils.isEmpty(deliveryExpress) && !TextUtils.equals(deliveryExpress, "2401"))) {
            deliveryLayout.setVisibility(View.VISIBLE);
            StringBuilder deliveryBuilder = new StringBuilder();
            boolean hasDelivery = false;
            if (TextUtils.equals(deliveryStandard, "2110")) {
                hasDelivery = true;
                deliveryBuilder.append(getString(AppResources.string.product_listing_delivery_delivery_standard));
                deliveryBuilder.append(",").append(getString(AppResources.string.product_listing_delivery_delivery_standard_tip));
            }
            if (TextUtils.equals(deliveryExpress, "2110")) {
                // The newline goes in only if the standard line was written, so express on its own
                // starts with no blank line.
                if (hasDelivery) {
                    deliveryBuilder.append("\n");
                }

                deliveryBuilder.append(getString(AppResources.string.product_listing_delivery_delivery_express));
                deliveryBuilder.append(",").append(getString(AppResources.string.product_listing_delivery_delivery_express_tip));
            }

            deliveryValue.setText(deliveryBuilder.toString());
        } else {
            deliveryLayout.setVisibility(View.GONE);
        }

        PlPropertyOptions warrantyType = (PlPropertyOptions) previewData.get("warrantyType");
        PlPropertyOptions warrantyPeriod = (PlPropertyOptions) previewData.get("warrantyPeriod");
        List<ProductListingSpuProperty.PropertyLanguageValue> warrantyPolicy = (List<ProductListingSpuProperty.PropertyLanguageValue>) previewData.get("warrantyPolicy");
        // The service text builds up to three bullet lines: warranty type, warranty period, and
        // the first warranty policy entry with text. Each line after the first is preceded by a
        // newline.
        StringBuilder sb = new StringBuilder();
        if (warrantyType != null && !TextUtils.isEmpty(warrantyType.text)) {
            sb.append("• ").append(warrantyType.text);
        }
        if (warrantyPeriod != null && !TextUtils.isEmpty(warrantyPeriod.text)) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append("• ").append(warrantyPeriod.text);
        }
        if (warrantyPolicy != null && !warrantyPolicy.isEmpty()) {
            for (int i = 0; i < warrantyPolicy.size(); i++) {
                ProductListingSpuProperty.PropertyLanguageValue languageValue = warrantyPolicy.get(i);
                if (languageValue == null || TextUtils.isEmpty(languageValue.value)) {
                    continue;
                }

                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append("• ").append(languageValue.value);
                // Stops at the first usable policy value, so at most one policy line is added even
                // when several language entries exist.
                break;
            }
        }

        // An empty builder means none of the three parts had text, so the service row is hidden.
        if (TextUtils.isEmpty(sb.toString())) {
            serviceLayout.setVisibility(View.GONE);
        } else {
            serviceValue.setText(sb.toString());
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        imgPager = findViewById(AppResources.id.preview_img_pager);
        productNameLayout = findViewById(AppResources.id.preview_product_name_layout);
        variationLayout = findViewById(AppResources.id.preview_product_variation_layout);
        specificationLayout = findViewById(AppResources.id.preview_product_specification_layout);
        deliveryLayout = findViewById(AppResources.id.preview_product_delivery_layout);
        serviceLayout = findViewById(AppResources.id.preview_product_service_layout);
        highlightsLayout = findViewById(AppResources.id.preview_product_highlights_layout);
        descriptionLayout = findViewById(AppResources.id.preview_product_description_layout);
        imgLayout = findViewById(AppResources.id.preview_img_layout);
        productNameView = findViewById(AppResources.id.preview_product_name_tv);
        priceCurrency = findViewById(AppResources.id.preview_product_price_currency);
        priceView = findViewById(AppResources.id.preview_product_price_tv);
        variationValue = findViewById(AppResources.id.preview_product_variation_value);
        variationImgList = findViewById(AppResources.id.preview_product_variation_img_list);
        // Variation thumbnails scroll horizontally; the adapter is created once here and filled
        // later by showVariations.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        variationImgList.setLayoutManager(linearLayoutManager);
        variationAdapter = new PreviewVariationAdapter(this);
        variationImgList.setAdapter(variationAdapter);
        specificationValue = findViewById(AppResources.id.preview_product_specification_value);
        deliveryValue = findViewById(AppResources.id.preview_product_delivery_value);
        serviceValue = findViewById(AppResources.id.preview_product_service_value);
        highlightsEditor = findViewById(AppResources.id.preview_product_highlights_content);
        descriptionEditor = findViewById(AppResources.id.preview_product_description_value);
        // Both rich editors get the same setup as HTML viewers: size 16 black text on white,
        // vertical padding, input turned off, and a software layer to start with.
        descriptionEditor.setEditorFontSize(16);
        descriptionEditor.setEditorFontColor(Color.BLACK);
        descriptionEditor.setBackgroundColor(Color.WHITE);
        descriptionEditor.setPadding(0, 10, 0, 10);
        descriptionEditor.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        descriptionEditor.setInputEnabled(false);
        highlightsEditor.setEditorFontSize(16);
        highlightsEditor.setEditorFontColor(Color.BLACK);
        highlightsEditor.setBackgroundColor(Color.WHITE);
        highlightsEditor.setPadding(0, 10, 0, 10);
        highlightsEditor.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        highlightsEditor.setInputEnabled(false);
        // switch both editors to hardware layers after a delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper about 1000 ms after initView; by then initData has
                // already passed the HTML to both editors.
                highlightsEditor.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                descriptionEditor.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }, 1000);
        imgNumView = findViewById(AppResources.id.preview_img_num);
        // A tapped thumbnail passes its bean to onVariationSelected, which updates the variation
        // text and the price.
        variationAdapter.setOnClickItemListener((position, data)->{
            onVariationSelected(position,data);
        });

        oldPriceLayout = findViewById(AppResources.id.preview_product_price_old_layout);
        oldPriceCurrency = findViewById(AppResources.id.preview_product_price_currency_old);
        oldPriceView = findViewById(AppResources.id.preview_product_price_tv_old);
        oldPricePoint = findViewById(AppResources.id.preview_product_price_point_old);
        // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing, so
        // these old-price texts are drawn crossed out.
        oldPriceCurrency.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        oldPricePoint.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 选中变种信息
     */
    private void onVariationSelected(int position,VariationImgBean item){
        if(item == null) {
            return;
        }

        // skuDes is the comma-joined option text that showVariations built for this SKU.
        variationValue.setText(item.skuDes);
        //更新价格
        if(skuList == null) {
            return;
        }
        // skuIndex is the SKU's position in skuList, not the thumbnail's position, because
        // showVariations can skip SKUs. For example, if SKU 1 is skipped, the second thumbnail
        // carries index 2.
        PlSkuData plSkuData = skuList.get(item.skuIndex);
        showPrice(plSkuData);
    }

    /**
     * 显示价格币种
     */
    private void showPrice(PlSkuData plSkuData) {
        if (plSkuData == null) {
            return ;
        }

        // The regular price is set first with the country currency code. A special price then
        // replaces it, and the regular price moves to the struck-through old-price row. Without
        // one, that row is hidden.
        priceView.setText(plSkuData.price);
        priceCurrency.setText(CountryConfig.getCurrencyCode());

        if(plSkuData.special_price != null) {
            priceView.setText(plSkuData.special_price.value);
            oldPriceView.setText(plSkuData.price);
            oldPriceCurrency.setText(CountryConfig.getCurrencyCode());

            oldPriceLayout.setVisibility(View.VISIBLE);
        } else {
            oldPriceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lists the labels of the required category properties, comma-separated and in member order.
     * For example, members A (required), B and C (required) give "A,C". The row hides when the
     * listing data, its category property or its member list is missing or empty, but it stays
     * visible with empty text if no member is required.
     */
    private void showSpecification() {
        if (listingData == null || listingData.categoryProperty == null) {
            specificationLayout.setVisibility(View.GONE);
            return;
        }

        BaseProductProperty baseProductProperty = listingData.categoryProperty;
        if (baseProductProperty == null || baseProductProperty.member == null || baseProductProperty.member.isEmpty()) {
            specificationLayout.setVisibility(View.GONE);
            return;
        }

        // first records whether a label has been written yet, so commas go only between labels.
        boolean first = true;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < baseProductProperty.member.size(); i++) {
            if (baseProductProperty.member.get(i).required) {
                if (!first) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(baseProductProperty.member.get(i).label);
                first = false;
            }
        }

        specificationValue.setText(stringBuilder.toString());
    }

    /**
     * Shows the first English highlight with non-empty HTML in the highlights editor. The section
     * hides when the list is null, empty, or has no such entry.
     */
    private void showHighlights(List<ProductListingSpuProperty.PropertyLanguageValue> highlights) {
        if (highlights == null || highlights.isEmpty()) {
            highlightsLayout.setVisibility(View.GONE);
        } else {
            highlightsLayout.setVisibility(View.VISIBLE);
            boolean showHighlight = false;
            for (int i = 0; i < highlights.size(); i++) {
                ProductListingSpuProperty.PropertyLanguageValue value = highlights.get(i);
                if (value.isEnglish() && !TextUtils.isEmpty(value.value)) {
                    highlightsEditor.setHtml(value.value);
                    showHighlight = true;
                    break;
                }
            }

            if(!showHighlight) {
                highlightsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示变种信息
     */
    private void showVariations(List<PlSkuData> skuList) {
        // The caller only passes a non-empty list. The first SKU's option texts, comma-joined,
        // become the starting variation text. If that SKU has no props, the method returns and the
        // thumbnail list stays empty.
        PlSkuData product = skuList.get(0);
        if (product == null || product.props == null || product.props.isEmpty()) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < product.props.size(); i++) {
            PlPropertyOptions options = product.props.get(i);
            if (i != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(options.text);
        }

        variationValue.setText(stringBuilder.toString());

        List<VariationImgBean> variationImgs = new ArrayList<>();
        for (int i = 0; i < skuList.size(); i++) {
            PlSkuData item = skuList.get(i);
            if(item == null) continue;

            // SKUs with neither images nor props get no thumbnail. A SKU with images but no props
            // gets a bean with an empty description and a null url, because the url is chosen only
            // inside the props loop.
            if (item.images == null && (item.props == null || item.props.isEmpty())) {
                continue;
            }
            // The builder is reused, so it is cleared before each SKU's description is built.
            stringBuilder.setLength(0);
            String img = null;
            for (int j = 0; item.props != null && j < item.props.size(); j++) {
                PlPropertyOptions options = item.props.get(j);
                if (j != 0) {
                    stringBuilder.append(",");
                }

                stringBuilder.append(options.text);

                // The url normally comes from the first option: that option's first image, else
                // the SKU's first image, else a fixed placeholder. Later options are checked only
                // while the url is still empty.
                if (TextUtils.isEmpty(img)) {
                    if (options.images != null && !options.images.isEmpty()) {
                        img = options.images.get(0);
                    } else {
                        List<String> imgs = item.images;
                        if (imgs != null && !imgs.isEmpty()) {
                            img = imgs.get(0);
                        } else {
                            img = "https://gw.alicdn.com/imgextra/i4/O1CN01t2RHY31oqurly8Qfq_!!6000000005277-2-tps-222-200.png";
                        }
                    }
                }
            }

            VariationImgBean variationImgBean = new VariationImgBean();
            variationImgBean.url = img;
            variationImgBean.skuDes = stringBuilder.toString();
            // Keeps the index into skuList so a tap maps back to the right SKU even after skipped
            // entries.
            variationImgBean.skuIndex = i;
            // Index 0 starts selected to match the price shown for the first SKU; if SKU 0 was
            // skipped, no bean starts selected.
            if(i == 0){
                variationImgBean.selected = true;
            }
            variationImgs.add(variationImgBean);
        }

        variationAdapter.setData2(variationImgs);
    }

    /**
     * Pager adapter that builds one center-cropped ImageView per main image when needed and loads
     * its urlPath through Phenix. Each page's key object is the view itself, so isViewFromObject
     * compares by identity and destroyItem removes that object from the container.
     */
    public static class ImgAdapter extends PagerAdapter {

        private List<ImageBean> images;

        public ImgAdapter(List<ImageBean> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView img = new ImageView(container.getContext());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(img, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Phenix.instance().load(images.get(position).urlPath).into(img);
            return img;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
