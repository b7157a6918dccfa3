// Stand-in for the UC web view kernel SDK (outside code that no registry serves): the settings of the UC web
// view: the platform's settings, plus the UC-only ones, which do nothing here.
package com.uc.webview.export;

public class WebSettings extends android.webkit.WebSettings {
    private final android.webkit.WebSettings delegate;

    public WebSettings(android.webkit.WebSettings delegate) {
        this.delegate = delegate;
    }

    /** UC kernel only. */
    public void setLowPriWpkBid(String bid) {
    }

    @Override public void setAppCacheEnabled(boolean flag) { delegate.setAppCacheEnabled(flag); }

    @Override public void setNavDump(boolean a0) { delegate.setNavDump(a0); }
    @Override public boolean getNavDump() { return delegate.getNavDump(); }
    @Override public void setSupportZoom(boolean a0) { delegate.setSupportZoom(a0); }
    @Override public boolean supportZoom() { return delegate.supportZoom(); }
    @Override public void setMediaPlaybackRequiresUserGesture(boolean a0) { delegate.setMediaPlaybackRequiresUserGesture(a0); }
    @Override public boolean getMediaPlaybackRequiresUserGesture() { return delegate.getMediaPlaybackRequiresUserGesture(); }
    @Override public void setBuiltInZoomControls(boolean a0) { delegate.setBuiltInZoomControls(a0); }
    @Override public boolean getBuiltInZoomControls() { return delegate.getBuiltInZoomControls(); }
    @Override public void setDisplayZoomControls(boolean a0) { delegate.setDisplayZoomControls(a0); }
    @Override public boolean getDisplayZoomControls() { return delegate.getDisplayZoomControls(); }
    @Override public void setAllowFileAccess(boolean a0) { delegate.setAllowFileAccess(a0); }
    @Override public boolean getAllowFileAccess() { return delegate.getAllowFileAccess(); }
    @Override public void setAllowContentAccess(boolean a0) { delegate.setAllowContentAccess(a0); }
    @Override public boolean getAllowContentAccess() { return delegate.getAllowContentAccess(); }
    @Override public void setLoadWithOverviewMode(boolean a0) { delegate.setLoadWithOverviewMode(a0); }
    @Override public boolean getLoadWithOverviewMode() { return delegate.getLoadWithOverviewMode(); }
    @Override public void setEnableSmoothTransition(boolean a0) { delegate.setEnableSmoothTransition(a0); }
    @Override public boolean enableSmoothTransition() { return delegate.enableSmoothTransition(); }
    @Override public void setUseWebViewBackgroundForOverscrollBackground(boolean a0) { delegate.setUseWebViewBackgroundForOverscrollBackground(a0); }
    @Override public boolean getUseWebViewBackgroundForOverscrollBackground() { return delegate.getUseWebViewBackgroundForOverscrollBackground(); }
    @Override public void setSaveFormData(boolean a0) { delegate.setSaveFormData(a0); }
    @Override public boolean getSaveFormData() { return delegate.getSaveFormData(); }
    @Override public void setSavePassword(boolean a0) { delegate.setSavePassword(a0); }
    @Override public boolean getSavePassword() { return delegate.getSavePassword(); }
    @Override public void setTextZoom(int a0) { delegate.setTextZoom(a0); }
    @Override public int getTextZoom() { return delegate.getTextZoom(); }
    @Override public void setAcceptThirdPartyCookies(boolean a0) { delegate.setAcceptThirdPartyCookies(a0); }
    @Override public boolean getAcceptThirdPartyCookies() { return delegate.getAcceptThirdPartyCookies(); }
    @Override public void setDefaultZoom(android.webkit.WebSettings.ZoomDensity a0) { delegate.setDefaultZoom(a0); }
    @Override public android.webkit.WebSettings.ZoomDensity getDefaultZoom() { return delegate.getDefaultZoom(); }
    @Override public void setLightTouchEnabled(boolean a0) { delegate.setLightTouchEnabled(a0); }
    @Override public boolean getLightTouchEnabled() { return delegate.getLightTouchEnabled(); }
    @Override public void setUserAgent(int a0) { delegate.setUserAgent(a0); }
    @Override public int getUserAgent() { return delegate.getUserAgent(); }
    @Override public void setUseWideViewPort(boolean a0) { delegate.setUseWideViewPort(a0); }
    @Override public boolean getUseWideViewPort() { return delegate.getUseWideViewPort(); }
    @Override public void setSupportMultipleWindows(boolean a0) { delegate.setSupportMultipleWindows(a0); }
    @Override public boolean supportMultipleWindows() { return delegate.supportMultipleWindows(); }
    @Override public void setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm a0) { delegate.setLayoutAlgorithm(a0); }
    @Override public android.webkit.WebSettings.LayoutAlgorithm getLayoutAlgorithm() { return delegate.getLayoutAlgorithm(); }
    @Override public void setStandardFontFamily(java.lang.String a0) { delegate.setStandardFontFamily(a0); }
    @Override public java.lang.String getStandardFontFamily() { return delegate.getStandardFontFamily(); }
    @Override public void setFixedFontFamily(java.lang.String a0) { delegate.setFixedFontFamily(a0); }
    @Override public java.lang.String getFixedFontFamily() { return delegate.getFixedFontFamily(); }
    @Override public void setSansSerifFontFamily(java.lang.String a0) { delegate.setSansSerifFontFamily(a0); }
    @Override public java.lang.String getSansSerifFontFamily() { return delegate.getSansSerifFontFamily(); }
    @Override public void setSerifFontFamily(java.lang.String a0) { delegate.setSerifFontFamily(a0); }
    @Override public java.lang.String getSerifFontFamily() { return delegate.getSerifFontFamily(); }
    @Override public void setCursiveFontFamily(java.lang.String a0) { delegate.setCursiveFontFamily(a0); }
    @Override public java.lang.String getCursiveFontFamily() { return delegate.getCursiveFontFamily(); }
    @Override public void setFantasyFontFamily(java.lang.String a0) { delegate.setFantasyFontFamily(a0); }
    @Override public java.lang.String getFantasyFontFamily() { return delegate.getFantasyFontFamily(); }
    @Override public void setMinimumFontSize(int a0) { delegate.setMinimumFontSize(a0); }
    @Override public int getMinimumFontSize() { return delegate.getMinimumFontSize(); }
    @Override public void setMinimumLogicalFontSize(int a0) { delegate.setMinimumLogicalFontSize(a0); }
    @Override public int getMinimumLogicalFontSize() { return delegate.getMinimumLogicalFontSize(); }
    @Override public void setDefaultFontSize(int a0) { delegate.setDefaultFontSize(a0); }
    @Override public int getDefaultFontSize() { return delegate.getDefaultFontSize(); }
    @Override public void setDefaultFixedFontSize(int a0) { delegate.setDefaultFixedFontSize(a0); }
    @Override public int getDefaultFixedFontSize() { return delegate.getDefaultFixedFontSize(); }
    @Override public void setLoadsImagesAutomatically(boolean a0) { delegate.setLoadsImagesAutomatically(a0); }
    @Override public boolean getLoadsImagesAutomatically() { return delegate.getLoadsImagesAutomatically(); }
    @Override public void setBlockNetworkImage(boolean a0) { delegate.setBlockNetworkImage(a0); }
    @Override public boolean getBlockNetworkImage() { return delegate.getBlockNetworkImage(); }
    @Override public void setBlockNetworkLoads(boolean a0) { delegate.setBlockNetworkLoads(a0); }
    @Override public boolean getBlockNetworkLoads() { return delegate.getBlockNetworkLoads(); }
    @Override public void setJavaScriptEnabled(boolean a0) { delegate.setJavaScriptEnabled(a0); }
    @Override public void setAllowUniversalAccessFromFileURLs(boolean a0) { delegate.setAllowUniversalAccessFromFileURLs(a0); }
    @Override public void setAllowFileAccessFromFileURLs(boolean a0) { delegate.setAllowFileAccessFromFileURLs(a0); }
    @Override public void setPluginsEnabled(boolean a0) { delegate.setPluginsEnabled(a0); }
    @Override public void setPluginState(android.webkit.WebSettings.PluginState a0) { delegate.setPluginState(a0); }
    @Override public void setDatabasePath(java.lang.String a0) { delegate.setDatabasePath(a0); }
    @Override public void setGeolocationDatabasePath(java.lang.String a0) { delegate.setGeolocationDatabasePath(a0); }
    @Override public void setDatabaseEnabled(boolean a0) { delegate.setDatabaseEnabled(a0); }
    @Override public void setDomStorageEnabled(boolean a0) { delegate.setDomStorageEnabled(a0); }
    @Override public boolean getDomStorageEnabled() { return delegate.getDomStorageEnabled(); }
    @Override public java.lang.String getDatabasePath() { return delegate.getDatabasePath(); }
    @Override public boolean getDatabaseEnabled() { return delegate.getDatabaseEnabled(); }
    @Override public void setGeolocationEnabled(boolean a0) { delegate.setGeolocationEnabled(a0); }
    @Override public boolean getJavaScriptEnabled() { return delegate.getJavaScriptEnabled(); }
    @Override public boolean getAllowUniversalAccessFromFileURLs() { return delegate.getAllowUniversalAccessFromFileURLs(); }
    @Override public boolean getAllowFileAccessFromFileURLs() { return delegate.getAllowFileAccessFromFileURLs(); }
    @Override public boolean getPluginsEnabled() { return delegate.getPluginsEnabled(); }
    @Override public android.webkit.WebSettings.PluginState getPluginState() { return delegate.getPluginState(); }
    @Override public void setJavaScriptCanOpenWindowsAutomatically(boolean a0) { delegate.setJavaScriptCanOpenWindowsAutomatically(a0); }
    @Override public boolean getJavaScriptCanOpenWindowsAutomatically() { return delegate.getJavaScriptCanOpenWindowsAutomatically(); }
    @Override public void setDefaultTextEncodingName(java.lang.String a0) { delegate.setDefaultTextEncodingName(a0); }
    @Override public java.lang.String getDefaultTextEncodingName() { return delegate.getDefaultTextEncodingName(); }
    @Override public void setUserAgentString(java.lang.String a0) { delegate.setUserAgentString(a0); }
    @Override public java.lang.String getUserAgentString() { return delegate.getUserAgentString(); }
    @Override public void setNeedInitialFocus(boolean a0) { delegate.setNeedInitialFocus(a0); }
    @Override public void setRenderPriority(android.webkit.WebSettings.RenderPriority a0) { delegate.setRenderPriority(a0); }
    @Override public void setCacheMode(int a0) { delegate.setCacheMode(a0); }
    @Override public int getCacheMode() { return delegate.getCacheMode(); }
    @Override public void setMixedContentMode(int a0) { delegate.setMixedContentMode(a0); }
    @Override public int getMixedContentMode() { return delegate.getMixedContentMode(); }
    @Override public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean a0) { delegate.setVideoOverlayForEmbeddedEncryptedVideoEnabled(a0); }
    @Override public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() { return delegate.getVideoOverlayForEmbeddedEncryptedVideoEnabled(); }
    @Override public void setOffscreenPreRaster(boolean a0) { delegate.setOffscreenPreRaster(a0); }
    @Override public boolean getOffscreenPreRaster() { return delegate.getOffscreenPreRaster(); }
    @Override public void setSafeBrowsingEnabled(boolean a0) { delegate.setSafeBrowsingEnabled(a0); }
    @Override public boolean getSafeBrowsingEnabled() { return delegate.getSafeBrowsingEnabled(); }
    @Override public void setDisabledActionModeMenuItems(int a0) { delegate.setDisabledActionModeMenuItems(a0); }
    @Override public int getDisabledActionModeMenuItems() { return delegate.getDisabledActionModeMenuItems(); }
}
