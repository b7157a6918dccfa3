/*
 * Shows a full-width popup with the app logo and name above a grid of menu items; a tap on an item
 * only reports that item to a SelectMenuListener. PriMenuBuilder collects common and custom items
 * along with the logo, name and listener, and build2 creates the popup and calls setupMenu once.
 * setupMenu inflates the layout, configures the window and merges common then custom items into
 * the common grid through setupGridLayout, keeping the custom grid and divider hidden. The close
 * button dismisses the popup through onClick.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import app.util3.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class PriMenu extends PopupWindow implements View.OnClickListener{
    private ImageView mClose;
    private GridLayout mCommonMenuContainer;
    private GridLayout mCustomMenuContainer;
    private TextView mAppName;
    private TUrlImageView mAppLogo;
    private View mCustomMenuDivider;
    public Context mContext;

    public PriMenu(Context context) {
        super(context);
        mContext = context;
    }

    public PriMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PriMenu(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Inflates one item view per entry, fills in its title and icon, and reports taps to the
     * listener. Items at list index columnCount or above get a 20dp top margin, so with four
     * columns the fifth item onward sits lower; this uses the list position, not the final grid
     * position. A HOME item is inserted at position 0, so it shows first even when it was listed
     * later, and of two HOME items the later one ends up first.
     */
    private void setupGridLayout(final Context context, GridLayout gridLayout, List<MenuItem2> list, final SelectMenuListener menuListener) {
        // A null or empty list leaves the grid unchanged.
        if(list == null || list.isEmpty()){
            return;
        }
        int columnCount = gridLayout.getColumnCount();
        for (int i = 0; i < list.size(); i++) {
            final MenuItem2 item = list.get(i);
            View itemView = LayoutInflater.from(context).inflate(R.layout.garbero_miniapp_primenu_item, mCommonMenuContainer, false);
            if(i >= columnCount){
                LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.container);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
                layoutParams.topMargin = CommonUtils2.dpToPx(context, 20);
                itemView.setLayoutParams(layoutParams);
            }
            TextView text = (TextView) itemView.findViewById(R.id.text);
            ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
            text.setText(item.title);
            // A positive resource id takes priority over the url. The default of -1 means no
            // resource, and with neither set the icon keeps the layout's default.
            if (item.iconRes > 0) {
                icon.setImageResource(item.iconRes);
            } else if (item.iconUrl != null){
                try {
                    Uri iconUrl = Uri.parse(item.iconUrl);
                    // A url without a scheme, such as one beginning with two slashes, gets http
                    // added so the proxy receives an absolute url. Exceptions thrown here are
                    // logged, and the item is still added without an icon.
                    if (TextUtils.isEmpty(iconUrl.getScheme())) {
                        iconUrl = iconUrl.buildUpon().scheme("http").build();
                    }
                    RVProxy.get(IImageProxy.class).setImageUrl(icon, iconUrl.toString(), null);
                } catch (Exception e) {
                    RVLogger.e("Garbero.PriMenu", e);
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(menuListener != null){
                        menuListener.onSelectMenu(item);
                    }
                }
            });

            if(item.type == IMenuAction.MENU_TYPE.HOME){
                gridLayout.addView(itemView, 0);
            }else{
                gridLayout.addView(itemView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.close){
            dismiss();
        }
    }


    /**
     * Must run before the popup is shown, since it sets the content view. commonMenuList is
     * iterated directly, while customMenuList is skipped when it is null or empty.
     */
    public void setupMenu(final Context context, String appLogoUrl, CharSequence appName, List<MenuItem2> commonMenuList, List<MenuItem2> customMenuList, final SelectMenuListener menuListener){
        final View root = LayoutInflater.from(context).inflate(R.layout.garbero_miniapp_primenu, null, false);
        root.setBackgroundResource(R.drawable.garbero_miniapp_primenu_bg);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // From KitKat on, the top padding equals the status bar height so the content starts below
        // the bar. When the notch system property reads "1", the padding is 3dp smaller; for
        // example, a 24dp bar gives 21dp. Older versions get no top padding.
        int top = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            top += CommonUtils2.getStatusBarHeight(context);
            if("1".equals(CommonUtils2.getSystemProperty("ro.miui.notch"))){
                top -= CommonUtils2.dpToPx(context, 3);
            }
        }
        root.setPadding(0, top, 0, CommonUtils2.dpToPx(context, 20));
        setContentView(root);
        // A background drawable, together with outside touch and focus, lets a tap outside the
        // popup or the back key dismiss it. With clipping off, the window may extend past the
        // screen bounds.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.garbero_primenu_anim_style);
        setOutsideTouchable(true);
        setFocusable(true);
        setClippingEnabled(false);
        mAppName = (TextView) root.findViewById(R.id.app_name);
        mAppLogo = (TUrlImageView) root.findViewById(R.id.app_logo);
        mClose = (ImageView) root.findViewById(R.id.close);
        mClose.setOnClickListener(this);
        // The hit rect is only valid after layout, so it is read in a posted runnable. It grows by
        // 10dp on every side, which makes a 24dp close icon tappable over a 44dp square.
        mClose.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                mClose.getHitRect(rect);
                rect.left -= CommonUtils2.dpToPx(mContext, 10);
                rect.right += CommonUtils2.dpToPx(mContext, 10);
                rect.top -= CommonUtils2.dpToPx(mContext, 10);
                rect.bottom += CommonUtils2.dpToPx(mContext, 10);
                root.setTouchDelegate(new TouchDelegate(rect, mClose));
            }
        });
        mCommonMenuContainer = (GridLayout) root.findViewById(R.id.common_menu_container);
        mCustomMenuContainer = (GridLayout) root.findViewById(R.id.custom_menu_container);
        mCustomMenuDivider = root.findViewById(R.id.custom_menu_divider);

        // Custom items are drawn in the common grid instead, so their own grid and divider stay
        // hidden.
        mCustomMenuContainer.setVisibility(View.GONE);
        mCustomMenuDivider.setVisibility(View.GONE);

        mAppName.setText(appName);
        mAppLogo.setImageUrl(appLogoUrl);
        mAppLogo.addFeature(new RoundFeature());

        // Common items come first and custom ones after, so custom items take the later grid
        // cells.
        List<MenuItem2> allMenus = new ArrayList<MenuItem2>();
        for (MenuItem2 item : commonMenuList) {
            allMenus.add(item);
        }
        if(customMenuList != null && !customMenuList.isEmpty()){
            for (MenuItem2 item : customMenuList) {
                allMenus.add(item);
            }
        }
        setupGridLayout(context, mCommonMenuContainer, allMenus, menuListener);
    }

    /**
     * Collects menu items and header data. Each method returns the builder for chaining, and
     * build2 can be called again to make a new popup from the same lists.
     */
    public static class PriMenuBuilder{
        public List<MenuItem2> commonMenus = new ArrayList<MenuItem2>();
        public List<MenuItem2> customMenus = new ArrayList<MenuItem2>();
        public String logoUrl;
        public CharSequence appName;
        public SelectMenuListener listener;

        public PriMenuBuilder addCommonMenuIcon(String menuTitle, int iconRes, IMenuAction.MENU_TYPE type){
            MenuItem2 item = new MenuItem2();
            item.title = menuTitle;
            item.iconRes = iconRes;
            item.type = type;
            commonMenus.add(item);
            return this;
        }

        public PriMenuBuilder addCommonMenuUrl(String menuTitle, String iconUrl, IMenuAction.MENU_TYPE type){
            MenuItem2 item = new MenuItem2();
            item.title = menuTitle;
            item.iconUrl = iconUrl;
            item.type = type;
            commonMenus.add(item);
            return this;
        }

        public PriMenuBuilder addCustomMenu(String menuTitle, String iconUrl, String path, String key, boolean highlighted){
            // At most four custom items are kept, and any later call is ignored. Custom items get
            // no type, so none of them is treated as HOME.
            if(customMenus.size() >= 4){
                return this;
            }
            MenuItem2 item = new MenuItem2();
            item.title = menuTitle;
            item.iconUrl = iconUrl;
            item.link = path;
            item.highlighted = highlighted;
            item.key = key;
            customMenus.add(item);
            return this;
        }

        public PriMenuBuilder setLogoUrl(String logoUrl){
            this.logoUrl = logoUrl;
            return this;
        }

        public PriMenuBuilder setAppName(CharSequence appName){
            this.appName = appName;
            return this;
        }

        public PriMenuBuilder setListener(SelectMenuListener listener){
            this.listener = listener;
            return this;
        }
        public PriMenuBuilder removeCommonMenu(IMenuAction.MENU_TYPE menuType){
            // Removes only the first item of the given type and then stops, so the cached size
            // stays valid. A type that is not present changes nothing.
            for (int i = 0, size = commonMenus.size(); i < size; i++) {
                MenuItem2 itemByType = commonMenus.get(i);
                if(itemByType.type == menuType){
                    commonMenus.remove(i);
                    break;
                }
            }
            return this;
        }
        public PriMenuBuilder clearCustomMenus(){
            customMenus.clear();
            return this;
        }

        public PriMenu build2(Context context){
            PriMenu priMenu = new PriMenu(context);
            priMenu.setupMenu(context, logoUrl, appName, commonMenus, customMenus, listener);
            return priMenu;
        }
    }

    /**
     * iconRes of -1 means there is no drawable resource, so the icon comes from iconUrl when one
     * is set.
     */
    public static class MenuItem2{
        public String title = null;
        public String iconUrl = null;
        public String link = null;
        public int iconRes = -1;
        public String key = null;
        public boolean highlighted;
        public boolean openByRouter;
        public IMenuAction.MENU_TYPE type = null;
    }

    public interface SelectMenuListener{
        void onSelectMenu(MenuItem2 item);
    }
}
