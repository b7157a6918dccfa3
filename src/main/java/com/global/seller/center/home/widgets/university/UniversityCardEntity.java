/*
 * Serializable card data parsed from JSON: an optional livestream header, a card-level redirect
 * URL and a list of courses shown three per pager page.
 */
package com.global.seller.center.home.widgets.university;

import java.io.Serializable;
import java.util.List;

public class UniversityCardEntity implements Serializable {


    public Livestream livestream;
    public String redirectUrl;
    public List<Course> courseList;

    public class Course implements Serializable {
        public String id;
        public String title;
        public String icon;
        public String redirectUrl;
        public String type;

    }

    public class Livestream implements Serializable {
        public String icon;
        public String redirectUrl;
    }

}
