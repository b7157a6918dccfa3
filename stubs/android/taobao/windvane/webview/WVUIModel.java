// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the loading, error and
// navigation-bar views around a web view: shows and hides the views it was given.
package android.taobao.windvane.webview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.taobao.windvane.view.AbstractNaviBar;
import android.taobao.windvane.view.WebErrorView;
import android.view.View;

public class WVUIModel {
    protected Context context;
    protected View hostView;
    private View loadingView;
    private View errorView;
    private AbstractNaviBar naviBar;
    private boolean showLoading = true;
    private boolean errorShown;

    public WVUIModel(Context context, View hostView) {
        this.context = context;
        this.hostView = hostView;
    }

    public void enableShowLoading() {
        showLoading = true;
    }

    public void disableShowLoading() {
        showLoading = false;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setLoadingView(View view) {
        this.loadingView = view;
    }

    public void showLoadingView() {
        if (showLoading && loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setErrorView(View view) {
        this.errorView = view;
    }

    public View getErrorView() {
        if (errorView == null) {
            errorView = new WebErrorView(context);
        }
        return errorView;
    }

    public void loadErrorPage() {
        getErrorView().setVisibility(View.VISIBLE);
        errorShown = true;
    }

    public void hideErrorPage() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        errorShown = false;
    }

    public boolean isErrorShow() {
        return errorShown;
    }

    public void setNaviBar(AbstractNaviBar naviBar) {
        this.naviBar = naviBar;
    }

    public void hideNaviBar() {
        if (naviBar != null) {
            naviBar.setVisibility(View.GONE);
        }
    }

    public void resetNaviBar() {
        if (naviBar != null) {
            naviBar.resetState();
        }
    }

    public void switchNaviBar(int state) {
        if (naviBar != null) {
            naviBar.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void showNotiView(Drawable drawable, String text, int height) {
    }
}
