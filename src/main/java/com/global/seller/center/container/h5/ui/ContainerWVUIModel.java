/*
 * Supplies the WindVane web view's overlay UI: an error page, a loading view, a sliding notice
 * strip and a navigation bar, all placed beside the host view rather than inside it. Each overlay
 * is added to the host view's parent, falling back to the grandparent when that add throws, and is
 * shown or hidden by changing visibility and calling bringToFront. The error page lives inside
 * errorContainer, which the constructor creates once and later calls reuse. A default error or
 * loading view is built on first demand when none was supplied, and errorShown and loadingEnabled
 * hold the state the base class queries.
 */
package com.global.seller.center.container.h5.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.taobao.windvane.view.AbstractNaviBar;
import android.taobao.windvane.view.WebErrorView;
import android.taobao.windvane.webview.WVUIModel;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

public class ContainerWVUIModel extends WVUIModel {

    private Context mContext;
    public LinearLayout errorContainer;
    public View loadingView = null;
    public View errorView = null;
    public View hostView;
    public AbstractNaviBar naviBar = null;
    public TextView notiView = null;

    /**
     * Only set by enableShowLoading and disableShowLoading and reported by isShowLoading;
     * showLoadingView does not read it.
     */
    public boolean loadingEnabled = false;
    public boolean notiEnabled = true;
    // Prevents the error view from being attached twice at the same time
    public AtomicBoolean errorGuard = new AtomicBoolean(false);
    /**
     * Set only when loadErrorPage turns the container visible and cleared only when hideErrorPage
     * hides it, so it follows the container's visibility.
     */
    public boolean errorShown = false;


    public ContainerWVUIModel(Context context, View view) {
        super(context, view);
        this.mContext = context;
        this.hostView = view;
        errorContainer = new LinearLayout(context);
    }

    @Override
    public void disableShowLoading() {
        loadingEnabled = false;
    }

    public void setErrorPaddingTop(int top) {
        errorContainer.setPadding(0, top, 0, 0);
    }

    @Override
    public void enableShowLoading() {
        loadingEnabled = true;
    }

    @Override
    public View getErrorView() {
        if (this.errorView == null) {
            setErrorView(new WebErrorView(mContext));
        }
        return this.errorView;
    }

    @Override
    public void hideErrorPage() {
        // errorShown changes only when the container actually changes state, so repeated calls do
        // nothing.
        if (errorContainer != null && errorContainer.getVisibility() != View.GONE) {
            errorContainer.setVisibility(View.GONE);
            errorShown = false;
        }
    }

