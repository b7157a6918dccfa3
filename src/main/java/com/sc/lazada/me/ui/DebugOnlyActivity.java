/*
 * Debug screen that registers a fixed set of menu entries in the shared SettingsMenuManager under
 * group 12, shows them in a CoMenuItemListView, and runs an entry's action when its row is tapped.
 * The entries switch environment, replace session values, inject language headers and request
 * interceptors, relax SSL settings, and open internal routes, share flows or a scanner. onCreate
 * inflates the layout before initView, because initView finds the list by id. Scan results come
 * back through onActivityResult, which sends them to a template preview, a mini-app page or the
 * general navigator.
 */
package com.sc.lazada.me.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import anet.channel.util.HttpSslUtil;

import anetwork.channel.config.NetworkConfigCenter;

import app.toast.ToastUtils2;

import ci0.ErrorMessages;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.plugin.bridge.LZCookieManager;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.mtop.MtopBuilderIntercept;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.sc.lazada.me.debug.router.RouterDebugActivity;
import com.shop.sellercenter.R;
import com.taobao.qui.component.menuitem.CoMenuItemListView;

import app.util.ActivityUtils;

import config.NavConfig;
import prefs.UserPreferences;

import app.locale2.CountryLocale;

import app.context.AppContext2;

import java.io.File;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.List;

import app.login.LoginHelper;

import app.home.LocaleHelper;

import mtopsdk.mtop.intf.MtopBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import settings.menu.SettingsMenuManager;

import app.mtop.MtopRequestBuilder;

import service.ServiceLocator;

import x80.ShareSheetDialog;

import capture.CaptureLauncher;

/**
 * Opened through start(); all of its behaviour comes from the menu entries built in initView and
 * the scan handling in onActivityResult.
 */
public class DebugOnlyActivity extends AbsBaseActivity {

    public ShareSheetDialog debugHelper;

