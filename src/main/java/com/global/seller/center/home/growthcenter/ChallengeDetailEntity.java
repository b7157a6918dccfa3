package com.global.seller.center.home.growthcenter;

import java.io.Serializable;

/**
 * A growth-centre challenge as its detail screen shows it: status ("open", "taken"), lock, the
 * deadline in milliseconds, its tasks, rewards and the qualifications a seller needs.
 */
public class ChallengeDetailEntity implements Serializable {
    public String name;
    public String description;
    public String status;
    public boolean locked;
    public boolean hasReward;
    public long deadline;
    public Task[] taskList;
    public Reward[] rewards;
    public Qualification[] qualifications;

    /** One task: status 1 done, 0 not done; link opens the page that does it. */
    public static class Task implements Serializable {
        public String title;
        public String text;
        public String description;
        public int status;
        public String link;
    }

    public static class Reward implements Serializable {
        public String title;
        public String content;
    }

    /** One requirement and whether the seller meets it. */
    public static class Qualification implements Serializable {
        public String name;
        public String requirement;
        public boolean status;
    }
}
