/*
 * Acts as a singleton go-between that lets home page views reach two handler objects and two
 * listeners without keeping the handlers alive. Handlers are stored as weak references, so each
 * forwarding method first resolves the referent and falls back to a fixed default (empty string,
 * false, true, or doing nothing) when none is registered or it has been collected. Listeners are
 * held strongly and notified only when one has been set. Every setter replaces the previous value,
 * so only the last registered handler or listener receives calls.
 */
package com.zalnotra.android.compat.homepagetools.viewpos;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

public class HomePageTabInteractManager {
    /**
     * Last url passed to onClick, stored even when no tab handler is available; null until the
     * first click.
     */
    private String mGoToType;

    private HomeTabEventListener homeTabEventListener = null;
    private CampaignIconEventListener iconEventListener = null;

    /**
     * Weak references keep this long-lived singleton from preventing the registered handlers from
     * being garbage collected.
     */
    private WeakReference<HomepageHandler.HomeTabHandler> wHomeTabHandler;
    private WeakReference<HomepageHandler> wHomepageHandler;

    /**
     * Returns null when nothing was registered or the referent has been collected, so every caller
     * null-checks the result.
     */
    private HomepageHandler.HomeTabHandler getHomeTabHandler(){
        if(wHomeTabHandler!=null && wHomeTabHandler.get()!=null){
            return wHomeTabHandler.get();
        }
        return null;
    }

    private HomepageHandler getHomepageHandler(){
        if(wHomepageHandler!=null && wHomepageHandler.get()!=null){
            return wHomepageHandler.get();
        }
        return null;
    }

    public static final class SINGLE_HOLDER{
        public static final HomePageTabInteractManager INSTANCE =  new HomePageTabInteractManager();

        private SINGLE_HOLDER() {}
    }

    public static  HomePageTabInteractManager instance(){
        return SINGLE_HOLDER.INSTANCE;
    }

    public void setHomeTabHandler(HomepageHandler.HomeTabHandler handler){
        wHomeTabHandler = new WeakReference<>(handler);
    }

    public void setHomePageHandler(HomepageHandler handler){
        wHomepageHandler = new WeakReference<>(handler);
    }

    public void setCampaignIconEventListener(CampaignIconEventListener listener){
        iconEventListener = listener;
    }

    public void notifyCompaignIconNeedCheck(){
        if(iconEventListener != null){
            iconEventListener.onIconStateNeedCheck();
        }
    }

    public void setHomeTabEventListener(HomeTabEventListener listener){
        homeTabEventListener = listener;
    }

    public void notifyHomeTabCheck(String icon, String iconSelect){
        if(homeTabEventListener != null){
            homeTabEventListener.updateIconAndText(icon, iconSelect);
        }
    }

    public void notifyHomeTabFestivalImg(String url, String text){
        if(homeTabEventListener != null){
            homeTabEventListener.updateFestivalImg(url, text);
        }
    }

    public String getClickUrl(){
        HomepageHandler handler = getHomepageHandler();
        return handler!=null ? handler.getClickUrl(): "";
    }

    public String getFullIcon(){
        HomepageHandler handler = getHomepageHandler();
        return handler!=null ? handler.getFullIcon(): "";
    }

    public String getImage(){
        HomepageHandler handler = getHomepageHandler();
        return handler!=null ? handler.getImage(): "";
    }

    /**
     * Returns true only if a home page handler was present and received the view; false means the
     * call was dropped.
     */
    public boolean setExposure(View view){
        HomepageHandler handler = getHomepageHandler();
        if(handler != null){
            handler.setExposure(view);
            return true;
        }else{
            return false;
        }
    }

    /**
     * This overload goes to the tab handler, not the home page handler.
     */
    public boolean setExposure(View view, String url){
        HomepageHandler.HomeTabHandler handler = getHomeTabHandler();
        if(handler != null){
            handler.setExposure(view, url);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Defaults to true when no handler is registered, unlike checkTabIconShow, which defaults to
     * false.
     */
    public boolean checkPosCanShow(){
        HomepageHandler handler = getHomepageHandler();
        return handler !=null ? handler.checkIsComapignIconShownPos(): true;
    }

    public boolean checkTabIconShow(){
        HomepageHandler.HomeTabHandler handler = getHomeTabHandler();
        return handler !=null ? handler.checkTabIconShow(): false;
    }

    public String getHPVersion(){
        HomepageHandler.HomeTabHandler handler = getHomeTabHandler();
        return handler !=null ? handler.getHPVersion(): "";
    }

    /**
     * The url is saved before the handler check, so getGoToType reflects this click even if the
     * handler is gone.
     */
    public void onClick(View view, String url){
        mGoToType = url;
        HomepageHandler.HomeTabHandler handler = getHomeTabHandler();
        if(null != handler){
            handler.onClick(view, url);
        }
    }

    public String getGoToType(){
        return mGoToType;
    }

    public void navUrl(Activity activity, String url){
        HomepageHandler handler = getHomepageHandler();
        if(null != handler){
            handler.navUrl(activity, url);
        }
    }
}
