/*
 * Renders a list of image URLs, supplied as a JSON list attribute, as a horizontally swipeable
 * ViewPager with a page indicator. onSetListAttribute parses the array into imageUrls.
 * onCreateView builds the gallery only when that list is non-empty and otherwise falls back to the
 * base view. GalleryPagerAdapter supplies one fixed-height ImageView per page and reuses recycled
 * views, and an anonymous listener keeps the indicator in step with the selected page. Integer
 * attributes are stored in plain fields and copied, with the raw JSON array, when the node is
 * cloned.
 */
package com.global.seller.center.growthcenter.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.ui.view.PageIndicator;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.RecyclingPagerAdapter;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import imageprocess.ImageLoadHelper;

import java.util.List;

/**
 * PelriTo node that shows imageUrls as a swipeable pager of images, with a page indicator.
 */
public class GalleryWidgetNode extends DXWidgetNode {
    /**
     * defaultPage, height and width are filled from integer attributes in onSetIntAttribute.
     */
    public int defaultPage;
    /**
     * Raw list attribute as received; imageUrls holds its parsed form.
     */
    public JSONArray imageJsonArray;
    public int height;
    public int width;
    /**
     * Parsed URLs. This stays null until a non-empty list attribute arrives, and both onCreateView
     * and the pager adapter read it.
     */
    public List<String> imageUrls;

    /**
     * Inflates the gallery layout, wires the adapter and indicator, and returns the root.
     * imageUrls must be non-null here because its size is read directly, so callers go through the
     * check in onCreateView.
     */
    public final View createGalleryView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_gallery_view, null, false);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        PageIndicator indicator = view.findViewById(R.id.view_pager_indicator);
        viewPager.setAdapter(new GalleryPagerAdapter(context, imageUrls));
        // A single image has nothing to page through, so the indicator is hidden. INVISIBLE rather
        // than GONE keeps its space in the layout.
        if (imageUrls.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setPages(imageUrls.size());
            indicator.setCurrentPage(1);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
        // Only page selection matters here, so the scroll callbacks are left empty.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // the indicator counts pages from 1
                indicator.setCurrentPage(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    /**
     * Turns each URL into one page, with an image view that the recycling base adapter can hand
     * back for reuse.
     */
    public class GalleryPagerAdapter extends RecyclingPagerAdapter {
        public Context context;
        public List<String> imageUrls;

        public GalleryPagerAdapter(Context context, List<String> imageUrls) {
            this.context = context;
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, so the pager shows nothing instead of failing.
            return imageUrls != null ? imageUrls.size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            View view = convertView;
            // Only a fresh view is configured. A recycled convertView already has the 200dp height
            // and centre-crop scaling set here, so only its image is replaced below.
            if (view == null) {
                ImageView imageView = new ImageView(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtils.dpToPxInt(200));
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view = imageView;
            }
            // Requests the image at screen width by 200dp, the same height the view is given
            // above.
            ImageLoadHelper.showImageSized((ImageView) view, imageUrls.get(position),
                    DisplayUtils.getScreenWidth(), DisplayUtils.dpToPxInt(200));
            return view;
        }
    }

    /**
     * Returns a new, empty node of this type; the nested builder class does the same.
     */
    @Override
    public DXWidgetNode build(Object o) {
        return new GalleryWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean isClone) {
        // Copies only from a node of the same type; any other source leaves this node untouched,
        // base state included.
        if (dxWidgetNode instanceof GalleryWidgetNode) {
            super.onClone(dxWidgetNode, isClone);
            GalleryWidgetNode widgetNode = (GalleryWidgetNode) dxWidgetNode;
            this.defaultPage = widgetNode.defaultPage;
            this.imageJsonArray = widgetNode.imageJsonArray;
            this.height = widgetNode.height;
            this.width = widgetNode.width;
        }
    }

    @Override
    public View onCreateView(Context context) {
        if (imageUrls != null && !imageUrls.isEmpty()) {
            return createGalleryView(context);
        }
        return super.onCreateView(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    public void onSetIntAttribute(long attrKey, int attrValue) {
        // Each known key stores its value in a field. Any other key goes to the base class so
        // standard attributes still apply.
        if (attrKey == 9346582897824575L) {
            this.defaultPage = attrValue;
        } else if (attrKey == 4437946449641611086L) {
            this.height = attrValue;
        } else if (attrKey == 20052926345925L) {
            this.width = attrValue;
        } else {
            super.onSetIntAttribute(attrKey, attrValue);
        }
    }

    @Override
    public void onSetListAttribute(long attrKey, JSONArray attrValue) {
        // The raw array is always kept, but imageUrls is replaced only for a non-empty array, so a
        // null or empty value leaves the previous URLs in place. Each element is parsed as a
        // String. For example, a two-element array gives a two-page gallery with the indicator
        // shown.
        if (attrKey == 8842287469958997938L) {
            imageJsonArray = attrValue;
            if (attrValue != null && attrValue.size() > 0) {
                imageUrls = JSON.parseArray(attrValue.toString(), String.class);
            }
        } else {
            super.onSetListAttribute(attrKey, attrValue);
        }
    }

    /**
     * Factory that creates empty gallery nodes; it can be registered wherever an
     * IDXBuilderWidgetNode is expected.
     */
    public static class GalleryWidgetNodeBuilder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new GalleryWidgetNode();
        }
    }
}
