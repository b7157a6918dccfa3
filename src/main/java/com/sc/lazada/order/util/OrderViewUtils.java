/*
 * Static helpers that fill order-screen views from protocol models and merge package data into an
 * order detail model. bindItemView and bindOrderView look up child views by id, skip any the
 * layout lacks, and hand key/value rows to addInfoRowsInternal, which clears the container and
 * inflates one row per ItemInfo. applyStyle and parseColorOr turn server style strings into
 * colors, rounded backgrounds, sizes and link clicks. Chat and copy links tag the clicked view
 * with its ItemInfo and an action code under actionTypeTag before calling the caller's listener,
 * so that listener reads those tags. parsePackages rewrites an order's packages in place, and
 * showPackageSheet lists one package's items in a bottom sheet.
 */
package com.sc.lazada.order.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.globalui.recyclerview.RecyclerViewHolder;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.router.api.INavigatorService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sc.lazada.order.detail.protocol.InfoGroup;
import com.sc.lazada.order.detail.protocol.Item;
import com.sc.lazada.order.detail.protocol.ItemInfo;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.sc.lazada.order.detail.protocol.OrderHistoryInfo;
import com.sc.lazada.order.detail.protocol.OtherInfo;
import com.sc.lazada.order.detail.protocol.Style;
import com.sc.lazada.order.protocol.Order;
import com.sc.lazada.order.widgets.KeyValueTextView;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderViewUtils {

    /**
     * Tag key under which onChatClick stores 100 and onCopyClick stores 101 on the clicked view,
     * so one shared listener can tell the two actions apart.
     */
    public static final int actionTypeTag = R.id.order_detail_action_type;

    /**
     * Binds an item into a view built from an item layout; a child id the layout lacks is skipped
     * rather than failing. z3 makes the title and the info rows text-selectable. A null item
     * leaves the view untouched.
     */
    public static void bindItemView(View view, Item item, boolean z3) {
        if (item == null) {
            return;
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_order_item_title);
        if (textView != null) {
            textView.setText(item.itemName);
            textView.setTextIsSelectable(z3);
        }
        TextView textView2 = (TextView) view.findViewById(R.id.tv_order_item_status);
        if (textView2 != null) {
            ItemInfo itemInfo = item.status;
            // The status label is shown only for a non-empty value; otherwise GONE removes it from
            // layout so it takes no space.
            if (itemInfo != null && !TextUtils.isEmpty(itemInfo.value)) {
                textView2.setVisibility(View.VISIBLE);
                textView2.setText(item.status.value);
                ItemInfo itemInfo2 = item.status;
                if (itemInfo2 != null) {
                    Style style = itemInfo2.style;
                    applyStyle(textView2, style);
                }
            } else {
                textView2.setVisibility(View.GONE);
            }
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.tv_order_item_status_container);
        if (linearLayout != null) {
            List<ItemInfo> list = item.statusList;
            // The container is cleared and refilled only when the list has entries, so a null or
            // empty list leaves whatever views it already holds.
            if (list != null && list.size() > 0) {
                linearLayout.removeAllViews();
                for (ItemInfo next : item.statusList) {
                    // Size unit 1 is TypedValue.COMPLEX_UNIT_SP, giving 12sp labels. An entry with
                    // an empty value still gets a TextView built, but it is never added.
                    TextView textView3 = new TextView(linearLayout.getContext());
                    textView3.setTextSize(1, 12.0f);
                    if (!TextUtils.isEmpty(next.value)) {
                        textView3.setText(next.value);
                        Style style2 = next.style;
                        applyStyle(textView3, style2);
                        // -2 is WRAP_CONTENT for both dimensions; the 5dp right margin spaces the
                        // labels apart in the row.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams.rightMargin = DisplayUtils.dpToPxInt(5);
                        linearLayout.addView(textView3, layoutParams);
                    }
                }
            }
        }
        // Rows are rebuilt only when itemInfos is non-null, and they honour the same selectable
        // flag as the title.
        if (item.itemInfos != null) {
            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.order_return_detail_info_container);
            if (linearLayout2 != null) {
                addInfoRowsSelectable(view.getContext(), item.itemInfos, linearLayout2, z3);
            }
        }
        TUrlImageView tUrlImageView = (TUrlImageView) view.findViewById(R.id.iv_order_item_icon);
        if (tUrlImageView != null) {
            tUrlImageView.setImageUrl(item.picUrl);
        }
    }

    /**
     * Fills the same layout ids as bindItemView from an order summary: the status label is always
     * hidden and rows come from the order number rows, never selectable. order.rowGroups must be
     * non-null.
     */
    public static void bindOrderView(View view, Order order) {
        if (order == null) {
            return;
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_order_item_title);
        if (textView != null) {
            textView.setText(order.orderName);
        }
        TextView textView2 = (TextView) view.findViewById(R.id.tv_order_item_status);
        if (textView2 != null) {
            textView2.setVisibility(View.GONE);
        }
        if (order.rowGroups.getOrderNumberRows() != null) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.order_return_detail_info_container);
            if (linearLayout != null) {
                addInfoRows(view.getContext(), order.rowGroups.getOrderNumberRows(), linearLayout);
            }
        }
        TUrlImageView tUrlImageView = (TUrlImageView) view.findViewById(R.id.iv_order_item_icon);
        if (tUrlImageView != null) {
            tUrlImageView.setImageUrl(order.picUrl);
        }
    }

    /**
     * Rows with no click listener and no text selection; chat and copy links still set tags but
     * call nothing.
     */
    public static void addInfoRows(Context context, List<ItemInfo> list, LinearLayout linearLayout) {
        addInfoRowsInternal(context, list, linearLayout, null, false);
    }

    /**
     * Same as addInfoRows, but chat and copy link clicks are forwarded to onClickListener after
     * the view is tagged.
     */
    public static void addInfoRowsWithListener(Context context, List<ItemInfo> list, LinearLayout linearLayout, View.OnClickListener onClickListener) {
        addInfoRowsInternal(context, list, linearLayout, onClickListener, false);
    }

    /**
     * Clears the container, then adds one inflated row per entry; list and each entry must be
     * non-null. Default colors are set first so applyStyle and the extend text can override them.
     */
    public static void addInfoRowsInternal(Context context, List<ItemInfo> list, LinearLayout linearLayout, View.OnClickListener onClickListener, boolean z3) {
        linearLayout.removeAllViews();
        LayoutInflater from = LayoutInflater.from(context);
        for (ItemInfo itemInfo : list) {
            View inflateInfoRow = inflateInfoRow(from, itemInfo);

            KeyValueTextView keyValueTextView = (KeyValueTextView) inflateInfoRow.findViewById(R.id.key_value_tv);
            // ARGB literals: an opaque grey for the key and a darker grey for the value.
            keyValueTextView.setKeyTextColor(0xFF5E676E).setValueTextColor(0xFF3A434D);

            // applyStyle recolors only the text and value, so a white text style needs the key
            // turned white here as well to stay readable.
            if (itemInfo.style != null && "ffffff".equalsIgnoreCase(itemInfo.style.textColor)) {
                keyValueTextView.setKeyTextColor(0xFFFFFFFF);
            }
            applyStyle(keyValueTextView, itemInfo.style);
            keyValueTextView.setKeyText(itemInfo.name).setValueText(itemInfo.value);
            // Full-width rows with 4dp below; rows carrying a chat or copy link drop this to 0.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = DisplayUtils.dpToPxInt(4);

            // Chat link: the link layout was chosen by inflateInfoRow, and the icon is a square of
            // text size plus 10px. If showCopy is also set, the copy block below runs second and
            // replaces text, icon and listener, so copy wins.
            if (itemInfo.otherInfo != null && !TextUtils.isEmpty(itemInfo.otherInfo.imChatLink)) {
                TextView textView = (TextView) inflateInfoRow.findViewById(R.id.key_value_tv_link);
                textView.setText(R.string.lazada_global_chat);
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_order_info_chat);
                drawable.setBounds(0, 0, (int) textView.getTextSize() + 10, (int) textView.getTextSize() + 10);
                textView.setCompoundDrawables(drawable, null, null, null);
                lp.bottomMargin = DisplayUtils.dpToPxInt(0);
                textView.setOnClickListener(v -> onChatClick(itemInfo, onClickListener, v));
            }
            if (itemInfo.otherInfo != null && itemInfo.otherInfo.showCopy) {
                TextView textView = (TextView) inflateInfoRow.findViewById(R.id.key_value_tv_link);
                textView.setText(R.string.lazada_btn_copy);
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_order_info_copy);
                drawable.setBounds(0, 0, (int) textView.getTextSize() + 10, (int) textView.getTextSize() + 10);
                textView.setCompoundDrawables(drawable, null, null, null);
                lp.bottomMargin = DisplayUtils.dpToPxInt(0);
                textView.setOnClickListener(v -> onCopyClick(itemInfo, onClickListener, v));
            }
            // The extend text color is optional; a malformed color string falls back to black
            // through parseColor.
            if (itemInfo.otherInfo != null && !TextUtils.isEmpty(itemInfo.otherInfo.extendText)) {
                keyValueTextView.setExtendText(itemInfo.otherInfo.extendText);
                if (!TextUtils.isEmpty(itemInfo.otherInfo.extendTextColor)) {
                    keyValueTextView.setExtendTextColor(parseColor(itemInfo.otherInfo.extendTextColor));
                }
            }
            keyValueTextView.setTextIsSelectable(z3);
            keyValueTextView.build();
            linearLayout.addView(inflateInfoRow, lp);
        }
    }

    public static void addInfoRowsSelectable(Context context, List<ItemInfo> list, LinearLayout linearLayout, boolean z3) {
        addInfoRowsInternal(context, list, linearLayout, null, z3);
    }

    /**
     * Parses jSONObject with fastjson into Packages and copies id, infos and title onto the
     * matching packages of the model. It returns early when the model or its orderPackages is
     * null, or the parse gives no packagesInfoForRender. A non-empty items list replaces the
     * package's items with the listed ones in that order, dropping ids not found; a null or empty
     * list keeps the package's items.
     */
    public static void parsePackages(OrderDetailModel orderDetailModel, JSONObject jSONObject) {
        List<OrderDetailModel.PackagesInfo> list;
        if (orderDetailModel == null || orderDetailModel.orderPackages == null) {
            return;
        }
        OrderDetailModel.Packages packages = JSON.parseObject(jSONObject.toString(), OrderDetailModel.Packages.class);
        if (packages == null || (list = packages.packagesInfoForRender) == null) {
            return;
        }
        for (OrderDetailModel.PackagesInfo next : list) {
            if (!TextUtils.isEmpty(next.packageId)) {
                // An id without a match or a "no_package" entry is skipped. When the fallback is
                // used, its packageID is replaced, so later ids no longer find it.
                OrderDetailModel.OrderPackage p = findPackage(orderDetailModel, next.packageId);
                if (p == null) {
                    continue;
                }
                p.packageID = next.packageId;
                p.packageInfos = next.packageInfos;
                p.title = next.title;
                List<String> items = next.items;
                if (items != null && items.size() > 0) {
                    // Lookups read p's current items, and the new list is assigned only after the
                    // loop, so every id is matched against the old list.
                    ArrayList arrayList = new ArrayList();
                    for (String str : next.items) {
                        OrderDetailModel.Item item = findItemInPackage(p, str);
                        if (item != null) {
                            arrayList.add(item);
                        }
                    }
                    p.items = arrayList;
                }
            }
        }
    }

    /**
     * Compares str with orderItemID as text, so orderItemID 123 matches "123". Returns the first
     * match, or null when the package, its items or a match is absent; str must be non-null.
     */
    public static OrderDetailModel.Item findItemInPackage(OrderDetailModel.OrderPackage orderPackage, String str) {
        if (!(orderPackage == null || orderPackage.items == null)) {
            for (OrderDetailModel.Item next : orderPackage.items) {
                if (str.equals(String.valueOf(next.orderItemID))) {
                    return next;
                }
            }
        }
        return null;
    }

    /**
     * Exact packageID match first over the whole list, then the first "no_package" entry, so an
     * exact match late in the list beats an earlier fallback. orderPackages must be non-null,
     * which parsePackages checks.
     */
    public static OrderDetailModel.OrderPackage findPackage(OrderDetailModel orderDetailModel, String str) {
        for (OrderDetailModel.OrderPackage next : orderDetailModel.orderPackages) {
            if (str.equals(next.packageID)) {
                return next;
            }
        }
        for (OrderDetailModel.OrderPackage next2 : orderDetailModel.orderPackages) {
            if ("no_package".equals(next2.packageID)) {
                return next2;
            }
        }
        return null;
    }

    /**
     * Rows with a chat link or a copy flag get the link layout, which holds key_value_tv_link; all
     * others get the plain layout. Inflating with a null parent leaves layout params to the later
     * addView.
     */
    public static View inflateInfoRow(LayoutInflater from, ItemInfo info) {
        if (info.otherInfo != null && !TextUtils.isEmpty(info.otherInfo.imChatLink)) {
            return from.inflate(R.layout.lyt_order_return_detail_item_info_link_content, null);
        }
        if (info.otherInfo != null && info.otherInfo.showCopy) {
            return from.inflate(R.layout.lyt_order_return_detail_item_info_link_content, null);
        }

        return from.inflate(R.layout.lyt_order_return_detail_item_info_content, null);
    }

    /**
     * Outline-only rounded shape: the eight radii are x/y pairs for the four corners, the stroke
     * is 1dp, and horizontal padding equals radius. radius is used as pixels, not converted from
     * dp; an unparseable color gives black.
     */
    public static Drawable createRoundedDrawable(float radius, String fillColor) {
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRect = new RoundRectShape(radii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRect);
        shapeDrawable.getPaint().setColor(parseColor(fillColor));
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);// 画笔样式为空心
        shapeDrawable.getPaint().setStrokeWidth(DisplayUtils.dpToPxInt(1));//边的宽度
        shapeDrawable.setPadding((int) radius, 0, (int) radius, 0);
        return shapeDrawable;
    }

    /**
     * True for any of the three confirm type names, ignoring case; null gives false since
     * equalsIgnoreCase(null) is false.
     */
    public static boolean isConfirmAction(String type) {
        // 确认类型
        return "confirmRts".equalsIgnoreCase(type)
                || "confirmUpdateTrackingNumber".equalsIgnoreCase(type)
                || "confirmCancel".equalsIgnoreCase(type)
                ;
    }

    /**
     * The default tag carries the row's ItemInfo and actionTypeTag carries 100; with a null
     * listener only the tags are set.
     */
    public static void onChatClick(ItemInfo info, View.OnClickListener listener, View view) {
        view.setTag(info);
        view.setTag(actionTypeTag, 100);
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * Same as onChatClick but with action code 101.
     */
    public static void onCopyClick(ItemInfo info, View.OnClickListener listener, View view) {
        view.setTag(info);
        view.setTag(actionTypeTag, 101);
        if (listener != null) {
            listener.onClick(view);
        }
    }


    /**
     * Builds a history of five entries that are one shared object, so changing one entry changes
     * all five.
     */
    public static OrderHistoryInfo createSampleHistory() {
        OrderHistoryInfo orderHistoryInfo = new OrderHistoryInfo();
        orderHistoryInfo.historyList = new ArrayList<>();

        OrderHistoryInfo.OrderHistoryItemInfo itemInfo = new OrderHistoryInfo.OrderHistoryItemInfo();
        itemInfo.time = "2018-09-15 18:23";
        itemInfo.status = "test status hahaha!!!";
        orderHistoryInfo.historyList.add(itemInfo);
        orderHistoryInfo.historyList.add(itemInfo);
        orderHistoryInfo.historyList.add(itemInfo);
        orderHistoryInfo.historyList.add(itemInfo);
        orderHistoryInfo.historyList.add(itemInfo);
        return orderHistoryInfo;
    }

    /**
     * Returns two references to one group, which holds three references to one row; edits show up
     * in every position.
     */
    public static List<InfoGroup> createSampleGroups() {
        List<InfoGroup> ret = new ArrayList<>();
        InfoGroup group = new InfoGroup();
        group.title = "hello world";
        group.rows = new ArrayList<>();
        ItemInfo row = new ItemInfo();
        row.name = "Order Id:";
        row.value = "1203240134xadf";
        group.rows.add(row);
        group.rows.add(row);
        group.rows.add(row);
        ret.add(group);
        ret.add(group);

        return ret;
    }

    public static int parseColor(final String colorString) {
        return parseColorOr(colorString, Color.BLACK);
    }

    /**
     * Adds a leading '#' when missing, so "ff0000" becomes "#ff0000", an opaque red. Empty or null
     * input returns fallbackColor at once; a string Color.parseColor rejects, such as "red" turned
     * into "#red", is logged and also returns fallbackColor.
     */
    public static int parseColorOr(final String colorString, int fallbackColor) {
        if (TextUtils.isEmpty(colorString)) {
            return fallbackColor;
        }
        String strColor = colorString;
        if (!colorString.startsWith("#")) {
            strColor = "#" + colorString;
        }
        try {
            fallbackColor = Color.parseColor(strColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fallbackColor;
    }

    /**
     * Shows pack.items in a bottom sheet; pack and its items must be non-null. The close button
     * dismisses the dialog only while it is showing.
     */
    public static void showPackageSheet(Context context, OrderDetailModel.OrderPackage pack) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentView = inflater.inflate(R.layout.lyt_order_detail_rts_show_package, null, false);
        dialog.setContentView(contentView);
        contentView.findViewById(R.id.pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        final RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.order_detail_rts_show_package_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the list can scroll the parent is asked not to intercept, and the request
                // is released on ACTION_UP. Returning false lets the RecyclerView still handle
                // every event itself.
                if (view == recyclerView) {
                    boolean scroll = canScroll(recyclerView);
                    if (scroll) {
                        // keep the parent sheet from taking the gesture while the list scrolls
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }

            public final boolean canScroll(View view) {

                return true;
            }
        });

        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<OrderDetailModel.Item>(context, R.layout.lyt_order_detail_list_content, pack.items) {
            @Override
            public void convertView(RecyclerViewHolder holder, OrderDetailModel.Item item) {
                // Each package item is converted to the common Item model and bound
                // non-selectable, reusing the order item layout binding.
                OrderViewUtils.bindItemView(holder.getRootView(), item.toCommonItem(), false);
            }
        };

        recyclerView.setAdapter(adapter);
        recyclerView.getAdapter().notifyDataSetChanged();

        // 调整高度
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        // BottomSheetBehavior.from needs the content's parent, which exists only after
        // setContentView. Peek height is 70% of screen height, e.g. 2000px gives 1400px.
        behavior.setPeekHeight((int) (DisplayUtils.getScreenHeight() * 0.7));

        dialog.show();
    }

    /**
     * A null style changes nothing. A non-empty bgColor gives a rounded background whose radius is
     * style.radius in dp, filled or outlined by style.stroke. In stroke mode the text takes
     * bgColor so it matches the outline; otherwise it takes textColor.
     */
    public static void applyStyle(TextView textView, final Style style) {
        if (style == null) {
            return;
        }
        if (!TextUtils.isEmpty(style.bgColor)) {
            float radius = 0.0f;
            try {
                // A null or non-numeric radius throws here and is caught, leaving square corners
                // with radius 0.
                radius = Float.valueOf(style.radius);
            } catch (Exception e) {
                // ignore
            }
            radius = DisplayUtils.dpToPx(radius);
            float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            RoundRectShape roundRect = new RoundRectShape(radii, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRect);
            //指定填充的颜色
            shapeDrawable.getPaint().setColor(parseColor(style.bgColor));
            shapeDrawable.getPaint().setAntiAlias(true);
            shapeDrawable.getPaint().setStyle(style.stroke ? Paint.Style.STROKE : Paint.Style.FILL);
            // Horizontal padding is at least 3dp: at density 2, radius "2" gives 4px, which is
            // raised to 6px.
            radius = (radius > DisplayUtils.dpToPxInt(3) ? radius : DisplayUtils.dpToPxInt(3));
            shapeDrawable.setPadding((int) radius, 0, (int) radius, 0);
            textView.setBackgroundDrawable(shapeDrawable);
        }
        if (style.stroke || !TextUtils.isEmpty(style.textColor)) {
            // With stroke set and an empty bgColor, parseColor falls back to black text.
            int color = parseColor(style.stroke ? style.bgColor : style.textColor);
            textView.setTextColor(color);
            if (textView instanceof KeyValueTextView) {
                ((KeyValueTextView) textView).setValueTextColor(color);
            }
        }
        // Always applied, so bold false clears bold left on a reused view.
        textView.getPaint().setFakeBoldText(style.bold);
        // textSize is in sp and used only when positive; zero keeps the view's current size.
        if (style.textSize > 0) {
            textView.setTextSize(1, style.textSize);
        }
        // The click opens style.link through INavigatorService and replaces any click listener the
        // view already had.
        if (!TextUtils.isEmpty(style.link)) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(v.getContext(), style.link);
                }
            });
        }
    }
}
