package com.taobao.message.uicommon.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.AnimRes;

import com.taobao.message.uicommon.listener.OnPageBackListener;

/**
 * Describes a page to open, either by Intent (type 0) or by Uri and Bundle (type 1), with optional
 * request-code and animation settings.
 */
public class PageInfo {
    public int type ;
    public Intent intent;

    public Uri uri;
    public Bundle bundle;
    public Object object;

    public boolean isRequest;
    public int requestCode;
    public OnPageBackListener backListener;

    /**
     * Both flags start true, so the default base animation is used unless setAnim is called.
     */
    public boolean isUseBaseAnim = true;
    public boolean isUseDefaultBaseAnim = true;

    public  @AnimRes int enterAnimRes;
    public  @AnimRes int exitAnimRes;

    public void setAnim(@AnimRes int enterAnim,@AnimRes int outAnim){
        isUseBaseAnim = true;
        // Custom animation resources switch off the default animation while keeping base animation
        // on.
        isUseDefaultBaseAnim = false;
        enterAnimRes = enterAnim;
        exitAnimRes =  outAnim;
    }
    public void setRequest(int requestCode){
        this.requestCode = requestCode;
        // isRequest is set only here, so a requestCode assigned directly does not mark the page as
        // a request.
        isRequest = true;
    }
    public PageInfo(Uri uri, Bundle bundle){
        this.type = 1;
        this.uri = uri;
        this.bundle = bundle;
    }
    public PageInfo(Intent intent){
        this.type  = 0 ;
        this.intent = intent;
    }
    /**
     * Leaves type at 0 with a null intent, so the caller has to fill the fields itself.
     */
    public PageInfo(){}
}
