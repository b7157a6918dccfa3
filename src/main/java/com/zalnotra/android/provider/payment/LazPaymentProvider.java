package com.zalnotra.android.provider.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.zalnotra.android.utils.NavUtils;

import java.util.concurrent.atomic.AtomicInteger;

public enum LazPaymentProvider {

    INSTANCE;

    /**
     * Shared across threads, so each prefetch gets a distinct id. incrementAndGet hands out 2001
     * first. The count restarts with the process.
     */
    private final static AtomicInteger sPrefetchIdGenerator = new AtomicInteger(2000); // for preload pay data

    /**
     * 检查地址是否支付页weex地址
     *
     * @param url 需要检查的url地址
     * @return 地址符合返回true，否则false
     */
    public boolean checkIndependentPaymentWeexUrl(String url){
        if(!TextUtils.isEmpty(url)){
            String weexPaymentUrl = PaymentOrangeUtil.getIndependentPaymentWeexUrl(I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode());
            if(!TextUtils.isEmpty(weexPaymentUrl)){
                // The base is matched together with "?", so a bare base without a query never
                // matches, and "/cashier-mini" does not match "/cashier-mini-sdk?..." because the
                // next character must be "?".
                return url.startsWith(weexPaymentUrl + "?");
            }
        }
        return false;
    }

    /**
     * second pay page weex url
     *
     * @param url url to check
     * @return boolean
     */
    public boolean checkSecondPaymentWeexUrl(String url){
        if(!TextUtils.isEmpty(url)){
            String weexPaymentUrl = PaymentOrangeUtil.getSecondPaymentWeexUrl(I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode());
            if(!TextUtils.isEmpty(weexPaymentUrl)){
                return url.startsWith(weexPaymentUrl + "?");
            }
        }

        return false;
    }
    /**
     * 检查地址是否支付页weex/h5地址
     *
     * @param url 需要检查的url地址
     * @return 地址符合返回true，否则false
     */
    public boolean checkWeexOrH5PaymentUrl(String url){
        // Each check repeats the empty test and looks up the country's configured base. An unknown
        // country yields a null base, which counts as no match.
        return !TextUtils.isEmpty(url)
                && (checkIndependentPaymentWeexUrl(url)
                || checkGeminiPaymentH5Url(url)
                || checkSecondPaymentWeexUrl(url));
    }

    /**
     * 检查地址是否独立支付页地址
     *
     * @param url 需要检查的url地址
     * @return 地址符合返回true，否则false
     */
    public boolean checkIndependentNativePaymentUrl(String url){
        if(!TextUtils.isEmpty(url)){
            return url.startsWith("https://native.m.shop.example/mini-payment?");
        }

        return false;
    }

