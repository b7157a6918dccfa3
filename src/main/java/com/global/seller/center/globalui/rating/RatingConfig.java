package com.global.seller.center.globalui.rating;

import java.util.List;

/**
 * A rating survey as the server describes it: the pages it shows on, its question and the answers
 * offered when the rating is low.
 */
public class RatingConfig {
    public int surveyId;
    public String surveyTitle;
    public int questionId;
    public String questionTitle;
    /** Pages (URL patterns) on which the survey shows. */
    public List<String> urls;
    public List<Choice> choices;

    public static class Choice {
        public String id;
        public String title;
        /** Set while the user has this answer ticked. */
        public boolean selected;
    }
}
