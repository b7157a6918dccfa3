/*
 * Carries the content of one popup as a plain Java bean: an id, title and description text, an
 * image given either as a string or as an int resource, two button label and link pairs, a link
 * for taps on the image, a language and an engagement id. Every field is private and reached only
 * through its getter and setter. The class is Serializable, so an instance can travel through Java
 * serialization as a whole.
 */
package com.global.seller.center.home.popup;

import java.io.Serializable;

public class CommonPopupBean implements Serializable {

    private String id;
    private String title;
    private String description;
    private String contentType;
    private String image;
    /**
     * The label and the link for the main button are set separately; nothing here keeps them in
     * step.
     */
    private String buttonTxt;// 按钮文字
    private String buttonUrl;// 按钮链接地址
    private String downButtonTxt;// 底部按钮文字
    private String downButtonUrl;// 底部按钮链接地址
    private String imageLandingUrl;// 图片点击地址
    private String language;
    private String engagementId;

    /**
     * Starts at 2 and stays so unless setDescriptionLine is called; the value is not checked.
     */
    private int  descriptionLine = 2;//描述行数

    /**
     * An int field, so it is 0 until set; it sits alongside the string image field.
     */
    private int imageRes;


    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }


    public String getEngagementId() {
        return engagementId;
    }

    public void setEngagementId(String engagementId) {
        this.engagementId = engagementId;
    }

    public int getDescriptionLine() {
        return descriptionLine;
    }

    public void setDescriptionLine(int descriptionLine) {
        this.descriptionLine = descriptionLine;
    }

    public String getImageLandingUrl() {
        return imageLandingUrl;
    }

    public void setImageLandingUrl(String imageLandingUrl) {
        this.imageLandingUrl = imageLandingUrl;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getButtonTxt() {
        return buttonTxt;
    }

    public void setButtonTxt(String buttonTxt) {
        this.buttonTxt = buttonTxt;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public String getDownButtonTxt() {
        return downButtonTxt;
    }

    public void setDownButtonTxt(String downButtonTxt) {
        this.downButtonTxt = downButtonTxt;
    }

    public String getDownButtonUrl() {
        return downButtonUrl;
    }

    public void setDownButtonUrl(String downButtonUrl) {
        this.downButtonUrl = downButtonUrl;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

}
