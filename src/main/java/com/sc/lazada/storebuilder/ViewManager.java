/*
 * Drives the store builder screen. The constructor registers module names against component
 * classes, attaches the adapter, asks PresenterManager to load the page, shows progress and adds
 * the publish and share buttons. renderPage takes the parsed tree and stores global and shop data
 * in the StoreBuilderData singleton. It then creates, by reflection, one component for each head
 * and body module whose name is registered, numbers them with keys from 1 and adds their views to
 * the adapter. These keys also serve as activity request codes, which is how
 * dispatchActivityResult routes a result back. Publishing replaces the stored shop URL, and the
 * share button reads that URL.
 */
package com.sc.lazada.storebuilder;

import app.titlebar.TitleBarItem;
import app.titlebar.TitleBarImageItem;
import com.sc.lazada.addproduct.TitleBarAction;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.global.seller.center.middleware.ui.view.TitleBar;
import com.sc.lazada.adapter.StoreBuilderAdapter;
import com.sc.lazada.bean.ComponentTreeBean;
import com.sc.lazada.component.BaseComponent;

import service.ServiceLocator;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import app.toast.ToastUtils2;
import lib.store.builder.component.CategoryAutoComponent;
import lib.store.builder.component.CategoryBarComponent;
import lib.store.builder.component.CategoryShowBoxComponent;
import lib.store.builder.component.JustForYouComponent;
import lib.store.builder.component.ProductPromotionComponent;
import lib.store.builder.component.ThreeColumnProductsComponent;
import lib.store.builder.component.VoucherComponent;
import lib.store.builder.page.PresenterManager;
import lib.store.builder.page.R;
import lib.store.builder.page.StoreBuilderData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ViewManager {

    // 容器
    private RecyclerView recyclerView;
    private StoreBuilderAdapter adapter;

    private PresenterManager dataLoader;
    // 标题栏
    private TitleBar titleBar;

    /**
     * Maps a module name to a class with a public (Context) constructor; modules whose names are
     * missing from this map are not rendered.
     */
    private HashMap<String, Class> componentClasses = new HashMap<>();
    /**
     * Keyed by module name in insertion order; a repeated module name replaces the earlier entry
     * here, though the earlier view stays in the adapter.
     */
    private LinkedHashMap<String, BaseComponent> components = new LinkedHashMap<>();

    private Context context;

    /**
     * The context is cast to AbsBaseActivity and Activity elsewhere, so it must be such an
     * activity; initComponents runs before loadPage so the class map and adapter exist by the time
     * renderPage is called.
     */
    public ViewManager(Context context, TitleBar titleBar, RecyclerView recyclerView) {
        this.dataLoader = new PresenterManager(this);
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
        this.context = context;
        this.initComponents();
        dataLoader.loadPage();
        ((AbsBaseActivity) this.context).showProgress();
        addRightActions();
    }

    private void addRightActions() {
        TitleBarItem publishAction = new TitleBarImageItem(R.drawable.icon_publish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pageId is added only after renderPage has stored global data; sellerId is always
                // sent.
                HashMap<String, String> params = new HashMap<>(2);
                if (StoreBuilderData.getInstance().getGlobalData() != null) {
                    params.put("pageId", StoreBuilderData.getInstance().getGlobalData().pageId);
                }
                params.put("sellerId", LoginModule.getInstance().getRealSellerId());
                NetUtil.postMtopMaybeCached("mtop.lazada.shop.dec.page.publish", params, false, new AbsMtopListener() {
                    @Override
                    public void onResponseError(String retType, String retMsg, JSONObject data) {
                        ToastUtils2.showShortToast(context, retMsg);
                    }

                    @Override
                    public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                        ToastUtils2.showShortToast(context, requireContext().getString(R.string.lazada_store_builder_save_success));
                        JSONObject result = data.optJSONObject("result");
                        if (result == null) {
                            return;
                        }
                        String url = "http:" + result.optString("longUrl");
                        // This replaces the shop URL taken from the head module in renderPage, so
                        // a later share uses the published URL.
                        StoreBuilderData.getInstance().setShopUrl(url);
                    }
                });
            }
        });
        titleBar.addRightAction(publishAction);
        publishAction.setIconColor(context.getResources().getColor(R.color.qn_ff6d2b));

        TitleBarItem shareAction = new TitleBarImageItem(R.drawable.icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no share service is registered, the click does nothing; the stored shop URL,
                // name and logo are read at click time.
                IShareService shareService = ServiceLocator.getInstance().getService(IShareService.class);
                if (shareService != null) {
                    shareService.shareUrl(context, StoreBuilderData.getInstance().getShopUrl(), 3000, StoreBuilderData.getInstance().getShopName(),
                            StoreBuilderData.getInstance().getShopLogo(), "", "");
                }
            }
        });
        titleBar.addRightAction(shareAction);
        shareAction.setIconColor(context.getResources().getColor(R.color.qn_ff6d2b));
    }

    public void renderPage(ComponentTreeBean bean) {
        ((AbsBaseActivity) context).hideProgress();
        adapter.clearViews();
        components.clear();
        try {
            // One counter runs across head and body modules so that keys are unique: with two
            // registered head modules and one registered body module, the keys are 1, 2 and 3.
            int i = 0;
            if (bean.globalData != null) {
                StoreBuilderData.getInstance().setGlobalData(bean.globalData);
            }
            // parse head
            if (bean.headList != null) {
                // Shop URL, name and logo are taken only from the first head module, and only when
                // it has at least one tab; the URL comes from its first tab, and the name and logo
                // from their en fields.
                if (!bean.headList.isEmpty() && bean.headList.get(0) != null && bean.headList.get(0).moduleData.tabs != null
                        && !bean.headList.get(0).moduleData.tabs.isEmpty()) {
                    StoreBuilderData.getInstance().setShopUrl(bean.headList.get(0).moduleData.tabs.get(0).url);
                    StoreBuilderData.getInstance().setShopName(bean.headList.get(0).moduleData.shopName.en);
                    StoreBuilderData.getInstance().setShopLogo(bean.headList.get(0).moduleData.shopLogo.en);
                }
                for (int j = 0; j < bean.headList.size(); j++) {
                    if (componentClasses.get(bean.headList.get(j).moduleName) != null) {
                        i++;
                        // Any reflection or data failure jumps to the catch below, which leaves
                        // the components added so far and skips the goto-PC check.
                        BaseComponent component = (BaseComponent) componentClasses.get(bean.headList.get(j).moduleName).getConstructor(Context.class).newInstance(context);
                        // parseData(null) runs before the module bean is attached, and the key set
                        // here is the request code later matched in dispatchActivityResult.
                        component.setComponentName(bean.headList.get(j).moduleName).setComponentKey(i).parseData(null).setComponentBean(bean.headList.get(j));
                        components.put(bean.headList.get(j).moduleName, component);
                        adapter.addView(component.createView());
                    }
                }
            }

            // parse body
            if (bean.moduleList != null) {
                for (int n = 0; n < bean.moduleList.size(); n++) {
                    if (componentClasses.get(bean.moduleList.get(n).moduleName) != null) {
                        i++;
                        BaseComponent component = (BaseComponent) componentClasses.get(bean.moduleList.get(n).moduleName).getConstructor(Context.class).newInstance(context);
                        component.setComponentName(bean.moduleList.get(n).moduleName).setComponentKey(i).parseData(null).setComponentBean(bean.moduleList.get(n));
                        components.put(bean.moduleList.get(n).moduleName, component);
                        adapter.addView(component.createView());
                    }
                }
            }
            // One or no distinct components, for example a page holding only a categoryBar, shows
            // the goto_pc message, and confirming it closes the screen.
            if (components.size() <= 1) {
                showDialog(requireContext().getResources().getString(R.string.lazada_store_builder_goto_pc));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() {
        componentClasses.put("categoryBar", CategoryBarComponent.class);
        componentClasses.put("voucher", VoucherComponent.class);
        componentClasses.put("productPromotion", ProductPromotionComponent.class);
        componentClasses.put("categoryAuto", CategoryAutoComponent.class);
        componentClasses.put("categoryShowBox", CategoryShowBoxComponent.class);
        componentClasses.put("threeColumnProducts", ThreeColumnProductsComponent.class);
        componentClasses.put("justForYou", JustForYouComponent.class);

        adapter = new StoreBuilderAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void dispatchActivityResult(int requestCode, Intent data) {
        // The first component whose key equals the request code handles the data; if none matches,
        // the result is ignored.
        for (Map.Entry<String, BaseComponent> componentEntry : components.entrySet()) {
            BaseComponent component = componentEntry.getValue();
            if (component.getComponentKey() == requestCode) {
                component.handleResult(data);
                return;
            }
        }
    }

    public Context requireContext() {
        return context;
    }

    /**
     * Uses the same blocking dialog as renderPage, so confirming it also finishes the activity.
     */
    public void showCannotOperateDialog() {
        showDialog(requireContext().getResources().getString(R.string.lazada_store_builder_cannot_operate));
    }

    /**
     * The dialog cannot be dismissed by back press or an outside touch, and its only button calls
     * onConfirm, which finishes the hosting activity.
     */
    public void showDialog(String msg) {
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialogImp) {
                dialogImp.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialogImp) {
                ((Activity) context).finish();
            }
        };
        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setContent(msg).setConfirmButton(AppContextHolder.getContext().getString(R.string.lazada_me_no), listener);
        Dialog dialog = builder.build(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
