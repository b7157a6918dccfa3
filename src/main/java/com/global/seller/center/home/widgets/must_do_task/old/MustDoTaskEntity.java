/*
 * Serializable data holder for a must-do task card: a header with title, description and icon URL,
 * plus a list of Task rows, each with display text, an icon, a callback URL and a 1-based position
 * that TaskAdapter sets.
 */
package com.global.seller.center.home.widgets.must_do_task.old;

import java.io.Serializable;
import java.util.List;

public class MustDoTaskEntity implements Serializable {

    public String title;

    public String desc;

    public String descIconUrl;

    public List<Task> tasks;

    public static class Task implements Serializable {

        public String desc;

        public String btnText;

        public String title;

        public String name;

        public String callbackUrl;

        public String iconUrl;

        public String appkey;

        public int localIndex;
    }
}
