package com.global.seller.center.rssseller.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A container of a pick-and-pack job and the lines packed into it; expand tells whether its list
 * is shown open.
 */
public class JobContainer implements Serializable {

    public String id;
    public List<JobItem> items;
    public boolean expand;

    public JobContainer() {
    }

    public JobContainer(String id) {
        this.id = id;
    }
}
