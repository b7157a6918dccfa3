/*
 * Link span for the terms text whose own URL only selects which document to open: on click it
 * reads the type query parameter, maps the current country code to that country's seller agreement
 * (type 1) or privacy policy (type 2), and opens the result in a container page. Both maps share
 * the same eleven codes and fall back to the sg entry.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import com.global.seller.center.foundation.router.service.container.IContainerService;

import service.ServiceLocator;

public class TermPolicyURLSpan extends URLSpan {

    public TermPolicyURLSpan(String url) {
        super(url);
    }

    /**
     * Matches exact lowercase two-letter codes; equals on the constant is null-safe, so a null,
     * unknown or uppercase code such as "SG" gets the sg page at the end.
     */
    private String getPrivacy(String code) {
        if ("sg".equals(code)) {
            return "https://www.market-sg.example/privacy-policy";
        } else if ("my".equals(code)){
            return "https://www.market-my.example/privacy-policy";
        } else if ("th".equals(code)){
            return "https://www.market-th.example/privacy-policy";
        } else if ("ph".equals(code)){
            return "https://www.market-ph.example/privacy-policy";
        } else if ("vn".equals(code)){
            return "https://www.market-vn.example/privacy";
        } else if ("id".equals(code)){
            return "https://www.market-id.example/privacy-policy/";
        } else if ("pk".equals(code)){
            // Some targets carry a text fragment so the browser scrolls to a quoted passage; it
            // stays percent-encoded as written.
            return "https://www.market-pk.example/privacy-agreement/#:~:text=We%20may%20use%20your%20personal,forwarded%20on%20to%20third%20parties";
        } else if ("bd".equals(code)){
            return "https://www.market-bd.example/privacy-policy/?hybrid=1#:~:text=We%20may%20use%20your%20personal,forwarded%20on%20to%20third%20parties";
        } else if ("lk".equals(code)){
            return "https://www.market-lk.example/privacy-policy/?hybrid=1#:~:text=We%20shall%20therefore%20only%20use,to%20our%20dealings%20with%20you";
        } else if ("np".equals(code)){
            return "https://www.market-np.example/privacy-policy/?hybrid=1#:~:text=We%20may%20transfer%20or%20permit,laws%20and%20this%20Privacy%20Policy";
        } else if ("mm".equals(code)){
            return "https://www.market-mm.example/privacy-policy/?hybrid=1#:~:text=We%20will%20only%20collect%20information,for%20which%20it%20was%20collected";
        }
        return "https://www.market-sg.example/privacy-policy";
    }

    /**
     * Same code list and fallback as getPrivacy; the my entry instead wraps a PDF link in the
     * Google Docs embedded viewer through its url parameter.
     */
    private String getAgreementUrl(String code) {
        if ("sg".equals(code)) {
            return "https://university.market-sg.example/course/learn?id=1562&type=article";
        } else if ("my".equals(code)){
            return "https://docs.google.com/gview?embedded=true&url=" + "https://mcusercontent.com/YOUR_ACCOUNT_ID/files/YOUR_FILE_ID/MP_Agreement_5_October_2020_.pdf";
        } else if ("th".equals(code)){
            return "https://university.market-th.example/course/learn?id=1502&type=article";
        } else if ("ph".equals(code)){
            return "https://university.market-ph.example/course/learn?id=1642&type=article&login=skip";
        } else if ("vn".equals(code)){
            return "http://university.market-vn.example/course/learn?id=6142&type=article&login=skip";
        } else if ("id".equals(code)){
            return "https://university.market-id.example/course/learn?id=1884&type=article";
        } else if ("pk".equals(code)){
            return "https://university.market-pk.example/course/learn?spm=a1zawk.15122447.agreement.1.642f4edfMldXt6&id=937&type=policies&login=skip";
        } else if ("bd".equals(code)){
            return "https://university.market-bd.example/course/learn?spm=du-bd-pc.du-bd-pc-list.courserlist_courses.6.6a7b4984mqJHEY&id=1116&type=policies&login=skip";
        } else if ("lk".equals(code)){
            return "https://university.market-lk.example/course/learn?id=1088&type=policies&login=skip";
        } else if ("np".equals(code)){
            return "https://university.market-np.example/course/learn?spm=du-np-pc.du-np-pc-list.courserlist_courses.6.4aae49840vhAC8&id=1202&type=policies&login=skip";
        } else if ("mm".equals(code)){
            return "https://university.market-mm.example/course/learn?spm=du-mm-pc.du-mm-pc-list.courserlist_courses.2.3f904984A9FOqX&id=1208&type=policies&login=skip";
        }
        return "https://university.market-sg.example/course/learn?id=1562&type=article";
    }

    /**
     * Example: a span URL ending in ?type=2 with current code "th" opens the th privacy page; a
     * missing or other type leaves url null and nothing opens.
     */
    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        // getQueryParameter needs a hierarchical URI; for an opaque one such as mailto:x Android
        // throws UnsupportedOperationException.
        Uri uri = Uri.parse(getURL());
        String type = uri.getQueryParameter("type");
        String url = null;
        // 1 Agreement
        if ("1".equals(type)) {
            url = getAgreementUrl(LoginAccountStore.getCurrentCountryCode());
        } else if("2".equals(type)) {
            url = getPrivacy(LoginAccountStore.getCurrentCountryCode());
        }

        // Both mappers always return a non-empty URL, so this only filters out an unmatched type.
        if (!TextUtils.isEmpty(url)) {
            IContainerService containerService = ServiceLocator.getInstance().getService(IContainerService.class);
            // Opens through the three-argument container call, unlike the login callbacks' variant
            // with mode numbers.
            containerService.gotoContainerPage(context, url, null);
        }
    }
}
