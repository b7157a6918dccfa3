/*
 * Serializable holder for one agent's email, user id, status, user name and a selected flag.
 */
package com.global.seller.center.business.message.component.sessiontransfer.bean;

import java.io.Serializable;

public class Agent implements Serializable {

    public String email;

    public String userId;

    public String status;

    public String userName;

    public boolean selected;
}