    @Override
    public void hideLoadingView() {
        if (loadingView != null && loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideNaviBar() {
        if (naviBar != null && naviBar.getVisibility() != View.GONE) {
            naviBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isErrorShow() {
        return errorShown;
    }

    @Override
    public boolean isShowLoading() {
        return loadingEnabled;
    }

    @Override
    public void loadErrorPage() {
        if (errorView == null) {
            errorView = new WebErrorView(mContext);
            setErrorView(errorView);
        }
        // Raised on every call so the page draws above the host view and any overlays added to the
        // same parent after it.
        errorContainer.bringToFront();
        if (errorContainer.getVisibility() != View.VISIBLE) {
            errorContainer.setVisibility(View.VISIBLE);
            errorShown = true;
        }
    }

    @Override
    public void resetNaviBar() {
        if (naviBar != null) {
            naviBar.resetState();
        }
    }

    @Override
    public void setErrorView(View view) {
        // A null view is ignored, and a call made while another setErrorView still holds the guard
        // returns without replacing the view.
        if (view == null || !errorGuard.compareAndSet(false, true)) {
            return;
        }
        this.errorView = view;
        // The container is hidden while its content is swapped; the new view shows only after
        // loadErrorPage.
        hideErrorPage();
        // A view can have only one parent, so it is detached first; adding it while still attached
        // would throw IllegalStateException.
        ViewParent p1 = errorView.getParent();
        if (p1 != null && p1 instanceof ViewGroup) {
            ((ViewGroup) p1).removeView(errorView);
        }
        // The host's own layout params object is reused, so the error page takes the host's size
        // and placement, and the centring rule added below is applied to that same object; when
        // the host has none, full-size RelativeLayout params are made.
        ViewGroup.LayoutParams layoutParams = hostView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        }
        // Clears any previous error view so the container holds exactly one child.
        errorContainer.removeAllViews();
        errorContainer.addView(errorView, layoutParams);
        errorContainer.setBackgroundColor(Color.WHITE);
        errorContainer.setAlpha(1.0f);
        // The container is added only when it has no parent yet, so repeated calls keep one
        // placement; a non-ViewGroup parent throws ClassCastException, which the catch turns into
        // an attempt on the grandparent.
        ViewParent parent = hostView.getParent();
        if (parent != null) {
            try {
                if(errorContainer.getParent() == null) {
                    ((ViewGroup) parent).addView(errorContainer, layoutParams);
                }
            } catch (Exception e) {
                // Fall back to the grandparent when the direct parent cannot host the view
                ViewParent p = parent.getParent();
                // Same already-attached check on the fallback path, so a container the first
                // attempt managed to add is not added twice.
                if (p != null && errorContainer.getParent() == null) {
                    ((ViewGroup) p).addView(errorContainer, layoutParams);
                }
            }
        }
        // Releases the guard so a later call can replace the error view.
        errorGuard.set(false);
    }

    @Override
    public void setLoadingView(View view) {
        if (view != null) {
            this.loadingView = view;
            // Starts hidden; showLoadingView makes it visible.
            loadingView.setVisibility(View.GONE);
            ViewParent p1 = loadingView.getParent();
            if (p1 instanceof ViewGroup) {
                ((ViewGroup) p1).removeView(loadingView);
            }
            // Full size and horizontally centred.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            // No already-attached check is needed here, because the view was just detached from
            // any previous parent above.
            ViewParent parent = hostView.getParent();
            if (parent != null) {
                try {
                    ((ViewGroup) parent).addView(loadingView, layoutParams);
                } catch (Exception e) {
                    ViewParent p = parent.getParent();
                    if (p != null) {
                        ((ViewGroup) p).addView(loadingView, layoutParams);
                    }
                }
            }
        }
    }

    @Override
    public void setNaviBar(AbstractNaviBar naviBar) {
        // The old bar is hidden before it is dropped, so passing null simply removes the current
        // bar.
        if (this.naviBar != null) {
            this.naviBar.setVisibility(View.GONE);
            this.naviBar = null;
        }
        if (naviBar != null) {
            this.naviBar = naviBar;
        }
    }

    public final void setNotiView(Drawable drawable, String str, int height) {
        this.notiView = new TextView(mContext);
        notiView.setTextColor(Color.parseColor("#666666"));
        notiView.setBackgroundColor(Color.parseColor("#ffe7b3"));
        notiView.setText(str);
        notiView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        notiView.setGravity(Gravity.CENTER_VERTICAL);
        ViewParent p1 = notiView.getParent();
        if (p1 != null && p1 instanceof ViewGroup) {
            ((ViewGroup) p1).removeView(notiView);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            notiView.setCompoundDrawables(drawable, null, null, null);
            // For a height of 50 px this gives 5 px between icon and text and 5 px of left
            // padding; integer division makes it 0 for heights below 10.
            int padding = height / 10;
            notiView.setCompoundDrawablePadding(padding);
            notiView.setPadding(padding, 0, 0, 0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notiView.setElevation(2.0f);
        }
        // Full width and exactly the requested height, added beside the host view like the other
        // overlays.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        ViewParent parent = hostView.getParent();
        if (parent != null) {
            try {
                ((ViewGroup) parent).addView(notiView, layoutParams);
            } catch (Exception e) {
                ViewParent p = parent.getParent();
                if (p != null) {
                    ((ViewGroup) p).addView(notiView, layoutParams);
                }
            }
        }
    }

    @Override
    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new ContainerWebWaitingView(mContext);
            setLoadingView(loadingView);
        }
        loadingView.bringToFront();
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNotiView(final Drawable drawable, final String str, final int height) {
        // A new strip is built when none exists or the text differs; a null str reuses an existing
        // strip as it is.
        if (notiView == null || (str != null && !str.equals(notiView.getText()))) {
            if (notiView != null && notiView.getParent() instanceof ViewGroup) {
                ((ViewGroup) notiView.getParent()).removeView(notiView);
            }
            setNotiView(drawable, str, height);
        }
        // Captures this call's view so the listeners below clean up only if the field still points
        // to it, not to a newer strip from a later call.
        final TextView strip = notiView;
        notiView.bringToFront();
        // Resets any offset left by an earlier animation before the slide-in starts.
        notiView.setTranslationY(0.0f);
        // Slides from -height to 0 over 1000 ms; with a height of 50 the strip starts 50 px above
        // its resting place.
        final ObjectAnimator in = ObjectAnimator.ofFloat(notiView, "translationY", -height, 0.0f);
        in.setInterpolator(new DecelerateInterpolator());
        in.setDuration(1000);
        final ObjectAnimator out = ObjectAnimator.ofFloat(notiView, "translationY", 0.0f, -height);
        out.setDuration(1000);
        out.setInterpolator(new DecelerateInterpolator());
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(in);
        // out starts 6000 ms after the set starts, so with both animations lasting 1000 ms the
        // strip is fully shown from 1 s to 6 s and gone at 7 s.
        animatorSet.play(out).after(6000);
        // Whether the out animation ends or is cancelled, the strip is detached and the field is
        // cleared if it still holds this strip, so the next showNotiView builds a fresh one.
        out.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator arg0) {}

            @Override
            public void onAnimationStart(Animator arg0) {}

            @Override
            public void onAnimationCancel(Animator arg0) {
                if (notiView == strip) {
                    ViewParent v1 = notiView.getParent();
                    if (v1 != null && v1 instanceof ViewGroup) {
                        ((ViewGroup) v1).removeView(notiView);
                    }
                    notiView = null;
                }
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                if (notiView == strip) {
                    ViewParent v1 = notiView.getParent();
                    if (v1 != null && v1 instanceof ViewGroup) {
                        ((ViewGroup) v1).removeView(notiView);
                    }
                    notiView = null;
                }
            }
        });
        animatorSet.start();
        // Re-arms tap-to-close for the strip just shown.
        notiEnabled = true;
        notiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notiEnabled is set to false after the first click and set back by the next
                // showNotiView, so later clicks on this strip do nothing.
                if (notiEnabled) {
                    // The delayed set is cancelled and the same out animator is replayed at once,
                    // so the strip slides up right away instead of waiting out the delay.
                    animatorSet.cancel();
                    AnimatorSet animatorSetClose = new AnimatorSet();
                    animatorSetClose.play(out);
                    animatorSetClose.start();
                    notiEnabled = false;
                }
            }
        });
    }

    @Override
    public void switchNaviBar(int state) {
        // Only state 1 is acted on; any other state leaves the bar untouched.
        if (naviBar != null && state == 1) {
            naviBar.startLoading();
        }
    }
}
