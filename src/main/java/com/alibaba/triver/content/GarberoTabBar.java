/*
 * Shows the mini-app tab bar as a GarberoTabLayout placed in a host container, and copies add,
 * remove, set and reset changes from the BaseTabBar model onto layout tabs whose tag holds a
 * TabBarItemModel. A tap on a tab reaches switchTab, which first offers the tab URL to a
 * PushPagePoint extension and falls back to the base class only when that extension declines.
 * onSwitchTab then repaints the old and new tab views and moves selectedTab. Text colors, icons
 * and badges are drawn into each tab's inflated custom view. A background color with no alpha byte
 * is made opaque, and a background that is not opaque makes AppContextImpl adjust the content
 * layout.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.ViewUtils;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarBadgeModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;
import com.alibaba.ariver.app.ui.BaseTabBar;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.content.GarberoTabLayout.GarberoTabLayoutTab;
import com.alibaba.triver.kit.api.point.PushPagePoint;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.ResourceUtils;
import com.shop.sellercenter.R;

import app.lifecycle.AppContextImpl;
import app.lifecycle.AppExitAction;

public class GarberoTabBar extends BaseTabBar {

    public GarberoTabLayout tabLayout;
    public Context context;
    /**
     * Tab currently drawn as selected. It is compared by identity to decide the text color and
     * icon, set in create and onSwitchTab, and cleared by reset.
     */
    public GarberoTabLayoutTab selectedTab;
    public App app;
    public AppContext appContext;
    /**
     * Built in the constructor but attached only inside create, so tab changes made earlier do not
     * trigger switchTab.
     */
    public GarberoTabLayout.OnTabSelectedListener tabSelectedListener;
    public GarberoTabBar(Context context, App app, IFragmentManager fragmentManager, ViewGroup container) {
        super(app, fragmentManager);
        this.context = context;
        this.appContext = app.getAppContext();
        tabLayout = new GarberoTabLayout(context);
        // A zero indicator height hides the layout's underline, so selection shows only through
        // the colors and icons set in updateTabItemView.
        tabLayout.setSelectedTabIndicatorHeight(0);
        this.app = app;
        ViewSpecProvider viewSpecProvider = appContext.getViewSpecProvider();
        // The bar height comes from the view spec provider's tab bar spec, and the width fills the
        // container.
        ViewGroup.LayoutParams tabBarLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.specToLayoutParam(viewSpecProvider.getTabBarHeightSpec()));
        container.addView(tabLayout, tabBarLayout);
        tabSelectedListener = new GarberoTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(GarberoTabLayout.GarberoTabLayoutTab tab) {
                // Reselection and selection both go through switchTab with the same type, so
                // tapping the current tab again is also offered to PushPagePoint.
                switchTab(tab.getPosition(), 2);
            }

            @Override
            public void onTabSelected(GarberoTabLayout.GarberoTabLayoutTab tab) {
                switchTab(tab.getPosition(), 2);
            }

            @Override
            public void onTabUnselected(GarberoTabLayout.GarberoTabLayoutTab tab) {

            }
        };

        // The dark-mode proxy is looked up on each call. Force-dark is turned off on the container
        // only when that proxy exists and reports dark mode on.
        if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
            RVProxy.get(IDarkModeProxy.class).disableForceDark(container);
        }
    }

    @Override
    public void hide(@Nullable Animation animation) {
        // The base hide always runs first. The early return below only skips the view work when
        // the layout is already gone.
        super.hide(animation);
        if (tabLayout.getVisibility() == View.GONE) {
            return;
        }
        if (animation != null) {
            // Clears any running show or hide animation before the new one starts. The listener
            // set here replaces whatever listener the passed animation had.
            tabLayout.clearAnimation();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The layout stays visible until the animation ends, so the hide animation can
                    // be seen before space is released.
                    tabLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            tabLayout.startAnimation(animation);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean switchTab(int position, int type) {
        // The tag is the TabBarItemModel set in addTabItem, or the item last passed to setTabItem.
        GarberoTabLayoutTab currentTab = tabLayout.getTabAt(position);
        if (currentTab != null) {
            TabBarItemModel item = (TabBarItemModel) currentTab.getTag();
            if (item != null) {
                PushPagePoint pushPagePoint = ExtensionPoint.as(PushPagePoint.class).create();
                // When the extension reports that it handled the switch, this returns false and
                // skips super.switchTab, so the base class does not record the new position.
                if (pushPagePoint.switchTab(new AppExitAction(app), buildTabUrl(app, item.getUrl()))) {
                    return false;
                }
            }
        }
        return super.switchTab(position, type);
    }

    public final String buildTabUrl(App app, String url) {
        if (app.getStartParams() != null) {
            String startPageUrl = app.getStartParams().getString("ori_url");
            if (!TextUtils.isEmpty(startPageUrl)) {
                Uri startPageUri = Uri.parse(startPageUrl);
                Uri tabUri = Uri.parse(url);
                String fragment = tabUri.getFragment();
                Uri.Builder tabUrlBuilder = startPageUri.buildUpon();
                tabUrlBuilder.appendQueryParameter("page", fragment);
                return tabUrlBuilder.build().toString();
            } else {
                return url;
            }
        } else {
            return url;
        }
    }

    @Override
    public void init(TabBarModel tabbarModel) {
        super.init(tabbarModel);
    }

    @Override
    public void create(Page page) {
        // Removing the listener around super.create means any tab selection made while the base
        // class builds the tabs does not call back into switchTab.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        super.create(page);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        long backgroundColor = getTabbarModel().getBackgroundColor();
        int backgroundColorInt = (int) backgroundColor;
        // The model holds the color as a long. A value up to 0xffffff has no alpha byte and is
        // forced opaque, so 0x00ff00 becomes 0xff00ff00. A value such as 0x80ffffff keeps alpha
        // 0x80, and that leads to adjustContentLayout(true) below.
        if (backgroundColor <= 0xffffff) {
            backgroundColorInt |= 0xff000000;
        }
        if (Color.alpha(backgroundColorInt) != 0xFF) {
            ((AppContextImpl)appContext).adjustContentLayout(true);
        } else {
            ((AppContextImpl)appContext).adjustContentLayout(false);
        }
        tabLayout.setBackgroundColor(backgroundColorInt);
        // getCurrentIndex comes from the base model, so the tab at that index is painted as
        // selected with its active icon.
        selectedTab = tabLayout.getTabAt(getCurrentIndex());
        updateTabItemView(selectedTab, (TabBarItemModel) selectedTab.getTag(), true);
    }

    @Override
    public void addTabItem(int index, TabBarItemModel item, boolean selected) {
        super.addTabItem(index, item, selected);
        GarberoTabLayoutTab newTab = tabLayout.newTab().setTag(item);
        // The inflated layout must contain garbero_tab_name, garbero_tab_image and
        // garbero_message_view, because every view helper below looks them up by id.
        newTab.setCustomView(View.inflate(context, R.layout.garbero_view_tabbar, null));
        tabLayout.addTab(newTab, index, selected);
        updateTabItemView(newTab, item, selected);
    }

    @Override
    public void removeTabItem(int index) {
        // The base model and the layout are both updated at the same index, which keeps later
        // getTabAt lookups aligned with the model items.
        super.removeTabItem(index);
        tabLayout.removeTabAt(index);
    }

    @Override
    public void setTabItem(int index, TabBarItemModel item) {
        super.setTabItem(index, item);
        GarberoTabLayoutTab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            // The view is repainted from the new item, so an update with an empty icon leaves the
            // previous image in place. The tag becomes the passed item.
            updateTabItemView(tab, item, tab == selectedTab);
            tab.setTag(item);
            // Only non-empty fields are copied into the stored model item. For example, an update
            // that carries only a name keeps the old URL, icons and tags.
            TabBarItemModel originItem = getTabbarModel().getItems().get(index);
            if (!TextUtils.isEmpty(item.getName())) {
                originItem.setName(item.getName());
            }
            if (!TextUtils.isEmpty(item.getIcon())) {
                originItem.setIcon(item.getIcon());
            }
            if (!TextUtils.isEmpty(item.getActiveIcon())) {
                originItem.setActiveIcon(item.getActiveIcon());
            }
            if (!TextUtils.isEmpty(item.getUrl())) {
                originItem.setUrl(item.getUrl());
            }
            if (!TextUtils.isEmpty(item.getTag())) {
                originItem.setTag(item.getTag());
            }
            if (!TextUtils.isEmpty(item.getLaunchParamsTag())) {
                originItem.setLaunchParamsTag(item.getLaunchParamsTag());
            }
        }
    }

    @Override
    public void setTabBarBadge(int index, TabBarBadgeModel badgeModel) {
        GarberoTabLayoutTab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            String text = badgeModel.getBadgeText();
            // Empty text shows a plain dot. The number 0 hides the dot. Any other number shows a
            // count badge. Text that does not parse, such as "new", throws NumberFormatException,
            // which is logged and leaves the badge unchanged. Negative numbers reach
            // setTabBadgeCount and hide the badge.
            if (TextUtils.isEmpty(text)) {
                showTabMessageDot(index);
            } else {
                try {
                    int count = Integer.parseInt(text);
                    if (count == 0) {
                        hideTabMessageDot(index);
                    } else {
                        TextView messageView = tab.getCustomView().findViewById(R.id.garbero_message_view);
                        setTabBadgeCount(messageView, count);
                    }
                } catch (Exception e) {
                    RVLogger.e("GarberoTabBar", "setTabBarBadge error", e);
                }
            }
        }
    }

    @Override
    public void removeTabBarBadge(int index) {
        GarberoTabLayoutTab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            TextView messageView = tab.getCustomView().findViewById(R.id.garbero_message_view);
            // A count of 0 takes the hide branch of setTabBadgeCount, which clears the text and
            // background.
            setTabBadgeCount(messageView, 0);
        }
    }

    @Override
    public void changeTabBarStyle(TabBarModel tabBarModel, @Nullable Integer fade) {
        super.changeTabBarStyle(tabBarModel, fade);
        // A missing text or selected color becomes 0, which updateTabColors turns into opaque
        // black by OR-ing in 0xFF000000.
        updateTabColors(tabBarModel.getTextColor() != null ? tabBarModel.getTextColor() : 0,
                tabBarModel.getSelectedColor() != null ? tabBarModel.getSelectedColor() : 0,
                tabBarModel.getBackgroundColor());
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing selectedTab means a stale tab from the old set can never match during later
        // identity checks.
        tabLayout.removeAllTabs();
        selectedTab = null;
    }

    @Override
    public void onSwitchTab(int originIndex, int targetIndex) {
        super.onSwitchTab(originIndex, targetIndex);
        // The tab at originIndex becomes the selected one here; targetIndex is only passed to the
        // base class.
        GarberoTabLayoutTab tab = tabLayout.getTabAt(originIndex);
        TabBarItemModel item = (TabBarItemModel) tab.getTag();
        if (item == null) {
            return;
        }
        // When this tab is already selectedTab, nothing is repainted. Otherwise it gets its active
        // look and the previous tab gets its normal look.
        if (tab != selectedTab) {
            updateTabItemView(tab, item, true);
            if (selectedTab != null) {
                updateTabItemView(selectedTab, (TabBarItemModel) selectedTab.getTag(), false);
            }
        }
        selectedTab = tab;
    }

    @Override
    public void show(Page page, @Nullable Animation animation) {
        super.show(page, animation);
        if (tabLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (animation != null) {
            // Visibility is set before the animation starts so the entering animation is drawn.
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.clearAnimation();
            tabLayout.startAnimation(animation);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A count of 0 or less hides the badge. A count from 1 to 99 shows the number. A count above
     * 99 shows "99+", so 150 displays as "99+". The visible cases use a 16dp-high pill that wraps
     * its text. The cast means the badge's parent must supply MarginLayoutParams.
     */
    public final void setTabBadgeCount(TextView messageView, int count) {
        if (count <= 0) {
            messageView.setText("");
            messageView.setBackgroundResource(0);
            messageView.setVisibility(View.GONE);
        } else if (count <= 99) {
            messageView.setText(count + "");
            messageView.setBackgroundResource(R.drawable.garbero_tabbar_message_more_bg);
            messageView.setVisibility(View.VISIBLE);
            int tabMessageHeight = CommonUtils.dpToPx(16);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
            layoutParams.height = tabMessageHeight;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            messageView.setLayoutParams(layoutParams);
        } else {
            messageView.setText("99+");
            messageView.setBackgroundResource(R.drawable.garbero_tabbar_message_more_bg);
            messageView.setVisibility(View.VISIBLE);
            int tabMessageHeight = CommonUtils.dpToPx(16);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
            layoutParams.height = tabMessageHeight;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            messageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Applies the same background alpha rule as create. It then recolors only the tab names: the
     * tab identical to selectedTab gets selectedColor and the others get textColor, each with
     * alpha forced to 0xFF. Icons are left unchanged.
     */
    public final void updateTabColors(int textColor, int selectedColor, long backgroundColor) {
        int backgroundColorInt = (int) backgroundColor;
        if (backgroundColor <= 0xffffff) {
            backgroundColorInt |= 0xff000000;
        }
        if (Color.alpha(backgroundColorInt) != 0xFF) {
            ((AppContextImpl)appContext).adjustContentLayout(true);
        } else {
            ((AppContextImpl)appContext).adjustContentLayout(false);
        }
        tabLayout.setBackgroundColor(backgroundColorInt);
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            GarberoTabLayoutTab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            if (tab == selectedTab) {
                TextView textView = tab.getCustomView().findViewById(R.id.garbero_tab_name);
                textView.setTextColor(0xFF000000 | selectedColor);
            } else {
                TextView textView = tab.getCustomView().findViewById(R.id.garbero_tab_name);
                textView.setTextColor(0xFF000000 | textColor);
            }
        }
    }

    /**
     * Does nothing when the tab has no custom view. It sets the name and color first, then loads
     * the active icon when selected or the normal icon otherwise. An empty icon URL returns after
     * the text is set and keeps the old image.
     */
    public final void updateTabItemView(GarberoTabLayoutTab tab, TabBarItemModel item, boolean isSelected) {
        View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        String url = null;
        TextView name = (TextView) view.findViewById(R.id.garbero_tab_name);
        ImageView icon = (ImageView) view.findViewById(R.id.garbero_tab_image);
        name.setText(item.getName());
        if (isSelected) {
            name.setTextColor(0xFF000000 | (getTabbarModel().getSelectedColor() != null ? getTabbarModel().getSelectedColor() : 0));
            url = item.getActiveIcon();
        } else {
            name.setTextColor(0xFF000000 | (getTabbarModel().getTextColor() != null ? getTabbarModel().getTextColor() : 0));
            url = item.getIcon();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String onlineHost = BundleUtils.getString(app.getStartParams(), "onlineHost");
        ResourceUtils.ResourceType resourceType = ResourceUtils.getResourceType(url, onlineHost);
        // A non-internal icon is handed to the image proxy. An internal icon is made absolute by
        // prefixing onlineHost when it is missing, loaded through ResourceLoadPoint on this app,
        // and decoded into a bitmap. A null resource leaves the old image.
        if (resourceType != ResourceUtils.ResourceType.INTERNAL) {
            // 远程URL
            RVProxy.get(IImageProxy.class).setImageUrl(icon, url, null);
        } else {
            // 内部图片
            String iconUrl;
            if (!url.startsWith(onlineHost)) {
                iconUrl = FileUtils.combinePath(onlineHost, url);
            } else {
                iconUrl = url;
            }
            Resource resource = ExtensionPoint.as(ResourceLoadPoint.class).node(getApp()).create()
                    .load(ResourceLoadContext.newBuilder().originUrl(iconUrl).build());
            if (resource == null) {
                return;
            }
            byte[] data = resource.getBytes();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            icon.setImageBitmap(bitmap);
        }
    }

    public void showTabMessageDot(int index) {
        GarberoTabLayoutTab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            TextView messageView = tab.getCustomView().findViewById(R.id.garbero_message_view);
            setMessageDotVisible(messageView, true);
        }
    }

    public void hideTabMessageDot(int index) {
        GarberoTabLayoutTab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            TextView messageView = tab.getCustomView().findViewById(R.id.garbero_message_view);
            setMessageDotVisible(messageView, false);
        }
    }

    /**
     * The visible dot is an empty 8dp square with the dot background. Hiding clears the text and
     * background and sets the view to GONE, the same as a zero count in setTabBadgeCount.
     */
    public final void setMessageDotVisible(TextView messageView, boolean visible) {
        if (visible) {
            messageView.setText("");
            messageView.setBackgroundResource(R.drawable.garbero_tabbar_message_dot_bg);
            messageView.setVisibility(View.VISIBLE);
            int tabMessageDot = CommonUtils.dpToPx(8);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
            layoutParams.height = tabMessageDot;
            layoutParams.width = tabMessageDot;
            messageView.setLayoutParams(layoutParams);
        } else {
            messageView.setText("");
            messageView.setBackgroundResource(0);
            messageView.setVisibility(View.GONE);
        }
    }
}
