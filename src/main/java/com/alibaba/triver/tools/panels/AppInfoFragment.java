/*
 * Shows a debug panel describing the current mini app and offers a few developer actions.
 * onCreateView binds the text views and starts loadAppInfo, whose background task reads a
 * key/value map from AppInfoHelper and fills the views on the main thread. That callback also
 * stores appId and telvoTecPackageName, which the clear-cache click needs: until the load
 * succeeds, appId stays null and clearing only shows a failure toast. Clicks can also open the
 * logcat list and, when the proxy row is visible, a debug screen for hot-change proxying.
 */
package com.alibaba.triver.tools.panels;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.alibaba.garbero.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.tools.AppInfoHelper;
import com.alibaba.triver.tools.LogcatListActivity;
import com.alibaba.garbero.tools.debug.GarberoDebugActivity;
import com.alibaba.triver.utils.CommonUtils;
import com.shop.sellercenter.R;

import java.util.HashMap;

import app.info.cache.AppInfoCenter;
import app.info.cache.DevConfig;
import app.resource.appx.AppxProxyPackage;
import app.util3.ToastUtils2;
import app.util3.TelvoTecUtils;

public class AppInfoFragment extends Fragment implements View.OnClickListener {
    public TextView logView;
    public TextView removeCacheButton;
    public TextView removeCacheView;
    public TextView idText;
    public TextView nameText;
    public TextView descText;
    public TextView deployVersionText;
    public TextView developVersionText;
    public TextView greyText;   //是否灰度
    public TextView appInfoStrategyText;
    public TextView appXStrategyText;
    public TextView loginText;  //是否登陆
    public TextView templateInfoText;
    public TextView packageVersionText;
    public TextView pluginInfoText;
    public TextView proxyInfoText;
    public String telvoTecPackageName;
    public String appId;

