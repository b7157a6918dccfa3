/*
 * A serializable holder for the optimiser's summary card that nests a headline (TitleInfo) and a
 * batch-optimisation block (OptimizeInfo). All fields are private, with plain getters and setters
 * that store values unchanged.
 */
package com.global.seller.center.products.optimize.bean;

import java.io.Serializable;

/**
 * The optimiser's summary card: its headline, when it was refreshed, the refresh status and the batch optimisation on offer.
 */
public class CardBean implements Serializable {

    private TitleInfo title;

    private String subTitle;

    /**
     * A primitive int, so it reads 0 until it is set.
     */
    private int refreshStatus;

    private OptimizeInfo optimize;

    public TitleInfo getTitle() {
        return title;
    }

    public void setTitle(TitleInfo title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getRefreshStatus() {
        return refreshStatus;
    }

    public void setRefreshStatus(int refreshStatus) {
        this.refreshStatus = refreshStatus;
    }

    public OptimizeInfo getOptimize() {
        return optimize;
    }

    public void setOptimize(OptimizeInfo optimize) {
        this.optimize = optimize;
    }

    /** The card's headline: a label and a number. */
    public static class TitleInfo implements Serializable {

        private String name;

        /**
         * The headline number is held as a String, so it is shown as given and is not formatted
         * here.
         */
        private String number;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    /** The batch optimisation the card offers and how far it has gone. */
    public class OptimizeInfo implements Serializable {

        /**
         * OptimizeInfo is declared non-static, so each instance is tied to an enclosing CardBean,
         * and serialising it writes that CardBean too.
         */
        private boolean enable;

        /**
         * An int code separate from enable; the two default to 0 and false.
         */
        private int status;

        private String title;

        private String subTitle;

        /**
         * Together with finished this gives progress: finished 3 of total 10 means 30% done.
         * Neither value is checked against the other.
         */
        private int total;

        private int finished;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getFinished() {
            return finished;
        }

        public void setFinished(int finished) {
            this.finished = finished;
        }
    }
}
