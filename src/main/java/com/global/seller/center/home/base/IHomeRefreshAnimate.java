/*
 * Contract for a refresh animation: a vertical offset, an alpha value, and a call for each refresh
 * stage.
 */
package com.global.seller.center.home.base;

public interface IHomeRefreshAnimate {

    public void setAnimTranslationY(float translationY);

    public void setAnimAlpha(float percent);

    public void prepare();

    public void reset();

    public void begin();

    public void refreshing();

    public void complete();

}
