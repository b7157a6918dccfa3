/*
 * Gives web pages control over the hosting container's navigation and title bar. Pages can close,
 * push and pop pages, set the title, add title-bar buttons and a back handler, reload, list loaded
 * urls and show the global action dialog. execute first requires getActivity to be non-null, then
 * dispatches by action name. Each handler parses its params with fastjson and answers through the
 * callback. Title-bar actions act on the activity's current fragment. Reload, back events and url
 * resolution use the plugin's own mWebView.
 */
package com.global.seller.center.container.jsbridge;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.container.UrlUtils2;
import com.global.seller.center.globalui.dialog.GlobalActionSelectDialog;
import com.global.seller.center.globalui.dialog.GlobalActionSelectDialogItemBean;
import com.global.seller.center.globalui.survey.SurveyManager;
import com.global.seller.center.globalui.titlebar.CoTitleBar;
import com.global.seller.center.router.api.INavigatorService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import service.ServiceLocator;

public class WVApiNavigatorPlugin extends WVContainerApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // With no activity, the error is sent and false is returned before any action name is
        // checked.
        if (getActivity() == null) {
            callback.error("activity null or not H5Activity");
            return false;
        }
        if ("close".equals(action)) {
            close(params, callback);
            return true;
        } else if ("push".equals(action)) {
            push(params, callback);
            return true;
        } else if ("pop".equals(action)) {
            pop(params, callback);
            return true;
        } else if ("setTitle".equals(action)) {
            setTitle(params, callback);
            return true;
        } else if ("reload".equals(action)) {
            reLoad(params, callback);
            return true;
        } else if ("addButton".equals(action)) {
            addButton(params, callback);
            return true;
        } else if ("addBackListener".equals(action)) {
            addBackListener(params, callback);
            return true;
        } else if ("stacks".equals(action)) {
            stacks(callback);
            return true;
        } else if ("showActionDialog".equals(action)) {
            showActionDialog(params, callback);
            return true;
        }
        return false;
    }

    private void addBackListener(String msg, WVCallBackContext callback) {
        JSONObject params = JSON.parseObject(msg);
        if (params != null && getActivity().getCurrentFragment() != null && getActivity().getCurrentFragment().getTitleBar() != null) {
            String actionName = params.getString("backActionName");
            // Each press of the back control posts the backActionName event to this plugin's
            // webview with no data.
            getActivity().getCurrentFragment().getTitleBar().setBackActionListener(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVStandardEventCenter.postNotificationToJS(mWebView, actionName, null);
                }
            });
            callback.success();
        } else {
            callback.error("params error");
        }
    }

    private void addButton(String msg, WVCallBackContext callback) {
        JSONObject object = JSON.parseObject(msg);
        if (object != null) {
            // Button fields sit under query, not at the top level, e.g.
            // {"query":{"text":"Save","tapEvent":"onSave"}}.
            JSONObject params = object.getJSONObject("query");
            if (params != null) {
                String text = params.getString("text");
                String action = params.getString("tapEvent");
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(action) && getActivity().getCurrentFragment() != null && getActivity().getCurrentFragment().getTitleBar() != null) {
                    // Only the label text and the tapEvent name are passed to the title bar.
                    getActivity().getCurrentFragment().getTitleBar().addButton(text, action);
                    callback.success();
                } else {
                    callback.error("params error");
                }
            } else {
                callback.error("params error");
            }

        } else {
            callback.error("params error");
        }
    }

    /**
     * close ignores its params and finishes the activity.
     */
    private void close(String msg, WVCallBackContext callback) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
            callback.success();
        } else {
            callback.error("activity could not be null");
        }

    }

    /**
     * Expects url at the top level, with an optional settings.navbar and an optional redirect
     * flag.
     */
    private void push(String msg, WVCallBackContext callback) {
        JSONObject params = JSON.parseObject(msg);
        if (params != null) {
            String url = params.getString("url");
            JSONObject settings = params.getJSONObject("settings");
            if (settings != null) {
                String hide = settings.getString("navbar");
                // navbar is appended only when the url ends with a bare question mark. For
                // example, "page.html?" with navbar "hide" becomes "page.html?navbar=hide". Other
                // urls keep their query unchanged.
                if (url.endsWith("?")) {
                    url = url + "navbar=" + hide;
                }
            }

            Boolean redirect = params.getBoolean("redirect");
            // Relative urls are resolved against the current webview url before any flag is
            // appended.
            String targetUrl = UrlUtils2.resolveUrl(mWebView.getUrl(), url);
            // Only an explicit true adds redirect=true. It joins with & when the url already has a
            // query and with ? otherwise.
            if (redirect != null && redirect.equals(true)) {
                if (targetUrl.contains("?")) {
                    targetUrl = targetUrl + "&redirect=true";
                } else {
                    targetUrl = targetUrl + "?redirect=true";
                }
            }
            if (!TextUtils.isEmpty(targetUrl)) {
                getActivity().navigate(targetUrl);
                callback.success();
            } else {
                callback.error("params error");
            }
        } else {
            callback.error("params error");
        }
    }

    private void pop(String msg, WVCallBackContext callback) {
        JSONObject object = JSON.parseObject(msg);
        if (object != null) {
            // pages is read from the query object, while ifNeedClear and url are read from the top
            // level.
            JSONObject params = object.getJSONObject("query");
            boolean ifNeedClear = false;
            try {
                ifNeedClear = object.getBooleanValue("ifNeedClear");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The clear path replaces this activity with the url through the navigator service and
            // skips the fragment popping below.
            if (ifNeedClear) {
                String clearUrl = object.getString("url");
                if (TextUtils.isEmpty(clearUrl)) {
                    callback.error(new WVResult("clear url == null"));
                } else {
                    getActivity().finish();
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), clearUrl);
                    callback.success();
                }
                return;
            }
            // One page is popped by default. pages replaces that only when it is positive, so 0,
            // negative or absent all mean 1.
            int popSize = 1;
            if (params != null) {
                int index = params.getIntValue("pages");
                if (index > 0) {
                    popSize = index;
                }
            }
            if (getActivity() != null) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                int fragmentNum = manager.getFragments().size();
                // Popping at least as many pages as there are fragments closes the whole activity.
                // With 2 fragments, pages 3 finishes it. With 3 fragments, pages 1 pops one
                // back-stack entry.
                if (popSize >= fragmentNum) {
                    getActivity().finish();
                } else {
                    for (int i = 0; i < popSize; i++) {
                        // Immediate pops run synchronously, so each turn of the loop starts after
                        // the previous pop has finished.
                        manager.popBackStackImmediate();
                    }
                }
            }
            // Success is sent after either branch.
            callback.success();
        } else {
            callback.error("params error");
        }
    }

    private void reLoad(String msg, WVCallBackContext callback) {
        if (getActivity() != null) {
            // Refreshes the webview the plugin is bound to.
            IWVWebView webView = this.mWebView;
            if (webView != null) {
                webView.refresh();
                callback.success();
                return;
            }
        }
        callback.error("activity or webview could not be null");
    }

    private void setTitle(String msg, WVCallBackContext callback) {
        JSONObject object = JSON.parseObject(msg);
        String title = object.getString("title");
        // An empty title, no current fragment or no title bar all give the params error.
        if (!TextUtils.isEmpty(title) && getActivity().getCurrentFragment() != null && getActivity().getCurrentFragment().getTitleBar() != null) {
            getActivity().getCurrentFragment().getTitleBar().setTitle(title);
            callback.success();
        } else {
            callback.error("params error");
        }
    }

    private void showActionDialog(String msg, final WVCallBackContext callback) {
        JSONObject object = JSON.parseObject(msg);
        String url = "";
        if (object != null) {
            url = object.getString("url");
        }
        // url is optional. When present, its path is passed to SurveyManager.bindActionItem with
        // this activity before the dialog is built.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            SurveyManager.getInstance().bindActionItem(getActivity(), uri.getPath());
        }
        GlobalActionSelectDialog actionSelectDialog = new GlobalActionSelectDialog(this.getContext());
        List<GlobalActionSelectDialogItemBean> desiredActionList = new ArrayList<>();
        GlobalActionSelectDialogItemBean[] globalActionsList = CoTitleBar.getGlobalActions();
        if (globalActionsList != null && globalActionsList.length > 0) {
            for (GlobalActionSelectDialogItemBean current : globalActionsList) {
                // Only global actions marked visible are offered. A null or empty list leads to a
                // dialog with no items.
                if (current.visible) {
                    desiredActionList.add(current);
                }
            }
        }
        actionSelectDialog.setItems(desiredActionList);
        // The page gets two replies: "show" right after the dialog opens, and "dismiss" later from
        // this listener.
        actionSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.success("dismiss");
            }
        });
        actionSelectDialog.show();
        callback.success("show");
    }

    private void stacks(WVCallBackContext callback) {
        List<String> fragmentsLoadUrl = getActivity().getFragmentsLoadUrl();
        WVResult result = new WVResult();
        // The fragment urls are wrapped in an org.json array under stacks, in the order
        // getFragmentsLoadUrl returns them.
        result.addData("stacks", new JSONArray(fragmentsLoadUrl));
        callback.success(result);
    }
}
