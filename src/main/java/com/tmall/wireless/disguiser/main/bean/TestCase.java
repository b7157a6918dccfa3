/*
 * Serializable holder for one test case, with public fields and matching getters and setters. It
 * has no logic or validation, so any field may be null, including the boxed Integer isOpenCase.
 */
package com.tmall.wireless.disguiser.main.bean;

import java.io.Serializable;

public class TestCase implements Serializable {
    public Integer isOpenCase;
    public String c;
    public String id;
    public String name;

    public String getC() {
        return c;
    }

    public String getId() {
        return id;
    }

    public Integer getIsOpenCase() {
        return isOpenCase;
    }

    public String getName() {
        return name;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsOpenCase(Integer isOpenCase) {
        this.isOpenCase = isOpenCase;
    }

    public void setName(String name) {
        this.name = name;
    }
}
