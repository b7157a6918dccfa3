/*
 * Serializable holder for one dashboard card, filled by CommonDashboardModel from a response. It
 * holds a title, a date string, a list of DataGroup.DataItem entries and an optional MoreRedirect
 * with link text and url. The accessors do no checks, so each field stays null until it is set.
 */
package com.global.seller.center.home.ae_dashboard;

import com.global.seller.center.home.widgets.dashboard.model.DataGroup;

import java.io.Serializable;
import java.util.List;

public class CommonDashboardBean implements Serializable {
    private String title;
    private String date;

    /**
     * Null when the response has no items array. An empty array gives an empty list instead.
     */
    private List<DataGroup.DataItem> items;

    private MoreRedirect redirect;

    public String getDate() {
        return date;
    }

    public List<DataGroup.DataItem> getItems() {
        return items;
    }

    public MoreRedirect getRedirect() {
        return redirect;
    }

    public String getTitle() {
        return title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setItems(List<DataGroup.DataItem> items) {
        this.items = items;
    }

    public void setRedirect(MoreRedirect redirect) {
        this.redirect = redirect;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The card's link, text plus url. The parser creates it only when a redirect object is
     * present.
     */
    public static class MoreRedirect implements Serializable{
        private String text;
        private String url;

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