    /**
     * Second native url
     *
     * @param url : url
     * @return : true, need block url, otherwise false
     */
    public boolean checkSecondNativePaymentUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.startsWith("https://native.m.shop.example/payment?");
        }

        return false;
    }

    /**
     * gemini payment h5 url
     *
     * @param url url to check
     * @return boolean
     */
    public boolean checkGeminiPaymentH5Url(String url){
        if(!TextUtils.isEmpty(url)){
            String geminiPaymentUrl = PaymentOrangeUtil.getGeminiPaymentH5Url(I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode());
            if(!TextUtils.isEmpty(geminiPaymentUrl)){
                return url.startsWith(geminiPaymentUrl + "?");
            }
        }

        return false;
    }

    /**
     * 检查地址是否双重native支付页地址
     *
     * @param url 需要检查的url地址
     * @return 地址符合返回true，否则false
     */
    public boolean checkGeminiNativePaymentUrl(String url){
        if(!TextUtils.isEmpty(url)){
            return url.startsWith("https://native.m.shop.example/mini-pop-payment?");
        }

        return false;
    }

    /**
     * 检查地址是否支付页地址
     *
     * @param url 需要检查的url地址
     * @return 地址符合返回true，否则false
     */
    public boolean checkNativePaymentUrl(String url){
        return !TextUtils.isEmpty(url)
                && (checkIndependentNativePaymentUrl(url) || checkGeminiNativePaymentUrl(url) || checkSecondNativePaymentUrl(url) );
    }

    /**
     * 检查密码页url地址
     * @param url 密码页url地址
     * @return 密码页地址验证通过返回true，否则false
     */
    public boolean checkPaymentUrl(String url){
        // Any exception thrown while resolving the configured urls is printed and reported as "not
        // a payment url".
        try {
            return !TextUtils.isEmpty(url)
                    && (checkNativePaymentUrl(url) || checkWeexOrH5PaymentUrl(url));
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 替换native支付页地址为weex支付页地址
     *
     * @param url 需要替换的url地址
     * @return 替换后的url，如果替换失败则返回原地址
     */
    public String replaceNativeUrl(String url){
        try {
            // Each native prefix ends in "?", so the three branches cannot match the same url.
            if(checkIndependentNativePaymentUrl(url)){
                String weexUrl = PaymentOrangeUtil.getIndependentPaymentWeexUrl(I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode());
                if(!TextUtils.isEmpty(weexUrl)){
                    url = url.replace("https://native.m.shop.example/mini-payment?", weexUrl + "?wh_weex=true&");
                }
            } else if(checkGeminiNativePaymentUrl(url)){
                String h5Url = PaymentOrangeUtil.getGeminiPaymentH5Url(I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode());
                if(!TextUtils.isEmpty(h5Url)){
                    url = url.replace("https://native.m.shop.example/mini-pop-payment?", h5Url + "?hybird=1&");
                }
            } else if (checkSecondNativePaymentUrl(url)) {
                String weexUrl = PaymentOrangeUtil.getSecondPaymentWeexUrl(I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode());
                if (!TextUtils.isEmpty(weexUrl)) {
                    url = url.replace("https://native.m.shop.example/payment?", weexUrl + "?wh_weex=true&");
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 替换支付页地址
     *
     * @param url 需要替换的url地址
     * @return 替换后的url，如果替换失败则返回原地址
     */
    public String replacePaymentUrl(String url){
        // With the switch on, weex/h5 urls are rewritten to native ones. With it off, native urls
        // are rewritten to weex/h5 ones. Urls matching neither come back unchanged.
        if(isNativeSwitchOn()){
            return replaceWeexOrWeexUrl(url);
        } else {
            return replaceNativeUrl(url);
        }
    }

    /**
     * Replaces a weex or h5 payment url with the matching native payment url,
     * and starts prefetching the payment data when enabled.
     *
     * @param url url to replace
     * @return url
     */
    public String replaceWeexOrWeexUrl(String url) {
        try {
            boolean isPayUrl = false;
            if(checkIndependentPaymentWeexUrl(url)){
                url = url.replace(PaymentOrangeUtil.getIndependentPaymentWeexUrl(I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode()) + "?",
                                  "https://native.m.shop.example/mini-payment?");
                url = url.replace("wh_weex=true", "wh_weex=false");
                isPayUrl = true;
            }else if(checkGeminiPaymentH5Url(url)){
                url = url.replace(PaymentOrangeUtil.getGeminiPaymentH5Url(I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode()) + "?",
                                  "https://native.m.shop.example/mini-pop-payment?");
                // Same flag flip for the gemini page: "hybird=1" becomes "hybird=0".
                url = url.replace("hybird=1", "hybird=0");
                isPayUrl = true;
            }else if(checkSecondPaymentWeexUrl(url)){
                url = url.replace(PaymentOrangeUtil.getSecondPaymentWeexUrl(I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode()) + "?",
                        "https://native.m.shop.example/payment?");
                url = url.replace("wh_weex=true", "wh_weex=false");
                isPayUrl = true;
            }
            if(isPayUrl && PaymentOrangeUtil.isPrefetchOn()){
                // Matched urls always contain "?", so appending with "&" keeps the query valid.
                // The same url, id included, is returned and sent to the prefetch service, so the
                // page and the prefetch share one id.
                url = url + "&prefetchId=" + String.valueOf(sPrefetchIdGenerator.incrementAndGet());
                startPrefetchService(url);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }

    /**
     * start prefetch payment data service
     *
     * @param url payment url to prefetch
     */
    public void startPrefetchService(String url){
        try {
            Intent serviceIntent = new Intent("com.zalnotra.android.payment.prefetch");
            // The explicit component makes this an explicit service intent. Android rejects
            // implicit intents passed to startService, and any failure to start is only printed.
            serviceIntent.setClassName(LazGlobal.sApplication.getPackageName(), "com.zalnotra.android.payment.service.PaymentPrefetchService");
            serviceIntent.putExtra("url", url);
            LazGlobal.sApplication.startService(serviceIntent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 跳转密码页
     *
     * @param context 当前所在的上下文
     * @param bundle  传递参数
     * @param url     密码页的url地址
     * @param intentFlags 设置intent标志位
     * @return true 表示开启成功，false表示开启失败
     */
    public boolean openNativePaymentPage(Context context, Bundle bundle, String url, Integer intentFlags, Integer requestCode){
       // A null context or empty url returns false without navigating.
       if(null == context || TextUtils.isEmpty(url)){
           return false;
       }
        try {
            // This always rewrites to the native url, whatever isNativeSwitchOn says, and may
            // start a prefetch as a side effect.
            url = replaceWeexOrWeexUrl(url);
            return startActivityOrForResult(context, url, bundle, intentFlags, requestCode);
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 跳转密码页
     *
     * @param context 当前所在的上下文
     * @param bundle  传递参数
     * @param intentFlags 设置intent标志位
     * @return true 表示开启成功，false表示开启失败
     */
    public boolean openH5HalfLayer(Context context, Bundle bundle, Integer intentFlags){
        return openH5HalfLayer(context, bundle, intentFlags, null);
    }

    /**
     * 跳转密码页
     *
     * @param context 当前所在的上下文
     * @param bundle  传递参数
     * @param intentFlags 设置intent标志位
     * @return true 表示开启成功，false表示开启失败
     */
    public boolean openH5HalfLayer(Context context, Bundle bundle, Integer intentFlags, Integer requestCode){
        // This fixed url opens the half layer. The target page url travels in the bundle instead.
        String url = "https://native.m.shop.example/layerpayment/web";
        return startActivityOrForResult(context, url, bundle, intentFlags, requestCode);
    }

    /**
     * @param context
     * @param url
     * @param scene  scene value  use
     * @param intentFlags
     */
    public boolean openH5HalfLayer(Context context, String url, String scene, Integer intentFlags) {
        Bundle bundle = new Bundle();
        // The half layer reads the keys "scene" and "url" from the bundle.
        bundle.putString("scene", scene);
        bundle.putString("url", url);
        return openH5HalfLayer(context, bundle, intentFlags);
    }

    /**
     * open native payment page
     *
     * @param context
     * @param url
     * @param intentFlags
     */
    public boolean openNativePaymentPage(Context context, String url, Integer intentFlags, Integer requestCode){
        // Passes a fresh Bundle, so the bundle is never null on this path.
        return openNativePaymentPage(context, new Bundle(), url, intentFlags, requestCode);
    }

    /**
     * @return : Did use native payment page
     */
    public boolean isNativeSwitchOn() {
        return PaymentOrangeUtil.isNativeSwitchOn();
    }

    /**
     * start activity or startActivityForResult
     *
     * @param context
     * @param url : url
     * @param bundle : bundle
     * @param intentFlags : intent flags
     * @param requestCode : requestCode, if requestCode isNull using neo navigation, otherwise startActivityForResult
     * @return true: success, otherwise failed
     */
    private boolean startActivityOrForResult(Context context, String url, Bundle bundle, Integer intentFlags, Integer requestCode) {
      // A null requestCode means a plain start; any other value starts for a result with that
      // code.
      if(requestCode == null) {
          return NavUtils.startActivity(context, bundle, NavUri.get().url(url), intentFlags);
      }else {
          return NavUtils.startActivityForResult(context, bundle, NavUri.get().url(url), intentFlags, requestCode);
      }
    }
}
