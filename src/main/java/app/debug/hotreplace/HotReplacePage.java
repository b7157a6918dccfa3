/*
 * Debug screen that either saves a resource proxy address or hot-replaces an app package. The
 * `_use_proxy` query flag of the launching url picks the mode. onAttach reads appId and url from
 * the intent and closes the page for any appId other than the two it accepts. It then binds the
 * views and lets updateLayoutForMode show the inputs for that mode. The confirm listener checks
 * the visible inputs. In proxy mode it saves the IP address to DevConfig. Otherwise it edits a
 * bundled app description with the typed versions and url, stores it, and downloads and installs
 * the package on a background task, reporting results as messages on the page's handler.
 */
package app.debug.hotreplace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.appinfo.core.AppInfoCenterFacade;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.garbero.tools.debug.GarberoDebugActivity;
import com.shop.sellercenter.R;

import app.info.cache.AppInfoCenter;
import app.info.cache.DevConfig;
import app.util2.TaskRunner;
import app.util3.ToastUtils2;

public class HotReplacePage extends GarberoDebugActivity.DebugTask {

    public EditText developVersionInput;
    public EditText deployVersionInput;
    public EditText ipAddressInput;
    public TextView contentView;
    public TextView titleView;
    public LinearLayout developVersionLayout;
    public LinearLayout deployVersionLayout;
    public LinearLayout ipAddressLayout;
    /**
     * Launching url. Its `_use_proxy` parameter chooses the mode, and in replace mode it also
     * becomes the package download address written into the app info.
     */
    public String url;
    public Button clearProxyButton;
    /**
     * Filled from the intent in onAttach; the listeners are only set when it equals one of the two
     * ids compared there.
     */
    public String appId;
    /**
     * Reads all three inputs on every click but derives the mode again from url, so only the
     * fields for that mode are checked. An empty field shows a toast, takes focus and ends the
     * click.
     */
    public View.OnClickListener sureClickListener = new View.OnClickListener() {
        @SuppressLint("StaticFieldLeak")
        @Override
        public void onClick(View v) {
            final String developVersion = developVersionInput.getText().toString();
            final String deployVersion = deployVersionInput.getText().toString();
            final String ipAddress = ipAddressInput.getText().toString();
            Uri uri = Uri.parse(url);
            // Uses the same query test as onAttach, so the branch taken always matches the layout
            // that is showing.
            if (isProxyUrl(uri)) {
                if (TextUtils.isEmpty(ipAddress)) {
                    ToastUtils2.showShortToast(HotReplacePage.this.getActivity(), "IPAddress不能为空");
                    ipAddressInput.requestFocus();
                    return;
                }
                // Stores the typed address in DevConfig, which AppxProxyPackage reads to build its
                // proxy host when it parses a package.
                DevConfig.getInstance().saveConfig(ipAddress, true);
                Message message = HotReplacePage.this.createMessage(true, true, "代理设置成功，请将手淘重启后测试", null);
                HotReplacePage.this.getHandler().sendMessage(message);
            } else {
                if (TextUtils.isEmpty(developVersion)) {
                    ToastUtils2.showShortToast(HotReplacePage.this.getActivity(), "developVersion不能为空");
                    developVersionInput.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(deployVersion)) {
                    ToastUtils2.showShortToast(HotReplacePage.this.getActivity(), "deployVersion不能为空");
                    deployVersionInput.requestFocus();
                    return;
                }
                // The loading indicator turns on here; the background work reports back only by
                // posting messages to the handler, and early exits post an empty message with what
                // 0.
                HotReplacePage.this.getActivity().showLoading(true);
                TaskRunner.executeParallel(new Runnable() {
                    @Override
                    public void run() {
                        //隐藏键盘
                        hideKeyboard(HotReplacePage.this.getActivity());
                        // Repeats the onAttach id check; the asset name is built from the id, so
                        // appId 66666692 reads the asset 66666692.appinfo.json.
                        if ("66666692".equals(appId) || "68687209".equals(appId)) {
                            String asset = IOUtils.readAsset(HotReplacePage.this.getActivity().getResources(), String.format("%s.appinfo.json", appId));
                            AppModel appModel = JSON.parseObject(asset, AppModel.class);
                            // A null parse result ends the task before anything is saved or
                            // downloaded.
                            if (appModel == null) {
                                HotReplacePage.this.getHandler().sendEmptyMessage(0);
                                return;
                            }
                            AppInfoModel appInfoModel = appModel.getAppInfoModel();
                            if (appInfoModel == null) {
                                HotReplacePage.this.getHandler().sendEmptyMessage(0);
                                return;
                            }
                            // The typed versions and the launching url replace the bundled values,
                            // so the download below uses url as the package address; extend infos
                            // are cleared.
                            appInfoModel.setDeveloperVersion(developVersion);
                            appInfoModel.setVersion(deployVersion);
                            appInfoModel.setPackageUrl(url);
                            appModel.setAppInfoModel(appInfoModel);
                            appModel.setExtendInfos(null);

                            // Both timestamps get the same current time; version is read from the
                            // model after the edits above.
                            AppInfoDao appInfoDao = new AppInfoDao();
                            appInfoDao.appId = appModel.getAppId();
                            appInfoDao.appInfo = appModel;
                            appInfoDao.lastRequestTimeStamp = appInfoDao.lastUsedTimeStamp = System.currentTimeMillis();
                            appInfoDao.version = appModel.getAppVersion();

                            // The edited entry is written to the app info cache before any
                            // download starts, so it stays in place even if the download later
                            // fails.
                            AppInfoCenter.getInstance().insertOrUpdateInfo(appInfoDao);

                            final RVResourceManager rvResourceManager = RVProxy.get(RVResourceManager.class);
                            if (rvResourceManager == null) {
                                HotReplacePage.this.getHandler().sendEmptyMessage(0);
                                return;
                            }
                            // Removes the earlier downloaded package for this model before the new
                            // download is requested.
                            rvResourceManager.deleteDownloadPackage(appModel);
                            rvResourceManager.downloadApp(appModel, true, new PackageDownloadCallback() {
                                @Override
                                public void onPrepare(String packageName) {
                                }

                                @Override
                                public void onProgress(String packageName, int progress) {
                                }

                                @Override
                                public void onFinish(@Nullable String packageName) {
                                    // Installing runs only after a finished download. On success
                                    // the saved proxy config is reset to an empty address with the
                                    // flag off, which clears any proxy address set earlier through
                                    // this page.
                                    rvResourceManager.installApp(appModel, new PackageInstallCallback() {
                                        @Override
                                        public void onResult(boolean installResult, String error) {
                                            if (installResult) {
                                                Message message = HotReplacePage.this.createMessage(true, true, "热替换成功，请尽快测试", null);
                                                DevConfig.getInstance().saveConfig("", false);
                                                HotReplacePage.this.getHandler().sendMessage(message);
                                            } else {
                                                Message message = HotReplacePage.this.createMessage(false, false, "热替换失败，请重试", null);
                                                HotReplacePage.this.getHandler().sendMessage(message);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailed(String packageName, int errorCode, String errorMsg) {
                                    // A download failure posts the same failure message as a
                                    // failed install.
                                    Message message = HotReplacePage.this.createMessage(false, false, "热替换失败，请重试", null);
                                    HotReplacePage.this.getHandler().sendMessage(message);
                                }

                                @Override
                                public void onCancel(String packageName) {
                                    // Cancel posts only an empty message with what 0, like the
                                    // early exits above.
                                    HotReplacePage.this.getHandler().sendEmptyMessage(0);
                                }
                            });

                        }
                    }
                });
            }

        }
    };

    @Override
    public void onAttach(GarberoDebugActivity activity, Handler handler) {
        activity.setContentView(R.layout.garbero_activity_debug_hot_change);
        Intent intent = activity.getIntent();
        appId = intent.getStringExtra("appId");
        // Any other appId, including a missing extra, gets a toast, and the activity is finished
        // before views are bound or listeners set.
        if (!("66666692".equals(appId) || "68687209".equals(appId))) {
            ToastUtils2.showShortToast(activity, "当前debug工具只支持appx热替换，其他appId暂不支持");
            getActivity().finish();
            return;
        }
        url = intent.getStringExtra("url");
        Uri uri = Uri.parse(url);
        // The mode is fixed here and captured by the cancel listener. For example,
        // `?_use_proxy=true` selects proxy mode, while `_use_proxy=1` or no parameter selects
        // replace mode.
        boolean hasProxy = hasProxyParam(uri);
        ipAddressInput = activity.findViewById(R.id.etIPAddress);
        ipAddressLayout = activity.findViewById(R.id.llIPAddress);
        developVersionLayout = activity.findViewById(R.id.llDevelopVersion);
        deployVersionLayout = activity.findViewById(R.id.llDeployVersion);
        TextView appIDView = activity.findViewById(R.id.etAppId);
        appIDView.setText(appId);
        titleView = activity.findViewById(R.id.tvTitle);
        contentView = activity.findViewById(R.id.tvContent);
        developVersionInput = activity.findViewById(R.id.etDevelopVersion);
        deployVersionInput = activity.findViewById(R.id.etDeployVersion);
        clearProxyButton = activity.findViewById(R.id.btnCancel);
        updateLayoutForMode(hasProxy);

        clearProxyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In proxy mode the button clears the saved address before closing; in replace
                // mode it only closes the page.
                if (hasProxy) {
                    DevConfig.getInstance().saveConfig("", false);
                    ToastUtils2.showShortToast(HotReplacePage.this.getActivity(), "清除代理设置成功");
                }
                HotReplacePage.this.getActivity().finish();
            }
        });

        Button sureButton = activity.findViewById(R.id.btnSure);
        sureButton.setOnClickListener(sureClickListener);
    }

    /**
     * Shows only the inputs the confirm listener checks for each mode: the IP field in proxy mode,
     * and both version fields otherwise.
     */
    public void updateLayoutForMode(boolean hasProxy) {
        if (hasProxy) {
            clearProxyButton.setText("清除代理设置");
            ipAddressLayout.setVisibility(View.VISIBLE);
            developVersionLayout.setVisibility(View.GONE);
            deployVersionLayout.setVisibility(View.GONE);
            contentView.setText("根据IPAddress拉取对应资源文件");
            titleView.setText("资源代理");
        } else {
            ipAddressLayout.setVisibility(View.GONE);
            developVersionLayout.setVisibility(View.VISIBLE);
            deployVersionLayout.setVisibility(View.VISIBLE);
            titleView.setText("资源包热替换");
            // The wait is shown as getMaxAsyncTime divided by 60 with integer division, so a value
            // of 300 shows 5 and 90 shows 1 because the remainder is dropped.
            String tip = "使用该地址作为替换资源的下载路径:"
                    + '\n' + url
                    + '\n'
                    + " 替换后的生效时间为" + AppInfoCenterFacade.getMaxAsyncTime() / 60L + "分钟，请尽快测试！替换期间如果收到服务端的更新推送也将主动更新，请注意替换资源的版本。";
            contentView.setText(tip);
        }
    }

    public static boolean hasProxyParam(Uri uri) {
        // Only the exact lowercase text "true" counts; "True", "1" or a missing parameter all give
        // false.
        return "true".equals(uri.getQueryParameter("_use_proxy"));
    }

    public static boolean isProxyUrl(Uri uri) {

        // Same test as hasProxyParam; the click listener calls it under this name.
        return hasProxyParam(uri);
    }

    public static void hideKeyboard(Activity activity) {
        // Does nothing when no view has focus; otherwise hides the soft keyboard for the focused
        // view's window.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