    public static AppInfoFragment newInstance() {
        AppInfoFragment fragment = new AppInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.remove_cache) {
            // Counts the click for monitoring before checking appId, so failed attempts are
            // counted too.
            RVProxy.get(IGarberoAppMonitorProxy.class).trackCounter("GarberoAnalyzerTools", "remove_cache", 1, "");

            if (!TextUtils.isEmpty(appId)) {
                // The cache removal runs on the shared scheduled executor, off the main thread.
                // The task reads the fields when it runs, not when the click happens.
                RVProxy.get(RVExecutorService.class).getScheduledExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        AppInfoCenter.getInstance().deleteById(appId);
                        Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                        //如果有zcache包名，也一起清除
                        if (telvoTecPackageName != null) {
                            RVProxy.get(IZCacheProxy.class).removeAZCacheRemote(telvoTecPackageName);
                        }
                        TelvoTecUtils.clearCache(context, appId);

                        // getView() is null once the fragment's view is destroyed; the task then
                        // ends without a toast, though the cache work has already happened.
                        View rootView = getView();
                        if (rootView == null) {
                            return;
                        }
                        // The toast is posted back to the main thread because this code runs on an
                        // executor thread.
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils2.showShortToast(getContext(), "清除缓存成功~");
                            }
                        });
                    }
                });
            } else {
                ToastUtils2.showShortToast(getContext(), "小程序信息未获取成功，清理失败");
            }
        } else if (view.getId() == R.id.log_view) {
            // Handles clicks on the view bound to removeCacheButton, which onCreateView assigns
            // from R.id.log_view despite the field's name.
            Intent intent = new Intent(getActivity(), LogcatListActivity.class);
            getActivity().startActivity(intent);
        } else if (view.getId() == R.id.proxyInfo) {
            // This local appId shadows the field, so the debug screen always targets this fixed id
            // rather than the loaded app.
            String appId = "66666692";
            Uri.Builder builder = Uri.parse("https://m.duanqu.com").buildUpon();
            builder.appendQueryParameter("_talrenor_appid", appId);
            builder.appendQueryParameter("_hot_change", "true");
            builder.appendQueryParameter("_use_proxy", "true");
            Uri uri = builder.build();
            // Any Throwable from building or starting the intent is printed and swallowed, so a
            // failed launch leaves the panel as it was.
            try {
                Intent intent = new Intent(getActivity(), GarberoDebugActivity.class);
                intent.putExtra("url", uri.toString());
                intent.putExtra("type", "hotChange");
                intent.putExtra("appId", appId);
                intent.addCategory("com.alibaba.triver.category.DEBUG_NAVIGATION");
                getActivity().startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RVProxy.get(IGarberoAppMonitorProxy.class).trackCounter("GarberoAnalyzerTools", "info", 1, "");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_app_info, container, false);
        // The field names are crossed over: removeCacheButton holds the log_view row and
        // removeCacheView holds the remove_cache row. Both rows route to onClick, which tells them
        // apart by view id.
        removeCacheButton = view.findViewById(R.id.log_view);
        removeCacheView = view.findViewById(R.id.remove_cache);
        removeCacheButton.setOnClickListener(this);
        removeCacheView.setOnClickListener(this);

        idText = view.findViewById(R.id.id);
        nameText = view.findViewById(R.id.name);
        descText = view.findViewById(R.id.desc);
        deployVersionText = view.findViewById(R.id.deployversion);
        developVersionText = view.findViewById(R.id.developversion);
        packageVersionText = view.findViewById(R.id.packageVersion);
        greyText = view.findViewById(R.id.isGrey);
        appInfoStrategyText = view.findViewById(R.id.appInfoStrategy);
        appXStrategyText = view.findViewById(R.id.appXStrategy);
        loginText = view.findViewById(R.id.isLogin);
        templateInfoText = view.findViewById(R.id.templateinfo);
        pluginInfoText = view.findViewById(R.id.pluginInfo);
        proxyInfoText = view.findViewById(R.id.proxyInfo);
        // Lets long plugin text scroll inside its own view.
        pluginInfoText.setMovementMethod(ScrollingMovementMethod.getInstance());
        proxyInfoText.setOnClickListener(this);
        // Must run after every view field is assigned, because onPostExecute writes to them all.
        loadAppInfo();
        return view;
    }

    /**
     * The anonymous task keeps a reference to this fragment; the annotation only silences the lint
     * warning about that.
     */
    @SuppressLint("StaticFieldLeak")
    public final void loadAppInfo() {
        // Runs on THREAD_POOL_EXECUTOR, so repeated view creation can start loads that run in
        // parallel, and each finishing load overwrites the fields and views.
        new AsyncTask<Object, Object, HashMap<String, String>>() {

            @Override
            public HashMap<String, String> doInBackground(Object[] params) {
                // Runs off the main thread; a null result is what sends onPostExecute into its
                // all-unknown branch.
                return AppInfoHelper.getAppInfo(getActivity());
            }

            @Override
            public void onPostExecute(HashMap<String, String> appInfo) {
                // A missing key falls back per field: most show the unknown placeholder,
                // templateId and pluginInfo show the not-used text, and appGreyPackage shows
                // false. appId is assigned as-is and may stay null.
                if (appInfo != null) {
                    String templateId;
                    String pluginInfo;

                    appId = appInfo.get("appId");
                    final String name = appInfo.get("appName") != null ? appInfo.get("appName") : "未知";
                    final String desc = appInfo.get("appDesc") != null ? appInfo.get("appDesc") : "未知";
                    final String deployVersion = appInfo.get("appVersion") != null ? appInfo.get("appVersion") : "未知";
                    final String developVersion = appInfo.get("appDeveloperVersion") != null ? appInfo.get("appDeveloperVersion") : "未知";
                    final String appInfoStrategy = appInfo.get("appInfoStrategy") != null ? appInfo.get("appInfoStrategy") : "未知";
                    final String appXStrategy = appInfo.get("appxStrategy") != null ? appInfo.get("appxStrategy") : "未知";
                    templateId = appInfo.get("templateId");
                    pluginInfo = appInfo.get("pluginInfo");
                    // Kept for the clear-cache action, which removes this TelvoTec package only when
                    // the name is non-null.
                    telvoTecPackageName = appInfo.get("telvoTecPackageName");
                    final String packageVersion = appInfo.get("packageVersion") != null ? appInfo.get("packageVersion") : "未知";
                    String grey = appInfo.get("appGreyPackage");
                    // The login state is read live from the account service, not from the map.
                    boolean islogin = RVProxy.get(RVAccountService.class).isLogin(null);
                    idText.setText(appId);
                    nameText.setText(name);
                    descText.setText(desc);
                    deployVersionText.setText(deployVersion);
                    developVersionText.setText(developVersion);
                    appInfoStrategyText.setText(appInfoStrategy);
                    appXStrategyText.setText(appXStrategy);
                    loginText.setText(islogin ? "已登录" : "未登录");
                    if (templateId != null) {
                        templateInfoText.setText(templateId);
                    } else {
                        templateInfoText.setText("未使用");
                    }
                    if (pluginInfo != null) {
                        pluginInfoText.setText(pluginInfo);
                    } else {
                        pluginInfoText.setText("未使用");
                    }
                    packageVersionText.setText(packageVersion);
                    if (grey != null) {
                        greyText.setText(grey);
                    } else {
                        greyText.setText("false");
                    }
                    // The proxy row is shown only when all six checks pass. For example, a
                    // debuggable build with dev tools on, IP set and hot change on still keeps the
                    // row as the layout defines it if the package for this id is not an
                    // AppxProxyPackage or its replaced flag is false. Nothing here hides it again.
                    ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage("66666692");
                    if (resourcePackage instanceof AppxProxyPackage && CommonUtils.isDebuggable() && ((AppxProxyPackage) resourcePackage).replaced
                            && CommonUtils.isDevToolsEnabled() && !TextUtils.isEmpty(DevConfig.getInstance().getIpAddress())
                            && DevConfig.getInstance().isUseAppxHotChange()) {
                        proxyInfoText.setText("Appx代理已开启，对应IP地址为：" + DevConfig.getInstance().getIpAddress());
                        proxyInfoText.setVisibility(View.VISIBLE);
                    }
                } else {
                    idText.setText("未知");
                    nameText.setText("未知");
                    descText.setText("未知");
                    deployVersionText.setText("未知");
                    developVersionText.setText("未知");
                    packageVersionText.setText("未知");
                    greyText.setText("未知");
                    appInfoStrategyText.setText("未知");
                    appXStrategyText.setText("未知");
                    loginText.setText("未知");
                    templateInfoText.setText("未知");
                    pluginInfoText.setText("未知");
                }

                super.onPostExecute(appInfo);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