    /**
     * Copies the first cookie (a JSON string) into a new object named _lang with the fixed value,
     * and appends it, so the original first cookie stays in the list alongside the new one. The
     * whole list is then synced. If the first entry is not valid JSON, nothing is appended, but
     * the unchanged list is still synced.
     */
    public static void changeCookie() {
        List<String> cookies = LocaleHelper.getCookies();
        if (cookies != null) {
            String cookieStr = cookies.get(0);
            try {
                JSONObject cookieObj = new JSONObject(cookieStr);
                cookieObj.put("name", "_lang");
                cookieObj.put("value", "pd_KV");
                // The modified object is appended rather than replacing index 0, so after one call
                // the list holds one more entry than before.
                cookies.add(cookieObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Runs outside the null check, so a null list from LocaleHelper is still handed to
        // syncCookies.
        LZCookieManager.syncCookies(cookies);
    }


    /**
     * Callback for the environment switch dialog: the product type the user picks is passed
     * straight on to refresh the account info.
     */
    public static void applyEnvironment(int prodType) {
        LoginHelper.refreshAccountInfo(prodType);
    }


    private void switchEnvironment() {
        // The method reference fits the dialog's callback because applyEnvironment takes the
        // single int the dialog supplies.
        EnvConfig.showSwitchEnvDialog(this, DebugOnlyActivity::applyEnvironment);
    }

    /**
     * Resolves the mock activity by class name at run time, so this class needs no compile-time
     * link to it. If the class is not on the classpath, the exception is swallowed and nothing
     * opens.
     */
    private void openEasyMock() {
        try {
            Class clazz = Class.forName("com.tmall.wireless.disguiser.main.MockActivity");
            Intent intent = new Intent(DebugOnlyActivity.this, clazz);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    private void shareTestUrl() {

        // The share service may not be registered; in that case the tap does nothing.
        IShareService shareService = ServiceLocator.getInstance().getService(IShareService.class);

        if (shareService != null) {
            shareService.shareUrl(DebugOnlyActivity.this, "https://shop.example/", 3000,
                "Test title",
                "https://img-cdn.example/images/ims-web/TB12_ByawFY.1VjSZFnXXcFHXXa.png",
                "", "");
        }

    }

    /**
     * Static entry point that works from any Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DebugOnlyActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application; an Activity context starts it in its own task instead.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Only in debug builds, looks up the class by name and calls its static no-argument init
     * through reflection, which is why invoke receives a null target. Any lookup or call failure
     * is printed and ignored. onActivityResult calls this right before opening the template
     * preview.
     */
    public final void initPelriTo(){
        if(AppContext2.isDebug()) {
            try {

                Class clazz = Class.forName("com.sc.lazada.foundation.pelrito.PelriToInit");

                clazz.getMethod("init").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each putMenu below registers one entry in group 12. The second builder value runs from 0 to
     * 29 in the same order as registration, and the click handler fetches entries by group 12 and
     * row position. Adding or reordering entries should therefore keep the two in step.
     */
    public final void initView() {
        // Same reference as DebugOnlyActivity.this; the method references and anonymous actions
        // below use it.
        DebugOnlyActivity that = this;
        // Only resolves after setContentView in onCreate has inflated the list layout.
        CoMenuItemListView lytDebugList = findViewById(R.id.lyt_debug_list);

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
                .setTitleRes(12)
                .setDescriptionRes(0)
                .setTitle("Switch Environment")
                .setAction(that::switchEnvironment)
                .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
                .setTitleRes(12)
                .setDescriptionRes(1)
                .setTitle("Easy Mock")
                .setAction(that::openEasyMock)
                .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
                .setTitleRes(12)
                .setDescriptionRes(2)
                .setTitle("Force Login")
                .setAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        LoginHelper.showForceLoginDialog(that);
                    }
                })
                .build()
        );

        // Turns off HTTPS and the SSL check in ErrorMessages, disables SSL in the network config,
        // and installs HttpSslUtil's accept-all hostname verifier and socket factory. These are
        // static, process-wide settings, and nothing on this screen switches them back.
        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
                .setTitleRes(12)
                .setDescriptionRes(3)
                .setTitle("Https Downgrade")
                .setAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        ErrorMessages.getInstance().setHttpsEnabled(false).setSslCheckEnabled(false);
                        NetworkConfigCenter.setSSLEnabled(false);
                        HttpSslUtil.setHostnameVerifier(HttpSslUtil.ALLOW_ALL_HOSTNAME_VERIFIER);
                        HttpSslUtil.setSslSocketFactory(HttpSslUtil.TRUST_ALL_SSL_SOCKET_FACTORY);
                    }
                })
                .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
                .setTitleRes(12)
                .setDescriptionRes(4)
                .setTitle("Scan")
                .setAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // The scanner is started with this activity, and onActivityResult handles
                        // its result under CaptureLauncher.REQUEST_CODE_SCAN.
                        ServiceLocator.getInstance().getService(IImageService.class).capture(that);
                    }
                })
                .build()
        );

        // Applies the fixed language value in three places: as a _lang cookie, as the
        // x-i18n-language header, and through an interceptor that rewrites the data of each
        // request built afterwards.
        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
                .setTitleRes(12)
                .setDescriptionRes(5)
                .setTitle("Show Medusa Key")
                .setAction(new SettingsMenu.ISettingsAction() {

                    @Override
                    public void execute() {
                        changeCookie();
                        mtopsdk.mtop.intf.a_2.w("INNER", "HEADER", "x-i18n-language", "pd_KV");
                        app.mtop.MtopRequestBuilder.setInterceptor(new MtopBuilderIntercept() {
                            @Override
                            public void intercept(MtopBuilder mtopBuilder) {
                                // Parses the request's data as a JSON object. Fastjson returns
                                // null for null or empty text, so a fresh object is used instead,
                                // and the two keys are still sent.
                                com.alibaba.fastjson.JSONObject hookParams = JSON.parseObject(mtopBuilder.a.getData());
                                if (hookParams == null) {
                                    hookParams = new com.alibaba.fastjson.JSONObject();
                                }
                                // Existing lang or _lang keys are overwritten. For example, data
                                // {"id":5} is sent as an object holding id plus lang and _lang,
                                // both set to the fixed value.
                                hookParams.put("lang", "pd_KV");
                                hookParams.put("_lang", "pd_KV");
                                // Written back as a string so the rewritten parameters replace the
                                // original data.
                                mtopBuilder.a.setData(hookParams.toJSONString());
                            }
                        });
                    }
                })
                .build()
        );
        // Same three-part setup as the previous entry, but it uses the current locale's language
        // code and sets no cookie.
        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
                .setTitleRes(12)
                .setDescriptionRes(6)
                .setTitle("Show Medusa Value")
                .setAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // The header is set once, with the language code at tap time. The
                        // interceptor below reads the code again on every request.
                        mtopsdk.mtop.intf.a_2.w("INNER", "HEADER", "x-i18n-language", CountryLocale.getLanguageCode());
                        app.mtop.MtopRequestBuilder.setInterceptor(new MtopBuilderIntercept() {
                            @Override
                            public void intercept(MtopBuilder mtopBuilder) {
                                com.alibaba.fastjson.JSONObject hookParams = JSON.parseObject(mtopBuilder.a.getData());
                                if (hookParams == null) {
                                    hookParams = new com.alibaba.fastjson.JSONObject();
                                }
                                hookParams.put("lang", CountryLocale.getLanguageCode());
                                hookParams.put("_lang", CountryLocale.getLanguageCode());
                                // After the data is rewritten, each intercepted request also
                                // triggers a session-cookie refresh.
                                mtopBuilder.a.setData(hookParams.toJSONString());

                                // 请求前刷新Cookie
                                LocaleHelper.refreshSessionCookies();
                            }
                        });
                    }
                })
                .build()
        );

        // Opens a dialog to edit one header value, which is kept in UserPreferences under the same
        // key so the next dialog starts from it.
        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
                .setTitleRes(12)
                .setDescriptionRes(7)
                .setTitle("Eagleeye-UserData")
                .setAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        final Dialog dialog = new Dialog(DebugOnlyActivity.this, R.style.popupDialog);
                        dialog.setContentView(R.layout.lyt_me_debug_add_header);
                        final EditText editText = dialog.findViewById(R.id.data);
                        String oldEagleeyeUserData = UserPreferences.getInstance().getString("eagleeye-userdata", "");
                        // An empty stored value leaves the field blank. Otherwise the caret goes
                        // to the end so typing appends.
                        if (!TextUtils.isEmpty(oldEagleeyeUserData)) {
                            editText.setText(oldEagleeyeUserData);
                            editText.setSelection(oldEagleeyeUserData.length());
                        }
                        TextView closeBtn = dialog.findViewById(R.id.dialog_confirm);
                        TextView cancelBtn = dialog.findViewById(R.id.dialog_close);
                        closeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Dismissing first is harmless, because the EditText still holds
                                // its text. An empty entry sets an empty header and stores an
                                // empty string, so the next dialog opens blank.
                                dialog.dismiss();
                                String eagleeyeUserData = editText.getText().toString();
                                // The header is written before the value is saved; both get
                                // exactly the text as typed, with no trimming.
                                mtopsdk.mtop.intf.a_2.w("INNER", "HEADER", "eagleeye-userdata", eagleeyeUserData);
                                UserPreferences.getInstance().putString("eagleeye-userdata", eagleeyeUserData);
                            }
                        });
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        // Screen width minus a 24 dp margin on each side. On a 1080 px screen at
                        // density 3, 24 dp is 72 px, giving 1080 - 144 = 936 px.
                        int width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPxInt(24) * 2;
                        // The window's decor padding is cleared so the width set next is the
                        // content's actual width.
                        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.show();

                    }
                })
                .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(8)
            .setTitle("Share Link")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    com.alibaba.fastjson.JSONObject jo = new com.alibaba.fastjson.JSONObject();
                    jo.put("shareLink", "https://www.facebook.com");
                    {
                        try {
                            PackageInfo packageInfo = AppContext2.getContext().getPackageManager()
                                .getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                            for (Signature signature : packageInfo.signatures) {
                                // A new digest is made for each signature, so no state carries
                                // over between certificates. "SHA" resolves to SHA-1 in standard
                                // Java providers.
                                MessageDigest md = MessageDigest.getInstance("SHA");
                                md.update(signature.toByteArray());
                                // Base64.DEFAULT ends the encoded text with a line break.
                                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);

                            }
                        } catch (Exception e) {
                            // A missing package or digest algorithm is caught here and the entry
                            // does nothing more.
                            e.getMessage();
                        }
                    }

                }
            })
            .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(9)
            .setTitle("Share Image")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    com.alibaba.fastjson.JSONObject jo = new com.alibaba.fastjson.JSONObject();
                    jo.put("sharePhoto", "https://www.google.com/images/branding/googlelogo/2x/googlelogo_color_272x92dp.png");

                }
            })
            .build()
        );


        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(10)
            .setTitle("Voucher")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    String url;
                    if(EnvConfig.isOnline()){
                        url = EnvConfig.getEnvProperties().getLazadaDomain()+"/m/voucher/index?choosable=true";
                    }else{
                        url = "https://m-pre.seller.example/m/voucher/index?choosable=true";
                    }
                    INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                    // The navigator service is used without a null check, unlike the share service
                    // elsewhere in this class.
                    navigatorService.navigate(DebugOnlyActivity.this, url);
                }
            })
            .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(11)
            .setTitle("Clear Cache")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    // Clears only the preferences scoped to the current login's user id.
                    UserPreferences.forUser(AppContext2.getLoginInterface().getUserId()).clear();
                }
            })
            .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(12)
            .setTitle("vedio")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    // Uses a fixed local path. When that file is missing, the remote address below
                    // is played instead.
                    File file = new File("/storage/emulated/0/Android/data/com.sc.lazada.dev/cache/videos/VIDEO_20190225_113234.mp4");

                    try {
                        Uri intentUri;

                        if (file.exists()) {
                            // 7.0之后适配
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intentUri = FileProvider.getUriForFile(DebugOnlyActivity.this, DebugOnlyActivity.this.getPackageName() + ".fileprovider", file);
                            } else {
                                intentUri = Uri.fromFile(file);
                            }
                        }else{
                            intentUri = Uri.parse("http://video-test.example/psp/20190220/5fe2deb7-a4b2-4013-9683-9778ee1c4da7");
                        }


                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // setFlags replaces all flags, leaving only the read grant the viewer
                        // needs to open the content URI.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(intentUri, "video/*");
                        // Any failure, including no app that can play video, is caught below and
                        // ignored.
                        DebugOnlyActivity.this.startActivity(intent);

                    }catch (Exception e){

                    }
                }
            })
            .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(13)
            .setTitle("Flutter About")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    // The route query parameter is appended on the object Dragon.navigation
                    // returns, not on the NavUri, because the NavUri chain closes after
                    // path("flutter").
                    Dragon.navigation(DebugOnlyActivity.this.getApplicationContext(), NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("flutter")).appendQueryParameter("route", "order_review").start();
                }
            })
            .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(14)
            .setTitle("Wallet")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    // Path strings are passed as written; some entries here start with a slash and
                    // some do not.
                    Dragon.navigation(DebugOnlyActivity.this.getApplicationContext(), NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("/tw_wallet/entry")).start();
                }
            })
            .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(15)
            .setTitle("shareSdk")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {

                    IShareService shareService = ServiceLocator.getInstance().getService(IShareService.class);

                    if (shareService != null) {
                        // Shares a fixed link with the value 100 and empty strings for the
                        // remaining arguments; it is skipped if the share service is missing.
                        shareService.shareUrl(DebugOnlyActivity.this,
                            "https://shop.example/shop/migrationtest2?laz_trackid=2:mm_150130929_51752046_2010752059:clk5hhokc1drasg87mtnuu", 100,
                            "",
                            "",
                            "", "");
                    }
                }
            })
            .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(16)
            .setTitle("lightPublish")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {

                    // Uses the application context, not this activity, to open the route.
                    ActivityUtils.navigate(AppContext2.getContext(), "/lightpublish/presentSemi");
                }
            })
            .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(17)
            .setTitle("facebook publish pages")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {

                    IShareService shareService = ServiceLocator.getInstance().getService(IShareService.class);

                    if (shareService != null) {
                        // Skipped when no share service is registered; it is called with the
                        // application context and the value 3.
                        shareService.choosePublishPage(AppContext2.getContext(), 3);
                    }
                }
            })
            .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(18)
            .setTitle("StoreBuilder")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    Dragon.navigation(DebugOnlyActivity.this.getApplicationContext(), NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("store_builder")).start();
                }
            })
            .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
                .setTitleRes(12)
                .setDescriptionRes(19)
                .setTitle("Photo Tag")
                .setAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        Dragon.navigation(DebugOnlyActivity.this.getApplicationContext(), NavUri.get()
                            .scheme(NavConfig.getScheme())
                            .host(NavConfig.getHost())
                            .path("photo_tag")).start();
                    }
                })
                .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
                .setTitleRes(12)
                .setDescriptionRes(20)
                .setTitle("Photo Editor")
                .setAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        Dragon.navigation(DebugOnlyActivity.this.getApplicationContext(), NavUri.get()
                            .scheme(NavConfig.getScheme())
                            .host(NavConfig.getHost())
                            .path("/photoeditor")).start();
                    }
                })
                .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(21)
            .setTitle("sid失效")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    // Replaces the session id with a placeholder, then passes the user id and the
                    // new session id on to the request builder, so requests built afterwards use
                    // the placeholder session.
                    LoginModule.getInstance().setSessionId("test-sid");
                    MtopRequestBuilder.registerSession(LoginModule.getInstance().getUserId(), LoginModule.getInstance().getSessionId());
                }
            })
            .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(22)
            .setTitle("product - search")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    Dragon.navigation(DebugOnlyActivity.this.getApplicationContext(), NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("/searchproduct")).start();
                }
            })
            .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(23)
            .setTitle("order")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    Dragon.navigation(DebugOnlyActivity.this.getApplicationContext(), NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("/order")).start();
                }
            })
            .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(24)
            .setTitle("refreshtoken失效")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {

                    // Only the token in LoginModule is replaced; unlike the session entry above,
                    // nothing is registered with the request builder.
                    LoginModule.getInstance().setToken("test-refreshtoken");
                }
            })
            .build()
        );


        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(25)
            .setTitle("productManagerTest")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    // extraData is a loose object literal with unquoted keys, passed as a string
                    // exactly as written.
                    Dragon.navigation(DebugOnlyActivity.this.getApplicationContext(), NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .param("extraData", "{productId:4000808690137}")
                        .path("/ae_spuDetail")).start();
                }
            })
            .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(26)
            .setTitle("SKUManagerActivity")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    // Same route style as the previous entry, with a SKU id list added to the
                    // extraData string.
                    Dragon.navigation(DebugOnlyActivity.this.getApplicationContext(), NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .param("extraData", "{productId:4000808690137,skuIds:[10000010465000352,10000010465000353]}")
                        .path("/ae_skuDetail")).start();
                }
            })
            .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(27)
            .setTitle("managereview")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    Dragon.navigation(DebugOnlyActivity.this.getApplicationContext(), NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("/managereview")).start();
                }
            })
            .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
            .setTitleRes(12)
            .setDescriptionRes(28)
            .setTitle("router")
            .setAction(new SettingsMenu.ISettingsAction() {
                @Override
                public void execute() {
                    // Opens the router debug screen with this activity.
                    RouterDebugActivity.newInstance(DebugOnlyActivity.this);
                }
            })
            .build()
        );

        SettingsMenuManager.getInstance().putMenu(new SettingsMenu.SettingsMenuBuilder()
                .setTitleRes(12)
                .setDescriptionRes(29)
                .setTitle("Share")
                .setAction(that::shareTestUrl)
                .build()
        );
        
        // Builds the rows for group 12 from everything registered above, so every putMenu call
        // must come before this line.
        lytDebugList.initSettingItems(SettingsMenuManager.getInstance().buildMenuItems(12, 1));

        lytDebugList.setOnItemClickListener(new CoMenuItemListView.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, CoMenuItemListView.SettingsItem item, int position) {
                // Looks the entry up by group and tapped row. A missing entry or one without an
                // action makes the tap a no-op.
                SettingsMenu menu = SettingsMenuManager.getInstance().getMenu(12, position);
                if (menu != null && menu.getAction() != null) {
                    menu.getAction().execute();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == CaptureLauncher.REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            String captureResult = data.getStringExtra("SCAN_RESULT");
            // The raw scan text is always shown in a long toast before any routing.
            ToastUtils2.showLongPostToastText(this,captureResult);
            if (!TextUtils.isEmpty(captureResult) && captureResult.contains("previewParam=")) {
                // Only the first previewParam= occurrence counts; everything after it is taken and
                // then URL-decoded.
                int indexCapture = captureResult.indexOf("previewParam=");
                String params = captureResult.substring(indexCapture + "previewParam=".length());
                try {
                    // For example, a scan ending previewParam=templateMock%3Dabc decodes to
                    // templateMock=abc, and previewInfo becomes abc.
                    String decodeParams = URLDecoder.decode(params, "UTF-8");
                    // Decoded text without templateMock= falls through to the later checks.
                    if (decodeParams.contains("templateMock=")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("params:").append(params);

                        Intent intent = new Intent();
                        intent.setClassName(this, "com.taobao.android.preview.DXTemplatePreviewActivity");
                        // Cuts at the first '=' in the decoded text. If another key comes first,
                        // as in x=1&templateMock=abc, previewInfo is 1&templateMock=abc.
                        intent.putExtra("previewInfo", decodeParams.substring(decodeParams.indexOf("=")+1));
                        // Runs the debug-only init before the preview activity starts.
                        initPelriTo();
                        startActivity(intent);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (!TextUtils.isEmpty(captureResult)&&captureResult.startsWith("mini://")){
                ServiceLocator.getInstance().build("/mini_app/activity").withString("mini_original_url",captureResult).navigation(DebugOnlyActivity.this);
                return;
            }
            // Every other scan result, including an empty one, goes to the general navigator, and
            // super.onActivityResult runs afterwards.
            INavigatorService iRoutorService = ServiceLocator.getInstance()
                .getService(INavigatorService.class);
            iRoutorService.navigate(this,captureResult);
        }
        // Reached for results that are not scans or not RESULT_OK, and for scans sent to the
        // navigator.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initView, because initView looks up the list view by id.
        setContentView(R.layout.lyt_debug_only_list);
        setStatusBarTranslucent();
        initView();
    }

}
